/*
 * Stand-in for androidx.core.app.NotificationCompat (Google's Maven repository is not reachable
 * here): the members the app calls, handed on to the platform's Notification.Builder.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public class NotificationCompat {
    public static final int PRIORITY_DEFAULT = 0;

    public abstract static class Style {
        abstract Notification.Style toPlatform();
    }

    public static class DecoratedCustomViewStyle extends Style {
        @Override
        Notification.Style toPlatform() {
            return new Notification.DecoratedCustomViewStyle();
        }
    }

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            this(context, null);
        }

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setGroup(String groupKey) {
            builder.setGroup(groupKey);
            return this;
        }

        public Builder setGroupSummary(boolean isGroupSummary) {
            builder.setGroupSummary(isGroupSummary);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setStyle(Style style) {
            builder.setStyle(style == null ? null : style.toPlatform());
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setCustomContentView(RemoteViews contentView) {
            builder.setCustomContentView(contentView);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setSound(Uri sound, int streamType) {
            builder.setSound(sound, streamType);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @SuppressWarnings("deprecation")
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
