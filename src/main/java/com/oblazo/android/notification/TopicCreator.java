/*
 * Parcelable factory for Topic: rebuilds one through its Parcel constructor and allocates Topic
 * arrays of the requested size.
 */
package com.oblazo.android.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicCreator implements Parcelable.Creator<Topic> {
    @Override
    public Topic createFromParcel(Parcel in) {
        return new Topic(in);
    }

    @Override
    public Topic[] newArray(int size) {
        return new Topic[size];
    }
}
