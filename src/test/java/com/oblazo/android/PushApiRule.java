package com.oblazo.android;

import android.content.Context;
import android.os.AsyncTask;

import com.oblazo.android.commons.utils.Preferences;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pushapi.PushApiServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the push API stand-in for a test and points the SDK at it.
 */
public class PushApiRule extends ExternalResource {

    static final String APP_KEY = "demo-app-key";

    final Context context = RuntimeEnvironment.getApplication();
    PushApiServer api;

    @Override
    protected void before() throws Exception {
        // Port 0 takes any free port. The data file's folder also holds localhost.p12.
        api = new PushApiServer(0, Paths.get("stubs/server/apps.json"));
        pointSdkAtServer();
    }

    @Override
    protected void after() {
        api.stop();
    }

    void pointSdkAtServer() {
        // The SDK takes its base URL from preferences, so this must run again after they are
        // cleared.
        Preferences.setApiUrl(context, "https://localhost:" + api.getPort() + "/v1");
    }

    long events(String type) {
        return api.events.stream().filter(event -> type.equals(event.optString("type"))).count();
    }

    /**
     * Registers this device as a new install and waits for its visit event.
     */
    MessageRecorder register() throws InterruptedException {
        MessageRecorder callback = new MessageRecorder();
        PushSdk.initialize(context, new AppConfig.ConfigBuilder(APP_KEY, "push-token").build(), callback);
        // Counting exactly one visit relies on a fresh server for each test.
        await(() -> events("visit") == 1);
        return callback;
    }

    /**
     * Waits up to ten seconds for the condition.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 polls of 20 ms give the ten seconds; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits until the requests sent so far are done.
     */
    static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute uses the serial executor, so this runs only after the tasks queued
        // before it.
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
