package com.ss.android.download.api.config;

import java.io.File;

import org.json.JSONObject;

/**
 * Lets the host handle a finished download's file, with the ad's extra data.
 */
public interface EventConfig {

    void handleFile(String packageName, String filePath, File targetFile, JSONObject extra);
}
