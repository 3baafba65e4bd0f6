package com.ralnevan.insight.task;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.common.decrypt_string;

/**
 * Periodic task that checks for an auth token and logs the outcome.
 */
public class ReportTask extends DelayedTask {
    ReportTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        // A locked session skips the whole run, including the reschedule below.
        if (AppContext.sessionState().isLocked()) {
            return;
        }
        String auth = AppContext.getConfig().getToken();
        String message;
        // Only a non-empty token that differs from the fixed decoded value counts as present and
        // is copied into the session state.
        if (!TextUtils.isEmpty(auth) && !decrypt_string.decrypt(new int[]{39332, 148}).equals(auth)) {
            AppContext.sessionState().setToken(auth);
            message = decrypt_string.decrypt(new int[]{35966, 37, 58, 27, 8, 23, 29, 27, 55, 26, 42, 31, 13, 21, 35, 94, 26, 23, 26, 94, 23, 13, 94}) + auth;
        } else {
            //没有auth
            schedule(getInterval());
            // Only this branch reschedules; a found token ends the cycle here.
            message = decrypt_string.decrypt(new int[]{18515, 8, 23, 54, 37, 58, 48, 54, 26, 55, 7, 50, 32, 56, 14, 115, 55, 58, 55, 115, 58, 32, 115, 61, 38, 63, 63, 127, 115, 48, 60, 61, 39, 58, 61, 38, 54, 115, 48, 59, 54, 48, 56, 125});
        }
        InsightLogger.logInfo(message);
    }
}
