package com.bytedance.sdk.openadsdk.core.bridge.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.Source2;
import com.bytedance.sdk.component.bridge.WebViewBridge;
import com.bytedance.sdk.component.webview.Serializer;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.core.ugeno.AdLoadCallback;
import com.bytedance.sdk.openadsdk.core.widget.action.AdActionListener;
import com.bytedance.sdk.openadsdk.dr.jsbridge.PlayHandler;
import com.bytedance.sdk.openadsdk.dr.jsbridge.TouchPosHandler;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeHandlersTest {

    /** The ad's page: it calls the bridge as its script would and keeps the replies run on it. */
    static class Page implements Serializer {
        final List<String> scripts = new ArrayList<>();
        WebViewBridge bridge;
        public View getView() { return new View(RuntimeEnvironment.getApplication()); }
        public WebView getWebView() { return null; }
        public String getUrl() { return "http://127.0.0.1/ad.html"; }
        public void loadUrl(String url) { }
        public void evaluateJavascript(String script, ValueCallback<String> callback) { scripts.add(script); }
        public void addJavascriptInterface(Object object, String name) { bridge = (WebViewBridge) object; }
        public void removeJavascriptInterface(String name) { bridge = null; }

        void call(String method, JSONObject args, String callbackId) throws Exception {
            JSONObject call = new JSONObject()
                    .put(decrypt_string.decrypt(new int[]{46496, 198, 213, 206, 195}), method)
                    .put(decrypt_string.decrypt(new int[]{1637, 21, 4, 23, 4, 8, 22}), args.toString())
                    .put(decrypt_string.decrypt(new int[]{32336, 15, 15, 51, 49, 60, 60, 50, 49, 51, 59, 15, 57, 52}), callbackId)
                    .put(decrypt_string.decrypt(new int[]{19059, 44, 44, 30, 0, 20, 44, 7, 10, 3, 22}), "call")
                    .put(decrypt_string.decrypt(new int[]{18477, 103, 126, 126, 105, 102}), "/");
            bridge.invokeMethod(call.toString());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static class Json implements Source2 {
        public <T> T fromJson(String json, Type type) { throw new UnsupportedOperationException(); }
        public <T> String toJson(T value) { return String.valueOf(value); }
    }

    private static RequestController controller(Page page) {
        return RequestController.newBuilder(page).setSerializer(new Json()).setForce().build();
    }

    @Test
    public void aLandingPagesCallThroughItsBridgeReachesItsHandlerAndIsAnswered() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTWebPageActivity.class)
                    .putExtra(decrypt_string.decrypt(new int[]{14320, 133, 130, 156}), server.url() + "/land");
            // Created only: its resume stops at a hidden number (ActivityLifecycleTracker).
            TTWebPageActivity activity = Robolectric.buildActivity(TTWebPageActivity.class, intent).create().get();
            SSWebView page = (SSWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // The page's script calls the bridge's interface, as the web view exposes it: it asks
            // the page host to keep touches from the page.
            WebViewBridge bridge = (WebViewBridge) shadowOf(page.getWebView()).getJavascriptInterface(
                    decrypt_string.decrypt(new int[]{57568, 169, 165, 179, 170, 179, 162, 146, 137, 132, 135, 133}));
            String prevent = decrypt_string.decrypt(new int[]{55942, 246, 244, 227, 240, 227, 232, 242, 210, 233,
                    243, 229, 238, 195, 240, 227, 232, 242});
            JSONObject args = new JSONObject().put(decrypt_string.decrypt(new int[]{65495, 190, 164, 135, 165, 178,
                    161, 178, 185, 163}), true);
            bridge.invokeMethod(new JSONObject()
                    .put(decrypt_string.decrypt(new int[]{46496, 198, 213, 206, 195}), prevent)
                    .put(decrypt_string.decrypt(new int[]{1637, 21, 4, 23, 4, 8, 22}), args.toString())
                    .put(decrypt_string.decrypt(new int[]{32336, 15, 15, 51, 49, 60, 60, 50, 49, 51, 59, 15, 57, 52}), "cb-7")
                    .put(decrypt_string.decrypt(new int[]{19059, 44, 44, 30, 0, 20, 44, 7, 10, 3, 22}), "call")
                    .put(decrypt_string.decrypt(new int[]{18477, 103, 126, 126, 105, 102}), "/").toString());
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(page.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
            String answer = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
            assertTrue(answer, answer.contains("cb-7"));
        }
    }

    @Test
    public void thePagesActionsAndResultsReachTheListenersAndEachCallIsAnswered() throws Exception {
        final List<String> seen = new ArrayList<>();
        Page page = new Page();
        RequestController controller = controller(page);
        AdActionHandler.register(controller, (AdActionListener) Proxy.newProxyInstance(
                AdActionListener.class.getClassLoader(), new Class[]{AdActionListener.class},
                (proxy, method, args) -> seen.add(method.getName())));
        AdResultHandler.register(controller, new AdLoadCallback() {
            public void onSuccess() { seen.add("success"); }
            public void onFailure(int code, String msg) { seen.add("failure " + code); }
        });
        String action = decrypt_string.decrypt(new int[]{33284, 81, 99, 97, 106, 64, 107, 115, 106, 104, 107, 101,
                96, 64, 109, 101, 104, 107, 99, 77, 106, 112, 97, 118, 101, 103, 112, 109, 107, 106});
        String type = decrypt_string.decrypt(new int[]{23646, 23, 48, 42, 59, 44, 63, 61, 42, 55, 49, 48, 10, 39, 46, 59});
        String result = decrypt_string.decrypt(new int[]{8019, 1, 54, 61, 55, 6, 52, 54, 61, 23, 60, 36, 61, 63,
                60, 50, 55, 23, 58, 50, 63, 60, 52, 0, 39, 50, 39, 54});
        String code = decrypt_string.decrypt(new int[]{21182, 221, 209, 218, 219});

        page.call(action, new JSONObject().put(type, 2), "cb-1");
        page.call(action, new JSONObject().put(type, 5), "cb-2");
        page.call(action, new JSONObject().put(type, 9), "cb-3");
        page.call(result, new JSONObject().put(code, 200), "cb-4");
        page.call(result, new JSONObject().put(code, 500), "cb-5");

        assertEquals("[onClick, onJump, success, failure 500]", seen.toString());
        assertEquals(5, page.scripts.size());
        assertTrue(page.scripts.get(4).contains("cb-5"));
    }

    @Test
    public void thePagesTouchAreaPlayAndMuteReachTheViewThatShowsTheAd() throws Exception {
        final List<String> seen = new ArrayList<>();
        AdHost host = new AdHost(RuntimeEnvironment.getApplication());
        host.setViewActions((AdHost.ViewActions) Proxy.newProxyInstance(AdHost.ViewActions.class.getClassLoader(),
                new Class[]{AdHost.ViewActions.class}, (proxy, method, args) -> {
                    StringBuilder line = new StringBuilder(method.getName());
                    if (args != null) {
                        for (Object arg : args) {
                            line.append(' ').append(arg);
                        }
                    }
                    seen.add(line.toString());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        Page page = new Page();
        RequestController controller = controller(page);
        TouchPosHandler.register(controller, host);
        PlayHandler.register(controller, host);
        MuteToggleHandler.register(controller, host);
        String touch = decrypt_string.decrypt(new int[]{16992, 19, 20, 1, 18, 20, 54, 9, 4, 5, 15, 52, 18, 1, 14, 19, 6, 15, 18, 13});
        String play = decrypt_string.decrypt(new int[]{62793, 32, 39, 61, 44, 59, 58, 61, 32, 61, 32, 40, 37, 22, 62,
                44, 43, 63, 32, 44, 62, 22, 42, 37, 38, 58, 44});
        JSONObject pos = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{26016, 212, 207, 248}), 0.25)
                .put(decrypt_string.decrypt(new int[]{8166, 146, 137, 191}), 0.5)
                .put(decrypt_string.decrypt(new int[]{38355, 163, 186, 165, 188, 167, 139}), 0.75)
                .put(decrypt_string.decrypt(new int[]{24646, 54, 47, 48, 41, 50, 31}), 1);

        page.call(touch, new JSONObject().put(decrypt_string.decrypt(new int[]{29587, 229, 250, 247, 246, 252, 218,
                253, 245, 252}), pos).put(decrypt_string.decrypt(new int[]{35467, 239, 254, 249, 234, 255, 226, 228, 229}), 42), "cb-1");
        page.call(touch, new JSONObject(), "cb-2");
        page.call(play, new JSONObject(), "cb-3");
        String mute = decrypt_string.decrypt(new int[]{44410, 8, 31, 20, 30, 31, 8, 37, 24, 15, 14, 14, 21, 20});
        String muted = decrypt_string.decrypt(new int[]{20490, 99, 121, 85, 110, 99, 120, 111, 105, 126, 85, 110,
                101, 125, 100, 102, 101, 107, 110});
        page.call(mute, new JSONObject().put(muted, true), "cb-4");
        page.call(mute, new JSONObject().put(muted, false), "cb-5");

        assertEquals("[onTouchPosition 0.25 0.5 0.75 1.0 42, play, setMute true, setMute false]", seen.toString());
    }

    @Test
    public void theAdThatAListPageHandsBackReachesTheHandlersItsBridgeAlreadyHas() throws Exception {
        AdHost host = new AdHost(RuntimeEnvironment.getApplication());
        SSWebView page = new SSWebView(RuntimeEnvironment.getApplication());
        host.attachBridge(page);
        page.loadUrl("about:blank");
        WebViewBridge bridge = (WebViewBridge) shadowOf(page.getWebView()).getJavascriptInterface(
                decrypt_string.decrypt(new int[]{57568, 169, 165, 179, 170, 179, 162, 146, 137, 132, 135, 133}));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The page hands back its ad, then asks for its image's colour to be reported for that ad.
        String[] calls = {
                decrypt_string.decrypt(new int[]{11929, 250, 246, 244, 244, 246, 247, 218, 246, 247, 239, 252, 235, 237}),
                new JSONObject().put("ad_id", "list-1").toString(),
                decrypt_string.decrypt(new int[]{27423, 109, 122, 111, 112, 109, 107, 79, 115, 126, 102, 126, 125, 115,
                        122, 76, 124, 109, 122, 122, 113, 108, 119, 112, 107}),
                new JSONObject().put(decrypt_string.decrypt(new int[]{62406, 175, 171, 167, 161, 163}),
                        Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).toString()};
        int before = AdEventReporter.status;
        for (int i = 0; i < calls.length; i += 2) {
            bridge.invokeMethod(new JSONObject()
                    .put(decrypt_string.decrypt(new int[]{46496, 198, 213, 206, 195}), calls[i])
                    .put(decrypt_string.decrypt(new int[]{1637, 21, 4, 23, 4, 8, 22}), calls[i + 1])
                    .put(decrypt_string.decrypt(new int[]{32336, 15, 15, 51, 49, 60, 60, 50, 49, 51, 59, 15, 57, 52}), "cb-" + i)
                    .put(decrypt_string.decrypt(new int[]{19059, 44, 44, 30, 0, 20, 44, 7, 10, 3, 22}), "call")
                    .put(decrypt_string.decrypt(new int[]{18477, 103, 126, 126, 105, 102}), "/").toString());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The report is made on a worker thread.
        for (int wait = 0; wait < 50 && AdEventReporter.status == before; wait++) {
            Thread.sleep(100);
        }
        assertTrue(AdEventReporter.status > before);
    }
}
