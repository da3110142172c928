/*
 * Handles the server's answer to a device registration. On success it stores a push token and
 * notifies the listener, then saves the configuration and sends a visit event. On failure it only
 * reports the error to the listener.
 */
package com.oblazo.android;

import android.content.Context;

import com.oblazo.android.api.ApiRequests;
import com.oblazo.android.api.request.EventRequest;
import com.oblazo.android.callback.Callback;
import com.oblazo.android.commons.utils.Preferences;
import com.oblazo.android.notification.ServerResponse;
import com.oblazo.android.storage.Storage;

/**
 * Class implementing {@link Callback}. <br>
 * Callback for the device registration done during the initialization.
 */
class RegistrationCallback extends Callback {
    /**
     * Provides the context and listener shared with the initialization flow.
     */
    final InitCallback initializer;
    /**
     * The configuration parsed from the server response. initializer.config holds the one passed
     * to initialize.
     */
    final AppConfig config;

    /**
     * Instances a registration callback with params to resume the register execution.
     *
     * @param initializer InitCallback
     * @param context     Context
     * @param config      AppConfig
     */
    RegistrationCallback(InitCallback initializer, Context context, AppConfig config) {
        super(context);
        this.initializer = initializer;
        this.config = config;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // The error is flattened into one string, e.g. 404 and "Not found" give "404: Not found".
        // This path saves no config and sends no event.
        if (initializer.listener != null) {
            initializer.listener.onError(errCode + ": " + errMsg);
        }
    }

    @Override
    public void onSuccess(ServerResponse response) {

        String pushId = Preferences.getPushToken(initializer.context);

        if (pushId != null) {
            Storage.savePushToken(initializer.context, pushId);
            if (initializer.listener != null) initializer.listener.onRegistered(response);
        } else {
            // This is the fallback to the token kept in Storage. If that is null too, the listener
            // gets neither onRegistered nor onError.
            String pushIdStored = Storage.loadPushToken(initializer.context);
            if (pushIdStored != null) {
                Storage.savePushToken(initializer.context, pushIdStored);
                if (initializer.listener != null) initializer.listener.onRegistered(response);
            }
        }
        // Runs whether or not a token was found.
        Storage.saveConfig(initializer.context, initializer.config, config);
        ApiRequests.sendVisitEvent(new EventRequest(initializer.context));
    }
}
