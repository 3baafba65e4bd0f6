package com.ralnevan.insight.nativecrash;

import android.content.Context;

import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reads one native crash directory left by the native handler: an "info" properties file with
 * the crash fields ("complete" set once the handler finished writing it), then caches the parsed
 * result as "result.json" next to it. A "handled" marker means it was already sent.
 */
public class NativeCrashReader {
    static final String INFO = "info";
    static final String RESULT = "result.json";
    static final String HANDLED = "handled";
    private static final AtomicInteger readCount = new AtomicInteger();

    private final Context context;
    private File dir;
    private Map<String, String> fields;

    public NativeCrashReader(Context context) {
        this.context = context;
    }

    /**
     * Native crash directories read in this process.
     */
    public static int getState() {
        return readCount.get();
    }

    public void load(File crashDir) {
        dir = crashDir;
        fields = null;
        readCount.incrementAndGet();
    }

    /**
     * The result cached by an earlier pass, or null.
     */
    public JSONObject readResult() {
        File result = new File(dir, RESULT);
        if (!result.isFile()) {
            return null;
        }
        try {
            return new JSONObject(FileUtils2.readText(result));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public boolean isValid() {
        return new File(dir, INFO).isFile();
    }

    public boolean isComplete() {
        Map<String, String> info = FileUtils2.readProperties(new File(dir, INFO));
        return info != null && "true".equals(info.get("complete"));
    }

    public boolean isIgnored() {
        return new File(dir, HANDLED).exists();
    }

    public void parse() {
        fields = FileUtils2.readProperties(new File(dir, INFO));
    }

    /**
     * The parsed fields as JSON, with numbers where the text is one, cached in the directory.
     */
    public JSONObject buildResult() {
        JSONObject result = new JSONObject();
        if (fields == null) {
            return result;
        }
        try {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                String value = entry.getValue();
                try {
                    result.put(entry.getKey(), Long.parseLong(value));
                } catch (NumberFormatException e) {
                    result.put(entry.getKey(), value);
                }
            }
            result.put("crash_dir", dir.getName());
            FileUtils2.writeJsonObject(new File(dir, RESULT), result, false);
        } catch (JSONException e) {
            InsightLogger.logWarnThrowable(e);
        }
        return result;
    }

    /**
     * Prints the directory's files in debug mode.
     */
    public void dump() {
        String[] names = dir.list();
        InsightLogger.logDebug("native crash " + dir + ": " + (names == null ? "-" : String.join(",", names)));
    }

    public boolean delete() {
        return FileUtils2.deleteRecursively(dir);
    }

    public void markHandled() {
        try {
            new File(dir, HANDLED).createNewFile();
        } catch (IOException e) {
            InsightLogger.logWarnThrowable(e);
        }
    }
}
