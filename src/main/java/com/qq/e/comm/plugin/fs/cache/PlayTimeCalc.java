/*
 * Derives per-ad timing limits from request-scoped settings and keeps them in static volatile
 * fields shared by all callers. updateTimes picks which getters fill startSec and endSec, based on
 * whether the loader is a reward video, whether the ad is muted or a video, and test mode, and
 * then resets offset. It runs once per session id. The buffered and total duration getters turn
 * those seconds, minus the offset set through setOffset, into milliseconds, so they reflect a
 * session only after updateTimes has run. Several getters clamp a setting to the ad's size minus
 * one.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoPriority;
import com.qq.e.comm.plugin.settings.SettingsCache;

public class PlayTimeCalc {
    /**
     * Session id of the last updateTimes run; it starts null, so the first call always computes.
     */
    private static volatile String lastKey;
    /**
     * Seconds subtracted from both startSec and endSec before conversion to milliseconds;
     * updateTimes resets it to 0.
     */
    private static volatile int offset;
    private static volatile int startSec;
    private static volatile int endSec;
    private static volatile int playedTime;

    /**
     * The position the playing video last reached, in milliseconds.
     */
    public static int getPlayedTime() {
        return playedTime;
    }

    public static void setPlayedTime(int time) {
        playedTime = time;
    }

    /**
     * 单位：毫秒
     */
    public static int getBufferedDuration() {
        // For example, endSec 5 and offset 2 give 3000 ms; an offset larger than endSec gives a
        // negative result.
        return (endSec - offset) * 1000;
    }

    public static int getRemainingTime(AdInfo adInfo) {
        // Read from the ad slot's settings with a default of 0; updateTimes stores the result
        // directly in endSec.
        return SettingsCache.readIntForRequest(
                decrypt_string.decrypt(new int[]{49622, 191, 176, 165, 181, 165, 162}),
                adInfo.getAdSlot(), 0, adInfo.getSettingsJson());
    }

    private static int getCappedTime(AdInfo adInfo, int priority) {
        // For a non-video ad only the setting limits the result, since Integer.MAX_VALUE never
        // wins the min.
        int size = adInfo.isVideoAd() ? adInfo.getSize() - 1 : Integer.MAX_VALUE;
        // The key is a decrypted prefix with the priority appended, default 5; for example, a
        // video of size 31 gives min(30, 5) = 5.
        int time = SettingsCache.readIntForRequest(
                decrypt_string.decrypt(new int[]{1360, 35, 59, 51, 34, 52, 15}) + priority,
                adInfo.getAdSlot(), 5, adInfo.getSettingsJson());
        return Math.min(size, time);
    }

    public static int getTimeLimit(AdInfo adInfo, boolean spedUp) {
        return computeTimeLimit(adInfo, spedUp,
                decrypt_string.decrypt(new int[]{1009, 152, 159, 130, 133, 129, 157}), 0,
                decrypt_string.decrypt(new int[]{28085, 220, 193, 198, 195, 208, 193}), 30);
    }

    /**
     * 单位：秒；capKey 的配置值只在大于 0 时生效
     */
    private static int computeTimeLimit(AdInfo adInfo, boolean spedUp,
                                        String capKey, int capDefVal, String limitKey, int limitDefVal) {

        // Size minus one is the upper bound; for example, size 16 gives 15.
        int capLimit = adInfo.getSize() - 1;

        if (!spedUp) {
            int capTime = SettingsCache.readIntForRequest(capKey, adInfo.getAdSlot(), capDefVal, adInfo.getSettingsJson());
            // Only a positive cap setting tightens the bound; the default 0 leaves it unchanged,
            // and spedUp skips reading the cap.
            capLimit = capTime > 0 ? Math.min(capLimit, capTime) : capLimit;
        }

        // The limit setting always applies; with size 16 and the default of 30 the result is 15.
        return Math.min(capLimit, SettingsCache.readIntForRequest(limitKey, adInfo.getAdSlot(), limitDefVal, adInfo.getSettingsJson()));
    }

    public static void setOffset(int after) {
        offset = after;
    }

    /**
     * 单位：毫秒
     */
    public static int getTotalDuration() {
        // Uses startSec, which updateTimes leaves at -1 for a non-reward ad outside test mode, so
        // with offset 0 the result is -1000.
        return (startSec - offset) * 1000;
    }

    /**
     * 单位：毫秒
     */
    public static int getDelayTime(AdInfo adInfo) {
        // Returns milliseconds, unlike its neighbours: size 11 gives 10000, the 5000 default wins
        // the min, and updateTimes divides the 5000 down to 5.
        int duration = (adInfo.getSize() - 1) * 1000;
        return Math.min(duration, SettingsCache
                .readIntForRequest(decrypt_string.decrypt(
                        new int[]{41769, 64, 79, 90, 95, 68, 89, 93}),
                        adInfo.getAdSlot(), 5000, adInfo.getSettingsJson()));
    }

    public static int getDurationLimit(AdInfo adInfo, boolean spedUp) {
        AdData adData = adInfo.getAdData();
        if (adData != null) {
            int priority = adData.getPriority();
            // Priority 1 and default priorities fall through to the shared limit logic; any other
            // priority uses the per-priority capped time and ignores spedUp.
            if (priority != 1 && !RewardVideoPriority.isDefault(priority)) {
                return getCappedTime(adInfo, priority);
            }
        }
        return computeTimeLimit(adInfo, spedUp,
                decrypt_string.decrypt(new int[]{52897, 211, 196, 210, 213, 209, 205}), 0,
                decrypt_string.decrypt(new int[]{29011, 33, 54, 36, 50, 33, 55, 5, 58, 55, 54, 60, 22, 53, 53, 54, 48, 39, 58, 37, 54, 7, 58, 62, 54}), 30);
    }

    public static int getPreloadTime(AdInfo adInfo) {
        return SettingsCache.readIntForRequest(
                decrypt_string.decrypt(new int[]{65152, 230, 243, 242, 233, 227, 243, 244}),
                adInfo.getAdSlot(), 0, adInfo.getSettingsJson());
    }

    public static int getAutoPlayTime(AdInfo adInfo) {
        AdData adData = adInfo.getAdData();
        if (adData != null) {
            int priority = adData.getPriority();
            if (priority != 1 && !RewardVideoPriority.isDefault(priority)) {
                return getCappedTime(adInfo, priority);
            }
        }
        // The fallback default is 15 when the slot has no setting.
        return SettingsCache.readIntForRequest(
                decrypt_string.decrypt(new int[]{23211, 205, 216, 194, 217, 223}),
                adInfo.getAdSlot(), 15, adInfo.getSettingsJson());
    }

    public static int getFirstFrameTime(AdInfo adInfo) {
        return SettingsCache.readIntForRequest(
                decrypt_string.decrypt(new int[]{42650, 232, 255, 237, 251, 232, 254, 202, 251, 253, 255, 217, 246, 245, 233, 255, 206, 243, 247, 255}),
                adInfo.getAdSlot(), 0, adInfo.getSettingsJson());
    }

    public static int getLoadTime(AdInfo adInfo) {
        return SettingsCache.readIntForRequest(
                decrypt_string.decrypt(new int[]{3259, 201, 222, 204, 218, 201, 223, 235, 218, 220, 222, 254, 221, 221, 222, 216, 207, 210, 205, 222, 239, 210, 214, 222}),
                adInfo.getAdSlot(), 15, adInfo.getSettingsJson());
    }

    public static int getMaxDuration(AdInfo adInfo) {
        int duration = adInfo.getSize() - 1;
        // With the default setting of 0 the result is at most 0 unless the slot configures a
        // value.
        return Math.min(duration, SettingsCache
                .readIntForRequest(decrypt_string.decrypt(
                        new int[]{17642, 152, 143, 157, 139, 152, 142, 188, 131, 142, 143, 133, 169, 134, 133, 153, 143, 185, 130, 133, 157, 190, 131, 135, 143}),
                        adInfo.getAdSlot(), 0, adInfo.getSettingsJson()));
    }

    /**
     * 同一会话只计算一次
     */
    public static void updateTimes(AdInfo adInfo) {
        // A repeated session id keeps the stored values; lastKey is written before any getter
        // runs, so this check covers every later call for the session.
        if (adInfo.getSessionId().equals(lastKey)) {
            return;
        }
        lastKey = adInfo.getSessionId();
        int playTime = -1;
        int loadTime = -1;
        // For reward videos, muted ads, then other video ads, then the rest each read their own
        // pair of settings.
        if (adInfo.getLoader().isRewardVideo()) {
            if (adInfo.getAdData() != null && adInfo.getAdData().isMuted()) {
                playTime = PlayTimeCalc.getLoadTime(adInfo);
                loadTime = PlayTimeCalc.getFirstFrameTime(adInfo);
            } else if (adInfo.isVideoAd()) {
                playTime = PlayTimeCalc.getDurationLimit(adInfo, false);
                loadTime = PlayTimeCalc.getMaxDuration(adInfo);
            } else {
                playTime = PlayTimeCalc.getAutoPlayTime(adInfo);
                loadTime = PlayTimeCalc.getPreloadTime(adInfo);
            }
        } else {
            // Outside test mode playTime stays -1, and that value goes into startSec.
            if (adInfo.isTestMode()) {
                playTime = PlayTimeCalc.getTimeLimit(adInfo, false);
            }
            if (adInfo.isVideoAd()) {
                // getDelayTime returns milliseconds, so it is divided down to seconds to match
                // endSec.
                loadTime = PlayTimeCalc.getDelayTime(adInfo) / 1000;
            } else {
                loadTime = PlayTimeCalc.getRemainingTime(adInfo);
            }
        }
        startSec = playTime;
        endSec = loadTime;
        // Resetting offset makes the new session's durations start from their full values.
        offset = 0;
    }
}
