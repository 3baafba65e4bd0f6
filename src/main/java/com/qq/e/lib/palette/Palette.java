package com.qq.e.lib.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseBooleanArray;

import com.common.decrypt_string;
import com.vivo.mobilead.util.color.ColorQuantizer;
import com.vivo.mobilead.util.color.ColorUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Extracts prominent color swatches from a bitmap and matches them to targets.
 */
public final class Palette {

    private final List<Swatch> swatches;
    private final List<Target> targets;
    private final Map<Target, Swatch> targetSwatches;
    private final SparseBooleanArray usedColors;
    private final Swatch dominantSwatch;
    
    
    /**
     * Default filter, installed first by every Builder. It rejects near-black (lightness at most
     * 0.05) and near-white (lightness at least 0.95). It also rejects hues from 10 to 37 degrees
     * whose saturation is at most 0.82.
     */
    static final ColorFilter2 DEFAULT_FILTER = new ColorFilter2() {

		@Override
        public boolean isAllowed(int rgb, float[] hsl) {
            return !isWhite(hsl) && !isBlack(hsl) && !isNearRedBeige(hsl);
        }

        /**
         * @return true if the color represents a color which is close to black.
         */
        private boolean isBlack(float[] hslColor) {
            return hslColor[2] <= 0.05f;
        }

        /**
         * @return true if the color represents a color which is close to white.
         */
        private boolean isWhite(float[] hslColor) {
            return hslColor[2] >= 0.95f;
        }

        /**
         * @return true if the color lies close to the red side of the Hue spectrum
         */
        private boolean isNearRedBeige(float[] hslColor) {
            // Both hue bounds are inclusive. Hue 20 with saturation 0.5 is rejected, while hue 20
            // with saturation 0.9 passes.
            return hslColor[0] >= 10f && hslColor[0] <= 37f && hslColor[1] <= 0.82f;
        }
    };

	/**
	 * The swatch list is stored, not copied. The target map stays empty until generate() runs.
	 */
	Palette(List<Swatch> swatches, List<Target> targets) {
        this.swatches = swatches;
        this.targets = targets;

        this.usedColors = new SparseBooleanArray();
        this.targetSwatches = new android.util.ArrayMap<Target, Swatch>();
        // Must come after the swatches are assigned, because findDominantSwatch reads them. An
        // empty swatch list leaves this null.
        this.dominantSwatch = findDominantSwatch();
    }

	 /**
     * Scores a color, based on the target attributes.
     *
     * @param swatch          the swatch to score
     * @param target         the target which contains the desired attributes
     * @return float         the scored value
     */
    private float scoreSwatch(Swatch swatch, Target target) {
        // Sums up to three weighted terms. Each closeness term is 1 minus the distance from the
        // target value, so it lies in [0, 1] for values in [0, 1]. For example, saturation 0.6
        // against a target of 1.0 with weight 0.24 gives 0.24 * 0.6 = 0.144.
        final float[] hsl = swatch.getHsl();

        float saturationScore = 0;
        float luminanceScore = 0;
        float populationScore = 0;

        // Falls back to 1 only when there is no dominant swatch, which happens only with no
        // swatches. Then nothing is scored.
        final int maxPopulation = dominantSwatch != null ? dominantSwatch.getPopulation() : 1;

        // A zero or negative weight drops that term entirely instead of subtracting from the
        // score.
        if (target.getSaturationWeight() > 0) {
            saturationScore = target.getSaturationWeight()
                    * (1f - Math.abs(hsl[1] - target.getTargetSaturation()));
        }
        if (target.getLightnessWeight() > 0) {
            luminanceScore = target.getLightnessWeight()
                    * (1f - Math.abs(hsl[2] - target.getTargetLightness()));
        }
        // Population is relative to the largest swatch. A swatch of 300 pixels against a dominant
        // one of 1200 gives 0.25 times the weight.
        if (target.getPopulationWeight() > 0) {
            populationScore = target.getPopulationWeight()
                    * (swatch.getPopulation() / (float) maxPopulation);
        }

        return saturationScore + luminanceScore + populationScore;
    }

