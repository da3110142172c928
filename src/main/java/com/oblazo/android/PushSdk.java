package com.oblazo.android;

import android.app.Activity;
import android.content.Context;

import com.oblazo.android.api.ApiRequests;
import com.oblazo.android.api.request.DeviceRequest;
import com.oblazo.android.api.request.PlatformRequest;
import com.oblazo.android.callback.Callback;
import com.oblazo.android.callback.MessageCallback;
import com.oblazo.android.callback.ResultCallback;
import com.oblazo.android.commons.utils.Preferences;

/**
 * Class in charge of managing the SDK.
 * <br>
 * With it is possible to:<br>
 * - Init the SDK.<br>
 * - Subscribe to topics.<br>
 * - Unsubscribe from topics.<br>
 * - Send device requests.<br>
 */
public class PushSdk {
    /**
     * Start the device in the SDK. The method requires both the applicationKey and the pushId,
     * if one of them is not provided the method will be aborted. The context can be an activity or application context.
     * <p> The initialization process goes through: validations, required data storage, fetching
     * app data and updating or registering the device.
     *
     * @param context activity or application context
     * @param cfg     {@link AppConfig}
     * @param cb      listener notified with the result of the initialization
     */
    public static void initialize(Context context, AppConfig cfg, MessageCallback cb) {
        // Returns without notifying cb when either required value is missing.
        if (cfg.getAppKey() == null || cfg.getPushId() == null) {
            return;
        }
        // With no user id from cfg or storage and an Activity context, that activity's class name
        // is stored. A stored user id otherwise replaces any id set in cfg.
        if (cfg.getUserId() == null && Preferences.getUserId(context) == null && context instanceof Activity) {
            saveAppKey(context, ((Activity) context)
                    .getClass().getName());
        } else if (Preferences.getUserId(context) != null)
            cfg.setUserId(Preferences.getUserId(context));
        // A non-forced save only fills empty stored values. The forced save in InitCallback later
        // overwrites them with the fetched config.
        cfg.saveToPreferences(context);

        PlatformRequest request = new PlatformRequest(context);
        InitCallback initCb = new InitCallback(context, cb, cfg);
        // Registration or update continues in InitCallback once the fetch succeeds or fails.
        ApiRequests.fetchApplications(request, initCb);
    }

    /**
     * Sends a device update request of type 0.
     *
     * @param context Context
     * @param listener
     */
    public static void fetchConfig(Context context, Callback listener) {
        DeviceRequest request = new DeviceRequest(context, 0);
        ApiRequests.updateDevice(request, listener);
    }

    /**
     * Subscribe the device to a topic or list of topics.
     *
     * @param context Context.
     * @param topics  Topic or topics that the device will subscribe.
     * @param cb      {@link ResultCallback}.
     */
    public static void subscribeToTopics(Context context, String[] topics, ResultCallback cb) {
        DeviceRequest request = new DeviceRequest(context);
        request.setTopics(topics);
        ApiRequests.setDeviceTopics(request, cb);
    }

    /**
     * Unsubscribe the device from a topic or list of topics.
     *
     * @param context Context.
     * @param topics  Topic or topics to unsubscribe.
     * @param cb      {@link ResultCallback}.
     */
    public static void unsubscribeFromTopics(Context context, String[] topics, ResultCallback cb) {
        DeviceRequest request = new DeviceRequest(context);
        request.setTopics(topics);
        ApiRequests.sendDeviceTopics(request, cb);
    }

    /**
     * Sends a topics request with the device data and no topics set.
     *
     * @param context Context.
     * @param cb      {@link ResultCallback}
     */
    public static void flushQueue(Context context, ResultCallback cb) {
        // No topics are set on this request before it is sent.
        DeviceRequest request = new DeviceRequest(context);
        ApiRequests.updateDeviceTopics(request, cb);
    }

    /**
     * Sends a device update request of type 1.
     *
     * @param context  Context.
     * @param callback {@link Callback}
     */
    public static void fetchCampaigns(Context context, Callback callback) {
        DeviceRequest request = new DeviceRequest(context, 1);
        ApiRequests.updateDevice(request, callback);
    }

    /**
     * Stores the given name as the activity class name; the app key itself is not touched.
     */
    public static void saveAppKey(Context context, String activityClassName) {
        Preferences.setActivityClassName(context, activityClassName);
    }

    /**
     * Stores the class name of the given activity in the preferences.
     *
     * @param context  Context.
     * @param activity Activity for saved in SharedPreferences
     */
    public static void registerActivity(Context context, Activity activity) {
        saveAppKey(context, activity
                .getClass().getName());
    }

}
