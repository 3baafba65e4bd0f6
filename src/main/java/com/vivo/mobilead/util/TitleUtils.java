package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdData;

/** Puts an ad's title into a view: the given text, or the ad's own title when that is empty. */
public final class TitleUtils {

    private TitleUtils() {
    }

    public static void setTitle(Context context, AdData ad, TextView view, String text) {
        if (view == null) return;
        view.setText(TextUtils.isEmpty(text) ? AdTextUtils.getTitle(ad) : text);
    }
}
