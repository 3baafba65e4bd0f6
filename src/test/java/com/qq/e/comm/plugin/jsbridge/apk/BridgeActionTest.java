package com.qq.e.comm.plugin.jsbridge.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.NetworkUtil;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The actions that an ad page calls through its bridge, as the page's web view files them: open a
 * URL in the page or in the ad activity, and fetch a URL for the page.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeActionTest {
    private Application app;
    private ActionContext page;
    private HttpServer server;
    private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().initialize(app, new JSONObject());
        page = new NetworkUtil(app).build();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        page.destroy();
    }

    /** A bridge call from the page, in the form the page's router reads. */
    private static String call(BaseHandler action, JSONObject data) throws Exception {
        return new JSONObject()
                .put(decrypt_string.decrypt(new int[]{166, 193, 194, 210, 236, 228}),
                        decrypt_string.decrypt(new int[]{49686, 81, 82, 66, 92, 101, 84, 100, 127, 114, 113, 115}))
                .put(decrypt_string.decrypt(new int[]{45384, 59, 45, 58, 62, 33, 43, 45}),
                        decrypt_string.decrypt(new int[]{20395, 223, 206, 198, 219, 199, 202, 223, 206}))
                .put(decrypt_string.decrypt(new int[]{38049, 192, 194, 213, 200, 206, 207}), action.getActionName())
                .put(decrypt_string.decrypt(new int[]{2178, 242, 227, 240, 227, 239, 241}), data.toString())
                .toString();
    }

    private static JSONObject openUrl(String url, String target) throws Exception {
        return new JSONObject()
                .put(decrypt_string.decrypt(new int[]{40077, 248, 255, 225}), url)
                .put(decrypt_string.decrypt(new int[]{33309, 127, 111, 114, 106, 110, 120, 111, 105, 100, 109, 120}), target);
    }

    @Test
    public void theOpenUrlActionOpensInThePageOrInTheAdActivity() throws Exception {
        String inPage = decrypt_string.decrypt(new int[]{19210, 102, 101, 107, 110, 127, 120, 102});
        page.getResponder().route(call(OpenUrlAction.getInstance(), openUrl("https://127.0.0.1/inner.html", inPage)));
        assertEquals("https://127.0.0.1/inner.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());

        String inActivity = decrypt_string.decrypt(new int[]{64754, 155, 156, 156, 151, 128, 144, 128, 157, 133, 129, 151, 128});
        page.getResponder().route(call(OpenUrlAction.getInstance(), openUrl("https://127.0.0.1/outer.html", inActivity)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityNameProvider.getAdActivityName(), started.getComponent().getClassName());
        assertEquals("https://127.0.0.1/outer.html",
                started.getStringExtra(decrypt_string.decrypt(new int[]{49417, 124, 123, 101})));
    }

    @Test
    public void theFetchActionRequestsTheUrlAndIgnoresAnEmptyOne() throws Exception {
        String urlKey = decrypt_string.decrypt(new int[]{12392, 29, 26, 4});
        page.getResponder().route(call(SaveSettingAction.getInstance(), new JSONObject().put(urlKey, "")));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track?ev=1";
        page.getResponder().route(call(SaveSettingAction.getInstance(), new JSONObject().put(urlKey, url)));
        assertEquals("GET /track?ev=1", requests.poll(10, TimeUnit.SECONDS));
        assertTrue(requests.poll(500, TimeUnit.MILLISECONDS) == null);
    }
}
