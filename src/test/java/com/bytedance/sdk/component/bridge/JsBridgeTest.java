package com.bytedance.sdk.component.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.bytedance.sdk.component.webview.Serializer;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /** The page host: a page at a URL that records the scripts run on it. */
    static class Page implements Serializer {
        final List<String> scripts = new ArrayList<>();
        WebViewBridge bridge;
        String url = "http://127.0.0.1/page.html";
        public View getView() { return new View(RuntimeEnvironment.getApplication()); }
        public WebView getWebView() { return null; }
        public String getUrl() { return url; }
        public void loadUrl(String url) { }
        public void evaluateJavascript(String script, ValueCallback<String> callback) { scripts.add(script); }
        public void addJavascriptInterface(Object object, String name) { bridge = (WebViewBridge) object; }
        public void removeJavascriptInterface(String name) { bridge = null; }

        /** The page calls a bridge method with its arguments and a callback id. */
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

    static class Counts implements Monitor {
        final List<String> events = new ArrayList<>();
        public void onSuccess(String url, String method) { events.add("ok " + method); }
        public void onError(String url, String method, int code) { events.add(code + " " + method); }
        public void record(String url, String method, int code) { events.add("stopped " + code + " " + method); }
    }

    static class Json implements Source2 {
        public <T> T fromJson(String json, Type type) { throw new UnsupportedOperationException(); }
        public <T> String toJson(T value) { return String.valueOf(value); }
    }

    static class Echo extends Handler2<JSONObject, JSONObject> {
        final List<String> seen = new ArrayList<>();
        @Override
        public JSONObject handle(JSONObject params, CallContext context) throws Exception {
            seen.add(params.getString("n") + " from " + context.url);
            return new JSONObject().put("echo", params.getString("n"));
        }
    }

    private static RequestController bridge(Page page, Counts counts, boolean force) {
        BridgeBuilder builder = RequestController.newBuilder(page).setSerializer(new Json());
        builder.stats = counts;
        if (force) {
            builder.setForce();
        }
        return builder.build();
    }

    @Test
    public void callsAreRefusedOutsideTheExcludedHostsAndUnknownMethodsAreCounted() throws Exception {
        Page page = new Page();
        Counts counts = new Counts();
        Echo echo = new Echo();
        BridgeBuilder builder = RequestController.newBuilder(page).setSerializer(new Json());
        builder.stats = counts;
        builder.whitelist.add("trusted.test");
        RequestController controller = builder.build().register("echo", echo);

        page.call("echo", new JSONObject().put("n", "1"), "cb-1");
        page.url = "http://trusted.test/page.html";
        page.call("echo", new JSONObject().put("n", "2"), "cb-2");
        page.call("missing", new JSONObject(), "cb-3");

        assertEquals(1, echo.seen.size());
        assertTrue(echo.seen.get(0).startsWith("2 "));
        // The dispatcher counts a stopped call; the bridge then reports a method that gave no answer.
        assertEquals("[stopped 1 echo, ok echo, stopped 2 missing, 2 missing]", counts.events.toString());
        // Each call, refused or not, is answered on its callback.
        assertEquals(3, page.scripts.size());
        assertTrue(page.scripts.get(2).contains("cb-3"));

        controller.close();
        assertEquals(null, page.bridge);
    }

    @Test
    public void anAsyncMethodAnswersWhenItCompletesAndAClosedBridgeDropsItsResult() throws Exception {
        Page page = new Page();
        List<ResultTask<JSONObject, JSONObject>> running = new ArrayList<>();
        RequestController controller = bridge(page, new Counts(), true).register("later", () -> {
            ResultTask<JSONObject, JSONObject> task = new ResultTask<JSONObject, JSONObject>() {
                protected void onStop() { }
                protected void onRun(JSONObject value, CallContext context) { }
            };
            running.add(task);
            return task;
        });

        page.call("later", new JSONObject(), "cb-1");
        page.call("later", new JSONObject(), "cb-2");
        assertEquals(2, running.size());
        assertTrue(page.scripts.isEmpty());
        running.get(0).complete(new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.scripts.size());
        assertTrue(page.scripts.get(0).contains("cb-1"));

        controller.close();
        running.get(1).complete(new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.scripts.size());
    }
}
