/*
 * A round image widget that swaps a short alias in imageSource for a fixed source string before
 * the base image widget loads it. It then tints the result and centers it. applyAttribute parses
 * the tint color into tintColor, which takes effect only when initView runs afterwards.
 */
package com.bytedance.adsdk.ugeno.widget.roundimage;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.util.StyleParser;
import com.bytedance.adsdk.ugeno.widget.image.BaseImageWidget;
import com.bytedance.adsdk.ugeno.widget.image.RoundImageView;
import com.common.decrypt_string;

public class TintedRoundImage extends BaseImageWidget {

    /**
     * Defaults to 0 until the tint attribute is parsed, and initView passes it to setColorFilter
     * in either case.
     */
    private int tintColor;

    public TintedRoundImage(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // imageSource is rewritten before super.initView() so the base class loads the mapped
        // value, not the raw attribute. mapAlias calls equals on it, so a null imageSource throws
        // here.
        imageSource = mapAlias(imageSource);
        // The casts that follow require the base class to have created a RoundImageView.
        // FIT_CENTER is set after the base call, so it replaces any scale type the base applied.
        super.initView();
        ((RoundImageView) view).setColorFilter(tintColor);
        ((RoundImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Five aliases each map to a fixed source string. A value matching none of them returns the
     * last constant, so an unrecognized source is replaced rather than passed through unchanged.
     */
    private String mapAlias(String src) {
        if (src.equals(decrypt_string.decrypt(new int[]{2393, 44, 55, 52, 44, 45, 60, 61}))) {
            return decrypt_string.decrypt(new int[]{54635, 7, 4, 8, 10, 7, 81, 68, 68, 31, 31, 52, 30, 12, 14, 5, 52, 30, 5, 6, 30, 31, 14, 15});
        } else if (src.equals(decrypt_string.decrypt(new int[]{9397, 215, 212, 214, 222}))) {
            return decrypt_string.decrypt(new int[]{19830, 26, 25, 21, 23, 26, 76, 89, 89, 2, 2, 41, 3, 17, 19, 24, 41, 20, 23, 21, 29});
        } else if (src.equals(decrypt_string.decrypt(new int[]{34439, 235, 232, 224, 232}))) {
            return decrypt_string.decrypt(new int[]{26887, 107, 104, 100, 102, 107, 61, 40, 40, 115, 115, 88, 114, 96, 98, 105, 88, 107, 104, 96, 104});
        } else if (src.equals(decrypt_string.decrypt(new int[]{55208, 203, 196, 199, 219, 205}))) {
            return decrypt_string.decrypt(new int[]{17051, 247, 244, 248, 250, 247, 161, 180, 180, 239, 239, 196, 238, 252, 254, 245, 196, 248, 247, 244, 232, 254});
        } else if (src.equals(decrypt_string.decrypt(new int[]{45412, 9, 17, 16, 1, 0}))) {
            return decrypt_string.decrypt(new int[]{5305, 213, 214, 218, 216, 213, 131, 150, 150, 205, 205, 230, 204, 222, 220, 215, 230, 212, 204, 205, 220, 221});
        } else {
            return decrypt_string.decrypt(new int[]{34302});
        }
    }

    @Override
    public void applyAttribute(String attrName, String attrValue) {
        super.applyAttribute(attrName, attrValue);

        // A later tint attribute overwrites the earlier value, and the color is applied only on
        // the next initView.
        if (attrName.equals(decrypt_string.decrypt(new int[]{17902, 154, 139, 150, 154, 173, 129, 130, 129, 156}))) {
            tintColor = StyleParser.parseColor(attrValue);
        }
    }
}