    private Swatch findDominantSwatch() {
        // MIN_VALUE makes the first swatch win even with population 0. With a strict greater-than,
        // ties keep the earliest swatch.
        int maxPop = Integer.MIN_VALUE;
        Swatch maxSwatch = null;
        for (int i = 0, count = swatches.size(); i < count; i++) {
            Swatch swatch = swatches.get(i);
            if (swatch.getPopulation() > maxPop) {
                maxSwatch = swatch;
                maxPop = swatch.getPopulation();
            }
        }
        return maxSwatch;
    }

    private Swatch pickSwatch(Target target) {
        // Exclusive targets claim their color, so targets scored later skip it. This makes the
        // order of the target list decide who gets first pick.
        Swatch swatch = findBestSwatch(target);

        if (swatch != null && target.isExclusive()) {
            // If we have a swatch, and the target is exclusive, add the color to the used list
            usedColors.append(swatch.getRgb(), true);
        }
        return swatch;
    }

    private Swatch findBestSwatch(Target target) {
        // The null check takes the first eligible swatch even when its score is 0 or negative.
        // Ties keep the earlier swatch.
        float maxScore = 0;
        Swatch maxScoreSwatch = null;
        for (int i = 0, count = swatches.size(); i < count; i++) {
            Swatch swatch = swatches.get(i);

            if (isEligible(swatch, target)) {
                final float score = scoreSwatch(swatch, target);
                if (maxScoreSwatch == null || score > maxScore) {
                    maxScoreSwatch = swatch;
                    maxScore = score;
                }
            }
        }
        return maxScoreSwatch;
    }

    private boolean isEligible(Swatch swatch, Target target) {
        // All four bounds are inclusive. A swatch is also excluded when any earlier exclusive
        // target claimed the same rgb value.
        final float[] hsl = swatch.getHsl();
        return hsl[1] >= target.getMinimumSaturation() && hsl[1] <= target.getMaximumSaturation()
            && hsl[2] >= target.getMinimumLightness() && hsl[2] <= target.getMaximumLightness()
            && !usedColors.get(swatch.getRgb());
    }

    void generate() {
        // Targets are handled in list order, and each one is normalized before it is scored. A
        // target with no eligible swatch is mapped to null. A target listed twice keeps only its
        // last pick. The claimed colors are cleared at the end so a later generate() starts fresh.
        for (int i = 0, count = targets.size(); i < count; i++) {
            Target target = targets.get(i);
            target.normalize();
            targetSwatches.put(target, pickSwatch(target));
        }
        // Clear the used colors map
        usedColors.clear();
    }

    public Swatch getVibrantSwatch() {
        return getSwatchForTarget(Target.VIBRANT);
    }
    /**
     * Returns null both for a target that was not generated and for one that matched no swatch.
     */
    public Swatch getSwatchForTarget(Target target) {
        return targetSwatches.get(target);
    }
    public Swatch getLightVibrantSwatch() {
        return getSwatchForTarget(Target.LIGHT_VIBRANT);
    }

    public Swatch getDarkVibrantSwatch() {
        return getSwatchForTarget(Target.DARK_VIBRANT);
    }

    public Swatch getMutedSwatch() {
        return getSwatchForTarget(Target.MUTED);
    }
    public Swatch getLightMutedSwatch() {
        return getSwatchForTarget(Target.LIGHT_MUTED);
    }
    public Swatch getDarkMutedSwatch() {
        return getSwatchForTarget(Target.DARK_MUTED);
    }


	/**
     * Filter deciding which colors may be used in a {@link Palette}.
     */
    public interface ColorFilter2 {
        /**
         * Hook to allow clients to be able filter colors from resulting palette.
         *
         * @param rgb   the color in RGB
         * @param hsl   the color in HSL
         *
         * @return true if the color is allowed, false to filter it out.
         */
        boolean isAllowed(int rgb, float[] hsl);
    }

    
    /**
     * Represents a color swatch generated from an image's palette. The RGB color can be retrieved
     * by calling {@link #getRgb()}.
     */
    public static final class Swatch {
        /**
         * The channels drop the alpha of the given int, while rgb keeps it as passed.
         */
        private final int red, green, blue;
        private final int rgb;
        private final int population;

