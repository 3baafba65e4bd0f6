/*
 * Describes a view's size, padding, ratio, title and URLs as read from JSON, and turns positive
 * sizes into pixels through DensityUtils.dip2px when asked. Callers can check isInvalid and fill
 * zero or empty values with applyDefaults. They then read sizes through computeSize or the pixel
 * getters, which pass zero or negative values through as plain ints. Setters let callers override
 * width, height, ratio and title after parsing.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AdViewLayout implements Serializable {
    private String clickUrl;
    private String title;
    private float ratio;
    private float paddingX;
    private float paddingY;
    private float width;
    private float height;
    private String iconUrl;
    private String landingUrl;
    private String buttonText;

    public AdViewLayout(JSONObject json) {
        this.clickUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{6795,232,228,231,228,249}), json);
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{61656,190,183,182,172,155,183,180,183,170}), json);
        this.ratio = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8548,2,11,10,16,55,13,30,1}), json, 0);
        this.height = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{44599,95,82,94,80,95,67}), json, 0.0f);
        this.width = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{61860,211,205,192,208,204}), json, 0.0f);
        this.paddingX = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{14557,181,178,169,156,175,184,188,149,184,180,186,181,169}), json, 0.0f);
        this.paddingY = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{36440,48,55,44,25,42,61,57,15,49,60,44,48}), json, 0.0f);
        this.iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{33859,42,45,48,55,34,47,47,38,39,23,38,59,55}), json);
        this.landingUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{36090,143,148,147,148,137,142,155,150,150,159,158,174,159,130,142}), json);
        this.buttonText = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{50154,158,143,146,158}), json);
    }

    public int[] computeSize(int baseWidth, int baseHeight) {
        // Math.max with a float argument promotes the int, and the cast truncates. A base of
        // 300x200 with width 320.7 and height 0 gives width 320 and height 200.
        int width = (int) Math.max(baseWidth, this.width);
        int height = (int) Math.max(this.height, baseHeight);
        int paddingY = (int) this.paddingY;
        int paddingX = (int) this.paddingX;
        // The order is width, height, paddingY, paddingX, so index 2 holds the vertical padding.
        return new int[]{width, height, paddingY, paddingX};
    }

    public String getTitle() {
        return title;
    }

    public float getRatio() {
        return ratio;
    }

    public float getPaddingX() {
        return paddingX;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public boolean hasPadding() {
        // Both paddings must be non-zero, and a negative value still counts as padding. paddingX 8
        // with paddingY 0 gives false.
        return (paddingX == 0.0f || paddingY == 0.0f) ? false : true;
    }

    public boolean isInvalid() {
        // TextUtils.isEmpty treats null and an empty string alike, so a missing title or click URL
        // makes the layout invalid. Any zero width, height or ratio does too.
        return width == 0.0f || height == 0.0f || ratio == 0.0f ||
                TextUtils.isEmpty(title) || TextUtils.isEmpty(clickUrl);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{59978,61,35,46,62,34,106,119,106})).append(width)
                .append(decrypt_string.decrypt(new int[]{29177,217,145,156,144,158,145,141,217,196,217})).append(width)
                .append(decrypt_string.decrypt(new int[]{40228,4,76,75,80,101,86,65,69,115,77,64,80,76,4,25,4})).append(paddingY)
                .append(decrypt_string.decrypt(new int[]{15140,4,76,75,80,101,86,65,69,108,65,77,67,76,80,4,25})).append(paddingX)
                .append(decrypt_string.decrypt(new int[]{49984,96,38,47,46,52,3,47,44,47,50,96,125,96})).append(title)
                .append(decrypt_string.decrypt(new int[]{29776,112,54,63,62,36,3,57,42,53,112,109,112})).append(ratio)
                .append(decrypt_string.decrypt(new int[]{43846,102,36,33,5,41,42,41,52,102,123,102})).append(clickUrl)
                .append(decrypt_string.decrypt(new int[]{31555,99,42,45,48,55,34,47,47,38,39,23,38,59,55,99,126,99})).append(iconUrl)
                .append(decrypt_string.decrypt(new int[]{59660,44,121,98,101,98,127,120,109,96,96,105,104,88,105,116,120,44})).append(landingUrl)
                .append(decrypt_string.decrypt(new int[]{8912,240,164,181,168,164,240})).append(buttonText);
        return sb.toString();
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getWidthPx(Context context) {
        // Only positive widths are converted; 0 stays 0 and -1 is returned as -1.
        return width > 0 ? DensityUtils.dip2px(context, width) : (int) width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPaddingYPx(Context context) {
        // Converts like getWidthPx but widens the int result to float.
        return paddingY > 0 ? DensityUtils.dip2px(context, paddingY) : (int) paddingY;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeightPx(Context context) {
        return height > 0 ? DensityUtils.dip2px(context, height) : (int) height;
    }

    public int getWidthPxOrDefault(Context context, float defaultValue) {
        // A zero width falls back to defaultValue, which is converted only when positive. Width 0
        // with default 50 gives dip2px(50), and with default -2 gives -2. A non-zero width ignores
        // the default.
        if (width == 0.0f) {
            return defaultValue > 0 ? DensityUtils.dip2px(context, defaultValue) : (int) defaultValue;
        }
        return width < 0 ? (int) width : DensityUtils.dip2px(context, width);
    }

    public int getHeightPxOrDefault(Context context, float defaultValue) {
        // Mirrors getWidthPxOrDefault for the height.
        if (height == 0.0f) {
            return defaultValue > 0 ? DensityUtils.dip2px(context, defaultValue) : (int) defaultValue;
        }
        return height < 0 ? (int) height : DensityUtils.dip2px(context, height);
    }

    /**
     * Replaces only zero sizes, a zero ratio and an empty or null title; clickUrl, iconUrl,
     * landingUrl and buttonText stay as read. isInvalid can therefore still return true
     * afterwards, when clickUrl is empty or a supplied default is itself zero.
     */
    public void applyDefaults(int defaultWidth, int defaultHeight, float defaultRatio, String defaultTitle) {
        setWidth(width == 0.0f ? defaultWidth : width);
        setHeight(height == 0.0f ? defaultHeight : height);
        setRatio(ratio == 0.0f ? defaultRatio : ratio);
        setTitle(TextUtils.isEmpty(title) ? defaultTitle : title);
    }
}
