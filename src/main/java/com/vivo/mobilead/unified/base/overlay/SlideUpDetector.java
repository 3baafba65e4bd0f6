package com.vivo.mobilead.unified.base.overlay;

import android.content.Context;

import com.vivo.ad.model.AdData;

/**
 * Tells a slide up on a card from a tap: a lift at least SLIDE_DP above the press, on a card
 * that shows an ad, is a slide, which the card takes for itself instead of a click.
 */
public class SlideUpDetector {
    static final float SLIDE_DP = 50f;

    public static boolean interceptSlideUp(Context context, AdData adData, float upY, float downY) {
        if (context == null || adData == null) {
            return false;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return downY - upY >= SLIDE_DP * density;
    }
}
