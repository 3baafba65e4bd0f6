package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.runtime.state.MarkerFile;

/** Leaves the marker file that tells a later start whether the SDK has been started. */
public class StartupHelper {
    private static final StartupHelper INSTANCE = new StartupHelper();

    private StartupHelper() {
    }

    public static StartupHelper getInstance() {
        return INSTANCE;
    }

    public void init(boolean started) {
        MarkerFile.setMarker(PluginManager.getInstance().getAppContext(), started);
    }
}
