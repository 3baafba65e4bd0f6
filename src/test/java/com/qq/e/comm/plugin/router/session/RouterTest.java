package com.qq.e.comm.plugin.router.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.action.handler.ActionDispatcher;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.AdViewCallback;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;
import com.qq.e.comm.plugin.r0.action.ActionInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page bridge's router and the ad actions behind it: a page's message is checked, handed to
 * the processor of its action and answered with a script on the page; a message nobody handles is
 * answered as not found.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    // the message's keys and the bridge's own names, as the router reads them
    static final String TYPE = decrypt_string.decrypt(new int[]{166, 193, 194, 210, 236, 228});
    static final String BRIDGE_TYPE = decrypt_string.decrypt(new int[]{49686, 81, 82, 66, 92, 101, 84, 100, 127, 114, 113, 115});
    static final String ACTION = decrypt_string.decrypt(new int[]{45384, 59, 45, 58, 62, 33, 43, 45});
    static final String SOURCE = decrypt_string.decrypt(new int[]{38049, 192, 194, 213, 200, 206, 207});
    static final String DATA = decrypt_string.decrypt(new int[]{2178, 242, 227, 240, 227, 239, 241});
    static final String ADS_ACTION = decrypt_string.decrypt(new int[]{21190, 177, 190});
    static final String ASYNC_REPORT = decrypt_string.decrypt(new int[]{48785, 225, 227, 244, 253, 254, 240, 245, 220, 248, 255, 248, 193, 227, 254, 246, 227, 240, 252});

    final List<String> scripts = new CopyOnWriteArrayList<>();
    final List<RouteRequest> handled = new CopyOnWriteArrayList<>();
    JsonRouteHandler router;

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
        router = new JsonRouteHandler(new Page());
    }

    static String message(String action, String source, JSONObject data) throws Exception {
        return new JSONObject().put(TYPE, BRIDGE_TYPE).put(ACTION, action).put(SOURCE, source)
                .put(DATA, data.toString()).toString();
    }

    @Test
    public void aMessageGoesToItsProcessorAndAnUnknownOneIsAnsweredNotFound() throws Exception {
        router.addHandler("open", new JsHandler() {
            @Override
            public RouteResult<String> handle(ActionContext page, RouteRequest request) {
                handled.add(request);
                return new RouteResult<>("opened");
            }
        });
        RouteResult<String> result = router.route(message("open", "page", new JSONObject().put("url", "u")));
        assertTrue(result.isSuccess());
        assertEquals("opened", result.getValue());
        assertEquals("page", handled.get(0).getSource());
        assertEquals("u", handled.get(0).getParams().getString("url"));

        assertEquals(-1, router.route("{not json").getCode());
        assertEquals(-1, router.route(new JSONObject().put(TYPE, "other").put(ACTION, "open").toString()).getCode());
        assertEquals(1, handled.size());

        assertEquals(1000, router.route(message("missing", "page", new JSONObject())).getCode());
        ShadowLooper.idleMainLooper();
        assertEquals(1, scripts.size());
    }

    @Test
    public void theAdActionsAnswerTheirReportOnThePage() throws Exception {
        router.addHandler(ADS_ACTION, new ActionDispatcher(null));
        assertTrue(router.route(message(ADS_ACTION, ASYNC_REPORT, new JSONObject().put("k", "v"))).isSuccess());
        for (int i = 0; i < 100 && scripts.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, scripts.size());

        // a source that no ad action has is left unanswered
        assertTrue(router.route(message(ADS_ACTION, "unknown", new JSONObject())).isSuccess());
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, scripts.size());
    }

    /** The page: its scripts are recorded. */
    final class Page implements ActionContext {
        @Override public View getView() { return null; }
        @Override public WebView getWebView() { return null; }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void loadUrl(String url) { }
        @Override public boolean canGoBack() { return false; }
        @Override public void goBack() { }
        @Override public void evaluateJs(String script, ValueCallback<String> callback) { scripts.add(script); }
        @Override public ActionResponder getResponder() { return router; }
        @Override public void performAction(ActionInfo actionInfo) { }
        @Override public void setCallback(AdViewCallback callback) { }
        @Override public void setTrackingEnabled(boolean enabled) { }
        @Override public void setBlocked(boolean blocked) { }
        @Override public void setOptionEnabled(boolean enabled) { }
        @Override public UrlListener getListener() { return null; }
        @Override public void setListener(UrlListener listener) { }
        @Override public String getUserAgent() { return null; }
        @Override public void finish() { }
        @Override public void destroy() { }
    }
}
