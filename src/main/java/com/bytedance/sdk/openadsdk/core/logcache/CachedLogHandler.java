package com.bytedance.sdk.openadsdk.core.logcache;

import android.util.Log;

import com.bytedance.sdk.component.utils.Logger2;

/**
 * Sends the shared log (Logger2) into the cached log once CacheInitializer has set it up, each
 * priority through the wrapper of that level.
 */
class CachedLogHandler implements Logger2.LogHandler {
    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        switch (priority) {
            case Log.VERBOSE:
                CacheInitializer.logVerbose(tag, msg);
                break;
            case Log.DEBUG:
                if (tr != null) {
                    CacheInitializer.logInfoThrowable(tag, msg, tr);
                } else {
                    CacheInitializer.logInfo(tag, msg);
                }
                break;
            case Log.INFO:
                if (tr != null) {
                    CacheInitializer.logWarningThrowable(tag, msg, tr);
                } else {
                    CacheInitializer.logWarning(tag, msg);
                }
                break;
            case Log.WARN:
                CacheInitializer.logDebug(tag, msg);
                break;
            default:
                if (tr != null) {
                    CacheInitializer.logThrowable(tag, tr);
                } else {
                    CacheInitializer.logError(tag, msg);
                }
                break;
        }
    }
}
