/*
 * A singleton ErrorMonitor that turns errors, messages and warnings into stat events with levels
 * 1, 2 and 3. Each payload holds a message and a stack trace. Every entry point first checks an
 * extra-settings switch and returns when reporting is off. With ensureThrow set and a debuggable
 * host context, it throws ReportedException before anything is sent. So in debug builds the public
 * report and warn methods throw instead of reporting.
 */
package com.ss.android.downloadlib.errorreport;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.download.api.monitor.ErrorMonitor;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.appdownloader.install.RiskDetector;

import org.json.JSONObject;

public class ErrorReporter implements ErrorMonitor {

    public static ErrorReporter getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void reportError(Throwable t, String message) {
        logError(true, t, message);
    }

    /**
     * A null t is replaced by a new Throwable, so the stack shows this call path and getMessage is
     * safe. An empty message falls back to the throwable's own message, which can itself be null.
     */
    public void logError(boolean ensureThrow, Throwable t, String message) {
        if (isReportingDisabled()) return;
        if (t == null) t = new Throwable();
        if (ensureThrow)
            throwIfEnabled(t);

        JSONObject data = new JSONObject();
        if (TextUtils.isEmpty(message)) {
            message = t.getMessage();
        }
        DownloadUtils.putJsonSafe(data,
                decrypt_string.decrypt(new int[]{49999, 34, 60, 40}),
                message);
        // This path calls Log.getStackTraceString directly, while the message and warning paths go
        // through getStackTraceText, which returns null if that call throws.
        String stack = Log.getStackTraceString(t);
        DownloadUtils.putJsonSafe(data,
                decrypt_string.decrypt(new int[]{11559, 84, 83, 70, 68, 76}),
                stack);
        DownloadConfig2.getStatSender().sendStat(decrypt_string.decrypt(new int[]{52204, 159, 137, 158, 154,
                        133, 143, 137, 179, 152, 152, 136, 131, 155, 130, 128, 131, 141, 136, 137, 158}),
                1,
                data);
    }

    public void reportMessage(String message) {
        logMessage(true, message);
    }

    /**
     * The message is wrapped in a RuntimeException only for the debug-build throw. The payload
     * carries the raw message.
     */
    public void logMessage(boolean ensureThrow, String message) {
        if (isReportingDisabled()) return;
        if (ensureThrow)
            throwIfEnabled(new RuntimeException(message));

        JSONObject data = new JSONObject();

        DownloadUtils.putJsonSafe(data,
                decrypt_string.decrypt(new int[]{32842, 39, 57, 45}),
                message);
        // No throwable is passed in, so a new one captures the caller's path into this method as
        // the reported stack.
        String stack = getStackTraceText(new Throwable());
        DownloadUtils.putJsonSafe(data,
                decrypt_string.decrypt(new int[]{41659, 200, 207, 218, 216, 208}),
                stack);
        DownloadConfig2.getStatSender().sendStat(decrypt_string.decrypt(new int[]{51314, 1, 23, 0, 4, 27, 17,
                        23, 45, 6, 6, 22, 29, 5, 28, 30, 29, 19, 22, 23, 0}),
                2,
                data);

    }

    public void warnMessage(String message) {
        logWarning(true, message);
    }

    /**
     * This mirrors logMessage and differs only in the stat level, 3, and the event name.
     */
    public void logWarning(boolean ensureThrow, String message) {
        if (isReportingDisabled()) return;
        if (ensureThrow)
            throwIfEnabled(new RuntimeException(message));

        JSONObject data = new JSONObject();

        DownloadUtils.putJsonSafe(data,
                decrypt_string.decrypt(new int[]{26180, 41, 55, 35}),
                message);
        String stack = getStackTraceText(new Throwable());
        DownloadUtils.putJsonSafe(data,
                decrypt_string.decrypt(new int[]{29418, 153, 158, 139, 137, 129}),
                stack);
        DownloadConfig2.getStatSender().sendStat(decrypt_string.decrypt(new int[]{49514, 25, 15, 24, 28, 3, 9,
                        15, 53, 30, 30, 14, 5, 29, 4, 6, 5, 11, 14, 15, 24}),
                3,
                data);
    }

    /**
     * The original throwable becomes the cause, so debuggable builds fail fast at the reporting
     * site.
     */
    private void throwIfEnabled(Throwable t) {
        if (RiskDetector.isDebuggable(DownloadConfig2.getContext())){
            throw new ReportedException(t);
        }
    }

    public static String getStackTraceText(Throwable t) {
        try {
            return Log.getStackTraceString(t);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing key defaults to 1, so reporting is on unless the setting is present and differs
     * from 1.
     */
    private boolean isReportingDisabled() {
        return DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{21777, 116, 127, 112, 115,
                125, 116, 78, 124, 126, 127, 120, 101, 126, 99}), 1) != 1;
    }

    /**
     * JVM class initialization creates the single instance on the first getInstance call.
     */
    private static class InstanceHolder {

        private static ErrorReporter instance = new ErrorReporter();
    }
}
