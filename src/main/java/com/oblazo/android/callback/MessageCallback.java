/*
 * Receives the outcome of initialize: an error text, the device after a first registration, or the
 * device with its server actions after an update.
 */
package com.oblazo.android.callback;

import com.oblazo.android.notification.ServerAction;
import com.oblazo.android.notification.ServerResponse;

/**
 * MessageCallback: the result of {@link com.oblazo.android.PushSdk#initialize}.
 */
public abstract class MessageCallback {

    public abstract void onError(String error);

    public abstract void onRegistered(ServerResponse device);

    public abstract void onUpdated(ServerAction[] actions, ServerResponse device);
}
