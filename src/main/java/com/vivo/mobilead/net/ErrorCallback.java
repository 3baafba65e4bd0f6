package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** Hears whether a preload ended in the cache. */
public interface ErrorCallback {
    void onSuccess();

    void onError(AdError error);
}
