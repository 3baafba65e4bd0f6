package com.ss.android.downloadlib.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.filehash.FileHasher;

import java.io.File;

/**
 * Hashes of downloaded and installed apks, to tell whether the installed app is the one that was
 * downloaded.
 */
public class SystemHookUtils {

    public static String getFileMd5(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return FileHasher.getFileMd5(new File(path));
    }

    /**
     * FileHasher's result for the file at path: 0 when it matches md5.
     */
    public static int verifyFileMd5(String md5, String path) {
        return FileHasher.verifyFileMd5(md5, TextUtils.isEmpty(path) ? null : new File(path));
    }

    /**
     * The apk file an installed package runs from, or null when it is not installed.
     */
    public static String getApkSourceDir(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            ApplicationInfo info = DownloadConfig2.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
