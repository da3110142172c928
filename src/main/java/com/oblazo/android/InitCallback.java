package com.oblazo.android;

import android.content.Context;

import com.oblazo.android.api.ApiRequests;
import com.oblazo.android.api.request.DeviceRequest;
import com.oblazo.android.api.request.EventRequest;
import com.oblazo.android.callback.MessageCallback;
import com.oblazo.android.commons.callback.ApiCallback;
import com.oblazo.android.commons.utils.Preferences;

import org.json.JSONObject;

/**
 * Class implementing {@link ApiCallback}.
 * <br>Stores the fetched application config, then updates or registers the device.
 */
final class InitCallback extends ApiCallback {
    final Context context;
    final MessageCallback listener;
    final AppConfig config;

    /**
     * Instances a callback to update the device or registers a new device on the callback execution
     *
     * @param context  Context
     * @param listener MessageCallback
     * @param config   AppConfig
     */
    InitCallback(Context context, MessageCallback listener, AppConfig config) {
        this.context = context;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // A failed fetch continues as a success with an empty object. Defaults are then
        // force-saved, and the device is still updated or registered.
        onSuccess(new JSONObject());
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Holds the fetched config; the caller's config travels in this.config to the follow-up
        // callbacks.
        AppConfig cfg = new AppConfig(response);
        // A forced save overwrites stored sync time, maintenance window and location settings with
        // fetched or default values.
        cfg.saveForced(context, true);

        DeviceRequest deviceRequest = new DeviceRequest(context, response);
        // A stored device id means the device is already registered
        if (Preferences.getDeviceId(context) != null) {
            ApiRequests.updateDevice(deviceRequest, new ServerSyncCallback(this, context, cfg));
            ApiRequests.sendVisitEvent(new EventRequest(context));
        } else {
            ApiRequests.registerDevice(deviceRequest, new RegistrationCallback(this, context, cfg));
        }
    }
}
