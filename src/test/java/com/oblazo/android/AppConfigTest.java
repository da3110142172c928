/*
 * Checks which values AppConfig writes to the preferences on a normal save and which only on a
 * forced one.
 */
package com.oblazo.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblazo.android.commons.utils.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedUserIdIsKeptUnlessForced() {
        Preferences.setUserId(context, "stored-user");
        // The builder sets only the app key, push id and user id, yet the save below also writes a
        // maintenance window of 01:00 to 05:00.
        AppConfig config = new AppConfig.ConfigBuilder("app-key", "push-id").withUserId("new-user").build();

        // A normal save keeps the user id that was already stored and still writes the app key.
        config.saveToPreferences(context);
        assertEquals("stored-user", Preferences.getUserId(context));
        assertEquals("app-key", Preferences.getAppKey(context));
        assertEquals("01:00", Preferences.getMaintenanceStart(context));
        assertEquals("05:00", Preferences.getMaintenanceEnd(context));

        // Forcing the save replaces the stored user id with the config's own.
        config.saveForced(context, true);
        assertEquals("new-user", Preferences.getUserId(context));
    }

    @Test
    public void onlyAForcedSaveWritesTheServersLocationSettings() throws Exception {
        // A config parsed from a server answer carries its location settings inside the
        // configuration object.
        AppConfig server = new AppConfig(new JSONObject(
                "{\"configuration\": {\"locationEnabled\": true, \"locationDistance\": 50}}"));
        // Reads the preferences file directly, because the location keys are checked by their raw
        // names.
        SharedPreferences stored = context.getSharedPreferences("com.oblazo.android.preferences", Context.MODE_PRIVATE);

        server.saveToPreferences(context);
        // A normal save leaves the location keys absent; only the forced save below writes them.
        assertFalse(stored.contains("locationEnabled"));

        server.saveForced(context, true);
        assertTrue(stored.getBoolean("locationEnabled", false));
        assertEquals(50, stored.getInt("locationDistance", 0));
    }
}
