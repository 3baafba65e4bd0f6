package com.qq.e.comm.plugin.appstate;

import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkPackageRegistry;

/**
 * Hears apps being installed and removed and records it in the download status, so listeners of
 * a download learn that its app is now installed (or gone).
 */
public final class AppStateNotifier {
    private static final AppStateNotifier INSTANCE = new AppStateNotifier();

    private AppStateNotifier() {
    }

    public static AppStateNotifier getInstance() {
        return INSTANCE;
    }

    public void onPackageChanged(String packageName, boolean installed) {
        ApkPackageRegistry.getInstance().setStatus(packageName,
                installed ? ApkInstallChecker.INSTALLED : ApkInstallChecker.NONE);
    }
}
