package com.oblazo.android;

import android.content.Context;

import com.oblazo.android.commons.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class containing the data required to initialize the SDK.
 * Only appKey and pushId are required and they must be provided in the builder constructor.
 */
public class AppConfig {
    /**
     * Platform the app runs on
     */
    private String platform;
    /**
     * App key
     */
    private String appKey;
    /**
     * SDK version
     */
    private String sdkVersion;
    /**
     * Push ID
     */
    private String pushId;
    /**
     * User ID
     */
    private String userId;
    /**
     * Is the platform enabled
     */
    private int enabled;
    /**
     * Is the push enabled
     */
    private boolean pushEnabled;
    /**
     * Is the statistics enabled
     */
    private boolean statisticsEnabled;
    /**
     * Is the location enabled
     */
    private boolean locationEnabled;
    /**
     * Sync time in minutes
     */
    private int syncTimeMinutes = 1;
    /**
     * Location accuracy
     */
    private int locationAccuracy;
    /**
     * Location distance
     */
    private int locationDistance;
    /**
     * Location update interval in minutes
     */
    private int locationUpdateMinutes;
    /**
     * Start of the maintenance window
     */
    private String maintenanceStart = "01:00";
    /**
     * End of the maintenance window
     */
    private String maintenanceEnd = "05:00";
    /**
     * Set when the config is built through the {@link ConfigBuilder}
     */
    private boolean configured;
    /**
     * Indicate if saving to the preferences skips the checks on the stored values
     */
    private boolean forceSave;

    /**
     * Instances an AppConfig with platform 'android' and actual SDK version.
     */
    private AppConfig() {
        // Only the builder path sets platform and SDK version. The JSON constructor leaves them
        // null, so saveToPreferences skips them.
        platform = BuildConfig.PLATFORM;
        sdkVersion = BuildConfig.VERSION_NAME;
    }

