package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches for screenshots. A new image whose path names a screenshot reports onShot with that
 * path; from Android 14 the activity's screen-capture callback reports onShotEvent.
 */
public class ScreenShotListenManager {
    public interface OnScreenShotListener {
        void onShot(String imagePath);

        void onShotEvent();
    }

    private static ScreenShotListenManager instance;
    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    private String lastImagePath;

    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenShotListenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenShotListenManager(context);
        }
        return instance;
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen(Context activityContext) {
        if (observer != null) {
            return;
        }
        lastImagePath = latestImagePath();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestImagePath();
                if (path == null || path.equals(lastImagePath)) {
                    return;
                }
                lastImagePath = path;
                if (listener != null && path.toLowerCase().contains("screenshot")) {
                    listener.onShot(path);
                }
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && activityContext instanceof Activity) {
            ((Activity) activityContext).registerScreenCaptureCallback(activityContext.getMainExecutor(),
                    new Activity.ScreenCaptureCallback() {
                        @Override
                        public void onScreenCaptured() {
                            if (listener != null) {
                                listener.onShotEvent();
                            }
                        }
                    });
        }
    }

    private String latestImagePath() {
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
