package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.vivo.ad.model.AdData;

/**
 * The backgrounds of the SDK's dialogs: white with rounded corners.
 */
public final class DialogBackgrounds {

    private DialogBackgrounds() {
    }

    public static Drawable create(Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setCornerRadius(DensityUtils.dip2px(context, 16f));
        return d;
    }

    /** Gives an ad's dialog view the dialog background; nothing to do without a view. */
    public static void apply(AdData ad, View view) {
        if (view != null) view.setBackground(create(view.getContext()));
    }

    public static int generateViewId() {
        return ViewIdGenerator.generateId();
    }
}
