package com.ralnevan.insight.entity;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.KeyProvider;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.StackTraceUtils;
import com.ralnevan.insight.runtime.ExceptionRecorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds the parts of reports: batch headers, the other threads' stacks kept next to a crash, and
 * the final report that joins an entity with them.
 */
public final class EntityBuilder {
    static final String THREAD_INFO_FILE = "thread_info";
    static final String KEY_THREADS = "all_thread_stacks";

    /**
     * Receives each finished report.
     */
    public interface Callback {
        void onCombined(JSONObject combinedEntity);
    }

    private EntityBuilder() {
    }

    public static JSONObject build() {
        return build(KeyProvider.defaultKey());
    }

    /**
     * A batch header filed under the given key.
     */
    public static JSONObject build(Object key) {
        JSONObject header = Header.create(AppContext.getContext(), System.currentTimeMillis()).toJson();
        try {
            header.put("aid", String.valueOf(key));
        } catch (JSONException e) {
            ApmLogger.getInstance().logError("builder", e);
        }
        return header;
    }

    public static File getThreadInfoFile(File crashDir) {
        return new File(crashDir, THREAD_INFO_FILE);
    }

    /**
     * Writes the stacks of every thread but the crashed one next to the crash and returns them;
     * null when they cannot be written.
     */
    public static JSONArray collectExtraInfo(Throwable throwable, Thread crashed, File crashDir) {
        JSONArray threads = StackTraceUtils.getOtherThreads(crashed);
        File file = getThreadInfoFile(crashDir);
        FileUtils2.writeJsonArray(file, threads, false);
        return file.exists() ? threads : null;
    }

    /**
     * The report: a copy of the entity with the thread stacks added when there are any.
     */
    public static void combine(JSONObject entity, JSONArray threads, Callback callback) {
        try {
            JSONObject combined = new JSONObject(entity.toString());
            if (threads != null && threads.length() > 0) {
                combined.put(KEY_THREADS, threads);
            }
            callback.onCombined(combined);
        } catch (JSONException e) {
            ApmLogger.getInstance().logError("builder", e);
        }
    }

    /**
     * One element per line of the stack text.
     */
    public static JSONArray toStackArray(String stack) {
        JSONArray lines = new JSONArray();
        if (stack != null) {
            for (String line : stack.split("\n")) {
                if (!line.trim().isEmpty()) {
                    lines.put(line);
                }
            }
        }
        return lines;
    }

    /**
     * The entries whose time lies between start and end, both included.
     */
    public static JSONArray selectInRange(long start, long end, JSONArray entries) {
        JSONArray selected = new JSONArray();
        if (entries == null) {
            return selected;
        }
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            long time = entry.optLong("time", -1);
            if (time >= start && time <= end) {
                selected.put(entry);
            }
        }
        return selected;
    }

    /**
     * The keys events are filed under: the app's own and those the server config names.
     */
    public static Set<String> getModuleNames() {
        Set<String> names = new LinkedHashSet<>();
        names.add(String.valueOf(KeyProvider.defaultKey()));
        names.addAll(ExceptionRecorder.getKeys());
        return names;
    }

    public static int getModuleCount() {
        return getModuleNames().size();
    }
}
