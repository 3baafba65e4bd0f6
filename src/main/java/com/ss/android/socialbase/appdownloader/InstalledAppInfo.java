package com.ss.android.socialbase.appdownloader;

/**
 * The version code and label of an installed app.
 */
public class InstalledAppInfo {
    private final int versionCode;
    private final String appLabel;

    public InstalledAppInfo(int versionCode, String appLabel) {
        this.versionCode = versionCode;
        this.appLabel = appLabel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAppLabel() {
        return appLabel;
    }
}
