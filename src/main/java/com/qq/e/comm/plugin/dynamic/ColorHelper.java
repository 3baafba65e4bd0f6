/*
 * Picks a background color string for an ad. When the ad slot's integer setting equals 1, the
 * color comes from the feature switch for the ad's loader type and is passed through
 * normalizeColor. Otherwise a fixed default is returned. normalizeColor replaces one special value
 * with a fixed color and replaces any string that Color.parseColor rejects with a different fixed
 * fallback.
 */
package com.qq.e.comm.plugin.dynamic;

import android.graphics.Color;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Constants;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.config4.FeatureSwitch;
import com.qq.e.comm.plugin.ad.model.AdInfo;

public class ColorHelper {
    public static String getBackgroundColor(AdInfo adInfo) {
        String defaultColor = decrypt_string.decrypt(new int[]{50947});
        // A null adInfo skips the settings lookup entirely and yields the fixed default.
        if (adInfo != null && isColorEnabled(adInfo)) {
            String configColor = FeatureSwitch.getColorConfig(adInfo.getLoader());
            return normalizeColor(configColor);
        }
        return defaultColor;
    }

    // Maps the special value to its replacement and unparsable colors to a fixed fallback.
    private static String normalizeColor(String color) {
        String defaultColor = decrypt_string.decrypt(new int[]{36185});
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{10593, 7, 0, 13, 18, 4}), color)) {
            return defaultColor;
        }

        try {
            // The parse is used only as a validity check; the parsed int is discarded and the
            // original string is returned unchanged.
            Color.parseColor(color);
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{24812, 207, 218, 218, 221, 222, 221, 222, 221, 222});
        }

        return color;
    }

    private static boolean isColorEnabled(AdInfo adInfo) {
        ConfigStore settings = PluginManager.getInstance().getPluginSettings();
        String adSlot = adInfo.getAdSlot();
        int featureFlag = settings.getIntWithKey(decrypt_string.decrypt(new int[]{9995, 106, 111, 102, 120}), adSlot, Constants.DEFAULT_FLAG);
        // Any other value, including the default constant passed to getIntWithKey, leaves the
        // configured color unused.
        return featureFlag == 1;
    }
}
