package com.ss.android.socialbase.appdownloader.rules.manifest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Reads a downloaded apk's package info and label without installing it.
 */
public class ApkInfoParser {

    public static PackageInfo getPackageInfo(Context context, File apkFile, int flags) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), flags);
    }

    /**
     * The label of the apk at apkPath, read through its package info; null when there is none.
     */
    public static String getApkLabel(Context context, PackageInfo packageInfo, String apkPath) {
        if (context == null || packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        packageInfo.applicationInfo.sourceDir = apkPath;
        packageInfo.applicationInfo.publicSourceDir = apkPath;
        PackageManager pm = context.getPackageManager();
        CharSequence label = packageInfo.applicationInfo.loadLabel(pm);
        return label == null ? null : label.toString();
    }
}
