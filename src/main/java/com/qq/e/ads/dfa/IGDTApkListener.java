package com.qq.e.ads.dfa;

import com.qq.e.comm.util.AdError;

/** Hears the result of asking for a downloaded app to offer, on the main thread. */
public interface IGDTApkListener {
    void onApkLoad(GDTApk apk);

    void onError(AdError error);
}
