package com.oblazo.android.notification;

/**
 * Image layouts of a push; any other layout is the basic one.
 */
public enum ImageLayout {
    half_width, full_width
}
