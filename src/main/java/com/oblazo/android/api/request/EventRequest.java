/*
 * Turns device event data into a JSON body for the event endpoints. Setters fill the fields, then
 * one with* builder copies them into the inherited body, replacing any earlier body. ApiRequests
 * runs the builder inside sendLocationEvent, sendPushEvent and sendVisitEvent, so the setters must
 * be called before sending, and later changes never reach a body that is already built.
 */
package com.oblazo.android.api.request;

import android.content.Context;

import com.oblazo.android.commons.api.request.BaseRequest;
import com.oblazo.android.commons.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventRequest
 */
public class EventRequest extends BaseRequest {

    private String deviceId;

    private String eventType;

    private double latitude;

    private double longitude;

    private String pushId;

    private int clickedButton = 0;

    /**
     * Constructor method
     *
     * @param context Application context.
     */
    public EventRequest(Context context) {
        super(context);
        // Read only once, here, so a device id stored in Preferences after construction is not
        // sent by this request.
        this.deviceId = Preferences.getDeviceId(context);
    }

    /**
     * Set Location Event
     * @param latitude double
     * @param longitude double
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Set button clicked
     * @param clickedButton int
     */
    public void setClickedButton(int clickedButton) {
        this.clickedButton = clickedButton;
    }

    /**
     * Set Event Type
     * @param eventType String
     */
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * setPushId
     * @param pushId String
     */
    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * Builds the location event body.
     *
     * @return EventRequest
     */
    public EventRequest withLocation() {
        JSONObject result = new JSONObject();
        try {
            result.put("deviceId", this.deviceId);
            // Location events always send the literal "update" and ignore eventType. If
            // setLocation was never called, the coordinates go out as 0.0 and 0.0.
            result.put("eventType", "update");
            // org.json rejects NaN and infinite doubles with a JSONException. The catch then
            // leaves a body holding only the keys put before the failure, here deviceId and
            // eventType.
            result.put("latitude", this.latitude);
            result.put("longitude", this.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.body = result;
        return this;
    }


    /**
     * Builds the push event body.
     *
     * @return EventRequest
     */
    public EventRequest withPushEvent() {
        JSONObject result = new JSONObject();
        try {
            result.put("deviceId", this.deviceId);
            result.put("platform", "android");
            result.put("eventType", this.eventType);
            // If pushId, eventType or deviceId is null, org.json drops that key instead of writing
            // a null, so the server sees it as missing. clickedButton goes out as 0 unless
            // setClickedButton was called.
            result.put("pushId", this.pushId);
            result.put("clickedButton", this.clickedButton);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.body = result;
        return this;
    }

    /**
     * Builds the update event body.
     *
     * @return EventRequest
     */
    public EventRequest withUpdate() {
        JSONObject result = new JSONObject();
        try {
            result.put("deviceId", this.deviceId);
            result.put("eventType", "update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.body = result;
        return this;
    }
}
