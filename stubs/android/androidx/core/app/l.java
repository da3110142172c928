/*
 * Stand-in for androidx.core's NotificationCompat under the shrunk names that PushNotifier calls
 * (androidx.core is served only as AARs that this build can't use). Each member hands the work on
 * to the framework's Notification.Builder, Notification.Action and Notification styles.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

public final class l {

    private l() {
    }

    /**
     * The notification builder.
     */
    public static class d_2 extends Notification.Builder {

        private RemoteViews contentView;

        public d_2(Context context, String channelId) {
            super(context, channelId);
        }

        /** setSound */
        public d_2 a(Uri sound) {
            setSound(sound);
            return this;
        }

        /** setVibrate */
        public d_2 a(long[] pattern) {
            setVibrate(pattern);
            return this;
        }

        /** setLights */
        public d_2 a(int argb, int onMs, int offMs) {
            setLights(argb, onMs, offMs);
            return this;
        }

        /** setVisibility */
        public d_2 a(int visibility) {
            setVisibility(visibility);
            return this;
        }

        /** setColor */
        public d_2 b(int argb) {
            setColor(argb);
            return this;
        }

        /** setSmallIcon */
        public d_2 f(int icon) {
            setSmallIcon(icon);
            return this;
        }

        /** setLargeIcon */
        public d_2 a(Bitmap icon) {
            setLargeIcon(icon);
            return this;
        }

        /** setContentTitle */
        public d_2 c(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        /** setContentText */
        public d_2 b(CharSequence text) {
            setContentText(text);
            return this;
        }

        /** setContentIntent */
        public d_2 a(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        /** addAction */
        public d_2 a(Notification.Action action) {
            addAction(action);
            return this;
        }

        /** setCustomContentView */
        public d_2 b(RemoteViews views) {
            contentView = views;
            setCustomContentView(views);
            return this;
        }

        /** the content view that b(RemoteViews) set */
        public RemoteViews b() {
            return contentView;
        }

        /** setCustomHeadsUpContentView */
        public d_2 c(RemoteViews views) {
            setCustomHeadsUpContentView(views);
            return this;
        }

        /** setCustomBigContentView */
        public d_2 a(RemoteViews views) {
            setCustomBigContentView(views);
            return this;
        }

        /** setStyle */
        public d_2 a(Notification.Style style) {
            setStyle(style);
            return this;
        }

        /** setPriority */
        public d_2 e(int priority) {
            setPriority(priority);
            return this;
        }

        /** setAutoCancel */
        public d_2 a(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        /** build */
        public Notification a() {
            return build();
        }
    }

    /**
     * A notification action.
     */
    public static final class a_2 {

        private a_2() {
        }

        /**
         * The action builder.
         */
        public static final class a_3 {

            private final Notification.Action.Builder builder;

            public a_3(int icon, CharSequence title, PendingIntent intent) {
                builder = new Notification.Action.Builder(icon, title, intent);
            }

            /** build */
            public Notification.Action a() {
                return builder.build();
            }
        }
    }

    /**
     * The decorated custom view style.
     */
    public static final class b_2 extends Notification.DecoratedCustomViewStyle {
    }

    /**
     * The big text style.
     */
    public static final class c_2 extends Notification.BigTextStyle {
    }
}
