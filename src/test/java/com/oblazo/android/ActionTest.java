/*
 * Checks how Action turns its JSON into an Intent for each action type under Robolectric. This
 * covers the untyped default, an app action with a link, and the type that gives no intent.
 */
package com.oblazo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblazo.android.commons.models.Action;
import com.oblazo.android.commons.utils.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ActionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent intentOf(String json) throws Exception {
        return new Action(json).toIntent(context);
    }

    @Test
    public void appActionOpensTheRegisteredActivity() throws Exception {
        // Registering an activity makes it the target of app actions that carry no link of their
        // own.
        PushSdk.registerActivity(context, Robolectric.buildActivity(Activity.class).get());

        Intent intent = intentOf("{\"type\": \"app\"}");
        assertEquals("com.oblazo.android", intent.getComponent().getPackageName());
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        // Building the intent leaves the stored user id unset.
        assertNull(Preferences.getUserId(context));

        // An action with no type acts as an app action, both when it opens and when it is written
        // back to JSON.
        Action untyped = new Action("{}");
        assertEquals(Activity.class.getName(), untyped.toIntent(context).getComponent().getClassName());
        assertEquals("app", new JSONObject(untyped.toString()).getString("type"));

        // An app action with a link opens that link as a view intent instead of the registered
        // activity.
        intent = intentOf("{\"type\": \"app\", \"app\": \"shop://offers/7\"}");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("shop://offers/7", intent.getDataString());
    }

    @Test
    public void eachActionTypeGivesItsIntent() throws Exception {
        Intent intent = intentOf("{\"type\": \"url\", \"url\": \"https://oblazo.example/offers\"}");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://oblazo.example/offers", intent.getDataString());

        intent = intentOf("{\"type\": \"call\", \"call\": \"555123\"}");
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:555123", intent.getDataString());

        // The market value is empty, yet the intent still names this app's store page, because
        // createMarketIntent builds it from the package name.
        intent = intentOf("{\"type\": \"market\", \"market\": \"\"}");
        assertEquals("market://details?id=com.oblazo.android", intent.getDataString());

        // Share comes back as a chooser, and the plain-text send intent sits in its EXTRA_INTENT.
        intent = intentOf("{\"type\": \"share\", \"share\": \"Look at this\"}");
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Look at this", send.getStringExtra(Intent.EXTRA_TEXT));

        // no_action yields no intent at all.
        assertNull(intentOf("{\"type\": \"no_action\"}"));
    }
}
