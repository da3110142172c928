package com.oblazo.android.callback;

import com.oblazo.android.commons.callback.ApiCallback;
import com.oblazo.android.notification.Topic;

import org.json.JSONObject;

/**
 * ApiCallback of the topic calls: hands on the topics that the server answered.
 */
public abstract class ResultCallback extends ApiCallback {

    @Override
    public void onSuccess(JSONObject result) {
        onSuccess(Topic.parseTopics(result));
    }

    public abstract void onSuccess(Topic[] topics);
}
