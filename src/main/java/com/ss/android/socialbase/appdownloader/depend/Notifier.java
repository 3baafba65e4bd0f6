package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * The host's way of making the builder of a download notification on a channel.
 */
public interface Notifier {

    NotificationCompat.Builder createBuilder(Context context, String channelId);
}
