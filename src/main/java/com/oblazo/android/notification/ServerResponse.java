package com.oblazo.android.notification;

import android.content.Context;

import com.oblazo.android.commons.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device, as stored in the preferences or as the server answered it.
 */
public class ServerResponse {

    private String deviceId;
    private String pushToken;
    private String platform;
    private String sdkVersion;
    private String userId;

    /**
     * The stored device.
     *
     * @param context Context
     */
    public ServerResponse(Context context) {
        deviceId = Preferences.getDeviceId(context);
        pushToken = Preferences.getPushToken(context);
        platform = Preferences.getPlatform(context);
        sdkVersion = Preferences.getSdkVersion(context);
        userId = Preferences.getUserId(context);
    }

    /**
     * The stored device, with the values that the JSON holds.
     *
     * @param context Context
     * @param json    JSONObject
     */
    public ServerResponse(Context context, JSONObject json) {
        this(context);
        if (json != null) {
            deviceId = json.optString("deviceId", deviceId);
            pushToken = json.optString("pushToken", pushToken);
            platform = json.optString("platform", platform);
            sdkVersion = json.optString("sdkVersion", sdkVersion);
            userId = json.optString("userId", userId);
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("deviceId", deviceId);
        json.put("pushToken", pushToken);
        json.put("platform", platform);
        json.put("sdkVersion", sdkVersion);
        json.put("userId", userId);
        return json;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
