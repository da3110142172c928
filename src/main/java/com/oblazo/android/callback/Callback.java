/*
 * Turns the raw JSON success of an ApiCallback into a ServerResponse, which is the stored device
 * overlaid with the answer's values, and passes it to the subclass's onSuccess(ServerResponse).
 */
package com.oblazo.android.callback;

import android.content.Context;

import com.oblazo.android.commons.callback.ApiCallback;
import com.oblazo.android.notification.ServerResponse;

import org.json.JSONObject;

/**
 * ApiCallback that hands on the device that the server answered.
 */
public abstract class Callback extends ApiCallback {

    protected final Context context;

    public Callback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(JSONObject result) {
        onSuccess(new ServerResponse(context, result));
    }

    public abstract void onSuccess(ServerResponse response);
}
