/*
 * Color math helpers: alpha compositing, relative luminance, contrast ratio, a search for the
 * smallest foreground alpha that reaches a contrast target, and RGB to HSL conversion.
 * calculateContrast composites a translucent foreground over the background with compositeColors
 * before comparing luminances. findMinAlphaForContrast calls calculateContrast repeatedly.
 * ColorQuantizer uses colorToHsl to test colors against filters. Invalid alpha arguments throw
 * IllegalArgumentException.
 */
package com.vivo.mobilead.util.color;

import android.graphics.Color;

import com.common.decrypt_string;

public class ColorUtils2 {
    /*
    * Composite two potentially translucent colors over each other and returns the result.
    */
    public static int compositeColors(int fg, int bg) {
        // Example: fg 50% red (alpha 128, red 255) over opaque black gives alpha 255 and red
        // (255*255*128)/(255*255) = 128.
        int bgAlpha = Color.alpha(bg);
        int fgAlpha = Color.alpha(fg);
        int a = blendAlpha(fgAlpha, bgAlpha);
        int r = blendComponent(Color.red(fg), fgAlpha, Color.red(bg), bgAlpha, a);
        int g = blendComponent(Color.green(fg), fgAlpha, Color.green(bg), bgAlpha, a);
        int b = blendComponent(Color.blue(fg), fgAlpha, Color.blue(bg), bgAlpha, a);
        return Color.argb(a, r, g, b);
    }

    /*
    * Returns the resulting alpha by compositing two alphas.
    */
    private static int blendAlpha(int alpha1, int alpha2) {
        // Multiplies the two transparencies, e.g. alphas 128 and 128 give 255 - (127*127)/255 =
        // 255 - 63 = 192.
        return 0xFF - (((0xFF - alpha2) * (0xFF - alpha1)) / 0xFF);
    }

    /*
    * Composites a single color component.
    */

    private static int blendComponent(int color1, int alpha1, int color2, int alpha2, int finalAlpha) {
        // Both inputs fully transparent give finalAlpha 0; returning early avoids dividing by zero
        // below.
        if (finalAlpha == 0) return 0;
        // Weights each component by its alpha and scales by the result alpha; integer division
        // truncates.
        return (((0xFF * color1 * alpha1) + (color2 * alpha2 * (0xFF - alpha1))) / (finalAlpha * 0xFF));
    }

    public static int setAlphaComponent(int color, int alpha) {
        // The alpha must fit in one byte, since it is shifted into the top 8 bits.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{7747, 34, 47, 51, 43, 34, 99, 46, 54, 48, 55, 99, 33, 38, 99, 33, 38, 55, 52, 38, 38, 45, 99, 115, 99, 34, 45, 39, 99, 113, 118, 118, 109}));
        } else {
            // Keeps the low 24 RGB bits and replaces the alpha byte, e.g. 0xFF112233 with alpha
            // 0x80 gives 0x80112233.
            return color & 0xFFFFFF | alpha << 24;
        }
    }

    /*
    * Returns the luminance of a color as a value between 0.0 and 1.0
    * <p>Defined as the Y component in the XYZ representation of {@code color}.</p>
    */
    public static double calculateLuminance(int color) {
        // Luminance = 0.2126 * r + 0.7152 * g + 0.0722 * b
        double red = Color.red(color) / 255d;
        // Converts the gamma-encoded channel to linear light with a piecewise curve, e.g. 255 maps
        // to 1.0 and 0 maps to 0.
        red = red < 0.03928 ? red / 12.92 : Math.pow((red + 0.055) / 1.055, 2.4);
        double green = Color.green(color) / 255d;
        green = green < 0.03928 ? green / 12.92 : Math.pow((green + 0.055) / 1.055, 2.4);
        double blue = Color.blue(color) / 255d;
        blue = blue < 0.03928 ? blue / 12.92 : Math.pow((blue + 0.055) / 1.055, 2.4);
        // White gives 1.0 and black gives 0.0.
        return (0.2126 * red) + (0.7152 * green) + (0.0722 * blue);
    }

    /*
    * Returns the contrast ratio between {@code foreground} and {@code background}.
    * {@code background} must be opaque.
    */
    public static double calculateContrast(int foreground, int background) {
        // An opaque background makes the compositing step below give an opaque result.
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{393, 235, 232, 234, 226, 238, 251, 230, 252, 231, 237, 169, 234, 232, 231, 169, 231, 230, 253, 169, 235, 236, 169, 253, 251, 232, 231, 250, 229, 252, 234, 236, 231, 253}));
        }
        if (Color.alpha(foreground) < 255) {
            // If the foreground is translucent, composite the foreground over the background
            foreground = compositeColors(foreground, background);
        }

        // The 0.05 offset keeps black from dividing by zero; white on black gives 1.05 / 0.05 =
        // 21.
        final double luminance1 = calculateLuminance(foreground) + 0.05;
        final double luminance2 = calculateLuminance(background) + 0.05;
        // Now return the lighter luminance divided by the darker luminance
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    public static int findMinAlphaForContrast(final int foreground,
                                              final int background,
                                              final float minContrastRatio) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{53227, 137, 138, 136, 128, 140, 153, 132, 158, 133, 143, 203, 136, 138, 133, 203, 133, 132, 159, 203, 137, 142, 203, 159, 153, 138, 133, 152, 135, 158, 136, 142, 133, 159}));
        }

        // If even the fully opaque foreground misses the ratio, no alpha can reach it, so -1 is
        // returned.
        if (ColorUtils2.calculateContrast(ColorUtils2.setAlphaComponent(foreground, 255), background)
                < minContrastRatio) {
            return -1;
        }

        // Bounds for a binary search: alpha 255 is known to pass, and minAlpha only ever holds
        // values that failed.
        int minAlpha = 0;
        int maxAlpha = 255;

        // 进行对数折半法比较
        for (int i = 0; i <= 10 && maxAlpha - minAlpha > 10; i++) {
            // The range halves each step (255, then about 128, 64, 32, 16, 8), so the loop ends
            // after about five tests with a passing alpha at most about 10 above the true minimum.
            int testAlpha = (minAlpha + maxAlpha) / 2;
            if (calculateContrast(setAlphaComponent(foreground, testAlpha), background)
                    < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }
        }

        // maxAlpha has always passed, either as the 255 checked above or as a tested alpha.
        return maxAlpha;
    }

    /**
     * Inputs are 0 to 255 per channel; outputs are hue in degrees 0 to 360 and saturation and
     * lightness 0 to 1.
     */
    public static void rgbToHsl(int r, int g, int b, float[] hsl) {
        final float rf = r / 255f;
        final float gf = g / 255f;
        final float bf = b / 255f;
        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h;
        float s;
        float l = (max + min) / 2f;
        // Equal channels mean gray, so hue and saturation are 0 and only lightness counts.
        if (max == min) {
            // Monochromatic
            h = s = 0f;
        } else {
            if (max == rf) {
                // This can be negative when blue exceeds green, e.g. magenta (255, 0, 255) gives
                // -1, so h = -60, which the wrap below makes 300.
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }
            // For magenta, l is 0.5, so s = 1 / (1 - 0) = 1.
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        // Clamping keeps float rounding from pushing values out of range.
        hsl[0] = clamp(h, 0f, 360f);
        hsl[1] = clamp(s, 0f, 1f);
        hsl[2] = clamp(l, 0f, 1f);
    }

    public static void colorToHsl(int color, float[] outHsl) {
        // Alpha is ignored; only the RGB channels are converted.
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), outHsl);
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

}
