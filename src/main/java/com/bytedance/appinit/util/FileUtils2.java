package com.bytedance.appinit.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps a local copy of each report as a file under the app's files directory.
 */
public final class FileUtils2 {
    static final String LOG_DIR = "appinit_logs";

    private FileUtils2() {
    }

    /**
     * Writes one file named after the type and the current time. A null report records the event
     * alone, as an empty object. Returns the file, or null when it cannot be written.
     */
    public static File saveLog(Context context, String type, JSONObject report) {
        File dir = new File(context.getFilesDir(), LOG_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, type + "_" + System.currentTimeMillis() + ".json");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((report == null ? "{}" : report.toString()).getBytes("UTF-8"));
            return file;
        } catch (Throwable t) {
            Logger2.logWarning(t);
            return null;
        } finally {
            StreamUtils.close(out);
        }
    }
}
