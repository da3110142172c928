package com.oblazo.android;

import android.content.Context;

import com.oblazo.android.callback.Callback;
import com.oblazo.android.notification.ServerAction;
import com.oblazo.android.notification.ServerResponse;
import com.oblazo.android.storage.Storage;

/**
 * Class implementing {@link Callback}.
 * <br>
 * Callback for the device update done during the initialization.
 */
class ServerSyncCallback extends Callback {
    final InitCallback initializer;
    final AppConfig config;

    /**
     * Instances a syncing callback with params needed for the resulting action
     *
     * @param initializer InitCallback
     * @param context     Context
     * @param config      AppConfig
     */
    ServerSyncCallback(InitCallback initializer, Context context, AppConfig config) {
        super(context);
        this.initializer = initializer;
        this.config = config;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (initializer.listener != null) {
            initializer.listener.onError(errCode + ": " + errMsg);
        }
    }

    @Override
    public void onSuccess(ServerResponse response) {
        // Stored actions are loaded only when a listener exists to receive them.
        if (initializer.listener != null) {
            ServerAction[] payload = ServerAction.loadAll(initializer.context);
            initializer.listener.onUpdated(payload, response);
        }
        // Runs whether or not a listener is set, saving the caller's config and the fetched
        // config.
        Storage.saveConfig(initializer.context, initializer.config, config);
    }
}
