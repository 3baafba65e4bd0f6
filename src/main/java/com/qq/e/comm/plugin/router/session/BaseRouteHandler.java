/*
 * Turns bridge URIs from a web page into RouteRequest objects, keeps per-instance name-to-handler
 * registries, and sends scripts back into the page. parseRequest matches the URI path against a
 * fixed pattern and reads two query parameters. The addHandler methods fill the two caches that
 * subclasses consult in their route and dispatch implementations. invoke, dispatchScriptCall and
 * respond each post a task to the main looper; that task builds the script and runs it through the
 * shared ActionContext, so results reach the page asynchronously and in posting order.
 */
package com.qq.e.comm.plugin.router.session;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRouteHandler implements ActionResponder {

    /**
     * Fixed path pattern. parseRequest uses matches(), so it must cover the whole path, and it
     * reads capture groups 1, 2 and 3 as source, action and target, so the pattern must keep those
     * three groups in that order.
     */
    private final static Pattern uriPattern = Pattern.compile(decrypt_string.decrypt(new int[]{43616, 79, 74, 72, 60, 23, 75, 73, 79, 74, 72, 60, 23, 75, 73, 79, 74, 72, 60, 23, 75, 73, 79, 74}));
    /**
     * Context that evaluates every outgoing script and is passed to each BaseHandler.
     */
    protected final ActionContext router;
    /**
     * Action-name lookup used by subclasses. Each handler instance gets its own caches, so
     * registrations are never shared between instances.
     */
    protected final ProcessorCache processors;
    protected final HandlerCache handlers;

    public BaseRouteHandler(ActionContext router) {
        this.router = router;
        this.processors = new ProcessorCache();
        this.handlers = new HandlerCache();
    }

    /**
     * Returns null for a null URI, a path the pattern rejects, or data that is not a valid JSON
     * object. In the last case the failure is logged. Callers wrap this in a catch for Throwable,
     * which also covers the exception from matcher when getPath() returns null.
     */
    protected RouteRequest parseRequest(Uri uri) {
        if (uri == null) return null;
        String path = uri.getPath();
        Matcher matcher = uriPattern.matcher(path);
        if (matcher.matches()) {// uri路径匹配
            String source = matcher.group(1);
            String action = matcher.group(2);
            String target = matcher.group(3);
            String data = uri.getQueryParameter(decrypt_string.decrypt(new int[]{33327, 94}));
            String ts = uri.getQueryParameter(decrypt_string.decrypt(new int[]{9477, 113, 52}));
            // Defaults to the current time. For example, ts="12345" gives 12345, while ts="abc"
            // throws NumberFormatException, which is swallowed, so the current time is kept.
            long timestamp = System.currentTimeMillis();
            if (!TextUtils.isEmpty(ts)) {
                try {
                    timestamp = Long.parseLong(ts);
                } catch (NumberFormatException e) {
                    // 解析失败时使用当前时间
                }
            }
            // For this one source value the data is not parsed as JSON. The raw text goes into the
            // callbackId slot and params is null, and JsonRouteHandler later reads that slot as
            // JSON array text.
            if (decrypt_string.decrypt(new int[]{9913, 212, 204, 213, 205, 208, 248, 218, 205, 208, 214, 215}).equals(source)) {
                return new RouteRequest(action, source, target, null, data, timestamp);
            }
            try {
                // A missing or empty data value yields an empty object rather than null, so
                // getParams is non-null on this path.
                JSONObject dataJson = new JSONObject();
                if (!TextUtils.isEmpty(data)) {
                    dataJson = new JSONObject(data);
                }
                return new RouteRequest(action, source, target, dataJson, timestamp);
            } catch (JSONException e) {
                Logger2.log(decrypt_string.decrypt(new int[]{7486, 123, 70, 93, 91, 78, 74, 87, 81, 80, 30, 73, 86, 87, 82, 91, 30, 84, 77, 81, 80, 19, 78, 95, 76, 77, 91, 30, 116, 109, 30, 108, 91, 79, 75, 91, 77, 74, 30, 110, 95, 76, 95, 83, 91, 76, 74, 30, 111}), e);
            }
        }
        return null;
    }

    @Override
    public ActionResponder addHandler(BaseHandler handler) {
        // A null handler is ignored. The key is the handler's own action name, and a second
        // handler with the same name replaces the first.
        if (handler != null) {
            handlers.putHandler(handler.getActionName(), handler);
        }
        return this;
    }

    @Override
    public ActionResponder addHandler(String key, JsHandler processor) {
        // putProcessor silently drops an empty key or a null processor.
        processors.putProcessor(key, processor);
        return this;
    }

    @Override
    public void invoke(final ScriptInvocation invocation) {
        if (invocation != null) {
            // A new Handler on the main looper is made for each call, so this can be called from
            // any thread. Exceptions thrown while building or running the script are only logged.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String script = invocation.toScript();
                        router.evaluateJs(script, null);
                    } catch (Throwable e) {
                        Logger2.log(decrypt_string.decrypt(new int[]{56175, 42, 23, 12, 10, 31, 27, 6, 0, 1, 79, 24, 7, 6, 3, 10, 79, 9, 6, 29, 10, 79, 37, 60, 42, 25, 10, 1, 27}));
                    }
                }
            });
        }
    }

    /**
     * Same main-thread posting as invoke, for the plain function-call form built by ScriptCall.
     */
    public void dispatchScriptCall(final ScriptCall call) {
        if (call != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String script = call.toScript();
                        router.evaluateJs(script, null);
                    } catch (Throwable e) {
                        Logger2.log(decrypt_string.decrypt(new int[]{34208, 229, 216, 195, 197, 208, 212, 201, 207, 206, 128, 215, 200, 201, 204, 197, 128, 211, 197, 206, 196, 201, 206, 199, 128, 234, 243, 242, 197, 211, 208, 207, 206, 211, 197}));
                    }
                }
            });
        }
    }

    /**
     * Delivers an ActionResponse to the page. Here the log call also records the exception, and a
     * null response is ignored.
     */
    @Override
    public void respond(final ActionResponse response) {
        if (response != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String script = response.toScript();
                        router.evaluateJs(script, null);
                    } catch (Throwable e) {
                        Logger2.log(decrypt_string.decrypt(new int[]{21787, 94, 99, 120, 126, 107, 111, 114, 116, 117, 59, 108, 115, 114, 119, 126, 59, 104, 126, 117, 127, 114, 117, 124, 59, 81, 72, 73, 126, 104, 107, 116, 117, 104, 126}), e);
                    }
                }
            });
        }
    }

    /**
     * Calls one fixed page function. The args are joined verbatim by ScriptCall, so each must
     * already be valid script text, such as a JSON object string.
     */
    public void callScript(String... args) {
        dispatchScriptCall(new ScriptCall(decrypt_string.decrypt(new int[]{34577, 115, 99, 120, 117, 118, 116, 63, 126, 127, 67, 116, 114, 116, 120, 103, 116, 117}), args));
    }

    /**
     * Maps a name to a BaseHandler. An empty or null id always returns null without touching the
     * map.
     */
    public static class HandlerCache {// 指令回调
        private Map<String, BaseHandler> handlers;

        public HandlerCache() {
            this.handlers = new HashMap<String, BaseHandler>();
        }

        public BaseHandler getHandler(String id) {
            return TextUtils.isEmpty(id) ? null : handlers.get(id);
        }

        void putHandler(String id, BaseHandler handler) {
            if (!TextUtils.isEmpty(id) && handler != null) {
                handlers.put(id, handler);
            }
        }
    }

    /**
     * Maps an action name to a JsHandler, with the same empty-name rules as HandlerCache.
     */
    public static class ProcessorCache {// 指令缓存

        private Map<String, JsHandler> processors;

        public ProcessorCache() {
            this.processors = new HashMap<String, JsHandler>();
        }

        public JsHandler getProcessor(String name) {
            return TextUtils.isEmpty(name) ? null : processors.get(name);
        }

        void putProcessor(String name, JsHandler processor) {
            if (!TextUtils.isEmpty(name) && processor != null) {
                processors.put(name, processor);
            }
        }
    }
}
