package com.qq.e.comm.plugin.fs.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The policy of a full-screen ad follows its kind: a reward video or a full-screen interstitial,
 * each with its own close countdown, expiry and rank, and the slot's settings over them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {

    @Before
    public void start() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static AdInfo ad(AdType type, String slot) {
        return new AdInfo("placement", slot, "pos", "trace", type, null, null);
    }

    @Test
    public void eachKindOfFullScreenAdHasItsOwnPolicy() throws Exception {
        AdStrategy reward = AdStrategyFactory.create(ad(AdType.REWARDVIDEOAD, "slot-a"));
        assertTrue(reward instanceof RewardVideoStrategy);
        assertEquals(4, reward.getCountdown());
        assertEquals(Long.MAX_VALUE, reward.getExpireTime());
        assertEquals(2, reward.getPriority());
        assertFalse(reward.isValid());

        AdStrategy interstitial = AdStrategyFactory.create(ad(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN, "slot-a"));
        assertTrue(interstitial instanceof InterstitialStrategy);
        assertEquals(5, interstitial.getCountdown());
        assertEquals(5000, interstitial.getExpireTime());
        assertEquals(4, interstitial.getPriority());

        assertNull(AdStrategyFactory.create(ad(AdType.NATIVE, "slot-a")));

        // a countdown set for one slot applies to that slot's ads only
        // the settings of each slot, under their section
        PluginManager.getInstance().getPluginSettings().putValue(decrypt_string.decrypt(new int[]{60366, 190, 189}),
                new JSONObject().put("slot-b", new JSONObject()
                        .put(decrypt_string.decrypt(new int[]{56855, 113, 100, 101, 122, 126, 115, 99}), 9)));
        assertEquals(9, AdStrategyFactory.create(ad(AdType.REWARDVIDEOAD, "slot-b")).getCountdown());
        assertEquals(4, AdStrategyFactory.create(ad(AdType.REWARDVIDEOAD, "slot-a")).getCountdown());
    }
}