        /**
         * The text colors are filled lazily by ensureGenerated. This flag stops them from being
         * computed twice.
         */
        private boolean generated;
        private float[] hsl;

        private int titleTextColor;
        private int bodyTextColor;

        public Swatch(int rgb, int population) {
            this.red = Color.red(rgb);
            this.green = Color.green(rgb);
            this.blue = Color.blue(rgb);
            this.rgb = rgb;
            this.population = population;
        }

        private void ensureGenerated() {
            // A contrast ratio of 4.5 is used for body text and 3 for title text. White is
            // preferred for both, then black for both, then a mix. A value of -1 means no alpha
            // reaches the ratio against this color.
            if (!generated) {
                // First we'll check the lightness, adjusting to make sure we have contrast
                final int lightBodyAlpha = ColorUtils2.findMinAlphaForContrast(Color.WHITE, rgb, 4.5f);
                final int lightTitleAlpha = ColorUtils2.findMinAlphaForContrast(Color.WHITE, rgb, 3f);

                if (lightBodyAlpha != -1 && lightTitleAlpha != -1) {
                    // If we found valid light values, use them and return
                    bodyTextColor = ColorUtils2.setAlphaComponent(Color.WHITE, lightBodyAlpha);
                    titleTextColor = ColorUtils2.setAlphaComponent(Color.WHITE, lightTitleAlpha);
                    generated = true;
                    return;
                }

                final int darkBodyAlpha = ColorUtils2.findMinAlphaForContrast(Color.BLACK, rgb, 4.5f);
                final int darkTitleAlpha = ColorUtils2.findMinAlphaForContrast(Color.BLACK, rgb, 3f);

                if (darkBodyAlpha != -1 && darkTitleAlpha != -1) {
                    // If we found valid dark values, use them and return
                    bodyTextColor = ColorUtils2.setAlphaComponent(Color.BLACK, darkBodyAlpha);
                    titleTextColor = ColorUtils2.setAlphaComponent(Color.BLACK, darkTitleAlpha);
                    generated = true;
                    return;
                }

                // If we reach here then we can not find title and body values which use the same
                // lightness, we need to use mismatched values
                bodyTextColor = lightBodyAlpha != -1
                        ? ColorUtils2.setAlphaComponent(Color.WHITE, lightBodyAlpha)
                        : ColorUtils2.setAlphaComponent(Color.BLACK, darkBodyAlpha);
                titleTextColor = lightTitleAlpha != -1
                        ? ColorUtils2.setAlphaComponent(Color.WHITE, lightTitleAlpha)
                        : ColorUtils2.setAlphaComponent(Color.BLACK, darkTitleAlpha);
                generated = true;
            }
        }

        /**
         * @return this swatch's RGB color value
         */
        public int getRgb() {
            return rgb;
        }


        /**
         * Return this swatch's RGB color value as HSL.
         * <ul>
         * <li>hsl[0] is Hue [0 .. 360)</li>
         * <li>hsl[1] is Saturation [0...1]</li>
         * <li>hsl[2] is Lightness [0...1]</li>
         * </ul>
         *
         * @return HSL representation of RGB color.
         */
        public float[] getHsl() {
            // One array is reused and recomputed from the channels on every call. Callers share
            // it, and their changes are overwritten by the next call.
            if (hsl == null) {
                hsl = new float[3];
            }
            ColorUtils2.rgbToHsl(red, green, blue, hsl);
            return hsl;
        }

        /**
         * @return the number of pixels represented by this swatch
         */
        public int getPopulation() {
            return population;
        }

        /**
         * Returns an appropriate color to use for any 'title' text which is displayed over this
         * {@link Swatch}'s color.
         *
         * @see #getBodyTextColor()
         * @see ColorUtils2#findMinAlphaForContrast(int, int, float)
         */
        public int getTitleTextColor() {
            ensureGenerated();
            return titleTextColor;
        }

