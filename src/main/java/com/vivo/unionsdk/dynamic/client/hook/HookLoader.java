package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Prepares the host for a client loaded from a plugin: the named hook class is loaded and set up
 * by the plugin's class loader. The task then runs on the main thread; a client built into the
 * host needs no hook.
 */
public class HookLoader {

    public static void load(Context context, String hookClassName, SafetyTask onLoaded) {
        if (Helpers.isDynamicEnv() && !TextUtils.isEmpty(hookClassName)) {
            try {
                Class.forName(hookClassName, true, SdkClientManager.getInstance().getClientClassLoader());
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, false);
            }
        }
        ThreadUtils.runOnUiThread(onLoaded);
    }
}
