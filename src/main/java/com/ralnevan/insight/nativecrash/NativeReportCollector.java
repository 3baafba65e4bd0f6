package com.ralnevan.insight.nativecrash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Lists the native crash reports waiting in the given directories: each directory holding an
 * info file, with its path and time.
 */
public final class NativeReportCollector {
    private NativeReportCollector() {
    }

    public static JSONArray collect(File... roots) {
        JSONArray reports = new JSONArray();
        for (File root : roots) {
            File[] dirs = root == null ? null : root.listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                if (!new File(dir, NativeCrashReader.INFO).isFile()) {
                    continue;
                }
                try {
                    JSONObject report = new JSONObject();
                    report.put("path", dir.getAbsolutePath());
                    report.put("time", dir.lastModified());
                    reports.put(report);
                } catch (JSONException ignored) {
                }
            }
        }
        return reports;
    }
}
