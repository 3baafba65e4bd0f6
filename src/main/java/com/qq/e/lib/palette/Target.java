package com.qq.e.lib.palette;

/**
 * What a {@link Palette} looks for in a swatch: a saturation and lightness range with the wanted
 * values inside it, and the weights of saturation, lightness and population in a swatch's score.
 * An exclusive target claims the swatch it picks, so later targets skip that color.
 */
public final class Target {

    private static final float LIGHT_LIGHTNESS = 0.74f;
    private static final float NORMAL_LIGHTNESS = 0.5f;
    private static final float DARK_LIGHTNESS = 0.26f;
    private static final float VIBRANT_SATURATION = 1f;
    private static final float MUTED_SATURATION = 0.3f;

    public static final Target LIGHT_VIBRANT = vibrant(0.55f, LIGHT_LIGHTNESS, 1f);
    public static final Target VIBRANT = vibrant(0.3f, NORMAL_LIGHTNESS, 0.7f);
    public static final Target DARK_VIBRANT = vibrant(0f, DARK_LIGHTNESS, 0.45f);
    public static final Target LIGHT_MUTED = muted(0.55f, LIGHT_LIGHTNESS, 1f);
    public static final Target MUTED = muted(0.3f, NORMAL_LIGHTNESS, 0.7f);
    public static final Target DARK_MUTED = muted(0f, DARK_LIGHTNESS, 0.45f);

    // min, target, max
    private final float[] saturation = {0f, 0.5f, 1f};
    private final float[] lightness = {0f, 0.5f, 1f};
    // saturation, lightness, population
    private final float[] weights = {0.24f, 0.52f, 0.24f};
    private boolean exclusive = true;

    private static Target vibrant(float minLightness, float targetLightness, float maxLightness) {
        Target target = new Target();
        target.saturation[0] = 0.35f;
        target.saturation[1] = VIBRANT_SATURATION;
        target.lightness[0] = minLightness;
        target.lightness[1] = targetLightness;
        target.lightness[2] = maxLightness;
        return target;
    }

    private static Target muted(float minLightness, float targetLightness, float maxLightness) {
        Target target = new Target();
        target.saturation[1] = MUTED_SATURATION;
        target.saturation[2] = 0.4f;
        target.lightness[0] = minLightness;
        target.lightness[1] = targetLightness;
        target.lightness[2] = maxLightness;
        return target;
    }

    public float getMinimumSaturation() {
        return saturation[0];
    }

    public float getTargetSaturation() {
        return saturation[1];
    }

    public float getMaximumSaturation() {
        return saturation[2];
    }

    public float getMinimumLightness() {
        return lightness[0];
    }

    public float getTargetLightness() {
        return lightness[1];
    }

    public float getMaximumLightness() {
        return lightness[2];
    }

    public float getSaturationWeight() {
        return weights[0];
    }

    public float getLightnessWeight() {
        return weights[1];
    }

    public float getPopulationWeight() {
        return weights[2];
    }

    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Scales the positive weights so that they add up to 1; zero or negative ones stay as they are.
     */
    void normalize() {
        float sum = 0;
        for (float weight : weights) {
            if (weight > 0) {
                sum += weight;
            }
        }
        if (sum != 0) {
            for (int i = 0; i < weights.length; i++) {
                if (weights[i] > 0) {
                    weights[i] /= sum;
                }
            }
        }
    }
}
