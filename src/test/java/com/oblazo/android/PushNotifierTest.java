/*
 * Shows pushes through PushNotifier and checks what reaches Robolectric's notification manager:
 * plain text, silent pushes, image layouts with buttons, GIF frames, and a button click. The click
 * passes through HiddenActivity and StatisticService before it reaches the push API server.
 * PushApiRule supplies the running server and the app context, and TemporaryFolder holds image
 * files whose file URIs go into the pushes.
 */
package com.oblazo.android;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblazo.android.commons.utils.Preferences;
import com.oblazo.android.images.GifDecoder;
import com.oblazo.android.notification.NotificationData;
import com.oblazo.android.notification.PushNotifier;
import com.oblazo.android.services.StatisticService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static com.oblazo.android.PushApiRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

    /**
     * Action JSON reused for the push body and for the first button; it opens a web address.
     */
    private static final String URL_ACTION = "{\"type\": \"url\", \"url\": \"https://oblazo.example/offers\"}";

    @Rule
    public final PushApiRule server = new PushApiRule();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = server.context;
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds NotificationData from the push's JSON text, shows it, and fetches what was posted
     * under the push's id; a null result means nothing was posted.
     */
    private Notification show(JSONObject push) throws Exception {
        new PushNotifier(new NotificationData(push.toString())).show(context);
        return shadowOf(manager).getNotification(push.getInt("id"));
    }

    /**
     * The id is stored as a string, and show still reads it back with getInt, since org.json
     * converts numeric strings.
     */
    private JSONObject push(int id) throws Exception {
        return new JSONObject().put("id", String.valueOf(id)).put("title", "Sale").put("body", "Half price today")
                .put("action", URL_ACTION);
    }

    private String imageUrl() throws Exception {
        File file = folder.newFile("image.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // A 2x2 all-red PNG is written to a temporary file, and its file URI goes into the
            // push as the image link.
            Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pushWithoutImageShowsAPlainNotification() throws Exception {
        Notification notification = show(push(7));

        assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getColor(StringRes.colorNotificationDefault), notification.color);
        assertEquals(DrawableRes.ic_launcher_foreground, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNotNull(notification.contentIntent);

        // A push marked silent posts no notification.
        assertNull(show(push(8).put("silent", "true")));
    }

    @Test
    public void pushWithImageBindsEachLayoutAndTheButtons() throws Exception {
        String image = imageUrl();
        String buttons = "[{\"text\": \"Buy\", \"action\": " + URL_ACTION + "}, {\"text\": \"Later\", \"action\": {\"type\": \"no_action\"}}]";
        // Index i gives push id i+1 and its layout; "basic" is no ImageLayout constant, so it gets
        // the basic layout.
        String[] layouts = {"half_width", "full_width", "basic"};
        for (int i = 0; i < layouts.length; i++) {
            Notification notification = show(push(i + 1).put("imageUrl", image).put("imageLayout", layouts[i]).put("buttons", buttons));

            View content = notification.contentView.apply(context, null);
            // Full width (i = 1) is checked without title and body, and basic (i = 2) without an
            // image in the collapsed view.
            if (i != 1) {
                assertEquals("Sale", text(content, IdRes.title));
                assertEquals("Half price today", text(content, IdRes.body));
            }
            if (i != 2) {
                assertNotNull(((ImageView) content.findViewById(IdRes.image)).getDrawable());
            }

            // In every layout the expanded view shows the image and both button labels, and the
            // notification carries two actions, the first titled Buy.
            View big = notification.bigContentView.apply(context, null);
            assertNotNull(((ImageView) big.findViewById(IdRes.image)).getDrawable());
            assertEquals(View.VISIBLE, big.findViewById(IdRes.buttons_content).getVisibility());
            assertEquals("Buy", text(big, IdRes.text_button1));
            assertEquals("Later", text(big, IdRes.text_button2));
            assertEquals(2, notification.actions.length);
            assertEquals("Buy", notification.actions[0].title.toString());
        }
    }

    @Test
    public void gifFramesAreDecodedAndThePushShows() throws Exception {
        // A 1x1 GIF of two frames: red, then blue (global colour table, a graphic control block each)
        byte[] frames = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) 0xff, 0, 0, 0, 0, (byte) 0xff,
                0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
                0x21, (byte) 0xf9, 4, 0, 10, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4c, 1, 0, 0x3b};
        File gif = folder.newFile("anim.gif");
        Files.write(gif.toPath(), frames);

        GifDecoder decoder = new GifDecoder();
        try (InputStream in = new FileInputStream(gif)) {
            // The decoder reads the whole file with a result of 0 and finds two frames.
            assertEquals(0, decoder.read(in, 0));
        }
        assertEquals(2, decoder.getFrameCount());
        // Each advance moves to the next frame before getFrame renders it: red first, then blue.
        decoder.advance();
        assertEquals(Color.RED, decoder.getFrame().getPixel(0, 0));
        decoder.advance();
        assertEquals(Color.BLUE, decoder.getFrame().getPixel(0, 0));

        // A push that lists the GIF's file URI in gifUrls is shown.
        assertNotNull(show(push(9).put("gifUrls", "[\"" + gif.toURI() + "\"]")));
    }

    @Test
    public void clickOnAButtonGoesThroughStatisticService() throws Exception {
        // Registers first so that a device id exists for the click event and the topic
        // subscription.
        server.register();
        PushSdk.registerActivity(context, Robolectric.buildActivity(Activity.class).get());
        // An app action with a topic, so the click also subscribes the device to sports.
        String openApp = "{\"type\": \"app\", \"topics\": [\"sports\"]}";
        Notification notification = show(push(5).put("buttons", "[{\"text\": \"Open\", \"action\": " + openApp + "}]"));

        // The button's pending intent keeps its saved intents, and the last of them launches
        // HiddenActivity.
        Intent[] intents = shadowOf(notification.actions[0].actionIntent).getSavedIntents();
        Robolectric.buildActivity(HiddenActivity.class, intents[intents.length - 1]).create();
        Application application = (Application) context;
        // HiddenActivity hands the click to StatisticService, which the test then starts by hand.
        Intent service = shadowOf(application).getNextStartedService();
        assertEquals(StatisticService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(StatisticService.class, service).create().startCommand(0, 1);

        // The service then opens the registered activity, carrying the push JSON with id 5 in
        // EXTRA_PUSH.
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, new NotificationData(started.getStringExtra("com.oblazo.android.EXTRA_PUSH")).getId());
        String deviceId = Preferences.getDeviceId(context);
        // Waits for one push event and for sports among the device's subscriptions; event 0 is the
        // registration visit and event 1 is the click.
        await(() -> server.events("push") == 1 && server.api.subscriptions.get(deviceId).contains("sports"));
        JSONObject event = server.api.events.get(1);
        assertEquals("click", event.getString("eventType"));
        assertEquals("5", event.getString("pushId"));
        // Buttons are counted from 1 in the click event.
        assertEquals(1, event.getInt("clickedButton"));
    }

    @Test
    public void hiddenActivityWithoutExtrasOnlyFinishes() {
        // Without extras, HiddenActivity finishes at once and starts no service.
        Activity activity = Robolectric.buildActivity(HiddenActivity.class).create().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf((Application) context).getNextStartedService());
    }
}
