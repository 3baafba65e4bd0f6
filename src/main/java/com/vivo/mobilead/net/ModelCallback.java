package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdSwitchConfig;

/** Hears the result of the ad switch config request. */
public interface ModelCallback {
    void onSuccess(AdSwitchConfig config);

    void onError(int code, String message);
}
