package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdData;

/**
 * Whether an ad has what its views need.
 */
public final class AdValidUtils {

    private AdValidUtils() {
    }

    /** Not invalid, with a title or an app to show. */
    public static boolean isValid(AdData ad) {
        return ad != null && !ad.isInvalid() && (!TextUtils.isEmpty(ad.getTitle()) || ad.getAdItem() != null);
    }

    /** An ad that installs an app. */
    public static boolean isAppAd(AdData ad) {
        return ad != null && ad.getAdItem() != null && !TextUtils.isEmpty(ad.getAdItem().getAppPackage());
    }

    /** App ads show their app's details (developer, version, permissions). */
    public static boolean needsDownloadInfo(AdData ad) {
        return isAppAd(ad) && ad.isNativeType();
    }
}
