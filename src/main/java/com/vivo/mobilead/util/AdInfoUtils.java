package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdData;

/**
 * The texts of a material ad's info area.
 */
public final class AdInfoUtils {

    /** Material type of a video ad; image ads are 1. */
    public static final int MATERIAL_VIDEO = 4;
    public static final int MATERIAL_IMAGE = 1;

    private AdInfoUtils() {
    }

    public static String getIconUrl(AdData ad) {
        return AdTextUtils.getIconUrl(ad);
    }

    /** The app's name for app ads, else the ad's title. */
    public static String getDisplayName(AdData ad) {
        if (ad != null && ad.getAdItem() != null && !TextUtils.isEmpty(ad.getAdItem().getAppName())) {
            return ad.getAdItem().getAppName();
        }
        return AdTextUtils.getTitle(ad);
    }

    public static String getBottomText(AdData ad) {
        return AdTextUtils.getDescription(ad);
    }

    public static int getMaterialType(AdData ad) {
        return ad != null && !TextUtils.isEmpty(ad.getVideoUrl()) ? MATERIAL_VIDEO : MATERIAL_IMAGE;
    }
}
