package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.app.AppContextHolder;
import com.vivo.mobilead.antifraud.app.CrashReporter;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdCache;
import com.vivo.mobilead.util.ReportManager;
import com.vivo.mobilead.util.VADLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The anti-fraud part's entry: init keeps the app context and the options, opens the device id
 * stores under the app id and has crashes reported.
 */
public final class VivoAntiFraud {

    /** The options given to init; null before it. */
    public static volatile VivoOption option;

    private VivoAntiFraud() {
    }

    public static synchronized void init(Context context, VivoOption vivoOption) {
        if (context == null || vivoOption == null) return;
        AppContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        option = vivoOption;
        try {
            DeviceIdCache.getInstance().init(vivoOption.getAppId(), vivoOption.getAppKey());
        } catch (Throwable t) {
            // A store whose place cannot be worked out stays closed; the stores opened before it
            // keep working.
            VADLog.w("VivoAntiFraud", "id stores: " + t);
        }
        installCrashReporter();
    }

    /**
     * A crash is reported (the crash report's JSON, as the crash event) before the handler that
     * was in place handles it. Installed once per process.
     */
    private static void installCrashReporter() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashHandler) return;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
    }

    static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            Map<String, String> report = new HashMap<>();
            report.put("crash", CrashReporter.getInstance().reportError(error));
            ReportManager.getInstance().send("crash", report);
            if (previous != null) previous.uncaughtException(thread, error);
        }
    }

    /** The app's keys and the device models on which ids must not be collected. */
    public static class VivoOption {
        private final String appId;
        private final String appKey;
        private final Set<String> disabledItems;

        public VivoOption(String appId, String appKey, Set<String> disabledItems) {
            this.appId = appId;
            this.appKey = appKey;
            this.disabledItems = disabledItems == null ? Collections.<String>emptySet() : new HashSet<>(disabledItems);
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public Set<String> getDisabledItems() {
            return disabledItems;
        }
    }
}
