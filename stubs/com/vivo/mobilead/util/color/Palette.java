package com.vivo.mobilead.util.color;

/**
 * Stand-in for the palette library (outside code, repackaged here) that the color quantizer
 * belongs to: only its swatch, a color and how many pixels have it, and its color filter.
 */
public final class Palette {

    private Palette() {
    }

    /** Decides whether a color may become a swatch. */
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /** A color and its pixel count; its HSL values are computed on first use. */
    public static final class Swatch {
        private final int rgb;
        private final int population;
        private float[] hsl;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }

        public float[] getHsl() {
            if (hsl == null) {
                hsl = new float[3];
                ColorUtils2.colorToHsl(rgb, hsl);
            }
            return hsl;
        }
    }
}
