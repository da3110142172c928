/*
 * A started service that makes one pass per start request. It reports a click event for the push
 * id and the clicked button taken from the intent extras, subscribes the device to the topics
 * passed as a JSON array string, and launches the action intent. It then stops itself for this
 * start id and asks not to be restarted.
 */
package com.oblazo.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oblazo.android.PushSdk;
import com.oblazo.android.api.ApiRequests;
import com.oblazo.android.api.request.EventRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles the click on a push that {@link com.oblazo.android.HiddenActivity} forwards:
 * records it, subscribes the device to the action's topics and opens the action.
 */
public class StatisticService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            EventRequest event = new EventRequest(this);
            // A missing push id extra becomes "0", and the event is still sent.
            event.setPushId(String.valueOf(intent.getIntExtra("StatisticService.EXTRA_PUSH_ID", 0)));
            event.setClickedButton(intent.getIntExtra("StatisticService.EXTRA_CLICKED_BUTTON", 0));
            event.setEventType("click");
            ApiRequests.sendPushEvent(event);

            String topicsJson = intent.getStringExtra("StatisticService.EXTRA_ACTION_TOPICS");
            if (topicsJson != null) {
                try {
                    JSONArray array = new JSONArray(topicsJson);
                    String[] topics = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        topics[i] = array.getString(i);
                    }
                    PushSdk.subscribeToTopics(this, topics, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Intent action = intent.getParcelableExtra("StatisticService.EXTRA_INTENT_ACTION");
            if (action != null) {
                // An activity started from a service has no task to join, so it needs
                // FLAG_ACTIVITY_NEW_TASK.
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(action);
            }
        }
        // stopSelf(startId) stops the service only if no later start request has arrived, so
        // overlapping clicks are not cut short.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
