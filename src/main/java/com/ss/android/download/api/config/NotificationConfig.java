package com.ss.android.download.api.config;

/**
 * Whether an installed app's version is compared with the downloaded one.
 */
public interface NotificationConfig {

    boolean isVersionCheckEnabled();
}
