package com.bytedance.appinit.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Turns throwables and thread stacks into report text.
 */
public final class CrashInfoFactory {
    private CrashInfoFactory() {
    }

    /**
     * One "at frame" line per element, each ending in a line break.
     */
    public static String stackTraceToString(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();
        if (stack != null) {
            for (StackTraceElement element : stack) {
                sb.append("\tat ").append(element).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * The full printed trace with causes; an empty string for null.
     */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }

    /**
     * True when an OutOfMemoryError is in the cause chain. The walk stops at a cause that repeats
     * itself.
     */
    public static boolean checkThrowable(Throwable throwable) {
        Throwable t = throwable;
        while (t != null) {
            if (t instanceof OutOfMemoryError) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return false;
    }

    /**
     * The stacks of all live threads except the named one, as objects holding the thread name and
     * its stack text.
     */
    public static JSONArray buildThreadInfo(String skipThreadName) {
        JSONArray threads = new JSONArray();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (skipThreadName != null && skipThreadName.equals(thread.getName())) {
                continue;
            }
            JSONObject item = new JSONObject();
            try {
                item.put("thread_name", thread.getName());
                item.put("thread_stack", stackTraceToString(entry.getValue()));
            } catch (JSONException ignored) {
            }
            threads.put(item);
        }
        return threads;
    }
}
