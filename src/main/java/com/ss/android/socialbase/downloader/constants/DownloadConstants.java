package com.ss.android.socialbase.downloader.constants;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Names and limits shared by the engine. The brand names are filled once, by init or, failing
 * that, by the component manager's own default.
 */
public final class DownloadConstants {
    /**
     * Mime type of an application package: the files that get the install tag and the retry on
     * the network's return.
     */
    public static final String MAIN_TAG = "application/vnd.android.package-archive";
    public static final String RETRY_MIME_TYPE = MAIN_TAG;
    /**
     * Prefix of the broadcast actions the engine sends itself.
     */
    public static final String ACTION_PREFIX = "com.ss.android.socialbase.downloader";
    /**
     * Speed cap for a task that asks for one, and the period it is checked over.
     */
    public static final long SPEED_LIMIT_BYTES_PER_SECOND = 512 * 1024;
    public static final long SPEED_LIMIT_INTERVAL_MS = 100;
    /**
     * Settings used while no provider hands any in.
     */
    public static final JSONObject defaultSettings = new JSONObject();

    public static volatile String lowerCaseName = "";
    public static volatile String upperCaseName = "";
    public static volatile String romKey = "";
    public static volatile String romName = "";
    public static volatile String MANUFACTURER_KEYWORD = "";

    private DownloadConstants() {
    }

    /**
     * Sets the brand the engine runs for. An empty name keeps what was set before.
     */
    public static void init(String brand) {
        if (TextUtils.isEmpty(brand)) {
            return;
        }
        lowerCaseName = brand.toLowerCase();
        upperCaseName = brand.toUpperCase();
        romKey = lowerCaseName;
        romName = upperCaseName;
        MANUFACTURER_KEYWORD = lowerCaseName;
    }
}