    /**
     * Reads the configuration sent by the server.
     *
     * @param response
     */
    public AppConfig(JSONObject response) {
        // With a null response or no "configuration" key, fields keep their defaults: sync time 1,
        // window 01:00 to 05:00, the rest zero or false.
        if (response != null) {
            try {
                if (response.has("configuration")) {
                    JSONObject data = response.getJSONObject("configuration");
                    if (data.has("enabled")) {
                        // Kept as 1 or 0. saveToPreferences skips 0, so a false value read here is
                        // never written.
                        enabled = data.getBoolean("enabled") ? 1 : 0;
                    }
                    if (data.has("locationEnabled")) {
                        locationEnabled = data.getBoolean("locationEnabled");
                    }
                    if (data.has("locationAccuracy")) {
                        locationAccuracy = data.getInt("locationAccuracy");
                    }
                    if (data.has("locationDistance")) {
                        locationDistance = data.getInt("locationDistance");
                    }
                    if (data.has("locationUpdateMinutes")) {
                        locationUpdateMinutes = data.getInt("locationUpdateMinutes");
                    }
                    if (data.has("serviceSyncTime")) {
                        syncTimeMinutes = data.getInt("serviceSyncTime");
                    }
                    if (data.has("maintenanceWindow")) {
                        // data now points at the nested object; "start" and "end" are read from
                        // it.
                        data = data.getJSONObject("maintenanceWindow");
                        if (data.has("start")) {
                            maintenanceStart = data.getString("start");
                        }
                        if (data.has("end")) {
                            maintenanceEnd = data.getString("end");
                        }
                    }
                }
            } catch (JSONException e) {
                // A value of the wrong type stops parsing. Fields read before it keep their new
                // values, and later ones keep their defaults.
                e.printStackTrace();
            }
        }
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Saves the set values of the config to the preferences. Unless forceSave is on, some values
     * are only written depending on what is already stored.
     *
     * @param context
     */
    public void saveToPreferences(Context context) {
        // A stored user id is kept unless forceSave is on; a null userId never clears it.
        if (Preferences.getUserId(context) == null || forceSave) {
            if (userId != null) {
                Preferences.setUserId(context, userId);
            }
        }
        // Enabled is written only while the stored flag is on, or on a forced save.
        if (Preferences.isEnabled(context) || forceSave) {
            if (enabled != 0) {
                Preferences.setEnabled(context, enabled);
            }
        }
        // App key and push id overwrite the stored values whenever they are set.
        if (appKey != null) {
            Preferences.setAppKey(context, appKey);
        }
        if (pushId != null) {
            Preferences.setPushId(context, pushId);
        }
        if (Preferences.getPlatform(context) == null || forceSave) {
            if (platform != null) {
                Preferences.setPlatform(context, platform);
            }
        }
        if (Preferences.getSdkVersion(context) == null || forceSave) {
            if (sdkVersion != null) {
                Preferences.setSdkVersion(context, sdkVersion);
            }
        }
        // A stored 0 counts as unset and is replaced.
        if (Preferences.getSyncTimeMinutes(context) == 0 || forceSave) {
            Preferences.setSyncTimeMinutes(context, syncTimeMinutes);
        }
        if (Preferences.getMaintenanceStart(context) == null || forceSave) {
            Preferences.setMaintenanceStart(context, maintenanceStart);
        }
        if (Preferences.getMaintenanceEnd(context) == null || forceSave) {
            Preferences.setMaintenanceEnd(context, maintenanceEnd);
        }
        // Location settings are written only on forced saves, zeros included.
        if (forceSave) {
            Preferences.setLocationEnabled(context, locationEnabled);
            Preferences.setLocationAccuracy(context, locationAccuracy);
            Preferences.setLocationDistance(context, locationDistance);
            Preferences.setLocationUpdateMinutes(context, locationUpdateMinutes);
        }
        // configured is written only on non-forced saves, so the forced save of fetched config
        // leaves the builder's flag alone.
        if (!forceSave) {
            Preferences.setConfigured(context, configured);
        }
    }

    /**
     * It's the same as {@link #saveToPreferences(Context)} but with the given forceSave value.
     *
     * @param context
     * @param fetchingUpdate indicate if saving to the preferences skips the checks on the stored values
     */
    public void saveForced(Context context, boolean fetchingUpdate) {
        // The flag stays on this instance, so later plain saveToPreferences calls behave the same
        // way.
        forceSave = fetchingUpdate;
        saveToPreferences(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushId() {
        return pushId;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean isStatisticsEnabled() {
        return statisticsEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    /**
     * Builder class for AppConfig.
     */
    public static class ConfigBuilder {
        AppConfig config;

        /**
         * Instances the Builder with required parameters.
         *
         * @param appKey  mandatory String
         * @param pushKey mandatory String
         */
        public ConfigBuilder(String appKey, String pushKey) {
            config = new AppConfig();
            config.appKey = appKey;
            config.pushId = pushKey;
            // Marks configs made by the builder; configs parsed from JSON leave it false.
            config.configured = true;
        }

        /**
         * Appends UserID
         *
         * @param userId
         * @return builder with optional param set
         */
        public ConfigBuilder withUserId(String userId) {
            config.userId = userId;
            return this;
        }

        /**
         * Appends push enabled
         *
         * @param enabled sets value (false by default)
         * @return builder with optional param set
         */
        public ConfigBuilder withPushEnabled(boolean enabled) {

            config.pushEnabled = enabled;
            return this;
        }

        /**
         * Build AppConfig
         *
         * @return AppConfig
         */
        public AppConfig build() {
            // Returns the builder's own instance, so with* calls made after build still change it.
            return config;
        }

        /**
         * if it is needed to change the platform
         *
         * @param platform "android"
         * @return builder with optional param set
         */
        public ConfigBuilder withPlatform(String platform) {
            config.platform = platform;
            return this;
        }

        /**
         * if it is needed to change the version sdk
         *
         * @param sdkVersion version sdk
         * @return builder with optional param set
         */
        public ConfigBuilder withSdkVersion(String sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }
    }
}
