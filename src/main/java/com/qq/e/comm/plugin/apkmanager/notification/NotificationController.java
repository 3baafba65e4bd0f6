package com.qq.e.comm.plugin.apkmanager.notification;

import android.graphics.Bitmap;

import java.util.concurrent.Future;

/** The notification that shows one app download's progress and outcome. */
public interface NotificationController {
    void setIntentHandler(NotificationIntentHandler handler);

    /** The app's icon, shown once it has loaded. */
    void setIcon(Future<Bitmap> icon);

    void start();

    void onProgress(long current, long total);

    void onSuccess();

    void onPaused(String message);

    void onFailed(String message);
}
