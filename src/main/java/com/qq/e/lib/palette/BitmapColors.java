package com.qq.e.lib.palette;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * One color for a bitmap, taken from its palette.
 */
public class BitmapColors {

    /**
     * @param type 0 vibrant, 1 light vibrant, 2 dark vibrant, 3 muted, 4 light muted, 5 dark
     *             muted; when the bitmap has no swatch of that kind, the first kind it has in this
     *             order is taken, and transparent when it has none
     */
    public static int extract(Bitmap bitmap, int type) {
        Palette palette = new Palette.Builder(bitmap).build();
        Palette.Swatch[] swatches = {palette.getVibrantSwatch(), palette.getLightVibrantSwatch(),
                palette.getDarkVibrantSwatch(), palette.getMutedSwatch(), palette.getLightMutedSwatch(),
                palette.getDarkMutedSwatch()};
        if (type >= 0 && type < swatches.length && swatches[type] != null) {
            return swatches[type].getRgb();
        }
        for (Palette.Swatch swatch : swatches) {
            if (swatch != null) {
                return swatch.getRgb();
            }
        }
        return Color.TRANSPARENT;
    }
}
