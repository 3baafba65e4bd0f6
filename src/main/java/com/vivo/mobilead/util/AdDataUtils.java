package com.vivo.mobilead.util;

import com.vivo.ad.model.AdData;

/** The ad's icon for card views. */
public final class AdDataUtils {

    private AdDataUtils() {
    }

    public static String getIconUrl(AdData ad) {
        return AdTextUtils.getIconUrl(ad);
    }
}
