/*
 * Carries the per-request data that RequestTask reads: the context, package name and app key are
 * taken once in the constructor, while subclasses fill in query, body and placeholders. The
 * getters turn these into the URL path, the query string and the body text.
 */
package com.oblazo.android.commons.api.request;

import android.content.Context;

import com.oblazo.android.commons.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base request
 */
public class BaseRequest
{
    protected Context context;
    protected String appKey;
    protected String packageName;
    protected String query;
    protected JSONObject body;
    protected Map<String, String> placeholders = new HashMap<>();

    protected BaseRequest(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.appKey = Preferences.getAppKey(context);
    }

    /**
     * The body is pretty-printed with four-space indents, falling back to compact text if that
     * fails.
     */
    public String getBody() {
        String format = "";
        if (body != null) {
            try {
                format = body.toString(4);
            } catch (JSONException e) {
                format = body.toString();
            }
        }
        return format;
    }

    /**
     * Each key is replaced literally wherever it occurs, and keys mapped to null are skipped.
     * Example: "/users/{id}" with {"{id}" -> "42"} gives "/users/42". HashMap order is
     * unspecified, so keys that overlap can give different results.
     */
    public String replacePlaceholders(String path) {
        String data = path;
        if (placeholders != null) {
            for (String key : placeholders.keySet()) {
                if (placeholders.get(key) != null) {
                    data = data.replace(key, placeholders.get(key));
                }
            }
        }

        return data;
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getQuery() {
        // The values are appended as given: appKey "k" with query "a=1" gives "?appKey=k&a=1", and
        // with no query just "?appKey=k".
        return "?appKey=" + appKey + (query != null ? "&" + query : "");
    }
}
