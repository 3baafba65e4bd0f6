package com.ralnevan.insight;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.ralnevan.insight.fileutil.ProcessUtils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide state of the SDK: the application, the host's config and when this process started.
 */
public final class AppContext {
    private static final long START_TIME = System.currentTimeMillis();
    private static final AtomicLong REQUEST_IDS = new AtomicLong();
    private static volatile Application application;
    private static volatile InsightConfig config = new InsightConfig();
    private static volatile SessionState sessionState;

    private AppContext() {
    }

    static void init(Application app, InsightConfig insightConfig) {
        application = app;
        config = insightConfig;
    }

    /**
     * The application given at init, or else the running one.
     */
    public static Application getApplication() {
        if (application == null) {
            try {
                Method current = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                application = (Application) current.invoke(null);
            } catch (Throwable t) {
                ApmLogger.getInstance().logError("context", t);
            }
        }
        return application;
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Context getApplicationContext() {
        return getApplication();
    }

    public static InsightConfig getConfig() {
        return config;
    }

    public static long getStartTime() {
        return START_TIME;
    }

    public static boolean isDebug() {
        return config.isDebugMode();
    }

    public static boolean isEnabled() {
        return config.isEnabled();
    }

    public static boolean shouldHookLooper() {
        return config.isHookLooper();
    }

    /**
     * The app's version name, empty when it cannot be read.
     */
    public static String getVersion() {
        try {
            Context context = getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Names this launch of this process: process name and start time.
     */
    public static String getSubDirName() {
        return ProcessUtils.getProcessName(getContext()).replace(':', '_') + "_" + START_TIME;
    }

    public static String getCrashTag() {
        return getSubDirName();
    }

    public static String getSessionTag() {
        return String.valueOf(START_TIME);
    }

    public static String getEventParams() {
        return getSubDirName();
    }

    /**
     * The name of a crash directory: time, type, process, flags and request id, each followed by
     * the separator, then the end mark. The uploader splits it back with the same separator and
     * mark; a marked name (extra data or discarded) carries the marker in the flags part.
     */
    public static String createCrashDirName(long time, CrashType type, boolean oom, boolean marked) {
        String separator = decrypt_string.decrypt(new int[]{61619, 236});
        String typeName;
        if (type == CrashType.LAUNCH) {
            typeName = decrypt_string.decrypt(new int[]{36873, 101, 104, 124, 103, 106, 97});
        } else if (type == CrashType.ANR) {
            typeName = decrypt_string.decrypt(new int[]{47189, 52, 59, 39});
        } else if (type == CrashType.JAVA) {
            typeName = decrypt_string.decrypt(new int[]{55913, 3, 8, 31, 8});
        } else {
            typeName = type.getName();
        }
        String flags = (oom ? "oom" : "normal")
                + (marked ? decrypt_string.decrypt(new int[]{62481, 120, 118, 127, 126, 99, 116}) : "");
        String process = ProcessUtils.getProcessName(getContext()).replace(separator, "");
        return time + separator + typeName + separator + process + separator + flags + separator
                + REQUEST_IDS.incrementAndGet() + separator + decrypt_string.decrypt(new int[]{16831, 248});
    }

    public static SessionState sessionState() {
        if (sessionState == null) {
            sessionState = new SessionState(getContext());
        }
        return sessionState;
    }

    /**
     * Keeps the device token once the host provided one.
     */
    public static final class SessionState {
        private final SharedPreferences prefs;

        SessionState(Context context) {
            prefs = context.getSharedPreferences("insight_session", Context.MODE_PRIVATE);
        }

        public boolean isLocked() {
            return prefs.contains("token");
        }

        public void setToken(String token) {
            prefs.edit().putString("token", token).apply();
        }
    }
}
