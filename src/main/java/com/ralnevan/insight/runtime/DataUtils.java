package com.ralnevan.insight.runtime;

import android.content.Context;
import android.os.StatFs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storage state of the app at the time of a report.
 */
public final class DataUtils {
    private DataUtils() {
    }

    public static JSONObject getInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
            info.put("data_free", stat.getAvailableBytes());
            info.put("data_total", stat.getTotalBytes());
            info.put("files_dir", context.getFilesDir().getAbsolutePath());
        } catch (JSONException | IllegalArgumentException e) {
            try {
                info.put("error", e.toString());
            } catch (JSONException ignored) {
            }
        }
        return info;
    }
}
