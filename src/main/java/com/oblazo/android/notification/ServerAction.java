/*
 * Reads the actions that Storage keeps as a JSON array back into ServerAction objects, each parsed
 * by the Action constructor.
 */
package com.oblazo.android.notification;

import android.content.Context;

import com.oblazo.android.commons.models.Action;
import com.oblazo.android.storage.Storage;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An action that the server sent with the device.
 */
public class ServerAction extends Action {

    public ServerAction(Object obj) throws JSONException {
        super(obj);
    }

    /**
     * @return the stored actions, empty when there are none
     */
    public static ServerAction[] loadAll(Context context) {
        JSONArray json = Storage.loadActions(context);
        if (json == null) {
            return new ServerAction[0];
        }
        ServerAction[] actions = new ServerAction[json.length()];
        // One entry that Action cannot parse discards the whole list, not just that entry, so
        // callers get either all the actions or none.
        try {
            for (int i = 0; i < json.length(); i++) {
                actions[i] = new ServerAction(json.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ServerAction[0];
        }
        return actions;
    }
}
