package com.oblazo.android.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that the actions of a push open.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent createViewIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * @param className activity of the app's package, or null for the app's launch intent
     */
    public static Intent createAppIntent(Context context, String className) {
        if (className == null) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        return new Intent().setClassName(context.getPackageName(), className);
    }

    public static Intent createCallIntent(String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
    }

    /**
     * @return the store page of this app
     */
    public static Intent createMarketIntent(Context context, String market) {
        return createViewIntent("market://details?id=" + context.getPackageName());
    }

    public static Intent createShareIntent(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, null);
    }
}
