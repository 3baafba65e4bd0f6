package com.qq.e.comm.plugin.rewardvideo.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.NetworkUtil;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The reward video's actions that an ad page calls through its bridge: register an ad under the
 * page's trace id, then load and show it; each answer goes back to the page with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActionTest {
    // the sources that name the action: register, load, show
    static final String REGISTER = decrypt_string.decrypt(new int[]{23851, 89, 78, 76, 66, 88, 95, 78, 89, 121, 78, 92, 74, 89, 79, 125, 66, 79, 78, 68, 106, 111});
    static final String LOAD = decrypt_string.decrypt(new int[]{41751, 123, 120, 118, 115, 69, 114, 96, 118, 101, 115, 65, 126, 115, 114, 120, 86, 83});
    // the call's keys: the page's trace id, the position and the extra id
    static final String TRACE = decrypt_string.decrypt(new int[]{32625, 24, 31, 2, 5, 16, 31, 18, 20, 46, 24, 21});
    static final String POS = decrypt_string.decrypt(new int[]{61588, 228, 248, 245, 247, 241, 249, 241, 250, 224, 203, 253, 240});
    static final String EXTRA = decrypt_string.decrypt(new int[]{43816, 77, 80, 92, 119, 93, 90, 68});
    // the answer's code
    static final String CODE = decrypt_string.decrypt(new int[]{14407, 36, 40, 35, 34});

    private ActionContext page;

    @Before
    public void start() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        page = new NetworkUtil(RuntimeEnvironment.getApplication()).build();
        page.getResponder().addHandler("rewardVideo", new RewardVideoActionHandler());
    }

    @After
    public void stop() {
        page.destroy();
    }

    /** A bridge call from the page, in the form the page's router reads. */
    private RouteResult<String> call(String source, JSONObject data) throws Exception {
        return page.getResponder().route(new JSONObject()
                .put(decrypt_string.decrypt(new int[]{166, 193, 194, 210, 236, 228}),
                        decrypt_string.decrypt(new int[]{49686, 81, 82, 66, 92, 101, 84, 100, 127, 114, 113, 115}))
                .put(decrypt_string.decrypt(new int[]{45384, 59, 45, 58, 62, 33, 43, 45}), "rewardVideo")
                .put(decrypt_string.decrypt(new int[]{38049, 192, 194, 213, 200, 206, 207}), source)
                .put(decrypt_string.decrypt(new int[]{1977, 218, 216, 213, 213, 219, 216, 218, 210, 240, 221}), "page")
                .put(decrypt_string.decrypt(new int[]{2178, 242, 227, 240, 227, 239, 241}), data.toString())
                .toString());
    }

    /** The last answer the page got: the script hands it over as a quoted JSON text. */
    private JSONObject lastAnswer() throws Exception {
        ShadowLooper.idleMainLooper();
        String script = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        String quoted = script.substring(script.indexOf("\"{"), script.lastIndexOf("}\"") + 2);
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    /** The action's own code in the last answer. */
    private int answer() throws Exception {
        return new JSONObject(lastAnswer().getString("data")).getInt(CODE);
    }

    @Test
    public void anAdIsRegisteredUnderItsTraceIdAndOnlyARegisteredAdLoads() throws Exception {
        JSONObject ad = new JSONObject().put(TRACE, "t-1").put(POS, "pos").put(EXTRA, "x");
        assertTrue(call(REGISTER, ad).isSuccess());
        assertEquals(0, answer());
        // without an extra id the ad is not registered
        call(REGISTER, new JSONObject().put(TRACE, "t-2").put(POS, "pos"));
        assertEquals(4001, answer());
        call(LOAD, new JSONObject().put(TRACE, "t-2"));
        assertEquals(4017, answer());
    }

    @Test
    public void aCallWithoutASourceOrWithAnUnknownOneIsRefused() throws Exception {
        RouteResult<String> unknown = call("other", new JSONObject());
        assertEquals(1000, unknown.getCode());
        RouteResult<String> empty = call("", new JSONObject());
        assertNull(empty.getValue());
        assertEquals(400, lastAnswer().getInt("code"));
    }
}
