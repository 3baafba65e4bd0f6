/*
 * Reward-video strategy for ads whose data is muted; only isPreloaded changes, reading a different
 * slot setting with 1 meaning preloaded. Every other answer is inherited unchanged.
 */
package com.qq.e.comm.plugin.fs.strategy;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.settings.SettingsCache;

class PlayableRewardVideoStrategy extends RewardVideoStrategy {

    public PlayableRewardVideoStrategy(AdInfo item) {
        super(item);
    }

    @Override
    public boolean isPreloaded() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        int intValue = SettingsCache.readIntForRequest(
                decrypt_string.decrypt(new int[]{37335, 165, 167, 185, 164, 179, 181, 165}),
                adslot, 0, config
                );
        return intValue == 1;
    }
}
