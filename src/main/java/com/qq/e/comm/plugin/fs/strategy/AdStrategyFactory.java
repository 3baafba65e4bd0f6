package com.qq.e.comm.plugin.fs.strategy;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.ads.comm.plugin.util.Logger2;

public class AdStrategyFactory {

    /**
     * Reward-video loaders get the playable variant only when ad data exists and is muted,
     * otherwise the plain reward-video strategy. Interstitial loaders, the full-screen one
     * included, get the interstitial strategy. Any other loader logs a warning and yields null,
     * so callers must check for null.
     */
    public static AdStrategy create(AdInfo item) {
        AdType loader = item.getLoader();
        AdStrategy ret;
        if (loader.isRewardVideo()) {
            if (null != item.getAdData() && item.getAdData().isMuted()) {
                ret = new PlayableRewardVideoStrategy(item);
            } else {
                ret = new RewardVideoStrategy(item);
            }
        } else if (loader.isInterstitial() || loader.isFullScreenInterstitial()) {
            ret = new InterstitialStrategy(item);
        } else {
            ret = null;
            Logger2.warn(decrypt_string.decrypt(new int[]{27593, 143, 154, 139, 160, 179, 143, 168, 170, 189, 166, 187, 176}),
                    decrypt_string.decrypt(new int[]{56344, 101744, 98391, 85333, 107382, 102362, 113000, 108807, 114184, 99625, 86333, 74516, 98919, 100434, 106595, 101267, 84225, 88055, 74521}));
        }
        return ret;
    }

}
