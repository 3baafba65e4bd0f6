package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.ad.model.AdData;

/**
 * Checks an ad card's elements once it is laid out: the title shows the given text or the ad's
 * title within maxLines lines, and the action button shows only for a valid ad.
 */
public final class AdElementChecker {

    private AdElementChecker() {
    }

    public static void check(Context context, AdData ad, TextView titleView, String titleText, View button,
                             View card, DrawableFactory.Style style, int maxLines) {
        if (titleView != null) {
            titleView.setMaxLines(maxLines);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setText(TextUtils.isEmpty(titleText) ? AdTextUtils.getTitle(ad) : titleText);
            }
        }
        if (button != null) {
            button.setVisibility(AdValidUtils.isValid(ad) ? View.VISIBLE : View.GONE);
        }
    }
}
