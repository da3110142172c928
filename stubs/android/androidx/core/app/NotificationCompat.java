/*
 * Stand-in for androidx.core's NotificationCompat, with the members that PushNotifier calls
 * (androidx.core is served only as AARs that this build can't use). Each member hands the work on
 * to the framework's Notification.Builder, Notification.Action and Notification styles.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public final class NotificationCompat {

    private NotificationCompat() {
    }

    /**
     * The notification builder.
     */
    public static class Builder extends Notification.Builder {

        private RemoteViews contentView;

        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        @Override
        public Notification.Builder setCustomContentView(RemoteViews views) {
            contentView = views;
            return super.setCustomContentView(views);
        }

        /** the content view that setCustomContentView set */
        public RemoteViews getContentView() {
            return contentView;
        }
    }

    /**
     * A notification action.
     */
    public static final class Action {

        private Action() {
        }

        /**
         * The action builder.
         */
        public static final class Builder {

            private final Notification.Action.Builder builder;

            public Builder(int icon, CharSequence title, PendingIntent intent) {
                builder = new Notification.Action.Builder(icon, title, intent);
            }

            /**
             * Returns a framework Notification.Action; androidx returns a
             * NotificationCompat.Action.
             */
            public Notification.Action build() {
                return builder.build();
            }
        }
    }

    /**
     * The decorated custom view style.
     */
    public static final class DecoratedCustomViewStyle extends Notification.DecoratedCustomViewStyle {
    }

    /**
     * The big text style.
     */
    public static final class BigTextStyle extends Notification.BigTextStyle {
    }
}
