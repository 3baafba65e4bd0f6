package com.vivo.mobilead.util;

import android.graphics.Color;
import android.text.TextUtils;

/** Parses the ad's color texts. */
public final class ColorUtils2 {

    private ColorUtils2() {
    }

    /** "#RRGGBB" or "#AARRGGBB", with or without '#'; an unreadable color is transparent. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) return Color.TRANSPARENT;
        String c = color.trim();
        try {
            return Color.parseColor(c.startsWith("#") ? c : "#" + c);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
