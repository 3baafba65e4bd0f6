package com.vivo.mobilead.util.color;

import android.graphics.Color;

import com.common.decrypt_string;
import com.qq.e.lib.palette.Palette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Median-cut quantizer. Colors are bucketed to RGB555, filtered colors are dropped, and the boxes
 * of remaining colors are split until at most maxColors swatches remain.
 */
public final class ColorQuantizer {

    /**
     * List of Swatches generated from the colors in the image
     */
    final List<Palette.Swatch> swatches;

    private static final Comparator<ColorBox> VOLUME_COMPARATOR = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            // Volumes are at most 32 * 32 * 32 = 32768, so the subtraction cannot overflow. Larger
            // volumes sort first.
            return rhs.getVolume() - lhs.getVolume();
        }
    };

    /**
     * Our array of distinct colors.
     */
    final int[] colors;

    /**
     * Defines an array where indices with non-zero values indicate colors present in the image
     */
    final int[] histogram;

    /**
     * Reusable HSL array
     */
    private final float[] hslBuffer = new float[3];
    final Palette.ColorFilter2[] filters;

    /**
     * Constructor.
     *
     * @param colors    ARGB color data from the image; it is quantized to RGB555 in place
     * @param maxColors the maximum number of colors that should be in the result palette.
     * @param filters   set of filters to use in the quantization stage
     */
    public ColorQuantizer(int[] colors, final int maxColors, Palette.ColorFilter2[] filters) {
        // Must be assigned before the histogram pass, because shouldIgnoreColor reads the filters
        // while counting.
        this.filters = filters;
        // Generate a histogram of the colors
        histogram = new int[1 << (5 * 3)];
        for (int i = 0; i < colors.length; i++) {
            int quantizedColor = quantizeColor(colors[i]);
            // The caller's array is overwritten with RGB555 values.
            colors[i] = quantizedColor;
            histogram[quantizedColor]++;
        }

        // Now let's count the number of distinct colors
        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            // Ignored colors get zero population, which keeps them out of this.colors and out of
            // every box count.
            if (histogram[color] > 0 && shouldIgnoreColor(color)) {
                // If we should ignore the color, set the population to zero
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                // If the color has population, increase the distinct color count
                distinctColorCount++;
            }
        }

        // Now lets go through create an array consisting of only distinct colors
        this.colors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        // this.colors ends up in ascending packed order, which means sorted by red first.
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                this.colors[distinctColorIndex++] = color;
            }
        }

        // These colors already passed the filters, so each becomes its own swatch unchanged. If
        // every color was filtered out, swatches is empty.
        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            swatches = new ArrayList<>();
            for (int color : this.colors) {
                swatches.add(new Palette.Swatch(packQuantized(color), histogram[color]));
            }
        } else {
            // We need use quantization to reduce the number of colors
            swatches = medianCut(maxColors);
        }
    }

    /**
     * Quantized a RGB888 input color to RGB555 representation.
     */

    private static int quantizeColor(int color) {
        int red = scaleBits(Color.red(color), 8, 5);
        int green = scaleBits(Color.green(color), 8, 5);
        // Example: (255, 128, 0) gives red 31, green 16, blue 0, which packs to 31 << 10 | 16 << 5
        // = 32256.
        return scaleBits(Color.blue(color), 8, 5) | (red << 10 | green << 5);
    }

    /**
     * maxColors must be at least 1, because PriorityQueue rejects an initial capacity below 1.
     */
    private List<Palette.Swatch> medianCut(final int maxColors) {
        // Create the priority queue which is sorted by volume descending. This means we always
        // split the largest box in the queue
        final PriorityQueue<ColorBox> priorityQueue = new PriorityQueue<>(maxColors, VOLUME_COMPARATOR);

        // To start, offer a box which contains all of the colors
        priorityQueue.offer(new ColorBox(0, colors.length - 1));

        // Now go through the boxes, splitting them until we have reached maxColors or there are no
        // more boxes to split
        splitBoxes(priorityQueue, maxColors);

        // Finally, return the average colors of the color boxes
        return generateSwatches(priorityQueue);
    }

    /**
     * Iterate through the {@link java.util.Queue}, popping
     * {@link ColorBox} objects from the queue
     * and splitting them. Once split, the new box and the remaining box are offered back to the
     * queue.
     *
     * @param queue     {@link java.util.PriorityQueue} to poll for boxes
     * @param maxSize   Maximum number of boxes in the queue
     */
    private void splitBoxes(final PriorityQueue<ColorBox> queue, final int maxSize) {
        // Keeps splitting the largest-volume box until the queue holds maxSize boxes.
        while (queue.size() < maxSize) {
            final ColorBox colorBox = queue.poll();
            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.splitBox());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    /**
     * The bucket is expanded back to ARGB so filters judge the same color form they later see on
     * swatches. Writes into the shared hslBuffer.
     */
    private boolean shouldIgnoreColor(int color) {
        int rgb = packQuantized(color);
        ColorUtils2.colorToHsl(rgb, hslBuffer);

        return isFilteredColor(rgb, hslBuffer);
    }

    /**
     * @return the list of quantized colors
     */
    public List<Palette.Swatch> getSwatches() {
        return swatches;
    }

    /**
     * Filters run again because a box's average color can differ from every color that passed the
     * histogram filter.
     */
    private List<Palette.Swatch> generateSwatches(Collection<ColorBox> boxes) {
        final ArrayList<Palette.Swatch> swatches = new ArrayList<>(boxes.size());
        for (final ColorBox colorBox : boxes) {
            final Palette.Swatch vbox = colorBox.createSwatch();
            if (! isFilteredSwatch(vbox)) {
                swatches.add(vbox);
            }
        }
        return swatches;
    }

    /**
     * A box is the contiguous index range lowerIndex..upperIndex of colors. Its bounds and
     * population are cached and must be refreshed through updateBounds whenever the range or its
     * order changes.
     */
    private class ColorBox {
        private int lowerIndex;
        private int upperIndex;
        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;
        private int population;

        ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            updateBounds();
        }

        final void updateBounds() {
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;
            int count = 0;
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += hist[color];
                final int r = extractRed(color);
                final int g = extractGreen(color);
                final int b = extractBlue(color);
                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }
            population = count;
        }

        final int getVolume() {
            // The +1 gives a single-color box volume 1 instead of 0. For example, red 3..7 spans 5
            // values.
            return ((maxRed - minRed) + 1) * ((maxGreen - minGreen) + 1) *
                    ((maxBlue - minBlue) + 1);
        }

        final boolean canSplit() {
            return getColorCount() > 1;
        }

        final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        /**
         * @return the dimension which this box is largest in: -3 red, -2 green, -1 blue
         */
        final int getLongestAxis() {
            final int redRange = maxRed - minRed;
            final int greenRange = maxGreen - minGreen;
            final int blueRange = maxBlue - minBlue;

            // Ties go to red, then green.
            if ( redRange >= greenRange &&  redRange >= blueRange) {
                return -3;
            } else if (greenRange >= redRange && greenRange >= blueRange) {
                return -2;
            } else {
                return -1;
            }
        }

        /**
         * Split this color box at the mid-point along it's longest dimension
         *
         * @return the new ColorBox
         */
        final ColorBox splitBox() {
            if (!canSplit()) {
                throw new IllegalStateException(decrypt_string.decrypt(new int[]{6356,151, 181, 186, 244, 186, 187, 160, 244, 167, 164, 184, 189, 160, 244, 181, 244, 182, 187, 172, 244, 163, 189, 160, 188, 244, 187, 186, 184, 173, 244, 229, 244, 183, 187, 184, 187, 166}));
            }
            // find median along the longest dimension
            final int splitPoint = findSplitPoint();

            ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            // Now change this box's upperIndex and recompute the color boundaries
            upperIndex = splitPoint;
            // The range shrank and findSplitPoint reordered it, so the cached bounds and
            // population are stale until recomputed.
            updateBounds();

            return newBox;
        }

        /**
         * @return the average color of this box.
         */
        final Palette.Swatch createSwatch() {
            final int[] colors =ColorQuantizer.this.colors;
            final int[] hist =ColorQuantizer.this.histogram;
            int r = 0;
            int g = 0;
            int b = 0;
            int count = 0;

            // Each weighted sum is at most the pixel count times 31, since components are 5-bit.
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorCount = hist[color];
                count += colorCount;
                r += colorCount * extractRed(color);
                g += colorCount * extractGreen(color);
                b += colorCount * extractBlue(color);
            }

            // count is 0 only for an empty range, which then yields black with population 0.
            if (count != 0) {
                // Averages are taken on 5-bit components and composeRgb widens them to 8 bits. For
                // example, 10 with weight 3 and 20 with weight 1 average 12.5, which rounds to 13.
                r = Math.round((float) r / count);
                g = Math.round((float) g / count);
                b = Math.round((float) b / count);
            } else {
                r = g = b = 0;
            }

            return new Palette.Swatch(composeRgb(r, g, b), count);
        }

        /**
         * @return the midpoint of this box in the given {@code dimension}
         */
        final int findSplitPoint() {
            final int longestDimension = getLongestAxis();
            final int[] colors =ColorQuantizer.this.colors;
            final int[] hist =ColorQuantizer.this.histogram;

            // We need to sort the colors in this box. We can do this using the
            // component with the largest range

            permuteColorComponents(colors, longestDimension, lowerIndex, upperIndex);
            Arrays.sort(colors, lowerIndex, upperIndex + 1);
            permuteColorComponents(colors, longestDimension, lowerIndex, upperIndex);

            int count = 0;
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += hist[color];

                // Integer division floors, so population 7 stops at the first index whose running
                // count reaches 3.
                if (count >= population / 2) {
                    return Math.min(upperIndex - 1, i);
                }
            }
            return lowerIndex;
        }
    }

    /**
     * Moves the component of the given axis (-2 green, -1 blue) to the most significant position
     * of the packed RGB555 colors so that sorting orders by it. Applying it twice restores the
     * original order; for red (-3) nothing changes.
     */
    static void permuteColorComponents(int[] colors, int axis, int lowIndex, int highIndex) {
        // The swap is its own inverse. Example for -2: red 1, green 2, blue 3 packs as green << 10
        // | red << 5 | blue, and repeating the swap restores red << 10 | green << 5 | blue.
        switch (axis) {
            case -2:
                for (int i = lowIndex; i<=highIndex; i++) {
                    int color = colors[i];
                    colors[i] = extractBlue(color) | (extractGreen(color) << 10 | extractRed(color) << 5);
                }
                break;
            case -1:
                for (int i = lowIndex; i<=highIndex; i++) {
                    int color = colors[i];
                    colors[i] = extractRed(color) | (extractBlue(color) << 10 | extractGreen(color) << 5);
                }
                break;
            default:  // RED
                // No need to do anything here
                break;
        }
    }

    /**
     * Scale the provided {@code value} from {@code fromBits} space into {@code toBits} space.
     *
     * @param value represent a value in {@code fromBits} space
     * @param fromBits the bit-resolution to scale from
     * @param toBits the bit-resolution to scale to
     * @return {@code valueInNewSpace}
     */
    public static int scaleBits(int value, int fromBits, int toBits) {
        int result;
        // Shifting leaves the low bits zero. 200 scales to 200 >> 3 = 25 and back to 25 << 3 =
        // 200, so 5-bit 31 maps to 248, not 255. The mask keeps the result within toBits.
        if (toBits > fromBits) {
            // Scale up
            result = value << (toBits - fromBits);
        } else {
            // Scale down
            result = value >> (fromBits - toBits);
        }
        return result & ((1 << toBits) - 1);
    }

    /**
     * @return red in component range
     */
    public static int extractRed(int quantizedColor) {
        // Packing is red in bits 14-10, green in bits 9-5 and blue in bits 4-0.
        return (quantizedColor >> 10) & 0x1f;
    }

    /**
     * @return green in component range
     */
    static int extractGreen(int quantizedColor) {
        return (quantizedColor >> 5) & 0x1f;
    }

    /**
     * @return blue in component range
     */
    static int extractBlue(int quantizedColor) {
        return quantizedColor & 0x1f;
    }

    /**
     * @return the ARGB color for a quantized RGB555 color
     */
    private static int packQuantized(int color) {
        return composeRgb(extractRed(color), extractGreen(color), extractBlue(color));
    }

    // Builds an ARGB color from 5-bit components
    static int composeRgb(int red, int green, int blue) {
        return Color.rgb(
                scaleBits(red, 5, 8),
                scaleBits(green, 5, 8),
                scaleBits(blue, 5, 8));
    }

    private boolean isFilteredSwatch(Palette.Swatch swatch) {
        return isFilteredColor(swatch.getRgb(), swatch.getHsl());
    }

    /**
     * A color counts as filtered if any filter rejects it. Null or empty filters allow everything.
     */
    private boolean isFilteredColor(int rgb, float[] hsl) {
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }
}
