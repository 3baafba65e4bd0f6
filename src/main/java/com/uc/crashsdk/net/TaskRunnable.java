/*
 * Carries an integer code and optional arguments, and routes them to the class that owns that code
 * range. run() is used when the object is posted to a message queue and returns nothing. execute()
 * is called directly and returns the owner's boolean answer. Code 10 is the wrapper
 * MessageDispatcher creates around every posted Runnable, and 500 is the report check
 * ReportController schedules.
 */
package com.uc.crashsdk.net;

import com.common.decrypt_string;
import com.uc.crashsdk.AppConfig;
import com.uc.crashsdk.CrashDispatcher;
import com.uc.crashsdk.CrashFileManager;
import com.uc.crashsdk.CrashManager;
import com.uc.crashsdk.CrashStateManager;

public class TaskRunnable implements Runnable {
    /**
     * code selects the owner in run and execute. args is passed through unchanged and is null when
     * the one-argument constructor is used.
     */
    private final int code;
    private final Object[] args;

    public TaskRunnable(int i) {
        this.code = i;
        this.args = null;
    }

    public TaskRunnable(int i, Object[] args) {
        this.code = i;
        this.args = args;
    }

    @Override
    public void run() {
        // Codes 100 to 104 go to CrashStateManager, 201 and 202 to AppConfig, 301 to 303 to
        // CrashDispatcher, and 401 to 416 except 404 to CrashManager. Codes 700 and 800 go to file
        // classes. Each owner receives the code again, so one owner can serve several codes.
        switch (code) {
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                CrashStateManager.dispatchTask(code);
                break;
            case 10:
                MessageDispatcher.executeTask(code, args);
                break;
            case 201:
            case 202:
                AppConfig.handleTask(code);
                break;
            case 301:
            case 302:
            case 303:
                CrashDispatcher.executeTask(code, args);
                break;
            case 401:
            case 402:
            case 403:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 416:
                CrashManager.executeTask(code, args);
                break;
            case 500:
                ReportController.onScheduled(code);
                break;
            case 700:
                CrashFileManager.handleMessage(code);
                break;
            case 800:
                CrashFileUtils.handleTask(code);
                break;
            // An unknown code is logged with toString, which includes the code, and is otherwise
            // ignored.
            default:
                String msg = new StringBuilder(decrypt_string.decrypt(new int[]{46155, 30, 37, 32, 37, 36, 60, 37,
                        107, 42, 56, 50, 37, 40, 107, 57, 62, 37, 37, 42, 41, 39, 46, 113, 107}))
                        .append(toString()).toString();
                CrashLog.nativeError(decrypt_string.decrypt(new int[]{56413, 62, 47, 60, 46, 53, 46, 57, 54}), msg);
                assert false;
                break;
        }
    }

    public final boolean execute() {
        // Codes handled here lie in the 351 to 756 bands, none of which run() handles; an unknown
        // code is logged and yields false.
        switch (code) {
            case 451:
            case 452:
                return CrashManager.evaluateTask(code, args);
            case 351:
            case 352:
            case 353:
            case 354:
                return CrashDispatcher.evaluateTask(code, args);
            case 751:
            case 752:
            case 753:
            case 754:
            case 755:
            case 756:
                return CrashFileManager.dispatch(code, args);
            default:
                String msg = new StringBuilder(decrypt_string.decrypt(new int[]{53613, 56, 3, 6, 3, 2, 26, 3, 77, 30,
                        20, 3, 14, 77, 31, 24, 3, 3, 12, 15, 1, 8, 87, 77})).append(toString()).toString();
                CrashLog.nativeError(decrypt_string.decrypt(new int[]{15329, 130, 147, 128, 146, 137, 146, 133, 138}),
                        msg);
                assert false;
                return false;
        }
    }

    @Override
    public String toString() {
        // Appends a fixed label and the code to Object's default class-and-hash text; for the
        // scheduled report check the text ends in 500.
        return super.toString() + decrypt_string.decrypt(new int[]{13190, 198, 231, 229, 242, 239, 233, 232, 217})
                + this.code;
    }
}
