package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/** Whether an ad's detail view shows the download tip: only for app ads. */
public final class AdCheckUtils {

    private AdCheckUtils() {
    }

    public static boolean shouldShowTip(AdData ad) {
        return AdValidUtils.isAppAd(ad);
    }
}
