/*
 * Binds BaseBridge to a web view. It exposes itself to page script under bridgeName, reads the
 * page URL and context from the web view, and runs reply scripts in it. attach calls getContext
 * and then initialize, which registers the interface; release removes it. Replies that carry a tag
 * go through a Base64-based script template, and others through a fixed call on the bridge object.
 * Both reach runScript, which evaluates them on the main thread.
 */
package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.webview.Serializer;
import com.common.decrypt_string;

public class WebViewBridge extends BaseBridge {

    protected String bridgeName;
    protected Serializer webView;

    @Override
    protected Context getContext(BridgeBuilder builder) {
        // The context is taken from builder.context first, then the web view's view, then its web
        // view; if none is available, an IllegalStateException stops attach.
        if (builder.context != null) {
            return builder.context;
        } else {
            if (builder.webView != null) {
                View view = builder.webView.getView();
                if (view != null) {
                    return view.getContext();
                } else {
                    View webView = builder.webView.getWebView();
                    if (webView != null) {
                        return webView.getContext();
                    }
                }
            }
        }
        throw new IllegalStateException(decrypt_string.decrypt(new int[]{
                5675, 124, 78, 73, 125, 66, 78, 92, 11, 72, 74, 69, 69, 68, 95, 11, 73, 78, 11, 69, 94, 71, 71, 10
        }));
    }

    @Override
    protected String getUrl() {
        // A null URL makes parseRequest and handleRequest drop the request.
        return webView.getUrl();
    }

    @Override
    protected void initialize(BridgeBuilder builder) {
        this.webView = builder.webView;
        this.bridgeName = builder.bridgeName;

        // From API 17 only methods annotated @JavascriptInterface are reachable from script, which
        // is why invokeMethod is overridden below with that annotation. With hasView set, or below
        // API 17, the interface is not registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !builder.hasView) {
            load();
        }
    }

    private void runOnMainThread(Runnable task) {
        // Runs inline when already on the main thread, so replies are not delayed; from other
        // threads it posts to the shared handler, whose queue release clears.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    protected void load() {
        assert webView != null;
        if (webView != null) {
            webView.addJavascriptInterface(this, bridgeName);
        }
    }

    /**
     * Overridden only to carry the annotation. The platform calls it on a background thread, and
     * the base method moves the work to the main thread.
     */
    @Override
    @JavascriptInterface
    public void invokeMethod(String parameter) {
        super.invokeMethod(parameter);
    }

    @Override
    protected void release() {
        // Base cleanup runs first, so the destroyed flag is set before the interface is removed.
        super.release();
        notifyReady();
    }

    protected void notifyReady() {
        if (webView != null) {
            webView.removeJavascriptInterface(bridgeName);
        }
    }

    @Override
    protected void respond(final String methodName, final ResourceInfo info) {
        // For a tagged reply, the tag is Base64-encoded without line breaks, and a string
        // formatted from the tag is encoded the same way. These fill the template in the order
        // code, methodName, tagBase64. getBytes uses the platform default charset.
        if (info != null && !TextUtils.isEmpty(info.tag)) {
            String tag = info.tag;
            String tagBase64 = Base64.encodeToString(tag.getBytes(), Base64.NO_WRAP);
            String code = Base64.encodeToString(
                    String.format(decrypt_string.decrypt(new int[]{
                                    7179, 98, 109, 121, 106, 102, 110, 80, 120, 121, 104, 54, 41, 46, 120,
                                    41
                            }), tag).getBytes()
                    , Base64.NO_WRAP);
            String script = String.format(
                    decrypt_string.decrypt(new int[]{
                            5059, 169, 162, 181, 162, 176, 160, 177, 170, 179, 183, 249, 235, 165, 182, 173, 160
                            , 183,
                            170, 172, 173, 235, 234, 184, 227, 227, 227, 160, 172, 173, 176, 183, 227, 170,
                            165, 177, 162, 174, 166, 227, 254, 227, 167, 172, 160, 182, 174, 166, 173, 183, 237
                            , 178,
                            182, 166, 177, 186, 144, 166, 175, 166, 160, 183, 172, 177, 235, 162, 183, 172, 161
                            , 235,
                            228, 230, 176, 228, 234, 234, 248, 227, 227, 227, 170, 165, 227, 235, 170, 165,
                            177, 162,
                            174, 166, 227, 229, 229, 227, 170, 165, 177, 162, 174, 166, 237, 160, 172, 173,
                            183, 166,
                            173, 183, 148, 170, 173, 167, 172, 180, 234, 227, 184, 227, 227, 227, 227, 227,
                            227,
                            227, 227, 170, 165, 177, 162, 174, 166, 237, 160, 172, 173, 183, 166, 173, 183
                            , 148, 170,
                            173, 167, 172, 180, 237, 179, 172, 176, 183, 142, 166, 176, 176, 162, 164, 166
                            , 235, 230,
                            176, 239, 227, 162, 183, 172, 161, 235, 228, 230, 176, 228, 234, 234, 248, 227,
                            227,
                            227, 190, 190, 234, 235, 234
                    })
                    , code, methodName, tagBase64
            );
            runScript(methodName, script);
        } else {
            super.respond(methodName, info);
        }
    }

    @Override
    protected void executeScript(String method) {
        // The script is the bridge name and the reply text, concatenated between fixed fragments.
        String script = decrypt_string.decrypt(new int[]{
                51791, 37, 46, 57, 46, 60, 44, 61, 38, 63, 59, 117
        }) + bridgeName + decrypt_string.decrypt(new int[]{
                60143, 193, 176, 135, 142, 129, 139, 131, 138, 162, 138, 156, 156, 142, 136, 138, 169,
                157, 128, 130, 187, 128, 154, 155, 134, 142, 128, 199
        }) + method + decrypt_string.decrypt(new int[]{
                54334, 23
        });
        runScript(method, script);
    }

    private void runScript(String inject, final String script) {
        // Checked here and again inside the task, since release may run between posting and
        // execution.
        if (destroyed) return;
        if (TextUtils.isEmpty(script)) return;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                try {
                    // evaluateJavascript exists from API 19; older versions fall back to loadUrl
                    // with the same script text. Errors from the web view are printed and
                    // swallowed, so a failed reply does not crash the caller.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Android 4.4
                        Logger2.logInfo(decrypt_string.decrypt(new int[]{
                                8658, 155, 188, 164, 189, 185, 187, 188, 181, 242, 152, 161, 176, 242, 167, 161, 187
                                , 188, 181, 242,
                                183, 164, 179, 190, 167, 179, 166, 183, 152, 179, 164, 179, 161, 177, 160, 187
                                , 162, 166, 232, 242
                        }) + script);
                        webView.evaluateJavascript(script, null);
                    } else {
                        Logger2.logInfo(decrypt_string.decrypt(new int[]{
                                44781, 164, 131, 155, 130, 134, 132, 131, 138, 205, 167, 158, 143, 205, 152, 158,
                                132, 131, 138, 205, 129, 130, 140, 137, 184, 159, 129, 215, 205
                        }) + script);
                        webView.loadUrl(script);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        });
    }

}
