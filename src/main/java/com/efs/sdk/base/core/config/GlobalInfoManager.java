package com.efs.sdk.base.core.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.efs.sdk.base.core.controller.ControllerCenter;

/**
 * Facts about the device that change while the app runs.
 */
public final class GlobalInfoManager {
    private static final GlobalInfoManager INSTANCE = new GlobalInfoManager();

    private GlobalInfoManager() {
    }

    public static GlobalInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * "wifi", "mobile", "other", "disconnected" when no network is up, or "unknown" when it
     * cannot be read.
     */
    public String getNetStatus() {
        try {
            Context context = ControllerCenter.getGlobalEnvStruct().mAppContext;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "disconnected";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
        } catch (Throwable t) {
            return "unknown";
        }
    }
}
