package com.qq.e.comm.pi;

import android.content.Context;

import com.qq.e.ads.dfa.GDTApk;

/** The plugin side of the downloaded-app offer: find an app to offer, then install it. */
public interface DFA {
    void loadGDTApk();

    void startInstall(Context context, GDTApk apk);
}
