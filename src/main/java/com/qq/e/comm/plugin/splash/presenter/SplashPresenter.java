package com.qq.e.comm.plugin.splash.presenter;

import com.qq.e.comm.plugin.flow.AdLoadInfo;

/** One completed action on a splash ad's layout, as the splash view hands it to its listener. */
public class SplashPresenter {
    private final AdLoadInfo loadInfo;

    public SplashPresenter(AdLoadInfo loadInfo) {
        this.loadInfo = loadInfo;
    }
}
