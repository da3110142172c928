/*
 * Wraps one private SharedPreferences file as typed getters and setters, each bound to a fixed
 * key. Every setter opens its own editor and applies a single value, so several setters in a row
 * are separate writes and not one transaction. Strings read back as null when unset, ints as 0,
 * and the enabled flag as false. The push id and the push token share one key, so setPushId and
 * getPushToken are two ends of the same value.
 */
package com.oblazo.android.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings store: one SharedPreferences file.
 * <br>A value never set reads as null, 0 or false.
 */
public final class Preferences {

    /**
     * Name of the preferences file; if it changes, every value reads as unset, because the old
     * file is no longer opened.
     */
    private static final String FILE_NAME = "com.oblazo.android.preferences";

    /**
     * Keys inside the file; renaming one orphans the value stored under its old name.
     */
    private static final String USER_ID = "userId";
    private static final String APP_KEY = "appKey";
    private static final String PUSH_TOKEN = "pushToken";
    private static final String DEVICE_ID = "deviceId";
    private static final String PLATFORM = "platform";
    private static final String SDK_VERSION = "sdkVersion";
    private static final String ENABLED = "enabled";
    private static final String SYNC_TIME_MINUTES = "syncTimeMinutes";
    private static final String MAINTENANCE_START = "maintenanceStart";
    private static final String MAINTENANCE_END = "maintenanceEnd";
    private static final String LOCATION_ENABLED = "locationEnabled";
    private static final String LOCATION_ACCURACY = "locationAccuracy";
    private static final String LOCATION_DISTANCE = "locationDistance";
    private static final String LOCATION_UPDATE_MINUTES = "locationUpdateMinutes";
    private static final String CONFIGURED = "configured";
    private static final String ACTIVITY_CLASS_NAME = "activityClassName";
    private static final String API_URL = "apiUrl";

    private Preferences() {
    }

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives null, which ServerResponse then uses as the fallback when the server's
     * answer lacks that field.
     */
    private static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    /**
     * apply() writes to disk in the background, but the new value is visible to the next read at
     * once.
     */
    private static void setString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    private static void setInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    private static void setBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static String getUserId(Context context) {
        return getString(context, USER_ID);
    }

    public static void setUserId(Context context, String userId) {
        setString(context, USER_ID, userId);
    }

    public static String getAppKey(Context context) {
        return getString(context, APP_KEY);
    }

    public static void setAppKey(Context context, String appKey) {
        setString(context, APP_KEY, appKey);
    }

    /**
     * The push id that the app gives in its config, read back with {@link #getPushToken(Context)}.
     */
    public static void setPushId(Context context, String pushId) {
        // Stored under the push token key rather than a key of its own, so a later token
        // overwrites the configured id, and the reverse.
        setString(context, PUSH_TOKEN, pushId);
    }

    public static String getPushToken(Context context) {
        return getString(context, PUSH_TOKEN);
    }

    public static String getDeviceId(Context context) {
        return getString(context, DEVICE_ID);
    }

    public static void setDeviceId(Context context, String deviceId) {
        setString(context, DEVICE_ID, deviceId);
    }

    public static String getPlatform(Context context) {
        return getString(context, PLATFORM);
    }

    public static void setPlatform(Context context, String platform) {
        setString(context, PLATFORM, platform);
    }

    public static String getSdkVersion(Context context) {
        return getString(context, SDK_VERSION);
    }

    public static void setSdkVersion(Context context, String sdkVersion) {
        setString(context, SDK_VERSION, sdkVersion);
    }

    /**
     * Stored as an int, and only 1 counts as enabled: 0, 2 or -1 all read false, as does a value
     * never set.
     */
    public static boolean isEnabled(Context context) {
        return get(context).getInt(ENABLED, 0) == 1;
    }

    /**
     * Takes an int to match isEnabled: pass 1 to enable, and any other value reads back as
     * disabled.
     */
    public static void setEnabled(Context context, int enabled) {
        setInt(context, ENABLED, enabled);
    }

    public static int getSyncTimeMinutes(Context context) {
        return get(context).getInt(SYNC_TIME_MINUTES, 0);
    }

    public static void setSyncTimeMinutes(Context context, int minutes) {
        setInt(context, SYNC_TIME_MINUTES, minutes);
    }

    /**
     * The maintenance start and end are kept as raw strings; this class neither parses nor checks
     * them.
     */
    public static String getMaintenanceStart(Context context) {
        return getString(context, MAINTENANCE_START);
    }

    public static void setMaintenanceStart(Context context, String start) {
        setString(context, MAINTENANCE_START, start);
    }

    public static String getMaintenanceEnd(Context context) {
        return getString(context, MAINTENANCE_END);
    }

    public static void setMaintenanceEnd(Context context, String end) {
        setString(context, MAINTENANCE_END, end);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        setBoolean(context, LOCATION_ENABLED, enabled);
    }

    public static void setLocationAccuracy(Context context, int accuracy) {
        setInt(context, LOCATION_ACCURACY, accuracy);
    }

    public static void setLocationDistance(Context context, int distance) {
        setInt(context, LOCATION_DISTANCE, distance);
    }

    public static void setLocationUpdateMinutes(Context context, int minutes) {
        setInt(context, LOCATION_UPDATE_MINUTES, minutes);
    }

    public static void setConfigured(Context context, boolean configured) {
        setBoolean(context, CONFIGURED, configured);
    }

    public static String getActivityClassName(Context context) {
        return getString(context, ACTIVITY_CLASS_NAME);
    }

    public static void setActivityClassName(Context context, String className) {
        setString(context, ACTIVITY_CLASS_NAME, className);
    }

    /**
     * @return the base URL of the push API, or null for the default one
     */
    public static String getApiUrl(Context context) {
        return getString(context, API_URL);
    }

    public static void setApiUrl(Context context, String apiUrl) {
        setString(context, API_URL, apiUrl);
    }
}
