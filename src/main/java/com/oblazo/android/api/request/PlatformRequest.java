package com.oblazo.android.api.request;

import android.content.Context;

import com.oblazo.android.commons.api.request.BaseRequest;

/**
 * PlatformRequest
 */
public class PlatformRequest extends BaseRequest {

    /**
     * Constructor method
     *
     * @param context Application context.
     */
    public PlatformRequest(Context context) {
        super(context);
    }

    /**
     * Sets the platform query.
     *
     * @return PlatformRequest
     */
    public PlatformRequest withPlatform() {
        // This replaces any earlier query. The value is fixed, so every call sends
        // platform=android.
        query = "platform=android";
        return this;
    }
}
