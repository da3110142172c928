package com.oblazo.android.api.request;

import android.content.Context;

import com.oblazo.android.commons.api.request.BaseRequest;
import com.oblazo.android.notification.ServerResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DeviceRequest
 */
public class DeviceRequest extends BaseRequest {

    ServerResponse device;
    private String[] topics;
    /**
     * -1 means the enabled flag is left out of the body; see withEnabled.
     */
    private int enabled = -1;

    /**
     * Constructor method
     *
     * @param context context
     */
    public DeviceRequest(Context context) {
        super(context);
        this.device = new ServerResponse(context);
    }

    /**
     * Constructor method
     *
     * @param context Application context.
     * @param device  Device object
     */
    public DeviceRequest(Context context, JSONObject device) {
        super(context);
        this.device = new ServerResponse(context, device);
    }

    /**
     * Constructor method
     *
     * @param context Application context.
     * @param enabled 1 if enabled, -1 to leave it out of the body
     */
    public DeviceRequest(Context context, int enabled) {
        this(context);
        this.enabled = enabled;
    }

    /**
     * Build device
     *
     * @return JSONObject
     */
    private JSONObject buildDevice() {
        JSONObject result = new JSONObject();
        try {
            // On JSONException the empty object created above is returned, so the request still
            // has a body.
            result = device.toJSON();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Build device ID
     *
     * @return String
     */
    private String buildDeviceIdParam() {
        // A null device id is joined as the text "null", giving deviceId=null.
        return "deviceId=" + device.getDeviceId();
    }

    /**
     * Builds the topics body.
     *
     * @return JSONObject
     */
    private JSONObject buildTopics() {
        JSONObject result = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            // A null topics array throws NullPointerException, which the catch below does not
            // handle. An empty array gives {"topics":[]}, and the order of topics is kept.
            for (int i = 0; i < topics.length; i++) {
                arr.put(topics[i]);
            }
            result.put("topics", arr);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Topics setter.
     *
     * @param topics Array strings
     */
    public void setTopics(String[] topics) {
        this.topics = topics;
    }

    /**
     * Sets the device id query and the topics body.
     *
     * @return BaseRequest
     */
    public BaseRequest withTopics() {
        this.query = buildDeviceIdParam();
        this.body = buildTopics();
        return this;
    }

    /**
     * Sets the device id query.
     *
     * @return BaseRequest
     */
    public BaseRequest withDeviceId() {
        this.query = buildDeviceIdParam();
        return this;
    }

    /**
     * Sets the device body, without device id.
     *
     * @return DeviceRequest
     */
    public DeviceRequest withDevice() {
        // This changes the shared device object, so the id stays null for every later call on this
        // request.
        this.device.setDeviceId(null);
        this.body = this.buildDevice();
        return this;
    }

    /**
     * Sets the device id query and the topics body.
     *
     * @return BaseRequest
     */
    public BaseRequest withTopicsAndDevice() {
        this.query = buildDeviceIdParam();
        this.body = buildTopics();
        return this;
    }

    /**
     * Sets the device id query and the device body with its enabled state.
     *
     * @return BaseRequest
     */
    public BaseRequest withEnabled() {
        this.query = buildDeviceIdParam();
        this.body = this.buildDevice();
        // Only 1 sends true. Any other value except -1, such as 0 or 2, sends false.
        if(this.enabled != -1) {
            try {
                this.body.put("enabled", this.enabled == 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return this;
    }
}
