/*
 * Keeps each MessageCallback outcome in a volatile field, so a test polling with await sees values
 * written on another thread.
 */
package com.oblazo.android;

import com.oblazo.android.callback.MessageCallback;
import com.oblazo.android.notification.ServerAction;
import com.oblazo.android.notification.ServerResponse;

/**
 * Keeps what initialize hands to its MessageCallback.
 */
class MessageRecorder extends MessageCallback {
    volatile String error;
    volatile ServerResponse registered;
    volatile ServerResponse updated;
    /**
     * Set together with updated, and null until an update arrives.
     */
    volatile ServerAction[] actions;

    @Override
    public void onError(String error) {
        this.error = error;
    }

    @Override
    public void onRegistered(ServerResponse device) {
        registered = device;
    }

    @Override
    public void onUpdated(ServerAction[] actions, ServerResponse device) {
        this.actions = actions;
        updated = device;
    }
}
