/*
 * Int constants that name four notification layouts by id: a base one, one for big content, and
 * ones for full-width and half-width images.
 */
package com.oblazo.android;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class LayoutIds {

    public static final int notification_custom_base=2131427328;

    public static final int notification_custom_big_content=2131427329;

    public static final int notification_custom_full_width=2131427330;

    public static final int notification_custom_half_width=2131427331;
}
