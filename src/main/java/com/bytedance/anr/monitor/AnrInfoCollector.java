/*
 * Gathers details for diagnosing an unresponsive app. One method snapshots the main thread's
 * current stack into a JSON object. The other fetches the error state for a pid and formats it
 * through AnrInfoFormatter, but only when that state belongs to the calling process.
 */
package com.bytedance.anr.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.bytedance.appinit.util.CrashInfoFactory;
import com.bytedance.appinit.util.DeviceInfo;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AnrInfoCollector {

    /**
     * The foreground argument is not read. The result always holds two entries: the integer 1, and
     * the main-thread stack rendered as text by CrashInfoFactory.
     */
    public static JSONObject mainThreadStackJson(boolean foreground) throws JSONException {
        StackTraceElement[] stack = Looper.getMainLooper().getThread().getStackTrace();
        JSONObject jo = new JSONObject();
        jo.put(decrypt_string.decrypt(new int[]{53140,224,252,230,241,245,240,203,250,225,249,246,241,230}), 1);
        String fullStack = CrashInfoFactory.stackTraceToString(stack);
        jo.put(decrypt_string.decrypt(new int[]{7940,105,101,109,106,87,112,101,103,111,66,118,107,105,80,118,101,103,97}), fullStack);
        return jo;
    }

    static String describeProcessError(Context context, int pid) {
        ActivityManager.ProcessErrorStateInfo errorInfo = DeviceInfo.getProcessErrorState(context, pid);
        // Returns null when there is no error state or it belongs to another process, so callers
        // must handle null.
        if (errorInfo != null && android.os.Process.myPid() == errorInfo.pid) {
            return AnrInfoFormatter.formatErrorInfo(errorInfo);
        } else {
            return null;
        }
    }
}
