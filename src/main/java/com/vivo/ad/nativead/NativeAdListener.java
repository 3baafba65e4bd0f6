package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * The host's listener for native ads: the loaded responses, or why none came, then each shown,
 * clicked or closed ad.
 */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> adList);

    void onNoAD(AdError error);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);

    void onAdClose();
}
