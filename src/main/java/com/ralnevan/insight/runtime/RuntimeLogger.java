package com.ralnevan.insight.runtime;

import android.content.Context;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.ralnevan.insight.fileutil.ProcessUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A small log per process of what the SDK did (library copies, dumps), kept in files so that a
 * report from one process can take the others' logs along. The first line of each log names the
 * launch directory of its process.
 */
public final class RuntimeLogger {
    static final String DIR = "insight_runtime";
    static final String TAG_PREFIX = "tag=";
    static final long MAX_AGE_MS = 24L * 60 * 60 * 1000;

    /**
     * The launch directory of one process.
     */
    public static final class LogEntry {
        public final String dirName;

        LogEntry(String dirName) {
            this.dirName = dirName;
        }
    }

    private RuntimeLogger() {
    }

    private static File dir(Context context) {
        return new File(context.getFilesDir(), DIR);
    }

    public static synchronized void log(String key, String value) {
        File file = readLog(System.currentTimeMillis());
        try {
            String tagLine = TAG_PREFIX + AppContext.getCrashTag();
            if (!file.exists() || !tagLine.equals(firstLine(file))) {
                FileUtils2.writeText(file, tagLine + "\n", false);
            }
            FileUtils2.writeText(file, System.currentTimeMillis() + " " + key + " " + value + "\n", true);
        } catch (IOException e) {
            InsightLogger.logWarnThrowable(e);
        }
    }

    /**
     * This process's log file.
     */
    public static File readLog(long time) {
        Context context = AppContext.getContext();
        return new File(dir(context), ProcessUtils.getProcessName(context).replace(':', '_') + ".log");
    }

    /**
     * The processes whose log was written within a day of time, with their launch directory
     * name followed by suffix.
     */
    public static Map<String, LogEntry> readLogs(long time, String suffix) {
        Map<String, LogEntry> logs = new HashMap<>();
        File[] files = dir(AppContext.getContext()).listFiles();
        if (files == null) {
            return logs;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".log") || Math.abs(time - file.lastModified()) > MAX_AGE_MS) {
                continue;
            }
            String tag = firstLine(file);
            if (tag == null || !tag.startsWith(TAG_PREFIX)) {
                continue;
            }
            String process = file.getName().substring(0, file.getName().length() - 4).replace('_', ':');
            logs.put(process, new LogEntry(tag.substring(TAG_PREFIX.length()) + suffix));
        }
        return logs;
    }

    private static String firstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
