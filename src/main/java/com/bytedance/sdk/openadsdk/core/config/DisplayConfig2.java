/*
 * Keeps display settings and normalises them as they are set: blank button text and text colour
 * fall back to defaults chosen by the current actionType, an unparsable background colour falls
 * back to a fixed colour, and maxCount is bounded by the screen. Because those fallbacks read
 * actionType, setActionType must run before setButtonText and setTextColor. getActionType and
 * getButtonText ask AdSdkManager on every call whether action types 4 and 7 are supported, and
 * overwrite the stored field when they are not. The nested DurationConfig and FrequencyConfig are
 * parsed from JSON, the latter checked against screen-size bounds from the outer instance.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DisplayConfig2 {
    /**
     * Becomes true only when setButtonText gets null or empty text and substitutes a default;
     * nothing in this class sets it back to false.
     */
    private boolean enabled = false;
    private int displayMode;
    private int actionType;
    private int closeMode;
    private String buttonText;
    private int skipSeconds;
    private int delay;
    private int closeDelay;
    private int countdown;
    private String bgColor = decrypt_string.decrypt(new int[]{43020,47,60,60,52,72,73,77});
    /**
     * Kept when setTextColor gets empty text for an actionType other than 4, 5 or 7.
     */
    private String textColor = decrypt_string.decrypt(new int[]{45296,114761,123147,120597,116731});
    private DurationConfig clickConfig;
    private DurationConfig endConfig;
    private FrequencyConfig frequency;
    private int maxCount;

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public String getButtonText() {
        // For an unsupported type 4 or 7 the stored text is overwritten and stays overwritten.
        // This reads the field directly, so call order matters: if getActionType runs first, it
        // resets actionType to 0, this branch is skipped and the original text is returned.
        if (actionType == 4 && !AdSdkManager.getInstance().supportsActionTypeFour(AppContext.getContext())) {
            buttonText = decrypt_string.decrypt(new int[]{35441,129736,121738,67458,66845,68482,65943,125620,70148,125031,127325,115832,126920,120037,130905});
        } else if (actionType == 7 && !AdSdkManager.getInstance().supportsActionTypeSeven(AppContext.getContext())) {
            buttonText = decrypt_string.decrypt(new int[]{35441,129736,121738,67458,66845,68482,65943,125620,70148,125031,127325,115832,126920,120037,130905});
        }
        return buttonText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setButtonText(String buttonText) {
        // TextUtils.isEmpty is true for both null and "". Example: after setActionType(5),
        // setButtonText("") stores the second default and sets enabled; actionType 3 gets the
        // first default and any other type, such as 0, the third.
        if (TextUtils.isEmpty(buttonText)) {
            enabled = true;
            if (actionType == 3) {
                this.buttonText = decrypt_string.decrypt(new int[]{24728,126315,126964,123243,125822,65629,129261,66190,72628,77457,66849,81420,71088});
            } else if (actionType == 7 || actionType == 5 || actionType == 4) {
                this.buttonText = decrypt_string.decrypt(new int[]{10547,97150,95923,107221,84470,110918,84773,86559,91962,85130,96167,89115});
            } else {
                this.buttonText = decrypt_string.decrypt(new int[]{22125,75476,67478,121758,121089,120734,122251,79528,118296,78971,77121,71780,78804,67833,74565});
            }
        } else {
            this.buttonText = buttonText;
        }
    }

    public int getCloseMode() {
        return closeMode;
    }

    public void setCloseMode(int closeMode) {
        this.closeMode = closeMode;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public void setCloseDelay(int closeDelay) {
        this.closeDelay = closeDelay;
    }

    public void setSkipSeconds(int skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public int getActionType() {
        // an unsupported action type is reset to 0 and stays reset
        if (actionType == 4 && !AdSdkManager.getInstance().supportsActionTypeFour(AppContext.getContext())) {
            actionType = 0;
        } else if (actionType == 7 && !AdSdkManager.getInstance().supportsActionTypeSeven(AppContext.getContext())) {
            actionType = 0;
        }
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        try {
            // parseColor only validates here; its int result is discarded and the string itself is
            // stored.
            Color.parseColor(bgColor);
            this.bgColor = bgColor;
        } catch (Throwable e) {
            // Any throwable from parsing, such as for an unrecognised colour string, stores this
            // fixed fallback.
            this.bgColor = decrypt_string.decrypt(new int[]{825,26,9,9,1,125,124,120});
        }
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        // Non-empty text is stored as given, without parsing. For empty text only types 7, 5 and 4
        // have defaults; any other type keeps the previous value.
        if (TextUtils.isEmpty(textColor)) {
            if (actionType == 7) {
                this.textColor = decrypt_string.decrypt(new int[]{3655,93226,89327,93196,92541});
            } else if (actionType == 5) {
                this.textColor = decrypt_string.decrypt(new int[]{34850,121907,116264,124659,121482});
            } else if (actionType == 4) {
                this.textColor = decrypt_string.decrypt(new int[]{42516,115283,124948,115283});
            }
        } else {
            this.textColor = textColor;
        }
    }

    /**
     * A non-null object without the key gives 14 seconds for the click config and 20 for the end
     * config.
     */
    public void initClickConfig(JSONObject object) {
        clickConfig = new DurationConfig(object, 14);
    }

    public void initEndConfig(JSONObject object) {
        endConfig = new DurationConfig(object, 20);
    }

    public DurationConfig getClickConfig() {
        return clickConfig;
    }

    public DurationConfig getEndConfig() {
        return endConfig;
    }

    public void initFrequency(JSONObject object, int appStyle) {
        frequency = new FrequencyConfig(object, appStyle);
    }

    public FrequencyConfig getFrequency() {
        return frequency;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        // The bound is recomputed on each call. Example: if resolveMaxCount returns 780,
        // setMaxCount(10) keeps 10, while 0, -3 and 780 each store 5.
        if (maxCount <= 0 || maxCount >= resolveMaxCount()) {
            this.maxCount = 5;
        } else {
            this.maxCount = maxCount;
        }
    }

    /**
     * Screen height through pxToDp is the bound for maxCount and both FrequencyConfig intervals;
     * resolveDefaultCount does the same with the width for the two limits.
     */
    private int resolveMaxCount() {
        int height = DisplayUtils.getScreenHeight(AppContext.getContext());
        return DisplayUtils.pxToDp(AppContext.getContext(), height);
    }

    private int resolveDefaultCount() {
        int width = DisplayUtils.getScreenWidth(AppContext.getContext());
        return DisplayUtils.pxToDp(AppContext.getContext(), width);
    }

    /**
     * As an inner class, it can only be created through a DisplayConfig2, as initClickConfig and
     * initEndConfig do.
     */
    public class DurationConfig{
        int seconds;

        public DurationConfig(JSONObject object, int defaultValue) {
            // A null object yields 14 whatever defaultValue is, so initEndConfig(null) also gives
            // 14.
            if (object == null) {
                seconds = 14;
                return;
            }
            seconds = object.optInt(decrypt_string.decrypt(new int[]{65086,88,81,80,74,97,77,87,68,91}), defaultValue);
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put(decrypt_string.decrypt(new int[]{59441,87,94,95,69,110,66,88,75,84}), seconds);
            } catch (Exception ignored) {

            }
            return object;
        }

        public int getSeconds() {
            return seconds;
        }
    }

    /**
     * As an inner class, it calls the outer resolveDefaultCount and resolveMaxCount, so it must be
     * created through a DisplayConfig2, as initFrequency does.
     */
    public class FrequencyConfig{
        int primaryLimit; // 30
        int secondaryLimit; // 30
        int firstInterval; // 150
        int secondInterval; // 40

        public FrequencyConfig(JSONObject object, int appStyle) {
            // The defaults are assigned before the null check, so a null object still yields a
            // usable config.
            primaryLimit = 30;
            secondaryLimit = 30;
            firstInterval = 150;
            secondInterval = 40;
            if (object == null) {
                if (appStyle == 2) {
                    firstInterval = 40;
                    secondInterval = 20;
                }
                return;
            }
            primaryLimit = object.optInt(decrypt_string.decrypt(new int[]{5261,225,232,235,249,210,224,236,255,234,228,227}), primaryLimit);
            // A value below 0 or above the width bound is replaced by the default, not clamped.
            // Example: with a bound of 360, a primaryLimit of 500 becomes 30, while 360 is kept.
            if (primaryLimit < 0 || primaryLimit > resolveDefaultCount()) {
                primaryLimit = 30;
            }
            secondaryLimit = object.optInt(decrypt_string.decrypt(new int[]{9809,35,56,54,57,37,14,60,48,35,54,56,63}), secondaryLimit);
            if (secondaryLimit < 0 || secondaryLimit > resolveDefaultCount()) {
                secondaryLimit = 30;
            }
            // For appStyle 2 both the missing-key default and the replacement are 40 and 20; other
            // styles use 150 and 40.
            if (appStyle == 2) {
                firstInterval = object.optInt(decrypt_string.decrypt(new int[]{43114,30,5,26,53,7,11,24,13,3,4}), 40);
                if (firstInterval < 0 || firstInterval > resolveMaxCount()) {
                    firstInterval = 40;
                }
                secondInterval = object.optInt(decrypt_string.decrypt(new int[]{54212,166,171,176,176,171,169,155,169,165,182,163,173,170}), 20);
                if (secondInterval < 0 || secondInterval > resolveMaxCount()) {
                    secondInterval = 20;
                }
            } else {
                firstInterval = object.optInt(decrypt_string.decrypt(new int[]{43114,30,5,26,53,7,11,24,13,3,4}), firstInterval);
                if (firstInterval < 0 || firstInterval > resolveMaxCount()) {
                    firstInterval = 150;
                }
                secondInterval = object.optInt(decrypt_string.decrypt(new int[]{54212,166,171,176,176,171,169,155,169,165,182,163,173,170}), secondInterval);
                if (secondInterval < 0 || secondInterval > resolveMaxCount()) {
                    secondInterval = 40;
                }
            }
        }

        public int getPrimaryLimit() {
            return primaryLimit;
        }

        public int getSecondaryLimit() {
            return secondaryLimit;
        }

        public int getFirstInterval() {
            return firstInterval;
        }

        public int getSecondInterval() {
            return secondInterval;
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put(decrypt_string.decrypt(new int[]{51148,160,169,170,184,147,161,173,190,171,165,162}), 30);
            } catch (Exception e) {
                return object;
            }
            try {
                object.put(decrypt_string.decrypt(new int[]{52404,198,221,211,220,192,235,217,213,198,211,221,218}), 30);
            } catch (Exception e) {
                return object;
            }
            try {
                object.put(decrypt_string.decrypt(new int[]{51111,211,200,215,248,202,198,213,192,206,201}), 150);
            } catch (Exception e) {
                return object;
            }
            try {
                object.put(decrypt_string.decrypt(new int[]{12299,105,100,127,127,100,102,84,102,106,121,108,98,101}), 40);
            } catch (Exception e) {
                return object;
            }
            return object;
        }
    }
}
