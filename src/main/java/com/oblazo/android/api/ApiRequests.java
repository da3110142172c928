package com.oblazo.android.api;

import android.content.Context;

import com.oblazo.android.api.callback.ApplicationCallback;
import com.oblazo.android.api.callback.DeviceCallback;
import com.oblazo.android.api.request.DeviceRequest;
import com.oblazo.android.api.request.EventRequest;
import com.oblazo.android.api.request.PlatformRequest;
import com.oblazo.android.commons.api.ApiClient;
import com.oblazo.android.commons.callback.ApiCallback;
import com.oblazo.android.commons.utils.Preferences;

/**
 * Requests for the API
 */
public class ApiRequests extends ApiClient {

    /**
     * Retrieves the server API url from preferences or returns default,
     * without a trailing slash.
     *
     * @param context Context
     * @return the base url for API Server
     */
    private static String getBaseUrl(Context context) {
        // The stored URL is read twice, and the fallback applies only when it is null. Only one
        // trailing slash is removed, so ".../v1/" becomes ".../v1". The paths below start with "/"
        // and are not doubled.
        String server = Preferences.getApiUrl(context) != null
                ? Preferences.getApiUrl(context) : "https://device-api.notify-service.example/v1";
        if(server.substring(server.length() - 1).equals("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * POST method. Registry Device in the server.
     *
     * @param request  Request of Device
     * @param callback Callback
     */
    public static void registerDevice(DeviceRequest request, ApiCallback callback) {
        // withDevice clears the device id on this request before the body is built. Registration
        // is therefore sent without it, and a later withEnabled or withDeviceId on the same
        // request puts deviceId=null in the query.
        String url = getBaseUrl(request.getContext()) + "/device";
        request.withDevice();
        post(url, request, new DeviceCallback(request.getContext(), callback));
    }

    /**
     * PUT method. Register status Subscribe
     *
     * @param request  Request of Device
     * @param callback Callback
     */
    public static void updateDevice(DeviceRequest request, ApiCallback callback) {
        String url = getBaseUrl(request.getContext()) + "/device";
        request.withEnabled();
        put(url, request, new DeviceCallback(request.getContext(), callback));
    }

    /**
     * GET method. Return all application releated of the device
     *
     * @param request  Request of Platform
     * @param callback Callback
     */
    public static void fetchApplications(PlatformRequest request, ApiCallback callback) {
        String url = getBaseUrl(request.getContext()) + "/application/all";
        // This sets platform=android as the query, replacing any earlier query on the request.
        request.withPlatform();
        get(url, request, new ApplicationCallback(request.getContext(), callback));
    }

    /**
     * GET method. Return the Topic list.
     *
     * @param request  Request of Device
     * @param callback Callback
     */
    public static void updateDeviceTopics(DeviceRequest request, ApiCallback callback) {
        String url = getBaseUrl(request.getContext()) + "/device/topics";
        // Only the deviceId query is set here. The body is left as it was.
        request.withDeviceId();
        get(url, request, new DeviceCallback(request.getContext(), callback));
    }

    /**
     * POST method. Register the Topic list.
     *
     * @param request  Request of Device
     * @param callback Callback
     */
    public static void setDeviceTopics(DeviceRequest request, ApiCallback callback) {
        String url = getBaseUrl(request.getContext()) + "/device/topics";
        // setTopics must be called first, because buildTopics reads topics.length. The query and
        // body match sendDeviceTopics; only the HTTP method differs.
        request.withTopicsAndDevice();
        post(url, request, new DeviceCallback(request.getContext(), callback));
    }

    /**
     * DELETE method. Deregister the Topic list.
     *
     * @param request  Request of Device
     * @param callback Callback
     */
    public static void sendDeviceTopics(DeviceRequest request, ApiCallback callback) {
        String url = getBaseUrl(request.getContext()) + "/device/topics";
        request.withTopics();
        delete(url, request, new DeviceCallback(request.getContext(), callback));
    }

    /**
     * No callback is passed, so nothing here receives the response. The same holds for the other
     * event sends below.
     */
    public static void sendLocationEvent(EventRequest request) {
        String url = getBaseUrl(request.getContext()) + "/event/location";
        request.withLocation();
        post(url, request, null);
    }

    public static void sendPushEvent(EventRequest request) {
        String url = getBaseUrl(request.getContext()) + "/event/push";
        request.withPushEvent();
        post(url, request, null);
    }

    public static void sendVisitEvent(EventRequest request) {
        String url = getBaseUrl(request.getContext()) + "/event/visit";
        // The visit event body is built by withUpdate and carries eventType "update".
        request.withUpdate();
        post(url, request, null);
    }
}
