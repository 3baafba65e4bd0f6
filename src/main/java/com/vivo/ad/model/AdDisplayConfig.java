/*
 * Holds size, spacing and timing settings for an ad view, either from the field defaults or from a
 * JSON object. The JSON constructor overwrites every field except scale and adStyle. For each key
 * it passes that field's own default as the fallback, so a JSON object with none of these keys
 * gives the same values as the no-argument constructor. scale stays 0 until setScale is called,
 * and the scaled-size getters read it. adStyle changes only through setAdStyle.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDisplayConfig implements Serializable {
    /**
     * Default 500; the JSON constructor uses the same 500L as its fallback, as it does for the
     * other fields.
     */
    private long requestTimeout = 500;
    private long retryInterval = 100;

    private float cornerRadius = 15;
    private float padding = 5;
    private float baseWidth = 10;
    private float baseHeight = 10;
    /**
     * 0 means no scaling: the scaled getters return the base value unchanged when scale is below
     * 0.01, and otherwise multiply by it (for example, 10 × 1.5 = 15).
     */
    private float scale = 0;
    private float marginTop = 5;
    private float marginBottom = 30;
    /**
     * -1 is both the field default and the JSON fallback for the two max values.
     */
    private float maxWidth = -1;
    private float maxHeight = -1;
    /**
     * Not read by the JSON constructor; only setAdStyle changes it.
     */
    private int adStyle = 1;

    public AdDisplayConfig() {
        // 使用默认值
    }

    /**
     * Each key comes from decrypt_string.decrypt, and its fallback equals the field initializer
     * above, so a missing key leaves the default in place.
     */
    public AdDisplayConfig(JSONObject json) {
        this.requestTimeout = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{8776,41,38,47,36,45,27,41,37,56,36,33,38,47,1,38,60,45,58,62,41,36}), json, 500L);

        this.retryInterval = JsonParserUtil.getLong(decrypt_string
                .decrypt(new int[]{34574,125,126,107,107,106,93,111,99,126,98,103,96,105,71,96,122,107,124,120,111,98}), json, 100L);

        this.cornerRadius = JsonParserUtil.getFloat(decrypt_string
                .decrypt(new int[]{20855,22,25,16,27,18,59,18,17,3}), json, 15f);
        this.baseWidth = JsonParserUtil.getFloat(decrypt_string
                .decrypt(new int[]{9924,183,180,161,161,160}), json, 10f);
        this.baseHeight = JsonParserUtil.getFloat(decrypt_string
                .decrypt(new int[]{39207,67,78,84,83,70,73,68,66}), json, 10f);
        this.padding = JsonParserUtil.getFloat(decrypt_string
                .decrypt(new int[]{12298,107,100,109,102,111,72,107,105,97}), json, 5f);
        this.marginTop = JsonParserUtil.getFloat(decrypt_string
                .decrypt(new int[]{35708,15,12,25,25,24,62,29,31,23}), json, 5f);
        this.marginBottom = JsonParserUtil.getFloat(decrypt_string
                .decrypt(new int[]{27680,83,76,73,68,69,97,78,71,76,69}), json, 30f);
        this.maxWidth = JsonParserUtil.getFloat(decrypt_string
                .decrypt(new int[]{57169,61,52,55,37,16,63,54,61,52}), json, -1f);
        this.maxHeight = JsonParserUtil.getFloat(decrypt_string
                .decrypt(new int[]{6833,195,216,214,217,197,240,223,214,221,212}), json, -1f);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public float getPadding() {
        return padding;
    }

    public long getRequestTimeout(){
        return requestTimeout;
    }

    public float getScaledWidth() {
        // Comparing against 0.01 rather than exactly 0 also treats tiny positive scales as
        // unscaled, so a scale of 0.005 returns the raw base size.
        if (scale < 0.01) {
            return baseHeight;
        }

        return baseHeight * scale;
    }

    public float  getScaledHeight() {
        if (scale < 0.01) {
            return baseWidth;
        }
        return baseWidth * scale;
    }

    public float getBaseHeight() {
        return baseHeight;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    /**
     * The only way to change scale; until it is called with a value of at least 0.01, both scaled
     * getters return base sizes.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }


    public float getMarginBottom() {
        return marginBottom;
    }

    public float getBaseWidth() {
        return baseWidth;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }
}
