package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.image.ImageLoader;

/**
 * The images that the dynamic image widgets show: whether an ad's image is cached, and the
 * built-in image of each kind.
 */
public final class ImageLoadUtil {
    /** One colour a kind of built-in image; the kinds past the last start over. */
    private static final int[] KIND_COLORS = {
            Color.rgb(0x15, 0x65, 0xC0), Color.rgb(0x2E, 0x7D, 0x32), Color.rgb(0xEF, 0x6C, 0x00),
            Color.rgb(0x6A, 0x1B, 0x9A)
    };

    private ImageLoadUtil() {
    }

    /** Whether the ad's image is already in the image cache. */
    public static boolean isEntryCached(AdInfo ad) {
        String url = ad.getImageUrl();
        return !TextUtils.isEmpty(url) && ImageLoader.getInstance().isCached(url);
    }

    /**
     * Shows the built-in image of a kind. The images themselves are not part of this program, so
     * each kind shows a plain shape in its own colour: a disc, or a square in the large form,
     * faded while not enabled.
     */
    public static void loadImageOfType(ImageView view, int type, boolean enabled, boolean large) {
        GradientDrawable image = new GradientDrawable();
        image.setShape(large ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        image.setColor(KIND_COLORS[Math.abs(type) % KIND_COLORS.length]);
        image.setAlpha(enabled ? 255 : 128);
        view.setImageDrawable(image);
    }
}
