/*
 * Reward-video strategy. prepare loads RewardVideoInfo items through RewardVideoUtil2. The
 * strategy never expires, is always skippable and direct-cacheable, is never renderable, always
 * counts as a video ad, and sends no exposure or click reports itself. Validity, click status,
 * countdown, preload and reporting come from slot settings.
 */
package com.qq.e.comm.plugin.fs.strategy;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.ad.model.RewardVideoInfo;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil2;
import com.qq.e.comm.plugin.settings.SettingsCache;

class RewardVideoStrategy extends AdStrategy {
    
    public RewardVideoStrategy(AdInfo item) {
        super(item);
    }

    @Override
    public void prepare(Context context) {
        // Other AdInfo types are not loaded.
        if (item instanceof RewardVideoInfo) {
            RewardVideoUtil2.load(context, (RewardVideoInfo) item);
        }
    }

    @Override
    public boolean isValid() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{32234, 158, 143, 181, 152, 156, 132, 153, 143, 137, 157, 156, 140}), adslot, 0, config) == 1;
    }

    @Override
    public int getPosition() {
        // Uses the reward id for RewardVideoInfo items and 0 for any other item.
        if (item instanceof RewardVideoInfo) {
            return ((RewardVideoInfo) item).getRewardId();
        }
        return 0;
    }

    @Override
    public int getClickStatus() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{37002, 248, 239, 249, 254, 250, 230}), adslot, 0, config);
    }

    @Override
    public String getTypeName() {
        return decrypt_string.decrypt(new int[]{62952, 186, 141, 159, 137, 154, 140});
    }

    /**
     * Same precedence as the interstitial countdown, but the last fallback is 4. For example, a
     * missing setting with no ad data gives 4.
     */
    @Override
    public int getCountdown() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        int intValue = SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{56855, 113, 100, 101, 122, 126, 115, 99}), adslot, -1, config);
        if (intValue != -1) {
            return intValue;
        }
        if (null != item.getAdData()) {
            int closeDelay = item.getAdData().getCloseDelay();
            if (closeDelay >= 0) {
                return closeDelay;
            }
        }
        return 4;
    }

    @Override
    public long getExpireTime() {// 激励到期
        // MAX_VALUE gives no finite expiry.
        return Long.MAX_VALUE;
    }

    @Override
    public int getPriority() {
        // Video-ad items rank 1, all others 2.
        if (item.isVideoAd()) {
            return 1;
        }
        return 2;
    }

    @Override
    public boolean isDirectCacheable() {
        return true;
    }

    @Override
    public boolean isPreloadable() {
        // Preloading is considered only when the buffered duration is exactly zero; then any
        // non-zero setting allows it.
        if (PlayTimeCalc.getBufferedDuration() == 0) {
            String adslot = item.getAdSlot();
            JsonWrapper config = item.getConfig();
            return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{17981, 91, 78, 79, 94, 84, 89, 78}), adslot, 0, config) != 0;
        }
        return false;
    }

    @Override
    public boolean isPreloaded() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        int intValue = SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{62227, 103, 118, 76, 97, 101, 125, 96, 119, 113, 97}), adslot, 0, config);
        return intValue == 1;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public boolean isReportable() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{22496, 148, 133, 191, 146, 150, 142, 147, 132, 129, 133, 131, 129, 146}), adslot, 0, config) == 1;
    }

    @Override
    public boolean isRenderable() {
        return false;
    }

    @Override
    public boolean isVideoAd() {
        // True whatever the item's own video-ad flag, unlike the interstitial strategy.
        return true;
    }

    @Override
    public void reportExposure() {
        // do nothing
    }

    @Override
    public void reportClick() {
        // do nothing
    }
}
