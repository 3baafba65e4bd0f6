package com.qq.e.comm.plugin.edgeanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An edge analytics request's config, as the server sends it: it is taken only while its state
 * allows collecting and its ad types hold the ad's type, whose account it then uses (joined with
 * the type in mode 2); a request is answered with its stored result, or with an error when the
 * config is invalid or nothing is stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public class EdgeAnalyticsConfigTest {
    // the config's keys: state, trace id, ad types, their accounts, mode
    static final String STATE = decrypt_string.decrypt(new int[]{37422, 92, 77});
    static final String TRACE = decrypt_string.decrypt(new int[]{16472, 43, 54});
    static final String AD_TYPES = decrypt_string.decrypt(new int[]{16957, 92, 73, 81});
    static final String ACCOUNTS = decrypt_string.decrypt(new int[]{20700, 174, 183, 176});
    static final String MODE = decrypt_string.decrypt(new int[]{10161, 213, 216, 220});

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static JSONObject server(int state) throws Exception {
        return new JSONObject().put(STATE, state).put(TRACE, "t-1")
                .put(AD_TYPES, new JSONArray().put(AdType.SPLASH.getCode()).put(AdType.NATIVE.getCode()))
                .put(ACCOUNTS, new JSONArray().put("acc-splash").put("acc-native"));
    }

    private static EdgeAnalyticsConfig build(AdType type, JSONObject json) {
        return new EdgeAnalyticsConfig.ConfigBuilder().setFlags(1).setAdType(type).buildFromJson(json);
    }

    @Test
    public void theConfigTakesTheAccountOfTheAdsTypeWhileCollectingIsOn() throws Exception {
        EdgeAnalyticsConfig config = build(AdType.NATIVE, server(5));
        assertTrue(config.isValid());
        assertEquals("acc-native", config.getAccountId());
        EdgeAnalyticsConfig joined = build(AdType.NATIVE, server(1).put(MODE, 2));
        assertEquals(EdgeAnalyticsConfig.joinParam("acc-native", AdType.NATIVE.getCode()), joined.getAccountId());

        // collecting off for these flags, or a type that the config does not list
        assertFalse(build(AdType.NATIVE, server(4)).isValid());
        assertFalse(build(AdType.NATIVE_EXPRESS, server(1)).isValid());
    }

    @Test
    public void aRequestIsAnsweredWithAnErrorUntilAResultIsStored() throws Exception {
        List<Integer> errors = new ArrayList<>();
        EdgeAnalyticsListener listener = new EdgeAnalyticsListener() {
            @Override
            public void onResult(boolean success, JSONObject data) {
                errors.add(0);
            }

            @Override
            public void onError(int code) {
                errors.add(code);
            }
        };
        EdgeAnalytics.getInstance().submit(build(AdType.NATIVE_EXPRESS, server(1)).setListener(listener));
        EdgeAnalytics.getInstance().submit(build(AdType.SPLASH, server(1)).setListener(listener));
        assertEquals(List.of(1, 2), errors);
    }
}
