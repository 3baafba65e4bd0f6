package com.qq.e.comm.plugin.apkmanager.status;

/**
 * The bits of an app's status in ApkPackageRegistry and the tests on them. A status may carry
 * several bits, e.g. a paused download that also has its file.
 */
public final class ApkInstallChecker {
    public static final int NONE = 0;
    public static final int INSTALLED = 1;
    public static final int INSTALLING = 2;
    public static final int DOWNLOADING = 4;
    public static final int DOWNLOADED = 8;
    public static final int FAILED = 16;
    public static final int PAUSED = 32;
    public static final int CANCELLED = 64;
    public static final int PENDING = 128;

    private ApkInstallChecker() {
    }

    public static boolean isInstalled(int status) {
        return (status & INSTALLED) != 0;
    }

    public static boolean isInstalling(int status) {
        return (status & INSTALLING) != 0;
    }

    public static boolean isDownloaded(int status) {
        return (status & DOWNLOADED) != 0;
    }

    /** The file is whole, so it can be installed. */
    public static boolean isDownloadFinished(int status) {
        return isDownloaded(status);
    }

    public static boolean isPaused(int status) {
        return (status & PAUSED) != 0;
    }

    /** Queued, running or paused: a download whose progress is still to come. */
    public static boolean isDownloadTracked(int status) {
        return (status & (DOWNLOADING | PAUSED | PENDING)) != 0;
    }

    public static boolean isDownloadingMode(int status) {
        return (status & (DOWNLOADING | PENDING)) != 0;
    }

    public static boolean isInstallMode(int status) {
        return isDownloaded(status);
    }

    /** The status of an app that is already on the device. */
    public static boolean isSpecialType(int status) {
        return isInstalled(status);
    }

    /** The status of an app whose file is ready to install. */
    public static boolean isDirectType(int status) {
        return isDownloaded(status);
    }

    /** A download that has not happened yet goes through the download policy first. */
    public static boolean requiresPolicyCheck(int status) {
        return !isInstalled(status) && !isDownloaded(status);
    }
}
