package com.qq.e.comm.plugin.fs.cache;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play times of a full-screen ad's session, worked out once a session: a reward video's
 * reward comes at its length less a second, capped by its slot's settings; an interstitial
 * video's close delay is at most 5 s; the offset shortens what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeCalcTest {
    // the ad's keys, as the parser reads them: its video flag and its length in seconds
    static final String VIDEO = decrypt_string.decrypt(new int[]{20847, 14, 31, 31, 48, 3, 14, 1, 11, 6, 1, 8, 48, 31, 14, 8, 10});
    static final String SIZE = decrypt_string.decrypt(new int[]{26283, 216, 222, 201, 244, 223, 210, 219, 206});
    // the slot settings section and the reward video's cap on its reward time
    static final String SLOTS = decrypt_string.decrypt(new int[]{60366, 190, 189});
    static final String REWARD_CAP = decrypt_string.decrypt(new int[]{52897, 211, 196, 210, 213, 209, 205});

    @Before
    public void start() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static AdInfo ad(AdType type, String slot, int seconds) throws Exception {
        // each ad is its own session, named by the time it was made
        Thread.sleep(5);
        return new AdInfo("placement", slot, "pos", "trace", type,
                new JSONObject().put(VIDEO, 1).put(SIZE, seconds), LoadPolicy.DEFAULT);
    }

    @Test
    public void aRewardVideosRewardComesAtItsLengthLessASecondOncePerSession() throws Exception {
        AdInfo reward = ad(AdType.REWARDVIDEOAD, "slot-a", 20);
        PlayTimeCalc.updateTimes(reward);
        assertEquals(19000, PlayTimeCalc.getTotalDuration());
        PlayTimeCalc.setOffset(4);
        assertEquals(15000, PlayTimeCalc.getTotalDuration());
        // the same session keeps its times and its offset
        PlayTimeCalc.updateTimes(reward);
        assertEquals(15000, PlayTimeCalc.getTotalDuration());

        // a long video waits 30 s at most; a slot's cap waits less
        PlayTimeCalc.updateTimes(ad(AdType.REWARDVIDEOAD, "slot-a", 60));
        assertEquals(30000, PlayTimeCalc.getTotalDuration());
        PluginManager.getInstance().getPluginSettings().putValue(SLOTS,
                new JSONObject().put("slot-b", new JSONObject().put(REWARD_CAP, 12)));
        PlayTimeCalc.updateTimes(ad(AdType.REWARDVIDEOAD, "slot-b", 20));
        assertEquals(12000, PlayTimeCalc.getTotalDuration());
    }

    @Test
    public void anInterstitialVideosCloseDelayIsAtMostFiveSecondsAndNeverItsWholeLength() throws Exception {
        PlayTimeCalc.updateTimes(ad(AdType.UNIFIED_INTERSTITIAL, "slot-c", 20));
        assertEquals(5000, PlayTimeCalc.getBufferedDuration());
        PlayTimeCalc.updateTimes(ad(AdType.UNIFIED_INTERSTITIAL, "slot-c", 3));
        assertEquals(2000, PlayTimeCalc.getBufferedDuration());
    }
}
