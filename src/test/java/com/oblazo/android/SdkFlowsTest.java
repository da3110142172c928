/*
 * Drives the SDK's public calls against the push API server that PushApiRule starts. It covers a
 * first install and a second initialize, missing keys, an unknown device, an unreachable server,
 * config and campaign fetches that toggle the device, topic calls, location events, and restoring
 * a push token. Answers arrive asynchronously, so most tests register first and then poll with
 * await.
 */
package com.oblazo.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblazo.android.api.ApiRequests;
import com.oblazo.android.api.callback.DeviceCallback;
import com.oblazo.android.api.request.EventRequest;
import com.oblazo.android.callback.Callback;
import com.oblazo.android.callback.ResultCallback;
import com.oblazo.android.commons.models.Action;
import com.oblazo.android.commons.utils.Preferences;
import com.oblazo.android.notification.ServerResponse;
import com.oblazo.android.notification.Topic;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.oblazo.android.PushApiRule.APP_KEY;
import static com.oblazo.android.PushApiRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkFlowsTest {

    @Rule
    public final PushApiRule server = new PushApiRule();

    private final Context context = server.context;

    @Test
    public void initializeRegistersANewInstall() throws Exception {
        MessageRecorder callback = server.register();

        // The id that registration stored is the one handed to onRegistered, sent to the server
        // with the token, and carried by the first event.
        String deviceId = Preferences.getDeviceId(context);
        assertEquals(deviceId, callback.registered.getDeviceId());
        assertEquals("push-token", server.api.devices.get(deviceId).getString("pushToken"));
        assertEquals(deviceId, server.api.events.get(0).getString("deviceId"));
        // The server's configuration fills the sync interval, the maintenance window and the
        // location settings, the latter under their raw preference keys.
        assertEquals(30, Preferences.getSyncTimeMinutes(context));
        assertEquals("02:00", Preferences.getMaintenanceStart(context));
        assertEquals("04:00", Preferences.getMaintenanceEnd(context));
        SharedPreferences stored = context.getSharedPreferences("com.oblazo.android.preferences", Context.MODE_PRIVATE);
        assertTrue(stored.getBoolean("locationEnabled", false));
        assertEquals(100, stored.getInt("locationAccuracy", 0));
        assertEquals(50, stored.getInt("locationDistance", 0));
        assertEquals(15, stored.getInt("locationUpdateMinutes", 0));
    }

    @Test
    public void initializeWithoutAppKeyOrPushIdSendsNothing() throws Exception {
        MessageRecorder callback = new MessageRecorder();
        // The app key is null in the first call and the push id is null in the second; neither
        // call may store a token or reach the server.
        PushSdk.initialize(context, new AppConfig.ConfigBuilder(null, "push-token").build(), callback);
        PushSdk.initialize(context, new AppConfig.ConfigBuilder(APP_KEY, null).build(), callback);
        // drain queues a task behind any pending work on AsyncTask's serial executor and waits for
        // it, so the empty checks are not made too early.
        PushApiRule.drain();

        assertNull(Preferences.getPushToken(context));
        assertTrue(server.api.devices.isEmpty());
        assertTrue(server.api.events.isEmpty());
    }

    @Test
    public void initializeAgainUpdatesTheDevice() throws Exception {
        server.register();
        MessageRecorder callback = new MessageRecorder();
        PushSdk.initialize(context, new AppConfig.ConfigBuilder(APP_KEY, "push-token").build(), callback);
        // A second initialize with the stored device id updates it: the server still holds one
        // device and sends two actions, a URL action and one with the news topic.
        await(() -> callback.updated != null && server.events("visit") == 2);

        assertEquals(Preferences.getDeviceId(context), callback.updated.getDeviceId());
        assertEquals(1, server.api.devices.size());
        assertEquals(2, callback.actions.length);
        assertEquals(Action.ActionType.URL, callback.actions[0].getType());
        assertArrayEquals(new String[]{"news"}, callback.actions[1].getTopics());
    }

    @Test
    public void initializeWithADeviceTheServerDoesNotKnowEndsInError() throws Exception {
        // A stored id the server has no record of makes the update fail with 404 at the start of
        // the error text, while the visit event is still recorded.
        Preferences.setDeviceId(context, "device-unknown");
        MessageRecorder callback = new MessageRecorder();
        PushSdk.initialize(context, new AppConfig.ConfigBuilder(APP_KEY, "push-token").build(), callback);
        await(() -> callback.error != null && server.events("visit") == 1);

        assertTrue(callback.error, callback.error.startsWith("404: "));
        assertNull(callback.updated);
    }

    @Test
    public void initializeWithoutAReachableServerEndsInError() throws Exception {
        // With the server stopped, the request fails and its error text starts with -1.
        server.api.stop();
        MessageRecorder callback = new MessageRecorder();
        PushSdk.initialize(context, new AppConfig.ConfigBuilder(APP_KEY, "push-token").build(), callback);
        await(() -> callback.error != null);

        assertTrue(callback.error, callback.error.startsWith("-1: "));
    }

    @Test
    public void answerWhoseDataIsNoObjectReachesTheCallback() throws Exception {
        TopicRecorder callback = new TopicRecorder();
        // A data field that is a string still ends in onSuccess, where parseTopics yields an empty
        // topic array.
        new DeviceCallback(context, callback).parseResponse(200, "OK", new JSONObject("{\"data\": \"done\"}"));

        assertEquals(0, callback.topics.length);
    }

    @Test
    public void fetchConfigAndCampaignsDisableAndEnableTheDevice() throws Exception {
        server.register();
        String deviceId = Preferences.getDeviceId(context);
        DeviceRecorder callback = new DeviceRecorder(context);

        // fetchConfig answers with the device and leaves it disabled on the server; fetchCampaigns
        // enables it again.
        PushSdk.fetchConfig(context, callback);
        await(() -> callback.device != null);
        assertEquals(deviceId, callback.device.getDeviceId());
        assertFalse(server.api.devices.get(deviceId).getBoolean("enabled"));

        // Cleared so that the await waits for the second answer and not the first.
        callback.device = null;
        PushSdk.fetchCampaigns(context, callback);
        await(() -> callback.device != null);
        assertTrue(server.api.devices.get(deviceId).getBoolean("enabled"));
    }

    @Test
    public void topicCallsAnswerTheSubscriptions() throws Exception {
        server.register();
        TopicRecorder callback = new TopicRecorder();

        // Each topic call answers with every topic in order, news then sports, each with its
        // subscribed state.
        PushSdk.subscribeToTopics(context, new String[]{"news", "sports"}, callback);
        await(() -> callback.topics != null);
        assertEquals("news", callback.topics[0].getCode());
        assertTrue(callback.topics[0].isSubscribed() && callback.topics[1].isSubscribed());

        callback.topics = null;
        PushSdk.unsubscribeFromTopics(context, new String[]{"sports"}, callback);
        await(() -> callback.topics != null);
        assertTrue(callback.topics[0].isSubscribed());
        assertFalse(callback.topics[1].isSubscribed());

        callback.topics = null;
        // flushQueue answers with the same two topics, with their states unchanged.
        PushSdk.flushQueue(context, callback);
        await(() -> callback.topics != null);
        assertEquals(2, callback.topics.length);
        assertTrue(callback.topics[0].isSubscribed());
        assertFalse(callback.topics[1].isSubscribed());
    }

    @Test
    public void locationEventIsRecorded() throws Exception {
        server.register();
        EventRequest event = new EventRequest(context);
        // The coordinates are compared with zero tolerance, so they must reach the server
        // unchanged.
        event.setLocation(41.39, 2.17);
        ApiRequests.sendLocationEvent(event);
        await(() -> server.events("location") == 1);

        // Index 1, because index 0 is the registration visit.
        JSONObject recorded = server.api.events.get(1);
        assertEquals(Preferences.getDeviceId(context), recorded.getString("deviceId"));
        assertEquals(41.39, recorded.getDouble("latitude"), 0);
        assertEquals(2.17, recorded.getDouble("longitude"), 0);
    }

    @Test
    public void registrationRestoresThePushTokenAfterThePreferencesLostIt() throws Exception {
        server.register();
        // Clearing every preference also drops the API address, so the SDK is pointed at the
        // server again.
        context.getSharedPreferences("com.oblazo.android.preferences", Context.MODE_PRIVATE).edit().clear().commit();
        server.pointSdkAtServer();
        MessageRecorder callback = new MessageRecorder();
        // A config with no push id, so the token read back afterwards cannot come from this
        // config.
        AppConfig config = new AppConfig.ConfigBuilder(APP_KEY, null).build();

        // Calls the registration callback directly with the device built from the emptied
        // preferences.
        new RegistrationCallback(new InitCallback(context, callback, config), context, config)
                .onSuccess(new ServerResponse(context));

        assertEquals("push-token", Preferences.getPushToken(context));
        assertNotNull(callback.registered);
        // Waits for the requests this callback queued, so they finish before the rule stops the
        // server.
        PushApiRule.drain();
    }

    /**
     * Keeps the device that a Callback answer hands over; errors are ignored, so a failed call
     * leaves device null and the await fails on timeout.
     */
    static class DeviceRecorder extends Callback {
        volatile ServerResponse device;

        DeviceRecorder(Context context) {
            super(context);
        }

        @Override
        public void onError(int error, String msg) {
        }

        @Override
        public void onSuccess(ServerResponse response) {
            device = response;
        }
    }

    /**
     * Keeps the topics of a ResultCallback answer; errors are ignored, so a failed call leaves
     * topics null and the await fails on timeout.
     */
    static class TopicRecorder extends ResultCallback {
        volatile Topic[] topics;

        @Override
        public void onError(int error, String msg) {
        }

        @Override
        public void onSuccess(Topic[] topics) {
            this.topics = topics;
        }
    }
}
