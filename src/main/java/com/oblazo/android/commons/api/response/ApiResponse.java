/*
 * Takes the raw result from RequestTask and unpacks the server's envelope. The statusCode and
 * message fields in the JSON override the HTTP ones, and data holds the payload. The ApiCallback
 * is stored only for subclasses, since the constructor is protected.
 */
package com.oblazo.android.commons.api.response;

import android.content.Context;

import com.oblazo.android.commons.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api response
 */
public class ApiResponse
{
    protected Context context;
    protected ApiCallback callback;

    protected int statusCode;
    protected String message;
    protected JSONObject data;

    protected ApiResponse(Context context, ApiCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    public void parseResponse(int statusCode, String message, JSONObject responseJSON) {
        this.statusCode = statusCode;
        this.message = message;
        // data is reset on every call, so it is an empty object rather than null when no JSON
        // arrived.
        data = new JSONObject();

        if (responseJSON != null) {
            try {
                if (responseJSON.has("statusCode")) {
                    this.statusCode = responseJSON.getInt("statusCode");
                }
                if (responseJSON.has("message")) {
                    this.message = responseJSON.getString("message");
                }
                if (responseJSON.has("data")) {

                    Object dataObject = responseJSON.get("data");
                    // If "data" is not an object, the whole response is kept. Example:
                    // {"data":[1,2]} leaves data equal to the full envelope.
                    if (!(dataObject instanceof JSONObject)) {

                        data = responseJSON;
                    } else {

                        data = (JSONObject) dataObject;
                    }
                }
            } catch (JSONException e) {
                // A type mismatch, such as a non-numeric statusCode, stops parsing but keeps the
                // fields that were already set.
                e.printStackTrace();
            }
        }
    }
}
