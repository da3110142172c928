/*
 * Reads a push button from a JSON object or a JSON string into a text and an optional Action.
 * toJSON writes it back in the same shape, with the action as a string.
 */
package com.oblazo.android.notification;

import com.oblazo.android.commons.models.Action;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button of a push.
 */
public class NotificationButton {

    private final String text;
    private final Action action;

    /**
     * @param obj button Json object or String
     */
    public NotificationButton(Object obj) throws JSONException {
        // Any type other than String or JSONObject throws ClassCastException here.
        JSONObject json = obj instanceof String ? new JSONObject((String) obj) : (JSONObject) obj;
        text = json.optString("text", null);
        // The action stays null when the key is missing.
        action = json.has("action") ? new Action(json.get("action")) : null;
    }

    public String getText() {
        return text;
    }

    public Action getAction() {
        return action;
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject().put("text", text).put("action", action != null ? action.toString() : null);
    }
}
