/*
 * Wraps one TemplateNode and exposes its values through typed getters, most of which forward to a
 * single config object held in activeSource, either the node's extras or its attrs. The
 * constructor copies the node's type code, name, label, attrs extra JSON and description into
 * fields, then picks activeSource from FeatureFlags; selectSource can switch it later, and that
 * choice decides every delegated styling value. A few methods derive results instead of
 * forwarding: getActionType turns the node's type string and the source's scheme into an int code,
 * getAlignmentGravity and getGravity map an alignment string to ints, and the static parseColor
 * and parseRectValues parse color and four-number strings.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attributes;

import android.graphics.Color;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.dynamic.json.SizeCalculator;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;

import java.util.List;

import org.json.JSONObject;

public class ElementAttributes {

    /**
     * The node all values derive from; getActionType and selectSource read it again after
     * construction.
     */
    private TemplateNode model;

    /**
     * Either the node's extras or its attrs; nearly every getter delegates here, so if it is null
     * those getters throw NullPointerException.
     */
    private DynamicAdConfig activeSource;

    /**
     * Copied from the node's description and returned unchanged by getDynamicId.
     */
    private String sourceId;

    /**
     * The node's type code; getDisplayText, getTitle, getDescription, getNumericValue,
     * getFallbackUrl and getActionType branch on it.
     */
    public int templateType;

    /**
     * The node's name, returned as display text, title or description and parsed by
     * getNumericValue.
     */
    public String text;

    /**
     * The node's label, exposed only through getFallbackUrl for type 29.
     */
    public String url;

    /**
     * Extra JSON from the attrs, looked up by locale language in getDisplayText.
     */
    public JSONObject extraJson;

    public ElementAttributes(TemplateNode model) {
        this.model = model;
        this.templateType = model.getTypeCode();
        this.text = model.getName();
        this.url = model.getLabel();
        // Reads through getAttrs() with no null check, so the node's attrs must exist even when
        // the extras end up as the active source.
        this.extraJson = model.getAttrs().getExtraJson();
        this.sourceId = model.getDescription();

        // A source priority of 1 prefers the extras over the attributes.
        if (FeatureFlags.getSourcePriority() == 1) {
            this.activeSource = model.getExtras();
        } else {
            this.activeSource = model.getAttrs();
        }
        // New mode overrides the priority choice above, so in that mode the attrs are used
        // whatever the source priority is.
        if (FeatureFlags.isNewMode()) {
            this.activeSource = model.getAttrs();
        }
    }

    /**
     * The four padding getters cast the source values to int, which drops any fraction, so 3.9
     * becomes 3.
     */
    public int getPaddingLeft() {
        return (int) this.activeSource.getLineSpacing();
    }

    public int getPaddingRight() {
        return (int) this.activeSource.getDefaultRatio();
    }

    public int getPaddingTop() {
        return (int) this.activeSource.getXScale();
    }

    public int getPaddingBottom() {
        return (int) this.activeSource.getLogoScale();
    }

    public float getTextSize() {
        return this.activeSource.getOpacity();
    }

    /**
     * Type 0 returns the name when it is non-empty, otherwise the extraJson entry keyed by the
     * device's locale language, where optString gives an empty string if that key is absent; other
     * types return a fixed constant.
     */
    public String getDisplayText() {
        if (this.templateType == 0) {
            if (!TextUtils.isEmpty(this.text)) {
                return this.text;
            } else {
                return this.extraJson.optString(DisplayUtils.getLocaleLanguage(FeatureFlags.getContext()));
            }
        } else {
            return com.common.decrypt_string.decrypt(new int[]{36837});
        }
    }

    public int getBackgroundColor() {
        return parseColor(this.activeSource.getMediaUrl());
    }

    /**
     * Compares the source's icon URL field with three fixed strings, giving 17, 4 or 3; any other
     * value, including null, gives 2 because equals on the constant returns false.
     */
    public int getAlignmentGravity() {
        String align = this.activeSource.getIconUrl();
        if (com.common.decrypt_string.decrypt(new int[]{26772, 248, 241, 242, 224}).equals(align)) {
            return 17;
        } else if (com.common.decrypt_string.decrypt(new int[]{3131, 88, 94, 85, 79, 94, 73}).equals(align)) {
            return 4;
        } else if (com.common.decrypt_string.decrypt(new int[]{18560, 242, 233, 231, 232, 244}).equals(align)) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Converts getAlignmentGravity's code to an Android Gravity value: 4 gives 17
     * (Gravity.CENTER), 3 gives 8388613 (Gravity.END), and both 17 and 2 give 8388611
     * (Gravity.START).
     */
    public int getGravity() {
        int align = getAlignmentGravity();
        if (align == 4) {
            return 17;
        } else if (align == 3) {
            return 8388613;
        } else {
            return 8388611;
        }
    }

    /**
     * Only type codes 2 and 13 return the name; every other type gets a fixed constant.
     */
    public String getTitle() {
        if (templateType != 2 && templateType != 13) {
            return com.common.decrypt_string.decrypt(new int[]{34922});
        }
        return this.text;
    }

    /**
     * Only type codes 1 and 29 return the name; every other type gets a fixed constant.
     */
    public String getDescription() {
        if (templateType != 1 && templateType != 29) {
            return com.common.decrypt_string.decrypt(new int[]{3470});
        }
        return this.text;
    }

    public String getDynamicId() {
        return this.sourceId;
    }

    /**
     * Only type 11 parses the name; outside new mode the number is truncated, so "4.7" gives 4.0,
     * while new mode keeps 4.7. A non-numeric name, or any other type, gives -1.
     */
    public double getNumericValue() {
        if (this.templateType == 11) {
            try {
                double numericValue = Double.parseDouble(this.text);
                return !FeatureFlags.isNewMode() ? (int) numericValue : numericValue;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public double getLineHeight() {
        return this.activeSource.getDiscount();
    }

    public float getLetterSpacing() {
        return this.activeSource.getWeight();
    }

    public int getTextColor() {
        return parseColor(this.activeSource.getTagText());
    }

    public float getRadius() {
        return this.activeSource.getFontScale();
    }

    public int getMaxLines() {
        return this.activeSource.getTargetId();
    }

    public int getFontWeight() {
        return this.activeSource.getYieldLevel();
    }

    public boolean isVisible() {
        return this.activeSource.getDismissible();
    }

    public String getClickType() {
        return this.activeSource.getBrandName();
    }

    /**
     * Writes the source's weight, the same value getLetterSpacing returns, so calling this changes
     * what that getter reports.
     */
    public void setWidth(float width) {
        this.activeSource.setWeight(width);
    }

    public boolean isAnimated() {
        return this.activeSource.getInterstitial();
    }

    public int getImageScale() {
        return this.activeSource.getCornerRadius();
    }

    public String getFontFamily() {
        return this.activeSource.getScheme();
    }

    public String getIconUrl() {
        return this.activeSource.getWebViewJs();
    }

    public long getDuration() {
        return this.activeSource.getLastUpdateTime();
    }

    /**
     * Returns 6 for three fixed type strings and 0 for two others; otherwise the checks below run
     * in order and the first match wins, ending with scheme-based codes 4, 11, 1 or 2, and 0 when
     * the scheme is empty or matches nothing.
     */
    public int getActionType() {
        String deepLink = this.activeSource.getScheme();
        if (!com.common.decrypt_string.decrypt(new int[]{15350, 133, 157, 159, 134, 219, 129, 159, 130, 158, 219, 130, 159, 155, 147, 219, 133, 157, 159, 134, 219, 148, 130, 152}).equals(this.model.getType())
                && !com.common.decrypt_string.decrypt(new int[]{27944, 91, 67, 65, 88}).equals(this.model.getType())
                && !TextUtils.equals(com.common.decrypt_string.decrypt(new int[]{13284, 151, 143, 141, 148, 201, 147, 141, 144, 140, 201, 135, 139, 145, 138, 144, 128, 139, 147, 138, 151, 201, 151, 143, 141, 148, 201, 134, 144, 138}), this.model.getType())) {
            if (!com.common.decrypt_string.decrypt(new int[]{50620, 207, 215, 213, 204, 145, 203, 213, 200, 212, 145, 200, 213, 209, 217, 145, 223, 211, 201, 210, 200, 216, 211, 203, 210}).equals(this.model.getType())
                    && !com.common.decrypt_string.decrypt(new int[]{40881, 194, 218, 216, 193, 156, 198, 216, 197, 217, 156, 197, 216, 220, 212}).equals(this.model.getType())) {
                // The special-type check with a text marker must come before the bare special-type
                // check, or the 0 result for marked text could never be returned.
                if (this.templateType == 10 && TextUtils.equals(this.activeSource.getTitle(), com.common.decrypt_string.decrypt(new int[]{15856, 147, 156, 153, 147, 155}))) {
                    return 5;
                } else if (matchesSpecialType() && hasTextMarker()) {
                    return 0;
                } else if (matchesSpecialType()) {
                    return 7;
                } else if (com.common.decrypt_string.decrypt(new int[]{50942, 152, 155, 155, 154, 156, 159, 157, 149, 211, 154, 151, 141, 146, 151, 149, 155}).equals(this.model.getType())) {
                    return 3;
                } else if (!TextUtils.isEmpty(deepLink)
                        && !deepLink.equals(com.common.decrypt_string.decrypt(new int[]{48689, 95, 94, 95, 84}))) {
                    // The second fixed scheme value counts here only for nodes with type code 7;
                    // with any other type code it reaches the branch below and returns 1.
                    if (deepLink.equals(com.common.decrypt_string.decrypt(new int[]{22196, 194, 221, 208, 209, 219}))
                            || (this.model.getTypeCode() == 7
                                    && TextUtils.equals(deepLink, com.common.decrypt_string.decrypt(new int[]{5920, 78, 79, 82, 77, 65, 76})))) {
                        // In new mode, a non-null attrs that forces full screen raises the result
                        // from 4 to 11.
                        if (FeatureFlags.isNewMode()) {
                            if (this.model.getAttrs() != null) {
                                if (this.model.getAttrs().getForceFullscreen()) {
                                    return 11;
                                }
                            }
                        }
                        return 4;
                    } else if (deepLink.equals(com.common.decrypt_string.decrypt(new int[]{5920, 78, 79, 82, 77, 65, 76}))) {
                        return 1;
                    } else if (deepLink.equals(com.common.decrypt_string.decrypt(new int[]{8786, 49, 32, 55, 51, 38, 59, 36, 55}))) {
                        return 2;
                    } else if (com.common.decrypt_string.decrypt(new int[]{21843, 32, 63, 58, 55, 54}).equals(this.activeSource.getTitle())) {
                        // When the scheme matches none of the known values, the active source's
                        // title decides between 2 and 0.
                        return 2;
                    } else {
                        return 0;
                    }
                }
            }
            return 0;
        } else {
            return 6;
        }
    }

    /**
     * New mode matches when the type contains any of three fixed strings as a substring, and
     * otherwise only on an exact match; a null type throws NullPointerException in new mode but
     * simply fails the equals checks.
     */
    private boolean matchesSpecialType() {
        boolean matched = false;

        boolean newMode = FeatureFlags.isNewMode();
        String tertiaryType = com.common.decrypt_string.decrypt(new int[]{2140, 48, 51, 59, 51, 61, 56});
        String secondaryType = com.common.decrypt_string.decrypt(new int[]{7441, 125, 126, 118, 126, 100, 127, 120, 126, 127});
        String primaryType = com.common.decrypt_string.decrypt(new int[]{30636, 192, 195, 203, 195, 129, 217, 194, 197, 195, 194});

        if (newMode) {
            if (this.model.getType().contains(primaryType) || this.model.getType().contains(secondaryType) || this.model.getType().contains(tertiaryType)) {
                matched = true;
            }
        } else {
            matched = primaryType.equals(this.model.getType()) || secondaryType.equals(this.model.getType()) || tertiaryType.equals(this.model.getType());
        }

        return matched;
    }

    /**
     * Passes the source's click URL through parseColor, so the result is a color int, Color.BLACK
     * when that URL is empty.
     */
    public int getStrokeWidth() {
        return parseColor(this.activeSource.getClickUrl());
    }

    public double getAspectRatio() {
        return this.activeSource.getIntervalWeight();
    }

    public int getSpacing() {
        return this.activeSource.getJsTimeout();
    }

    public int getColumns() {
        return this.activeSource.getBidLevel();
    }

    public int getCornerRadius() {
        return this.activeSource.getQuotaLimit();
    }

    public int getMinWidth() {
        return this.activeSource.getJumpType();
    }

    public int getMaxWidth() {
        return this.activeSource.getGridHeight();
    }

    public String getAction() {
        return this.activeSource.getJumpAction();
    }

    public String getEventName() {
        return this.activeSource.getTitle();
    }

    /**
     * Always false in new mode; otherwise true when the name contains a fixed marker or
     * SizeCalculator reports cached text.
     */
    private boolean hasTextMarker() {
        if (FeatureFlags.isNewMode()) {
            return false;
        } else {
            return (!TextUtils.isEmpty(text) && text.contains(com.common.decrypt_string.decrypt(new int[]{11380, 21, 16, 12, 78})))
                    || SizeCalculator.hasCachedText();
        }
    }

    /**
     * Empty or null input gives Color.BLACK, one fixed keyword gives 0 (fully transparent), and a
     * '#' string of 7 or 9 characters is read as #RRGGBB or #AARRGGBB.
     */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        } else if (color.equals(com.common.decrypt_string.decrypt(new int[]{8096, 212, 210, 193, 206, 211, 208, 193, 210, 197, 206, 212}))) {
            return 0;
        } else if (color.charAt(0) == '#' && color.length() == 7) {
            return Color.parseColor(color);
        } else if (color.charAt(0) == '#' && color.length() == 9) {
            return Color.parseColor(color);
        } else if (color.startsWith(com.common.decrypt_string.decrypt(new int[]{42294, 68, 81, 84, 87}))) {
            // If the closing delimiter is absent, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException.
            String substring = color.substring(color.indexOf(com.common.decrypt_string.decrypt(new int[]{56759, 159})) + 1, color.indexOf(com.common.decrypt_string.decrypt(new int[]{5305, 144})));
            String[] values = substring.split(com.common.decrypt_string.decrypt(new int[]{385, 173}));
            // split never returns null; any count other than four values gives Color.BLACK.
            if (values != null && values.length == 4) {
                try {
                    float r = Float.parseFloat(values[0]);
                    float g = Float.parseFloat(values[1]);
                    float b = Float.parseFloat(values[2]);
                    float a = Float.parseFloat(values[3]);

                    // Alpha is a 0 to 1 fraction scaled to 0 to 255 and rounded, while r, g and b
                    // are truncated: 255, 128, 0, 0.5 gives alpha 127.5 + 0.5 = 128, so
                    // 0x80FF8000.
                    return (int) (a * 255 + 0.5f) << 24 | (int) r << 16 | (int) g << 8 | (int) b << 0;
                } catch (NumberFormatException e) {
                    // Unparsable numbers give 0 (transparent), not black.
                    return 0;
                }

            } else {
                return Color.BLACK;
            }
        } else {
            return Color.BLACK;
        }
    }

    /**
     * Takes the text between two fixed delimiters, split by a fixed separator, as four floats, or
     * returns all zeros for any other count; unlike parseColor it does not catch
     * NumberFormatException.
     */
    public static float[] parseRectValues(String rect) {
        String raw = rect.substring(rect.indexOf(com.common.decrypt_string.decrypt(new int[]{29206, 62})) + 1,
                rect.indexOf(com.common.decrypt_string.decrypt(new int[]{465, 248})));
        String[] values = raw.split(com.common.decrypt_string.decrypt(new int[]{4422, 106}));

        if (values != null && values.length == 4) {
            return new float[]{Float.parseFloat(values[0]), Float.parseFloat(values[1]),
                    Float.parseFloat(values[2]), Float.parseFloat(values[3])};
        } else {
            return new float[]{0, 0, 0, 0};
        }
    }

    /**
     * Picks extras for 1 and attrs otherwise, ignoring the feature flags the constructor used.
     * Returns false when the model or the chosen source is null, and in the second case
     * activeSource is left null.
     */
    public boolean selectSource(int priorityType) {
        if (this.model == null) {
            return false;
        }

        if (priorityType == 1) {
            this.activeSource = this.model.getExtras();
        } else {
            this.activeSource = this.model.getAttrs();
        }
        return this.activeSource != null;
    }

    public boolean isInteractive() {
        return this.activeSource.getTrackable();
    }

    public int getOrientation() {
        return this.activeSource.getVisibleCount();
    }

    public int getRotation() {
        return this.activeSource.getMaxHeight();
    }

    public String getSecondaryText() {
        return this.activeSource.getKeyDescription();
    }

    public boolean isSticky() {
        return this.activeSource.getCloseable();
    }

    public int getOpacity() {
        return this.activeSource.getExtraCount();
    }

    public int getShadowRadius() {
        return this.activeSource.getKitVersion();
    }

    public int getElevation() {
        return this.activeSource.getTypeCode();
    }

    public int getFrameCount() {
        return this.activeSource.getPlaybackBase();
    }

    public int getSpan() {
        return this.activeSource.getKnobPosition();
    }

    public boolean isEnabled() {
        return this.activeSource.getTouchEnabled();
    }

    public String getLabel() {
        return this.activeSource.getStyleName();
    }

    public String getHint() {
        return this.activeSource.getQrText();
    }

    public String getContentDesc() {
        return this.activeSource.getJsonPayload();
    }

    public boolean isDark() {
        return this.activeSource.getClickable();
    }

    public boolean isHidden() {
        return this.activeSource.getNeedLogin();
    }

    public String getTag() {
        return this.activeSource.getActionUrl();
    }

    public int getDelay() {
        return this.activeSource.getMaxCount();
    }

    public int getInterval() {
        return this.activeSource.getExtraLevel();
    }

    public double getScale() {
        return this.activeSource.getQuality();
    }

    public double getProgress() {
        return this.activeSource.getUploadBytes();
    }

    public int getIndex() {
        return this.activeSource.getShakeSensitivity();
    }

    public String getConfigJson() {
        return this.activeSource.getNativeTemplate();
    }

    public String getVersion() {
        return this.activeSource.getGroupName();
    }

    /**
     * Reads the same dismissible flag as isVisible.
     */
    public boolean isReady() {
        return this.activeSource.getDismissible();
    }

    public int getMode() {
        return this.activeSource.getKeyboardBehavior();
    }

    public int getStyle() {
        return this.activeSource.getOffsetBottom();
    }

    public int getCount() {
        return this.activeSource.getTimeBase();
    }

    /**
     * Reads the same touch flag as isEnabled.
     */
    public boolean isAttached() {
        return this.activeSource.getTouchEnabled();
    }

    public String getPackageName() {
        return this.activeSource.getDeepLink();
    }

    /**
     * Only type 29 exposes the label; every other type gets a fixed constant.
     */
    public String getFallbackUrl() {
        if (templateType == 29) {
            return this.url;
        } else {
            return com.common.decrypt_string.decrypt(new int[]{49613});
        }
    }

    public List<String> getTags() {
        return this.activeSource.getQuickLabels();
    }

    public boolean isMuted() {
        return this.activeSource.getSkippable();
    }
}
