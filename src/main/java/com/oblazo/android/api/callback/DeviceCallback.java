/*
 * Supplies the store step of an ApplicationCallback for a device answer. It copies the server's
 * deviceId into the preferences and its actions array into Storage, and skips each key that the
 * answer lacks.
 */
package com.oblazo.android.api.callback;

import android.content.Context;

import com.oblazo.android.commons.callback.ApiCallback;
import com.oblazo.android.commons.utils.Preferences;
import com.oblazo.android.storage.Storage;

import org.json.JSONObject;

/**
 * ApplicationCallback that first stores the device id and the actions that the server sent.
 */
public class DeviceCallback extends ApplicationCallback {

    public DeviceCallback(Context context, ApiCallback callback) {
        super(context, callback);
    }

    @Override
    protected void store(JSONObject data) {
        if (data.has("deviceId")) {
            Preferences.setDeviceId(context, data.optString("deviceId"));
        }
        if (data.has("actions")) {
            Storage.saveActions(context, data.optJSONArray("actions"));
        }
    }
}
