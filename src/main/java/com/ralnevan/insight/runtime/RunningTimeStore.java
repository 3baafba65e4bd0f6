package com.ralnevan.insight.runtime;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.ProcessUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * When each process was last seen alive, kept on disk. The uploader compares it with a crash time
 * to tell whether the process was still running then.
 */
public final class RunningTimeStore {
    static final String FILE = "insight_alive";

    private RunningTimeStore() {
    }

    private static File file() {
        return new File(AppContext.getContext().getFilesDir(), FILE);
    }

    /**
     * The process's last alive time as text, or null when it was never recorded.
     */
    public static String query(long crashTime, String processName) {
        Map<String, String> times = FileUtils2.readProperties(file());
        return times == null ? null : times.get(processName);
    }

    /**
     * Records this process as alive now.
     */
    public static synchronized void flush() {
        Map<String, String> times = FileUtils2.readProperties(file());
        if (times == null) {
            times = new HashMap<>();
        }
        times.put(ProcessUtils.getProcessName(AppContext.getContext()), String.valueOf(System.currentTimeMillis()));
        FileUtils2.writeProperties(file(), times);
    }
}
