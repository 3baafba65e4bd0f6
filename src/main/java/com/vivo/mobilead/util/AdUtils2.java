package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Click rules of an ad: which parts take clicks, and repeated or ignored clicks.
 */
public final class AdUtils2 {

    /** Two clicks on the same ad closer than this count as one. */
    static final long DUPLICATE_MILLIS = 500;
    private static volatile AdData lastAd;
    private static volatile long lastClickTime;

    private AdUtils2() {
    }

    /** The whole area of a clickable ad takes clicks. */
    public static boolean isAreaClickable(AdData ad) {
        return ad != null && ad.isClickable();
    }

    public static boolean isBgClickable(AdData ad) {
        return isAreaClickable(ad);
    }

    /** True for a second click on the same ad within DUPLICATE_MILLIS. */
    public static synchronized boolean isDuplicateClick(AdClickInfo info, AdData ad) {
        long now = System.currentTimeMillis();
        boolean duplicate = ad != null && ad == lastAd && now - lastClickTime < DUPLICATE_MILLIS;
        lastAd = ad;
        lastClickTime = now;
        return duplicate;
    }

    /** A click on a hidden or disabled view is ignored. */
    public static boolean isIgnoredView(View view, AdData ad) {
        return view == null || !view.isShown() || !view.isEnabled();
    }
}
