package com.ralnevan.insight.fileutil;

import com.ralnevan.insight.nativecrash.NativeImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String formatStackTrace(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stack) {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }

    private static OutOfMemoryError findOom(Throwable throwable) {
        Throwable t = throwable;
        for (int depth = 0; t != null && depth < 20; depth++) {
            if (t instanceof OutOfMemoryError) {
                return (OutOfMemoryError) t;
            }
            t = t.getCause();
        }
        return null;
    }

    public static boolean hasOutOfMemoryCause(Throwable throwable) {
        return findOom(throwable) != null;
    }

    /**
     * An out-of-memory error from an exhausted heap; one from failing to start a thread is not.
     */
    public static boolean isLowMemoryError(Throwable throwable) {
        OutOfMemoryError oom = findOom(throwable);
        if (oom == null) {
            return false;
        }
        String message = oom.getMessage();
        return message == null || !message.contains("pthread_create");
    }

    /**
     * Writes the stack lines the filter accepts and returns the MD5 hex digest of them, which
     * identifies the crash. Lines are written without allocating a trace text for the whole.
     */
    public static String digestCrash(Throwable throwable, Thread thread, PrintStream out,
                                     DigestingStackWriter.LineFilter filter) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        for (String line : getStackTraceString(throwable).split("\n")) {
            if (!filter.accept(line)) {
                continue;
            }
            out.println(line);
            md5.update(line.trim().getBytes(StandardCharsets.UTF_8));
        }
        out.flush();
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Writes the trace line by line through the native file helpers.
     */
    public static void dumpToNative(Throwable throwable, int fd) {
        for (String line : getStackTraceString(throwable).split("\n")) {
            NativeImpl.writeString(fd, line);
            NativeImpl.writeString(fd, "\n");
        }
    }

    /**
     * Name, state and stack of every live thread but the skipped one.
     */
    public static JSONArray getOtherThreads(Thread skip) {
        JSONArray threads = new JSONArray();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (thread == skip) {
                continue;
            }
            JSONObject item = new JSONObject();
            try {
                item.put("thread_name", thread.getName());
                item.put("thread_state", thread.getState().name());
                item.put("thread_stack", formatStackTrace(entry.getValue()));
            } catch (JSONException ignored) {
            }
            threads.put(item);
        }
        return threads;
    }

    /**
     * All threads but the named one, with their count; null when no other thread is found.
     */
    public static JSONObject getThreadsJson(String skipName) {
        JSONArray threads = new JSONArray();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (skipName != null && skipName.equals(entry.getKey().getName())) {
                continue;
            }
            JSONObject item = new JSONObject();
            try {
                item.put("thread_name", entry.getKey().getName());
                item.put("thread_stack", formatStackTrace(entry.getValue()));
            } catch (JSONException ignored) {
            }
            threads.put(item);
        }
        if (threads.length() == 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("thread_all_count", threads.length());
            json.put("thread_stacks", threads);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
