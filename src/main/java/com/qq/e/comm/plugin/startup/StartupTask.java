package com.qq.e.comm.plugin.startup;

import com.qq.e.comm.plugin.apkmanager.NetworkChangeReceiver;

/** What the start-up begins before the other modules: listening for installed and removed apps. */
public final class StartupTask {
    private StartupTask() {
    }

    public static void run() {
        NetworkChangeReceiver.getInstance().registerIfEnabled();
    }
}
