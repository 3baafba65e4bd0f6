/*
 * Holds the fixed description of one downloaded APK that is handed to an IGDTApkListener, pairing
 * five text fields with the ApkDownloadTask they were read from. ApkTaskUtil.toApkInfo builds it,
 * and ApkInstaller.install gets the task back through getTask. Because of that, only instances of
 * this class can be installed; any other GDTApk is refused.
 */
package com.qq.e.comm.plugin.apkinstall;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

class ApkInfo implements GDTApk {
    private final String packageName;
    private final String title;
    private final String desc;
    private final String appName;
    private final String logoUrl;
    /**
     * Kept so that install can recover the download task. A GDTApk of another type has no task,
     * and install stops on it.
     */
    private final ApkDownloadTask task;

    public ApkInfo(String packageName, String title, String desc, String appName, String logoUrl, ApkDownloadTask task) {
        this.packageName = packageName;
        this.title = title;
        this.desc = desc;
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.task = task;
    }

    public ApkDownloadTask getTask() {
        return task;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Joins strings from decrypt_string.decrypt with the five text fields, each wrapped in
        // single quotes and closed with a brace; the task is not included.
        return decrypt_string.decrypt(new int[]{41317, 36, 21, 14, 30, 21, 4, 6, 14, 4, 2, 0, 43, 4, 8, 0, 88, 66}) + packageName
                + "'" + decrypt_string.decrypt(new int[]{51114, 134, 138, 222, 195, 222, 198, 207, 151, 141}) + title + "'"
                + decrypt_string.decrypt(new int[]{26457, 117, 121, 61, 60, 42, 58, 100, 126}) + desc + "'"
                + decrypt_string.decrypt(new int[]{20624, 188, 176, 241, 224, 224, 222, 241, 253, 245, 173, 183}) + appName
                + "'" + decrypt_string.decrypt(new int[]{51767, 27, 23, 91, 88, 80, 88, 98, 69, 91, 10, 16}) + logoUrl + "'}";
    }
}
