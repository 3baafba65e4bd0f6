package com.vivo.mobilead.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the title and description of the last slot config in the SDK's preferences, so views built
 * before the next config arrives can show them.
 */
public final class ContextConfigUtil {

    static final String PREFS = "vivo_ad_slot_texts";

    private ContextConfigUtil() {
    }

    public static void apply(Context context, String title, String description, Object extra) {
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("title", title).putString("description", description);
        if (extra != null) editor.putString("extra", String.valueOf(extra));
        editor.apply();
    }
}
