/*
 * Holds a single int constant, the id named for the default notification colour.
 */
package com.oblazo.android;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class StringRes {

    public static final int colorNotificationDefault=2131034112;
}
