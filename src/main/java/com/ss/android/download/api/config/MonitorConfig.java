package com.ss.android.download.api.config;

/**
 * Whether the host lets the download library's monitoring run.
 */
public interface MonitorConfig {

    boolean isEnabled();
}
