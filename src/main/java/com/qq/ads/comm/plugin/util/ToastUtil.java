package com.qq.ads.comm.plugin.util;

import android.widget.Toast;

import com.qq.e.comm.plugin.runtime.PluginManager;

/** Short toasts on the app's context, from any thread. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showMessage(final String message) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PluginManager.getInstance().getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
