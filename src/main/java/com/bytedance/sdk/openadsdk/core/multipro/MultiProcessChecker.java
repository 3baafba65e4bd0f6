package com.bytedance.sdk.openadsdk.core.multipro;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * Whether the app runs the network in more than one process: true when any of the network's own
 * activities, services or providers is declared in a process other than the package's own (another
 * library's process, such as the download engine's, does not count). The answer is read from the
 * manifest once.
 */
public class MultiProcessChecker {
    private static volatile Boolean multiProcess;

    public static boolean isMultiProcess() {
        if (multiProcess == null) {
            multiProcess = readManifest(AppContext.getContext());
        }
        return multiProcess;
    }

    public static boolean isMainProcess() {
        Context context = AppContext.getContext();
        return context == null || DeviceUtils.isMainProcess(context);
    }

    private static boolean readManifest(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS);
            return inOtherProcess(info.activities, info.packageName)
                    || inOtherProcess(info.services, info.packageName)
                    || inOtherProcess(info.providers, info.packageName);
        } catch (Throwable e) {
            return false;
        }
    }

    private static boolean inOtherProcess(ComponentInfo[] components, String packageName) {
        for (int i = 0; components != null && i < components.length; i++) {
            String process = components[i].processName;
            if (process != null && !process.equals(packageName)
                    && components[i].name.startsWith("com.bytedance.sdk.openadsdk.")) {
                return true;
            }
        }
        return false;
    }
}
