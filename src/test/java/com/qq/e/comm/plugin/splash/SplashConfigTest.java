package com.qq.e.comm.plugin.splash;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash ad's time limits: the fetch timeout that the app sets is held between the minimum
 * and 5 s, a slot's request timeout applies only in the states its mask lets through, and the
 * slot's wait limit is counted in tenths of a second.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    // the settings: the stored fetch timeout, a slot's request timeout "mask,millis", the slot's
    // fallback timeout and its wait limit
    static final String FETCH_TIMEOUT = decrypt_string.decrypt(new int[]{46440, 27, 24, 4, 55, 4, 28, 1, 5, 13});
    static final String REQUEST = decrypt_string.decrypt(new int[]{56146, 33, 61, 52, 38, 49});
    static final String SEPARATOR = decrypt_string.decrypt(new int[]{23967, 179});
    static final String FALLBACK = decrypt_string.decrypt(new int[]{47919, 92, 95, 67, 112, 67, 91, 70, 66, 74});
    static final String LIMIT = decrypt_string.decrypt(new int[]{5189, 54, 53, 41, 26, 41, 53, 49, 44, 40, 32});
    // the section that holds each slot's settings
    static final String SLOTS = decrypt_string.decrypt(new int[]{60366, 190, 189});

    private ConfigStore settings;
    private final JSONObject slot = new JSONObject();

    /** Sets one of the slot's settings. */
    private void slotSetting(String key, Object value) throws Exception {
        slot.put(key, value);
        settings.putValue(SLOTS, new JSONObject().put("slot", slot));
    }

    @Before
    public void start() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        settings = PluginManager.getInstance().getPluginSettings();
        SplashConfig.mode = 0;
    }

    @Test
    public void theFetchTimeoutIsHeldBetweenTheMinimumAndFiveSeconds() {
        SplashConfig.setTimeout(3000);
        assertEquals(3000, settings.getInt(FETCH_TIMEOUT, -1));
        SplashConfig.setTimeout(800);
        assertEquals(1500, settings.getInt(FETCH_TIMEOUT, -1));
        SplashConfig.setTimeout(7000);
        assertEquals(5000, settings.getInt(FETCH_TIMEOUT, -1));
        // a value that is not positive is refused
        SplashConfig.setTimeout(0);
        assertEquals(5000, settings.getInt(FETCH_TIMEOUT, -1));
    }

    @Test
    public void aSlotsRequestTimeoutAppliesOnlyInTheStatesItsMaskLetsThrough() throws Exception {
        // without a setting: the slot's fallback, 3 s by default
        assertEquals(3000, SplashConfig.getRequestTimeout(true, "slot"));
        slotSetting(FALLBACK, 2500);
        slotSetting(REQUEST, "2" + SEPARATOR + "1200");
        // state 1 (a preload) is not masked out by 2
        assertEquals(1200, SplashConfig.getRequestTimeout(true, "slot"));
        // once the app set a fetch timeout, state 2 is masked out
        SplashConfig.setTimeout(3000);
        assertEquals(2500, SplashConfig.getRequestTimeout(true, "slot"));
        SplashConfig.mode = 0;
        slotSetting(REQUEST, "1" + SEPARATOR + "1200");
        assertEquals(2500, SplashConfig.getRequestTimeout(true, "slot"));
        assertEquals(1200, SplashConfig.getRequestTimeout(false, "slot"));
        // a value without its timeout part falls back
        slotSetting(REQUEST, "2");
        assertEquals(2500, SplashConfig.getRequestTimeout(false, "slot"));
    }

    @Test
    public void theWaitLimitIsInTenthsOfASecondAndAnOutOfRangeValueIsReplacedOrOff() throws Exception {
        assertEquals(500, SplashConfig.getTimeoutLimit("slot"));
        slotSetting(LIMIT, 30);
        assertEquals(3000, SplashConfig.getTimeoutLimit("slot"));
        // above 10000 the ad's own value stands in: 5 until an ad sets it
        slotSetting(LIMIT, 20000);
        assertEquals(500, SplashConfig.getTimeoutLimit("slot"));
        slotSetting(LIMIT, -3);
        assertEquals(-1, SplashConfig.getTimeoutLimit("slot"));
    }
}
