package com.ralnevan.insight.upload;

import com.ralnevan.insight.AppContext;

/**
 * Upload addresses and packing of crash reports, from the host's config.
 */
public final class UploadConfig {
    private UploadConfig() {
    }

    public static String getLaunchUrl() {
        return AppContext.getConfig().getLaunchUrl();
    }

    public static String getCrashUrl() {
        return AppContext.getConfig().getCrashUrl();
    }

    public static boolean isEncrypt() {
        return AppContext.getConfig().getEncryptImpl() != null;
    }
}
