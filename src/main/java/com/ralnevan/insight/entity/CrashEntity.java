package com.ralnevan.insight.entity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.fileutil.StackTraceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One report as a JSON object, with the header, extra and tag sections under fixed keys. Writes
 * never throw; a value that cannot be stored is logged and left out.
 */
public class CrashEntity {
    static final String KEY_HEADER = "header";
    static final String KEY_EXTRA = "extra";
    static final String KEY_TAGS = "filters";
    static final String KEY_CUSTOM = "custom";

    private JSONObject json;

    public CrashEntity() {
        this(new JSONObject());
    }

    public CrashEntity(JSONObject json) {
        this.json = json;
    }

    /**
     * A report of a caught throwable: its stack, time and thread.
     */
    public static CrashEntity create(long time, Context context, Thread thread, Throwable throwable) {
        CrashEntity entity = new CrashEntity();
        entity.put("crash_time", time);
        entity.put("data", StackTraceUtils.getStackTraceString(throwable));
        entity.put("crash_thread_name", thread == null ? Thread.currentThread().getName() : thread.getName());
        entity.setHeader(Header.create(context, time).toJson());
        return entity;
    }

    /**
     * A report of text the caller produced, such as a Dart stack.
     */
    public static CrashEntity create(long time, Context context, String data) {
        CrashEntity entity = new CrashEntity();
        entity.put("crash_time", time);
        entity.put("data", data);
        entity.setHeader(Header.create(context, time).toJson());
        return entity;
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject toJson() {
        return json;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            ApmLogger.getInstance().logError("entity", e);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putExtra(String key, String value) {
        addTag(json, KEY_EXTRA, key, value);
    }

    public void putTag(String key, String value) {
        addTag(json, KEY_TAGS, key, value);
    }

    public void setExtraInfo(JSONObject extra) {
        if (extra == null) {
            return;
        }
        Iterator<String> keys = extra.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addTag(json, KEY_EXTRA, key, extra.opt(key));
        }
    }

    public void setHeader(JSONObject header) {
        put(KEY_HEADER, header);
    }

    public Header getHeader() {
        JSONObject header = json.optJSONObject(KEY_HEADER);
        if (header == null) {
            header = new JSONObject();
            setHeader(header);
        }
        return new Header(header);
    }

    /**
     * Copies every key of the other object in, replacing values of the same key.
     */
    public void merge(JSONObject other) {
        Iterator<String> keys = other.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, other.opt(key));
        }
    }

    /**
     * Number of top-level fields.
     */
    public int getFillState() {
        return json.length();
    }

    /**
     * Number of tags added by filters.
     */
    public int getFilterState() {
        JSONObject tags = json.optJSONObject(KEY_TAGS);
        return tags == null ? 0 : tags.length();
    }

    /**
     * 1 when the report carries the other threads' stacks.
     */
    public int getDumpState() {
        return json.has("all_thread_stacks") ? 1 : 0;
    }

    public int getExtraState() {
        JSONObject extra = json.optJSONObject(KEY_EXTRA);
        return extra == null ? 0 : extra.length();
    }

    /**
     * 1 when the report has a header.
     */
    public int getGlobalState() {
        return json.optJSONObject(KEY_HEADER) == null ? 0 : 1;
    }

    /**
     * Puts key and value into the object stored under group, creating it when missing.
     */
    public static void addTag(JSONObject target, String group, String key, Object value) {
        if (target == null) {
            return;
        }
        try {
            JSONObject section = target.optJSONObject(group);
            if (section == null) {
                section = new JSONObject();
                target.put(group, section);
            }
            section.put(key, value);
        } catch (JSONException e) {
            ApmLogger.getInstance().logError("entity", e);
        }
    }

    public static void putAll(JSONObject target, Map<? extends String, ? extends String> values) {
        for (Map.Entry<? extends String, ? extends String> entry : values.entrySet()) {
            try {
                target.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                ApmLogger.getInstance().logError("entity", e);
            }
        }
    }

    /**
     * Copies the info fields in, each under the custom section.
     */
    public static void addInfo(JSONObject target, JSONObject info) {
        if (info == null) {
            return;
        }
        Iterator<String> keys = info.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addTag(target, KEY_CUSTOM, key, info.opt(key));
        }
    }

    private static ActivityManager.RunningAppProcessInfo findProcess(String processName) {
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(processName)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Whether a process of that name is running now.
     */
    public static boolean checkProcess(String processName) {
        return findProcess(processName) != null;
    }

    /**
     * Its pid, or -1 when it is not running.
     */
    public static int lookupProcess(String processName) {
        ActivityManager.RunningAppProcessInfo info = findProcess(processName);
        return info == null ? -1 : info.pid;
    }

    /**
     * Its importance, or -1 when it is not running.
     */
    public static int describeProcess(String processName) {
        ActivityManager.RunningAppProcessInfo info = findProcess(processName);
        return info == null ? -1 : info.importance;
    }

    /**
     * Whether it is the process doing the upload.
     */
    public static boolean inspectProcess(String processName) {
        ActivityManager.RunningAppProcessInfo info = findProcess(processName);
        return info != null && info.pid == Process.myPid();
    }
}
