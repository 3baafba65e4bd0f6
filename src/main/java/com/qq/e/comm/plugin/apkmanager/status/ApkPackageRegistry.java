package com.qq.e.comm.plugin.apkmanager.status;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-process status of each app download, by key (package name, click URL or app id), with
 * its progress, and the listeners that hear each change. An app on the device reads as INSTALLED
 * whatever the download did.
 */
public class ApkPackageRegistry extends ApkStatusDispatcher {
    private static final ApkPackageRegistry INSTANCE = new ApkPackageRegistry();

    private final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Integer> progresses = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Long> lengths = new ConcurrentHashMap<String, Long>();

    public static ApkPackageRegistry getInstance() {
        return INSTANCE;
    }

    private static PackageInfo installedPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** INSTALLED when the app is on the device, else the recorded status. */
    public int getStatus(Context context, String key) {
        return queryStatus(context, key, true);
    }

    public int queryStatus(Context context, String key) {
        return queryStatus(context, key, true);
    }

    /** checkInstalled false reads only the recorded status. */
    public int queryStatus(Context context, String key, boolean checkInstalled) {
        if (checkInstalled && installedPackage(context, key) != null) {
            return ApkInstallChecker.INSTALLED;
        }
        Integer status = key == null ? null : statuses.get(key);
        return status == null ? ApkInstallChecker.NONE : status;
    }

    public int getInstallState(Context context, String packageName) {
        return getStatus(context, packageName);
    }

    public int getFileState(Context context, String packageName) {
        return getStatus(context, packageName);
    }

    public int findPackage(Context context, String key) {
        return getStatus(context, key);
    }

    public int getPackageInfo(Context context, String key) {
        return getStatus(context, key);
    }

    public void setStatus(String key, int status) {
        if (key == null) {
            return;
        }
        statuses.put(key, status);
        notifyChanged(key);
    }

    /** A status with the task's own state kept beside it as the progress value. */
    public void updateStatus(String key, int status, int state) {
        if (key == null) {
            return;
        }
        statuses.put(key, status);
        progresses.put(key, state);
        notifyChanged(key);
    }

    public void updateProgress(String key, int progress, long length) {
        if (key == null) {
            return;
        }
        progresses.put(key, progress);
        lengths.put(key, length);
        notifyChanged(key);
    }

    /** Forgets the key's status and progress; listeners stay. */
    public void reset(String key) {
        if (key == null) {
            return;
        }
        statuses.remove(key);
        progresses.remove(key);
        lengths.remove(key);
    }

    private void notifyChanged(String key) {
        Integer status = statuses.get(key);
        Integer progress = progresses.get(key);
        Long length = lengths.get(key);
        dispatch(key, status == null ? 0 : status, progress == null ? 0 : progress, length == null ? 0L : length);
    }
}