        /**
         * Returns an appropriate color to use for any 'body' text which is displayed over this
         * {@link Swatch}'s color.
         *
         * @see ColorUtils2#findMinAlphaForContrast(int, int, float)
         */
        public int getBodyTextColor() {
            ensureGenerated();
            return bodyTextColor;
        }

        @Override
        public String toString() {
            // Calling the text color getters here triggers the contrast computation if it has not
            // run yet.
            return new StringBuilder(Swatch.class.getSimpleName())
                    .append(decrypt_string.decrypt(new int[]{19225, 57, 66, 75, 94, 91, 35, 57, 58}))
                    .append(Integer.toHexString(getRgb())).append(']')
                    .append(decrypt_string.decrypt(new int[]{52826, 122, 1, 18, 9, 22, 96, 122}))
                    .append(Arrays.toString(getHsl())).append(']')
                    .append(decrypt_string.decrypt(new int[]{24726, 182, 205, 198, 249, 230, 227, 250, 247, 226, 255,
                            249, 248, 172, 182})).append(population).append(']')
                    .append(decrypt_string.decrypt(new int[]{52396, 140, 247, 248, 197, 216, 192, 201, 140, 248, 201,
                            212, 216, 150, 140, 143})).append(Integer.toHexString(getTitleTextColor()))
                    .append(']').append(decrypt_string.decrypt(new int[]{60919, 215, 172, 181, 152, 147, 142, 215,
                            163, 146, 143, 131, 205, 215, 212}))
                    .append(Integer.toHexString(getBodyTextColor())).append(']')
                    .toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Swatch swatch = (Swatch) o;
            // Equality uses only rgb and population, matching hashCode. Cached HSL and text colors
            // are ignored.
            return population == swatch.population && rgb == swatch.rgb;
        }

        @Override
        public int hashCode() {
            return 31 * rgb + population;
        }
    }
    
    /**
     * Defaults are 16 colors and downscaling to about 112 * 112 = 12544 pixels. resizeArea takes
     * precedence over resizeMaxDimension while it is positive.
     */
    public static final class Builder {
        private final List<Swatch> swatches;
        private final Bitmap bitmap;

        private final List<Target> targets = new ArrayList<>();

        private int maxColors = 16;
        private int resizeArea = 112 * 112;
        private int resizeMaxDimension = -1;

        private final List<ColorFilter2> filters = new ArrayList<>();
        private Rect region;


