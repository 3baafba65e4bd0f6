package com.vivo.mobilead.bridge;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What the ad plugin offers its host: the update query, the download of a new plugin file and
 * the plugin's event reports.
 */
public interface PluginInterface {

    interface OnPluginUpdateListener {
        void onSuccess(String updateInfo);

        void onFailure(String message, int code);
    }

    void queryNetWorkUpdate(int interval, int type, OnPluginUpdateListener listener);

    File downloadPlugin(Context context, String url, String path, String md5, PluginDownloadListener listener);

    void reportPlugin(String event, HashMap<String, String> data);

    void reportPlugin(Map<String, String> data);
}
