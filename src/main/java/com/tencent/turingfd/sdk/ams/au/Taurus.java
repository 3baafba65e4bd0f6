package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

/** Debugging checks (features 113 and 114). */
public class Taurus {
    /** Whether a debugger is attached to this process or it waits for one. */
    public static boolean checkSystem() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    /** Whether the app runs as a debuggable build. */
    public static boolean checkContext(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
