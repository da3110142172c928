/*
 * Parses a push from a JSON object or string into fields; action, gifUrls and buttons may be
 * nested JSON or JSON encoded in a string. toString writes the fields back as a JSON string that
 * the constructor can read again, with the action as a string and each button through
 * NotificationButton.toJSON. Keys left out of the input leave null arrays and a null action, while
 * id reads 0 and silent reads false.
 */
package com.oblazo.android.notification;

import com.oblazo.android.commons.models.Action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push, read from its Json object or String. As a push's data arrives as strings,
 * its action, buttons and gifs may be Json strings too.
 */
public class NotificationData {

    private int id;
    private String title;
    private String body;
    private String largeIconUrl;
    private String imageUrl;
    private String imageLayout;
    private String[] gifUrls;
    private boolean silent;
    private Action action;
    private NotificationButton[] buttons;

    /**
     * @param obj push Json object or String
     */
    public NotificationData(Object obj) throws JSONException {
        JSONObject json = obj instanceof String ? new JSONObject((String) obj) : (JSONObject) obj;
        // optInt also reads a numeric string such as "7" as 7, and gives 0 when the key is missing
        // or unreadable.
        id = json.optInt("id");
        title = json.optString("title", null);
        body = json.optString("body", null);
        largeIconUrl = json.optString("largeIconUrl", null);
        imageUrl = json.optString("imageUrl", null);
        imageLayout = json.optString("imageLayout", null);
        // optBoolean also accepts the strings "true" and "false", ignoring case; anything else
        // reads false.
        silent = json.optBoolean("silent");
        if (json.has("action")) {
            action = new Action(json.get("action"));
        }
        JSONArray gifs = array(json, "gifUrls");
        if (gifs != null) {
            gifUrls = new String[gifs.length()];
            for (int i = 0; i < gifs.length(); i++) {
                // A failure here, or in any button, throws JSONException out of the constructor,
                // so one bad entry rejects the whole push.
                gifUrls[i] = gifs.getString(i);
            }
        }
        JSONArray buttonsJson = array(json, "buttons");
        if (buttonsJson != null) {
            buttons = new NotificationButton[buttonsJson.length()];
            for (int i = 0; i < buttonsJson.length(); i++) {
                buttons[i] = new NotificationButton(buttonsJson.get(i));
            }
        }
    }

    /**
     * Returns null when the key is absent and parses a string value as a JSON array; any other
     * value is cast, which throws ClassCastException if it is not a JSONArray.
     */
    private static JSONArray array(JSONObject json, String key) throws JSONException {
        if (!json.has(key)) {
            return null;
        }
        Object value = json.get(key);
        return value instanceof String ? new JSONArray((String) value) : (JSONArray) value;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the image layout, null for the basic one
     */
    public ImageLayout getImageLayout() {
        // Compares the raw string with the enum names exactly: "full_width" maps to full_width,
        // while "FULL_WIDTH", null or an unknown name give null, the basic layout.
        for (ImageLayout layout : ImageLayout.values()) {
            if (layout.name().equals(imageLayout)) {
                return layout;
            }
        }
        return null;
    }

    public String[] getGifUrls() {
        return gifUrls;
    }

    public boolean isSilent() {
        return silent;
    }

    public Action getAction() {
        return action;
    }

    public NotificationButton[] getButtons() {
        return buttons;
    }

    /**
     * @return the push as Json, that the constructor reads back
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id).put("title", title).put("body", body).put("largeIconUrl", largeIconUrl)
                    .put("imageUrl", imageUrl).put("imageLayout", imageLayout).put("silent", silent);
            if (action != null) {
                json.put("action", action.toString());
            }
            if (gifUrls != null) {
                json.put("gifUrls", new JSONArray(gifUrls));
            }
            if (buttons != null) {
                JSONArray buttonsJson = new JSONArray();
                for (NotificationButton button : buttons) {
                    buttonsJson.put(button.toJSON());
                }
                json.put("buttons", buttonsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
