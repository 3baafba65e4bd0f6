package com.qq.e.lib.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bitmap's palette: its colors are bucketed and matched to the kinds of swatch, and the
 * near-white and near-black ones never count.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteTest {

    private static Bitmap bitmap(int first, int firstCount, int second) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100; i++) {
            bitmap.setPixel(i % 10, i / 10, i < firstCount ? first : second);
        }
        return bitmap;
    }

    @Test
    public void aBitmapsColorsBecomeTheSwatchesOfTheirKind() {
        Bitmap bitmap = bitmap(Color.rgb(250, 10, 10), 60, Color.rgb(40, 60, 70));
        Palette palette = new Palette.Builder(bitmap).build();

        Palette.Swatch vibrant = palette.getVibrantSwatch();
        assertNotNull(vibrant);
        assertTrue(Color.red(vibrant.getRgb()) > 230 && Color.green(vibrant.getRgb()) < 30);
        assertEquals(60, vibrant.getPopulation());
        Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
        assertNotNull(darkMuted);
        assertEquals(40, darkMuted.getPopulation());
        // exclusive targets: a color taken by one kind is not another kind's too
        assertNull(palette.getLightVibrantSwatch());
        // white text lacks contrast on the bright red, so the text is black
        assertEquals(Color.BLACK & 0xffffff, vibrant.getBodyTextColor() & 0xffffff);

        assertEquals(vibrant.getRgb(), BitmapColors.extract(bitmap, 0));
        assertEquals(darkMuted.getRgb(), BitmapColors.extract(bitmap, 5));
        // a kind that the bitmap lacks falls back to the first one it has
        assertEquals(vibrant.getRgb(), BitmapColors.extract(bitmap, 1));
    }

    @Test
    public void nearWhiteAndNearBlackAreLeftOut() {
        Bitmap bitmap = bitmap(Color.WHITE, 50, Color.rgb(5, 5, 5));
        Palette palette = new Palette.Builder(bitmap).build();

        assertNull(palette.getVibrantSwatch());
        assertNull(palette.getDarkMutedSwatch());
        assertEquals(Color.TRANSPARENT, BitmapColors.extract(bitmap, 0));
    }
}
