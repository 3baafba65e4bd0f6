/*
 * Forwards each logging call to a LogWriter fetched from AdSdkManager and kept in a static field,
 * so all callers share one writer once it exists. Most methods are a guard plus a single
 * delegation. logEvent instead writes a diagnostic through Logger2 and, when a writer exists,
 * passes its cache configuration to CacheInitializer.
 */
package com.bytedance.sdk.openadsdk.core.logcache;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;
import com.logging.core.api.writer.LogWriter;

import org.json.JSONObject;

/**
 * Static facade over the LogWriter from AdSdkManager. Every method does nothing (or returns
 * false) while no writer is available, so callers never need their own null check.
 */
public class AdLog {
    /**
     * Null until AdSdkManager supplies a writer; nothing here resets it, release included.
     */
    private static LogWriter logger = null;

    /**
     * Fetches lazily; a null answer is not remembered, so the lookup repeats on every call until a
     * writer appears.
     */
    private static LogWriter getLogger() {
        if (logger == null) {
            logger = AdSdkManager.getInstance().getLogWriter();
        }
        return logger;
    }

    public static void logEvent(CacheConfig config) {
        if (getLogger() == null) {
            // Without a writer the cache setup is skipped entirely and only this diagnostic is
            // logged through Logger2.
            Logger2.log(decrypt_string.decrypt(new int[]{35049, 168, 170, 165}),decrypt_string.decrypt(new int[]{40649, 186, 172, 187, 191, 160, 170, 172, 233, 160, 186, 233, 167, 188, 165, 165}));
            return;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{35049, 168, 170, 165}),decrypt_string.decrypt(new int[]{33068, 95, 73, 94, 90, 69, 79, 73, 12, 69, 95, 12, 66, 67, 88, 12, 66, 89, 64, 64}));
        // Reached only after a writer exists, so CacheInitializer.init never runs while the writer
        // is missing.
        CacheInitializer.init(config);
    }

    public static void flush() {
        if (getLogger() == null) {
            return;
        }
        // Calls getLogger a second time; once the field is set this returns the same cached
        // writer.
        getLogger().flush();
    }

    public static void setLogLevel(int level) {
        if (getLogger() == null) {
            return;
        }
        getLogger().setLogLevel(level);
    }

    public static void debug(String tag, String message) {
        if (getLogger() == null) {
            return;
        }
        getLogger().debug(tag, message);
    }

    public static void info(String tag, String message) {
        if (getLogger() == null) {
            return;
        }
        getLogger().info(tag, message);
    }

    public static void warn(String tag, String message) {
        if (getLogger() == null) {
            return;
        }
        getLogger().warn(tag, message);
    }

    public static void error(String tag, String message) {
        if (getLogger() == null) {
            return;
        }
        getLogger().error(tag, message);
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (getLogger() == null) {
            return;
        }
        getLogger().debugWithThrowable(tag, message, throwable);
    }

    public static void verbose(String tag, String message) {
        if (getLogger() == null) {
            return;
        }
        getLogger().verbose(tag, message);
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        if (getLogger() == null) {
            return;
        }
        getLogger().infoWithThrowable(tag, message, throwable);
    }

    public static void errorWithThrowable(String tag, Throwable throwable) {
        if (getLogger() == null) {
            return;
        }
        getLogger().errorWithThrowable(tag, throwable);
    }

    public static void release() {
        if (getLogger() == null) {
            return;
        }
        // The writer is released but stays cached, so later calls keep forwarding to it.
        getLogger().release();
    }

    public static boolean sendJsonLog(Context context, JSONObject log) {
        if (getLogger() == null) {
            return false;
        }
        getLogger().sendJsonLog(context, log);
        // True means the log was handed to the writer, not that sending succeeded; whatever
        // sendJsonLog does with it is not reflected here.
        return true;
    }

    public static void sendLog(Context context, String fileName, String log) {
        if (getLogger() == null) {
            return;
        }
        getLogger().sendLog(context, fileName, log);
    }

    public static void printLog(String log) {
        if (getLogger() == null) {
            return;
        }
        getLogger().printLog(log);
    }

    public static void dump() {
        if (getLogger() == null) {
            return;
        }
        getLogger().dump();
    }
}