        /**
         * Construct a new {@link Builder} using a source {@link android.graphics.Bitmap}
         */
        public Builder(Bitmap bitmap) {
            // A recycled bitmap cannot be read, so it is rejected here along with null.
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{59010,192,235,246,239,227,242,162,235,241,162,236,237,246,162,244,227,238,235,230}));
            }

            filters.add(DEFAULT_FILTER);
            this.bitmap = bitmap;
            // Always null, so build() takes its pixels from the bitmap.
            swatches = null;

            // Add the default targets
            targets.add(Target.MUTED);
            // This order is also the claim order for exclusive targets.
            targets.add(Target.DARK_MUTED);
            targets.add(Target.LIGHT_VIBRANT);
            targets.add(Target.DARK_VIBRANT);
            targets.add(Target.LIGHT_MUTED);
            targets.add(Target.VIBRANT);
        }
        
        /**
         * Generates the palette synchronously.
         */

        public Palette build() {
            // The constructor guarantees a non-null bitmap, so the first branch always runs.
            List<Swatch> swatches = this.swatches;
            if (bitmap != null) {
                // If we have been provided a Bitmap, we need to resize it down to
                // resizeArea
                Bitmap bitmap = scaleBitmap(this.bitmap);

                Rect region = this.region;

                // The builder's own Rect is rescaled in place, not a copy.
                if (bitmap != this.bitmap && region != null) {
                    // If we have a scaled bitmap and a selected region, we need to scale down the
                    // region to match the new scale
                    double scale = bitmap.getWidth() / (double) this.bitmap.getWidth();
                    // Left and top are floored and right and bottom are ceiled, so the region
                    // never shrinks; right and bottom are then clamped to the scaled size. At
                    // scale 0.112, left 250 becomes 28 and right 749 becomes 84.
                    region.left = (int) Math.floor(region.left * scale);
                    region.top = (int) Math.floor(region.top * scale);
                    region.right = Math.min((int) Math.ceil(region.right * scale),
                            bitmap.getWidth());
                    region.bottom = Math.min((int) Math.ceil(region.bottom * scale),
                            bitmap.getHeight());
                }

                // Now generate a quantizer from the Bitmap
                int[] pixels = readPixels(bitmap);

                // A null array means no filtering. The constructor always adds the default filter,
                // so the array is set here.
                ColorFilter2[] filtersArray = null;
                if (!filters.isEmpty()) {
                    filtersArray = filters.toArray(new ColorFilter2[filters.size()]);
                }

                // The quantizer works from the pixel array, so the scaled bitmap can be recycled
                // right after.
                final ColorQuantizer quantizer = new ColorQuantizer(pixels, maxColors, filtersArray);

                // If created a new bitmap, recycle it
                if (bitmap != this.bitmap) {
                    // Only the scaled copy is recycled, never the caller's bitmap. scaleBitmap
                    // returns the same instance when no scaling happens.
                    bitmap.recycle();
                }
                swatches = quantizer.getSwatches();
            } else if (swatches == null) {
                throw new AssertionError();
            }

            // Now create a Palette instance
            final Palette p = new Palette(swatches, targets);
            // And make it generate itself
            p.generate();

            return p;
        }

        private int[] readPixels(Bitmap bitmap) {
            // Pixels are read row-major with a stride equal to the width. The region must lie
            // inside the bitmap, or the copy below throws.
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            if (region == null) {
                // If we don't have a region, return all of the pixels
                return pixels;
            } else {
                // If we do have a region, lets create a subset array containing only the region's
                // pixels
                final int regionWidth = region.width();
                final int regionHeight = region.height();
                // pixels contains all of the pixels, so we need to iterate through each row and
                // copy the regions pixels into a new smaller array
                final int[] subsetPixels = new int[regionWidth * regionHeight];
                for (int row = 0; row < regionHeight; row++) {
                    // Each region row starts at (row + top) * width + left. With width 100, top 5
                    // and left 10, row 0 starts at index 510.
                    System.arraycopy(pixels, ((row + region.top) * width) + region.left,
                            subsetPixels, row * regionWidth, regionWidth);
                }
                return subsetPixels;
            }
        }

        /**
         * Scale the bitmap down as needed.
         */
        private Bitmap scaleBitmap(Bitmap bitmap) {
            final double scaleRatio;
            // Keeps the area near resizeArea. For example, 1000x800 (800000 pixels) gives
            // sqrt(12544 / 800000) ≈ 0.1252, which scales to 126x101 after ceil.
            if (resizeArea > 0) {
                int bitmapArea = bitmap.getWidth() * bitmap.getHeight();
                if (bitmapArea > resizeArea) {
                    scaleRatio = Math.sqrt(resizeArea / (double) bitmapArea);
                } else {
                    scaleRatio = -1.0;
                }
            } else if (resizeMaxDimension > 0) {
                int maxDimension = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (maxDimension > resizeMaxDimension) {
                    // Caps the longer side. For example, 2000x1000 with a cap of 500 gives 0.25,
                    // which scales to 500x250.
                    scaleRatio = resizeMaxDimension / (double) maxDimension;
                } else {
                    scaleRatio = -1.0;
                }
            } else {
                scaleRatio = -1.0;
            }

            // -1 is the no-scale marker. Returning the same instance lets build() detect by
            // reference that nothing should be recycled.
            if (scaleRatio <= 0) {
                // Scaling has been disabled or not needed so just return the Bitmap
                return bitmap;
            }

            // Dimensions are rounded up so neither side drops to 0. Passing false skips bilinear
            // filtering.
            return Bitmap.createScaledBitmap(bitmap,
                    (int) Math.ceil(bitmap.getWidth() * scaleRatio),
                    (int) Math.ceil(bitmap.getHeight() * scaleRatio),
                    false);
        }
    }
}
