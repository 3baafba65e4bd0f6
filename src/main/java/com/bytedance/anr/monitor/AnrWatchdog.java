/*
 * Repeatedly asks a LogFileSync listener to report logs while the app may be hung. The constructor
 * records a trace file's timestamp, sets the scheduler level, and registers itself with
 * LooperMonitor for repeated runs. It also registers a one-shot task that clears the pending flag.
 * Each run picks a log type from whether the trace file is readable, and further runs do nothing
 * once the listener has accepted a report.
 */
package com.bytedance.anr.monitor;

import com.bytedance.appinit.infra.LooperMonitor;
import com.bytedance.apm.crash.infra.SchedulerConfig;
import com.common.decrypt_string;

import java.io.File;

public class AnrWatchdog implements Runnable {

    private long lastTraceTime;
    /**
     * Set when reportLogs returns true. Only resetFlag, posted once with a 4500 ms delay, clears
     * it again.
     */
    private volatile boolean pending = false;
    private final LogFileSync listener;

    private Runnable resetFlag = new Runnable() {
        @Override
        public void run() {
            pending = false;
        }
    };

    AnrWatchdog(LogFileSync listener) {
        this.listener = listener;
        lastTraceTime = readTraceTime();

        SchedulerConfig.setLevel(2L);

        LooperMonitor.getInstance().postDelayed(4500L, resetFlag);
        LooperMonitor.getInstance().postRepeated(5000L, this, 40, 5000L);
    }

    @Override
    public void run() {
        // Once a report was accepted, skip further checks.
        if (pending) return;

        int logType = 100;
        String triggerReason = null;
        // Logs default to type 100 with a null reason. If the trace file exists and is readable,
        // they switch to type 200 with a fixed reason string.
        if (hasTraceFile()) {
            logType = 200;
            triggerReason = decrypt_string.decrypt(new int[]{39478,25,82,87,66,87,25,87,88,68,25,66,68,87,85,83,69,24,66,78,66});
        }
        if (listener.reportLogs(logType, triggerReason, 25)) {
            pending = true;
        }
    }

    private long readTraceTime() {
        long traceTime = 0;
        File traceFile = new File(decrypt_string.decrypt(new int[]{58367,208,155,158,139,158,208,158,145,141,208,139,141,158,156,154,140,209,139,135,139}));
        if (traceFile.exists()) {
            traceTime = traceFile.lastModified();
        }
        return traceTime;
    }

    private boolean hasTraceFile() {
        File traceFile = new File(decrypt_string.decrypt(new int[]{18380,227,168,173,184,173,227,173,162,190,227,184,190,173,175,169,191,226,184,180,184}));
        return traceFile.exists() && traceFile.canRead();
    }

}
