package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * The host's settings for the download library.
 */
public interface SettingsProvider {

    JSONObject getSettings();
}
