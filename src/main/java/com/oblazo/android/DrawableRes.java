/*
 * Four public static final int constants set from literals, so javac copies them into callers;
 * each value differs.
 */
package com.oblazo.android;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class DrawableRes {

    public static final int ic_circle_black=2131492864;

    public static final int ic_launcher_foreground=2131492866;

    public static final int ic_notification=2131492868;

    public static final int ic_notification_round=2131492869;
}
