package com.oblazo.android.storage;

import android.content.Context;

import com.oblazo.android.AppConfig;
import com.oblazo.android.commons.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small JSON file in the app's files dir, kept apart from the preferences
 * so that the push token outlives cleared preferences.
 */
public final class Storage {

    private static final String FILE_NAME = "oblazo_storage.json";

    private Storage() {
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    private static synchronized JSONObject read(Context context) {
        try {
            return new JSONObject(new String(Files.readAllBytes(file(context).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    private static synchronized void put(Context context, String key, Object value) {
        JSONObject json = read(context);
        try {
            json.put(key, value);
            Files.write(file(context).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the push token in the file and in the preferences.
     */
    public static void savePushToken(Context context, String token) {
        put(context, "pushToken", token);
        Preferences.setPushId(context, token);
    }

    public static String loadPushToken(Context context) {
        return read(context).optString("pushToken", null);
    }

    /**
     * Records what the app asked for and what the server allows.
     *
     * @param userConfig   the app's config
     * @param serverConfig the config that the server sent
     */
    public static void saveConfig(Context context, AppConfig userConfig, AppConfig serverConfig) {
        JSONObject config = new JSONObject();
        try {
            config.put("appKey", userConfig.getAppKey());
            config.put("pushId", userConfig.getPushId());
            config.put("userId", userConfig.getUserId());
            config.put("pushEnabled", userConfig.isPushEnabled());
            config.put("locationEnabled", serverConfig.isLocationEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        put(context, "config", config);
    }

    /**
     * Keeps the actions that the server sent with the device.
     */
    public static void saveActions(Context context, JSONArray actions) {
        put(context, "actions", actions);
    }

    /**
     * @return the actions that the server sent, or null when there are none
     */
    public static JSONArray loadActions(Context context) {
        return read(context).optJSONArray("actions");
    }
}
