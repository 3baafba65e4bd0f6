package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/**
 * Supplies the engine's settings as JSON.
 */
public interface JsonConfigProvider {

    JSONObject getConfig();
}
