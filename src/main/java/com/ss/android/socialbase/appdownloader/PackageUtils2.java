package com.ss.android.socialbase.appdownloader;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloaderManager;

/**
 * The version code of an installed package.
 */
public class PackageUtils2 {

    /**
     * -1 when the package is not installed or the name is empty.
     */
    public static int getVersionCode(String packageName) {
        if (TextUtils.isEmpty(packageName) || DownloaderManager.getAppContext() == null) {
            return -1;
        }
        try {
            return DownloaderManager.getAppContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
