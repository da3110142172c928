package com.oblazo.android.api.callback;

import android.content.Context;

import com.oblazo.android.commons.api.response.ApiResponse;
import com.oblazo.android.commons.callback.ApiCallback;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Hands the data of a 2xx answer to the callback, any other status to its onError.
 */
public class ApplicationCallback extends ApiResponse {

    public ApplicationCallback(Context context, ApiCallback callback) {
        super(context, callback);
    }

    @Override
    public void parseResponse(int statusCode, String message, JSONObject responseJSON) {
        // The checks below read this.statusCode and this.message, not the arguments, so they rely
        // on what the superclass call keeps.
        super.parseResponse(statusCode, message, responseJSON);
        // A 2xx status is 200 to 299, since HTTP_MULT_CHOICE is 300.
        if (this.statusCode >= HttpURLConnection.HTTP_OK && this.statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
            // store runs before onSuccess, and runs even when the callback is null.
            store(data);
            if (callback != null) {
                callback.onSuccess(data);
            }
        } else if (callback != null) {
            callback.onError(this.statusCode, this.message);
        }
    }

    /**
     * Keeps what the data of a 2xx answer holds, before the callback gets it.
     *
     * @param data JSONObject
     */
    protected void store(JSONObject data) {
    }
}
