/*
 * Value object for one subscription topic, read from server JSON and passed between Android
 * components as a Parcelable. parseTopics accepts either a "topics" or a "data" array, and
 * fromJson fills each field only when its key is present. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them, and CREATOR hands unparcelling to TopicCreator.
 */
package com.oblazo.android.notification;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Topic
 */

public class Topic implements Parcelable {

    private String code;

    private String name;

    /**
     * Both flags default to false when the JSON lacks the key.
     */
    private boolean visible;

    private boolean subscribed;

    private String parentCode;

    /**
     * Reads in the same order writeToParcel writes: two strings, two booleans stored as bytes 1 or
     * 0, then the parent code.
     */
    public Topic(Parcel in) {
        code = in.readString();
        name = in.readString();
        visible = in.readByte() == 1;
        subscribed = in.readByte() == 1;
        parentCode = in.readString();
    }

    /**
     * Topic constructor
     */
    public Topic() {

    }

    /**
     * Parse topics from JSONObject
     *
     * @param jsonObject JSONObject
     * @return array of topics
     */
    public static Topic[] parseTopics(JSONObject jsonObject) {
        // Returns an empty array for null input or when neither key exists; "topics" wins when
        // both are present. On a JSONException the array keeps the entries parsed so far and the
        // rest stay null.
        Topic[] topics = new Topic[0];
        if (jsonObject != null) {
            try {
                if (jsonObject.has("topics")) {
                    JSONArray topicsJson = jsonObject.getJSONArray("topics");
                    topics = new Topic[topicsJson.length()];
                    for (int i = 0; i < topicsJson.length(); i++) {
                        topics[i] = fromJson(topicsJson.getJSONObject(i));
                    }
                } else if (jsonObject.has("data")) {
                    JSONArray topicsJson = jsonObject.getJSONArray("data");
                    topics = new Topic[topicsJson.length()];
                    for (int i = 0; i < topicsJson.length(); i++) {
                        topics[i] = fromJson(topicsJson.getJSONObject(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return topics;
    }

    /**
     * Return a Topic from a JSON object
     *
     * @param json JSONObject from a topic
     * @return Topic
     */
    public static Topic fromJson(JSONObject json) {
        // Missing keys keep the defaults, and a null json gives an empty Topic; a type error stops
        // parsing and leaves later fields unset.
        Topic topic = new Topic();
        if (json != null) {
            try {
                if (json.has("code")) {
                    topic.code = json.getString("code");
                }
                if (json.has("name")) {
                    topic.name = json.getString("name");
                }
                if (json.has("visible")) {
                    topic.visible = json.getBoolean("visible");
                }
                if (json.has("subscribed")) {
                    topic.subscribed = json.getBoolean("subscribed");
                }
                if (json.has("parentCode")) {
                    topic.parentCode = json.getString("parentCode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return topic;
    }

    /**
     * Return a topic code
     *
     * @return topic code
     */
    public String getCode() {
        return code;
    }

    /**
     * Return topic name
     *
     * @return topic name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the parent code
     */
    public String getParentCode() {
        return parentCode;
    }

    /**
     * @return topic subscription
     */
    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        // Booleans are written as bytes 1 or 0, matching the == 1 test in the Parcel constructor.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeString(parentCode);
    }

    /**
     * Android looks up this static field by name to rebuild Topic instances from a Parcel.
     */
    public static final Creator<Topic> CREATOR = new TopicCreator();

    public boolean isVisible() {
        return visible;
    }
}
