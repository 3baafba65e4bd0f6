package com.ss.android.downloadlib.util;

import android.text.TextUtils;

import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadConfig2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Checks permissions through the click handler and requests missing ones from the delegate
 * activity. Each request waits under its own key until the activity reports the answer.
 */
public class PermissionHelper {
    private static final Map<String, PermissionCallback> pending = new ConcurrentHashMap<>();
    private static final AtomicLong nextKey = new AtomicLong();

    public static boolean hasPermission(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        return DownloadConfig2.getClickHandler().check(DownloadConfig2.getContext(), permission);
    }

    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        String key = String.valueOf(nextKey.incrementAndGet());
        if (callback != null) {
            pending.put(key, callback);
        }
        TTDelegateActivity.startPermissionActivity(key, permissions);
    }

    public static void onPermissionsGranted(String key) {
        PermissionCallback callback = key == null ? null : pending.remove(key);
        if (callback != null) {
            callback.onGranted();
        }
    }

    public static void onPermissionDenied(String key, String permission) {
        PermissionCallback callback = key == null ? null : pending.remove(key);
        if (callback != null) {
            callback.onDenied(permission);
        }
    }
}
