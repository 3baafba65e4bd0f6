/*
 * Drives parameter updates on a DialogRewardView for an ad. sendInitialFrame pushes default
 * parameters. showWithDelay pushes fallback parameters, starts a fixed animation, and then applies
 * the success parameters either in the same update or after the delay that getDelaySeconds
 * computes. The other methods read values from the ad's AdData and treat a null ad or missing
 * AdData as not configured.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.ThreadUtil;

public class ShowHelper {
    static void sendInitialFrame(DialogRewardView dialogRewardView) {
        ParamsBuilder builder = new ParamsBuilder().putDefaults();
        dialogRewardView.onDataUpdate(builder.getJson());
    }

    static void showWithDelay(final DialogRewardView dialogRewardView, AdInfo adInfo) {
        if (!hasConfig(adInfo)) {
            return;
        }

        ParamsBuilder paramBuilder = new ParamsBuilder().putFallback();
        final int delaySeconds = getDelaySeconds(adInfo);
        // A zero or negative delay merges success into the first update; for example, a delay of 0
        // sends one update with both parts, while a delay of 3 sends the fallback now and success
        // 3000 ms later.
        if (delaySeconds <= 0) {
            paramBuilder.putSuccess();
        }

        dialogRewardView.onDataUpdate(paramBuilder.getJson());
        // Started after onDataUpdate so the animation sees the parameters just set.
        dialogRewardView.startAnimation(decrypt_string.decrypt(new int[]{60014, 29, 6, 1, 25, 43, 0, 10, 45, 15, 28, 10}));

        // with a delay, the success state is applied once it has passed
        if (delaySeconds > 0) {
            // Multiplying by 1000L makes the product a long, so large second counts do not
            // overflow int.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ParamsBuilder paramsBuilder = new ParamsBuilder().putSuccess();
                    dialogRewardView.onDataUpdate(paramsBuilder.getJson());
                }
            }, delaySeconds * 1000L);
        }

    }

    static boolean isAutoPlay(AdInfo adInfo) {
        if (!hasConfig(adInfo)) {
            return false;
        }
        AdData adData = adInfo.getAdData();
        if (adData == null) {
            return false;
        }
        // Autoplay requires hasConfig to pass and this AdData value to be exactly 1; any other
        // value means no autoplay.
        return adData.getMinHeight() == 1;
    }

    static int getIntervalValue(AdInfo adInfo) {
        if (adInfo == null) {
            // -1 marks a missing ad or AdData; otherwise the AdData value is returned as it is,
            // and it may also be negative.
            return -1;
        }
        AdData adData = adInfo.getAdData();
        if (adData == null) {
            return -1;
        }
        return adData.getEndPosition();
    }

    public static boolean hasConfig(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        AdData adData = adInfo.getAdData();
        if (adData == null) {
            return false;
        }
        return adData.isReady();
    }

    // Delay from the per-type setting, else from the ad data, else 0.
    public static int getDelaySeconds(AdInfo adInfo) {
        if (adInfo == null) {
            return 0;
        }

        // Reward video, full-screen video and reward page each have their own setting key; any
        // other type, or a null type, shares one fixed key.
        String settingKey;
        AdType adType = adInfo.getLoader();
        if (adType != null) {
            if (adType.isRewardVideo()) {
                settingKey = decrypt_string.decrypt(new int[]{1810, 118, 126, 119, 124, 118, 113, 126, 97, 102, 123, 122});
            } else if (adType.isFullScreenVideo()) {
                settingKey = decrypt_string.decrypt(new int[]{30621, 249, 241, 248, 243, 249, 254, 241, 238, 233, 244, 251});
            } else if (adType.isRewardPage()) {
                settingKey = decrypt_string.decrypt(new int[]{9306, 62, 54, 63, 52, 62, 57, 54, 41, 46, 40, 44});
            } else {
                settingKey = decrypt_string.decrypt(new int[]{6364});
            }
        } else {
            settingKey = decrypt_string.decrypt(new int[]{6364});
        }

        // -1 as the default means the setting is absent. Any value of 0 or more wins, so a setting
        // of 0 removes the delay even when AdData holds 5.
        int seconds = SettingsCache.readIntForRequest(settingKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
        if (seconds >= 0) {
            return seconds;
        }

        if (adInfo.getAdData() != null) {
            int fallbackSeconds = adInfo.getAdData().getMinWidth();
            // Negative AdData values become 0; for example, -2 gives 0 and 4 gives 4.
            return fallbackSeconds >= 0 ? fallbackSeconds : 0;
        }

        return 0;
    }
}
