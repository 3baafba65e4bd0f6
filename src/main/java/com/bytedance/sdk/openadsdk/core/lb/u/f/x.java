/*
 * Runs an end-card web page inside a video ad activity. It sets up an SSWebView held by weak
 * reference, builds the page address, loads it, and passes size, visibility, click and progress
 * events to the page through an AdHost bridge. The entry method u(Map, Map, u_2) does one of two
 * things. When ub is nonzero it shows an already prepared card. Otherwise it runs the setup chain
 * in order: a layout listener, then trackers and bridge in f, then web clients in z, then oz.
 * Later lifecycle steps arrive as numbered messages on the Handler qp. The calls share the load
 * flags d and xz_3, the error fields dr and oe, the slide guard p, and a click position held until
 * the page loads.
 */
package com.bytedance.sdk.openadsdk.core.lb.u.f;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.pipeline.meta.FieldKey;
import com.bytedance.sdk.component.pipeline.meta.ServiceName;
import com.bytedance.sdk.component.request.u_2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebViewClient;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.WebViewConfigurator;
import com.bytedance.sdk.openadsdk.core.device.WebUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.WebViewUtils;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardSwiperController;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.TextSuffixer;
import com.bytedance.sdk.openadsdk.core.lb.u.EndCardListener;
import com.bytedance.sdk.openadsdk.core.track.EndCardTracker;
import com.bytedance.sdk.openadsdk.core.track.PageLoadTracker;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName
public class x implements com.bytedance.sdk.component.oe.u.u.z {

    /**
     * Host activity. It is used as the Context for screen sizes, and each event sender checks
     * isFinishing on it before sending.
     */
    @FieldKey("activity")
    protected TTBaseVideoActivity u_4;

    /**
     * Show style, read only in ln.
     */
    @FieldKey("show_type")
    private int ag;

    /**
     * Weak reference to the view, so this object does not keep it alive. Most methods check both
     * the reference and its referent for null before use.
     */
    @FieldKey("web_view")
    private WeakReference<SSWebView> c;

    /**
     * Ad model that supplies the tag, id, log extra, cache key and end-card address. f, um and
     * u(SSWebView) call it without a null check, so it has to be set before setup runs with ub
     * equal to 0.
     */
    @FieldKey("material_meta")
    private AdModel b;

    /**
     * oz replaces its listener with an empty EndCardListener.
     */
    @FieldKey("end_card_param")
    private EndCardListener nf;

    /**
     * Picks the page type string in f when it() is false, and source type 7 instead of 5.
     */
    @FieldKey("is_reward")
    private boolean oz_3;

    /**
     * Appended to the page address in um after q.
     */
    @FieldKey("end_card_width")
    private int ey;

    /**
     * Appended to the page address in um before ey.
     */
    @FieldKey("end_card_height")
    private int q;

    /**
     * Tag given to both EndCardTracker and AdHost.
     */
    @FieldKey("event_tag")
    private String t;

    /**
     * Handed to the bridge through setExtraMap.
     */
    @FieldKey("extra_map")
    private Map<String, Object> um;

    /**
     * A value of 1 makes um append one more fixed parameter before the size values.
     */
    @FieldKey("orientation")
    private int mk;

    /**
     * Nonzero makes the entry method show the card through ln instead of running setup.
     */
    @FieldKey("action_type")
    private int ub;

    /**
     * Close button handed to the bridge.
     */
    @FieldKey("close_button")
    private View uy;

    /**
     * Installed as the view's download listener at the end of z.
     */
    @FieldKey("download_listener")
    private DownloadListener st;
    /**
     * Bitmaps looked up by key in u(String) and emptied in ns.
     */
    private final Map<String, Bitmap> kd = new HashMap<>();
    private Handler qp;
    /**
     * Counts intercepted requests made while the ad has a non-empty cache key.
     */
    int f_3 = 0;
    int z = 0;
    /**
     * Last error code, written by the error callbacks in z.
     */
    int dr = 0;
    /**
     * Last error description, paired with dr.
     */
    String oe = decrypt_string.decrypt(new int[]{37371});
    /**
     * Page address. um builds it, ci loads it, and onReceivedHttpError compares request URLs
     * against it.
     */
    protected String ln;
    /**
     * Set once ci has loaded the page, so later load messages are ignored.
     */
    protected boolean d = false;
    /**
     * Becomes true after a successful load result, and gates click forwarding in u(double...).
     */
    protected boolean xz_3 = false;
    /**
     * Starts true and is cleared when the main page fails to load.
     */
    protected final AtomicBoolean ns_3 = new AtomicBoolean(true);
    /**
     * Set while a click position is waiting to be replayed; sc, a, gi, jq_2 and iu_2 hold that
     * position.
     */
    private boolean cc;
    private double sc;
    private double a;
    private double gi;
    private double jq_2;
    private String iu_2;
    /**
     * Slide guard. getAndSet(true) claims it, so a second slide is skipped while one runs. The
     * animation end releases it.
     */
    protected AtomicBoolean p = new AtomicBoolean(false);
    /**
     * Reports the view's measured size. When the view is gone or not yet measured (size 0), it
     * falls back to the screen size. Before the first layout, for example, getHeight returns the
     * screen height.
     */
    protected AdHost.SizeProvider i;
    protected AdHost.WebViewLifecycle m;
    protected EndCardTracker ci;
    protected AdWebViewClient x_3;
    protected AdHost it;
    PageLoadTracker lb;
    private final AdHost.LoadListener r_2;
    private final Runnable yj;

    public x() {
        this.i = new AdHost.SizeProvider() {
            public int getHeight() {
                int height = -1;
                SSWebView webView = x.this.c != null ? (SSWebView) x.this.c.get() : null;
                if (webView != null) {
                    height = webView.getMeasuredHeight();
                }
                if (height <= 0) {
                    height = DisplayUtils.getScreenHeight((Context) x.this.u_4);
                }
                return height;
            }

            public int getWidth() {
                int width = -1;
                SSWebView webView = x.this.c != null ? (SSWebView) x.this.c.get() : null;
                if (webView != null) {
                    width = webView.getMeasuredWidth();
                }
                if (width <= 0) {
                    width = DisplayUtils.getScreenWidth((Context) x.this.u_4);
                }
                return width;
            }
        };
        // Lets the bridge pause and resume the view; both calls do nothing once the view has been
        // collected.
        this.m = new AdHost.WebViewLifecycle() {
            public void pause() {
                SSWebView webView = x.this.c != null ? (SSWebView) x.this.c.get() : null;
                if (webView != null) {
                    webView.pause();
                }
            }

            public void resume() {
                SSWebView webView = x.this.c != null ? (SSWebView) x.this.c.get() : null;
                if (webView != null) {
                    webView.resume();
                }
            }
        };
        // Dispatches lifecycle commands by message id.
        this.qp = new Handler(Looper.myLooper()) {
            // Ids outside 1 to 14 are ignored. Messages run on the looper of the thread that built
            // this object, and Looper.myLooper returns null on a thread without a looper.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        x.this.ns();
                        break;
                    case 2:
                        x.this.ci();
                        break;
                    case 3:
                        x.this.x();
                        break;
                    case 4:
                        x.this.lb();
                        break;
                    case 5:
                        x.this.dr();
                        break;
                    case 6:
                        x.this.oe();
                        break;
                    case 7:
                        x.this.d();
                        break;
                    case 8:
                        x.this.xz();
                        break;
                    case 9:
                        x.this.p();
                        break;
                    case 10:
                        x.this.i();
                        break;
                    case 11:
                        x.this.m();
                        break;
                    case 12:
                        x.this.c();
                        break;
                    case 13:
                        x.this.b();
                        break;
                    case 14:
                        x.this.t();
                        break;
                }
            }
        };

        this.r_2 = new AdHost.LoadListener() {
            @Override
            public void onLoadResult(boolean success, int errorCode, String description) {
                // Builds a log line from the error code, description and success flag.
                String statusInfo = decrypt_string.decrypt(new int[]{56815, 140, 128, 139, 138, 210})
                        + errorCode
                        + decrypt_string.decrypt(new int[]{39264, 64, 13, 19, 7, 93})
                        + description
                        + decrypt_string.decrypt(new int[]{42842, 122, 51, 41, 8, 63, 52, 62, 63, 40, 9, 47, 57, 103})
                        + success;
                com.bytedance.sdk.component.utils.Logger2.f(decrypt_string.decrypt(new int[]{54401, 228, 239, 229, 161, 226, 224, 243, 229, 161, 237, 238, 224, 229, 161, 231, 232, 239, 232, 242, 233, 187, 161}), statusInfo);
                if (success) {
                    x.this.xz_3 = true;
                    // Replays a position that arrived before the page finished loading.
                    if (x.this.cc) {
                        x.this.u(
                                x.this.sc,
                                x.this.a,
                                x.this.gi,
                                x.this.jq_2,
                                x.this.iu_2
                        );
                        // Cleared so the held click is replayed only once.
                        x.this.cc = false;
                    }
                }

                // The load result is passed on to the visibility tracker only when the ad has
                // material info.
                if (VideoMaterialHolder.hasMaterialInfo(x.this.b)) {
                    x.this.u(success, errorCode, description);
                }
            }
        };

        // Given to the bridge as its status listener; each run moves the activity to status 1.
        this.yj = new Runnable() {
            @Override
            public void run() {
                x.this.u_4.updateStatus(1);
            }
        };
    }

    /**
     * Always returns true. With ub equal to 0 the setup order matters: f creates it and lb, which
     * z passes into the web view client.
     */
    @Override
    public boolean u(Map<String, Object> params, Map<String, Object> extraParams, u_2 caller) {
        if (this.ub != 0) {
            this.ln();
        } else {
            this.u();
            this.f();
            this.z();
            this.oz();
        }
        return true;
    }

    /**
     * Does nothing when no end-card parameter was supplied.
     */
    private void oz() {
        if (this.nf == null) {
            return;
        }
        this.nf.setListener(new EndCardListener() {});
    }

    /**
     * Passes a visibility change to the end-card tracker. A call before f has built the tracker is
     * dropped.
     */
    public void u(boolean isVisible, int visibilityCode, String eventType) {
        if (this.ci == null) {
            return;
        }

        if (isVisible) {
            this.ci.onVisible();
        } else {
            this.ci.onInvisible(visibilityCode, eventType);
        }
    }

    /**
     * Adds a layout listener that runs once. It removes itself on the first callback, so if the
     * view is not visible at that moment the size is never sent.
     */
    protected void u() {
        if (this.c == null) return;

        final SSWebView webView = this.c.get();
        if (webView == null) return;

        ViewTreeObserver observer = webView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (webView == null || webView.getViewTreeObserver() == null) return;

                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = webView.getMeasuredWidth();
                int height = webView.getMeasuredHeight();
                if (webView.getVisibility() == View.VISIBLE) {
                    x.this.u(width, height);
                }
            }
        });
    }

    /**
     * Sends the width and height to the page as a JSON event. It needs the bridge (set up by f)
     * and an activity that is not finishing; errors are only printed.
     */
    private void u(int width, int height) {
        if (this.it != null && !this.u_4.isFinishing()) {
            try {
                JSONObject sizeJson = new JSONObject();
                sizeJson.put(decrypt_string.decrypt(new int[]{38875, 172, 178, 191, 175, 179}), width);
                sizeJson.put(decrypt_string.decrypt(new int[]{24922, 50, 63, 51, 61, 50, 46}), height);
                this.it.sendEvent(decrypt_string.decrypt(
                        new int[]{12449, 211, 196, 210, 200, 219, 196}
                ), sizeJson);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the end-card tracker and page-load tracker, then the address, then the bridge. um has
     * to run before it() because it() parses ln. The bridge is created here, so every later event
     * sender depends on f having run.
     */
    public void f() {
        if (this.c == null) return;

        SSWebView webView = this.c.get();
        if (webView == null) return;

        JSONObject extra = new JSONObject();
        this.ci = new EndCardTracker(this.t, this.b, extra);
        this.ci.putExtra(
                extra,
                decrypt_string.decrypt(
                        new int[]{50968, 111, 125, 122, 110, 113, 125, 111, 71, 107, 119, 109, 106, 123, 125}
                ),
                Integer.valueOf(2)
        );

        // Turns on reporting for the page-load tracker, which is marked as an end card on the next
        // line.
        this.lb = new PageLoadTracker(this.b, webView).enableReport(true);
        this.lb.setEndCard(true);

        this.um();

        String openMode;
        // Page type priority: the query-parameter check in it() first, then the reward flag, then
        // the default.
        if (this.it()) {
            openMode = decrypt_string.decrypt(
                    new int[]{48990, 50, 63, 48, 58, 55, 48, 57, 46, 63, 57, 59, 1, 59, 48, 58, 61, 63, 44, 58}
            );
        } else if (this.oz_3) {
            openMode = decrypt_string.decrypt(
                    new int[]{46809, 171, 188, 174, 184, 171, 189, 134, 188, 183, 189, 186, 184, 171, 189}
            );
        } else {
            openMode = decrypt_string.decrypt(
                    new int[]{15661, 75, 88, 65, 65, 94, 78, 95, 72, 72, 67, 114, 72, 67, 73, 78, 76, 95, 73}
            );
        }
        this.lb.setPageType(openMode);

        // A new bridge is built on each call, rooted at the view and wired to the model, trackers
        // and size and lifecycle hooks.
        this.it = new AdHost(this.u_4) {};
        this.it.setRootView(webView);
        this.it.setAdModel(this.b, -1);
        this.it.setAdTag(this.b.getTag());
        this.it.setLogExtra(this.b.getLogExtra());
        this.it.setSourceType(this.oz_3 ? 7 : 5);
        this.it.setSizeProvider(this.i);
        this.it.setAdId(this.b.getAdId());
        this.it.setWebView(webView);
        this.it.setMarketDownload(AdInfoUtils.isMarketDownload(this.b));
        this.it.setEndCardTracker(this.ci);
        this.it.setTag(this.t);
        this.it.setExtraMap(this.um);
        this.it.setWebViewLifecycle(this.m);
        this.it.setCloseButton(this.uy);
        this.it.setStatusListener(this.yj);
        this.it.attachBridge(webView);

        // The load listener is set last, after the bridge is attached to the view.
        this.it.setLoadListener(this.r_2);
    }

    /**
     * Builds the page address into ln from VideoConfig.getEndCardUrl(b). If that value is null or empty, ln is left as
     * getEndCardUrl returned it and nothing is appended. The appended values are q, then ey, then b.wm().
     * For example, q = 1920, ey = 1080 and wm() = 0.5 are added in that order.
     */
    private void um() {
        ln = VideoConfig.getEndCardUrl(this.b);
        // Aspect ratio of the model, appended as the last value.
        float webHeight = this.b.getAspectRatio();

        // An empty or null address is left unchanged and nothing is appended.
        if (!TextUtils.isEmpty(ln)) {
            String urlParam = decrypt_string.decrypt(new int[]{3214, 177});
            // The extra parameter's leading text depends on whether ln already contains urlParam.
            // The size block below makes the same choice.
            if (mk == 1) {
                if (ln.contains(urlParam)) {
                    ln = ln + decrypt_string.decrypt(new int[]{41069, 75, 2, 31, 4, 8, 3, 25, 12, 25, 4, 2, 3, 80, 29, 2, 31, 25, 31, 12, 4, 25});
                } else {
                    ln = ln + decrypt_string.decrypt(new int[]{61155, 220, 140, 145, 138, 134, 141, 151, 130, 151, 138, 140, 141, 222, 147, 140, 145, 151, 145, 130, 138, 151});
                }
            }

            // The two branches differ only in the first piece of text; both then append q, ey and
            // the aspect ratio in that order.
            if (ln.contains(urlParam)) {
                ln = ln + decrypt_string.decrypt(new int[]{50547, 85, 27, 22, 26, 20, 27, 7, 78})
                        + q
                        + decrypt_string.decrypt(new int[]{19231, 57, 104, 118, 123, 107, 119, 34})
                        + ey
                        + decrypt_string.decrypt(new int[]{18766, 104, 47, 61, 62, 43, 45, 58, 17, 60, 47, 58, 39, 33, 115})
                        + webHeight;
            } else {
                ln = ln + decrypt_string.decrypt(new int[]{56382, 1, 86, 91, 87, 89, 86, 74, 3})
                        + q
                        + decrypt_string.decrypt(new int[]{19231, 57, 104, 118, 123, 107, 119, 34})
                        + ey
                        + decrypt_string.decrypt(new int[]{18766, 104, 47, 61, 62, 43, 45, 58, 17, 60, 47, 58, 39, 33, 115})
                        + webHeight;
            }
            // The suffix is added after all parameters, so it comes last in the final address.
            ln = TextSuffixer.appendSuffix(ln);
        }
    }

    public void z() {
        if (c == null) return;

        SSWebView webView = c.get();

        if (webView == null) return;


        // The client is kept in x_3 so oe and d can update its interaction state.
        webView.setWebViewClient(
                x_3 = new AdWebViewClient(u_4, it, b.getTag(), lb) {

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        // A locally held bitmap takes priority over the network.
                        WebResourceResponse response = x.this.u(url);
                        if (response != null) {
                            return response;
                        }
                        return super.shouldInterceptRequest(view, url);
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // Any failure below falls back to default handling of the original request
                        // object.
                        try {
                            String url = request.getUrl().toString();

                            // Without a model, no local lookup or counting is done.
                            if (x.this.b == null) {
                                return super.shouldInterceptRequest(view, url);
                            }

                            WebResourceResponse bitmapResponse = x.this.u(url);
                            if (bitmapResponse != null) {
                                return bitmapResponse;
                            }

                            if (TextUtils.isEmpty(x.this.b.getCacheKey())) {
                                return super.shouldInterceptRequest(view, url);
                            }

                            // The request is counted but still handled by the default path.
                            x.this.f_3++;
                            return super.shouldInterceptRequest(view, url);
                        } catch (Throwable ignored) {
                            return super.shouldInterceptRequest(view, request);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // This older callback has no request object, so every error here is
                        // treated as a page failure.
                        x.this.ns_3.set(false);
                        x.this.dr = errorCode;
                        x.this.oe = description;

                        if (x.this.ci != null) {
                            try {
                                JSONObject errorLogData = new JSONObject();
                                // Fields are filled only on API 23 and above; older versions
                                // report an empty JSON object.
                                if (android.os.Build.VERSION.SDK_INT >= 23) {
                                    errorLogData.put(decrypt_string.decrypt(new int[]{4399, 76, 64, 75, 74}), errorCode);
                                    errorLogData.put(decrypt_string.decrypt(new int[]{53399, 250, 228, 240}), description);
                                }
                                x.this.ci.onLoadError(errorLogData);
                            } catch (JSONException ignored) {
                            }
                        }
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Only main-frame errors clear the load flag; sub-resource errors still
                        // overwrite dr and oe.
                        if (request.isForMainFrame()) {
                            x.this.ns_3.set(false);
                        }

                        if (x.this.ci != null) {
                            try {
                                JSONObject errorData = new JSONObject();
                                if (android.os.Build.VERSION.SDK_INT >= 23) {
                                    errorData.put(decrypt_string.decrypt(new int[]{24774, 165, 169, 162, 163}), error.getErrorCode());
                                    errorData.put(decrypt_string.decrypt(new int[]{11432, 197, 219, 207}), error.getDescription());
                                }
                                x.this.ci.onLoadError(errorData);
                            } catch (JSONException ignored) {
                            }
                        }

                        x.this.dr = error.getErrorCode();
                        x.this.oe = String.valueOf(error.getDescription());
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        if (x.this.ci != null) {
                            try {
                                JSONObject errorLogData = new JSONObject();
                                // Status and reason are added only on API 21 and above.
                                if (android.os.Build.VERSION.SDK_INT >= 21) {
                                    errorLogData.put(decrypt_string.decrypt(new int[]{43875, 0, 12, 7, 6}), errorResponse.getStatusCode());
                                    errorLogData.put(decrypt_string.decrypt(new int[]{42984, 133, 155, 143}), errorResponse.getReasonPhrase());
                                }
                                x.this.ci.onLoadError(errorLogData);
                            } catch (JSONException ignored) {
                            }
                        }
                        // Only an HTTP error for the page address itself changes the load flag and
                        // the error fields.
                        if (x.this.ln.equals(String.valueOf(request.getUrl()))) {
                            if (request.isForMainFrame()) {
                                x.this.ns_3.set(false);
                            }
                            if (errorResponse != null) {
                                x.this.dr = errorResponse.getStatusCode();
                                x.this.oe = decrypt_string.decrypt(
                                        new int[]{23475, 220, 221, 225, 214, 208, 214, 218, 197, 214, 215, 251, 199, 199, 195, 246, 193, 193, 220, 193}
                                );
                            }
                        }
                        super.onReceivedHttpError(view, request, errorResponse);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (x.this.ci != null) {
                            x.this.ci.onPageFinished();
                        }
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        if (x.this.ci != null) {
                            x.this.ci.onPageStarted();
                        }
                        super.onPageStarted(view, url, favicon);
                    }
                }


        );

        // Settings are applied after the client is installed, then the background is made white
        // and zoom controls hidden.
        this.u(webView);
        webView.setBackgroundColor(Color.WHITE);
        webView.setDisplayZoomControls(false);
        // The chrome client is bound to the same bridge and page-load tracker as the view client.
        webView.setWebChromeClient(
                new AdWebChromeClient(this.it, this.lb) {

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                    }
                }
        );

        webView.setDownloadListener(st);
    }

    /**
     * Applies view settings: hardware acceleration and zoom are turned off asynchronously, a
     * user-agent suffix is set, and text zoom is reset.
     */
    protected void u(SSWebView webView) {
        if (webView == null) return;

        WebViewConfigurator.create(this.u_4)
                .setHardwareAccelerated(false)
                .setSupportZoom(false)
                .applyToAsync(webView);

        // The suffix carries the SDK version code and whether the ad can open an app.
        WebUtils.setUserAgentSuffix(
                webView,
                SdkConfig.VERSION_CODE,
                this.b.canOpenApp()
        );

        DisplayUtils.resetTextZoom(webView);

        // On API 21 and above, plain http images and media still load into a secure page, but
        // plain http scripts do not. Below API 24, the layer type is set to none.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }


    /**
     * Reports whether ln has one specific query parameter. It returns false for a null address,
     * and also when parsing throws; getQueryParameterNames throws on a non-hierarchical URI such
     * as a mailto address.
     */
    protected boolean it() {
        if (ln == null) {
            return false;
        }

        try {
            Set<String> queryParameters = Uri.parse(ln).getQueryParameterNames();
            return queryParameters.contains(decrypt_string.decrypt(new int[]{44534, 133, 158, 153, 129, 169, 154, 151, 152, 146, 159, 152, 145, 134, 151, 145, 147}));
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Loads ln at most once per object; d stays true afterwards.
     */
    public void ci() {
        if (c == null) return;

        SSWebView webView = c.get();

        if (webView == null) return;
        if (d) return;

        webView.loadUrl(ln);
        d = true;
    }

    /**
     * Shows the card. The value 0 matches View.VISIBLE. The bridge is told the ad is shown and the
     * page receives visibility events.
     */
    public void ln() {
        if (c == null) return;

        SSWebView webView = c.get();

        if (webView == null) return;

        DisplayUtils.setVisibilitySafe(webView, 0);

        // ag 1 passes 0.0F to DisplayUtils.setAlphaSafe, and ag 2 starts the slide-in. Any other value only gets the
        // calls before and after these.
        if (ag == 1) {
            DisplayUtils.setAlphaSafe(webView, 0.0F);
        }

        if (ag == 2) {
            this.uy();
        }

        if (this.it != null) {
            this.it.notifyShow(this.b.getAdId(), false);
        }

        // The page gets the visible flag, the bridge is marked visible, and the state pair is the
        // same one oe sends for a visible view.
        this.u(true);
        this.f(true);
        this.u(false, true);
    }

    /**
     * Sends the visibility flag to the page as 1 or 0.
     */
    public void u(boolean visible) {
        if (this.it != null && !this.u_4.isFinishing()) {
            try {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{31367, 241, 238, 226, 240, 212, 243, 230, 243, 242, 244}), visible ? 1 : 0);
                this.it.sendEvent(decrypt_string.decrypt(
                        new int[]{26285, 219, 196, 200, 218, 204, 207, 193, 200, 238, 197, 204, 195, 202, 200}
                ), json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends both booleans to the page under two separate keys in one event.
     */
    public void u(boolean visible, boolean hidden) {
        if (this.it != null && !this.u_4.isFinishing()) {
            try {
                JSONObject json = new JSONObject();
                json.put(decrypt_string.decrypt(new int[]{6093, 168, 163, 169, 174, 172, 191, 169, 146, 160, 184, 185, 168}), visible);
                json.put(decrypt_string.decrypt(new int[]{35823, 138, 129, 139, 140, 142, 157, 139, 176, 156, 135, 128, 152}), hidden);
                this.it.sendEvent(decrypt_string.decrypt(
                        new int[]{44845, 72, 67, 73, 78, 76, 95, 73, 114, 78, 66, 67, 89, 95, 66, 65, 114, 72, 91, 72, 67, 89}
                ), json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets the bridge's visibility flag, skipped while the activity is finishing.
     */
    public void f(boolean visible) {
        if (this.it != null && !this.u_4.isFinishing()) {
            try {
                this.it.setViewVisible(visible);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Slides the view in. A second call during an active slide returns at once.
     */
    private void uy() {
        if (this.p.getAndSet(true)) return;

        WeakReference<SSWebView> webReference = this.c;
        if (webReference == null) return;

        SSWebView webView = (SSWebView) webReference.get();

        try {
            // Slides the view from the screen height given by DisplayUtils.getScreenHeight down to 0 over 1000 ms, easing
            // in and out.
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(
                    webView,
                    decrypt_string.decrypt(new int[]{20338, 6, 0, 19, 28, 1, 30, 19, 6, 27, 29, 28, 43}),
                    new float[]{(float) DisplayUtils.getScreenHeight((Context) this.u_4), 0.0F}
            );
            translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            translationAnimator.setDuration(1000L);

            translationAnimator.addListener(
                    new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animator) {
                            // Releases the guard so the next slide can start.
                            x.this.p.set(false);
                        }
                    }
            );

            translationAnimator.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a click position to the page. A click that arrives before the page has loaded is
     * held, and only the most recent one is kept. A click at (10, 20) to (12, 22) before load, for
     * example, is stored and sent once onLoadResult reports success.
     */
    public void u(double downX, double downY, double upX, double upY, String clickSourceName) {
        if (this.it == null || this.u_4.isFinishing()) return;

        // Keeps the values until the page reports a successful load.
        if (!this.xz_3) {
            this.sc = downX;
            this.a = downY;
            this.jq_2 = upY;
            this.gi = upX;
            this.iu_2 = clickSourceName;
            this.cc = true;
            return;
        }

        try {
            JSONObject clickData = new JSONObject();
            clickData.put(decrypt_string.decrypt(new int[]{16392, 112}), downX);
            clickData.put(decrypt_string.decrypt(new int[]{23513, 160}), downY);
            clickData.put(decrypt_string.decrypt(new int[]{26246, 241, 239, 226, 242, 238}), upX);
            clickData.put(decrypt_string.decrypt(new int[]{50227, 91, 86, 90, 84, 91, 71}), upY);
            clickData.put(decrypt_string.decrypt(new int[]{38460, 74, 85, 88, 89, 83, 122, 78, 93, 81, 89, 119, 89, 69}), clickSourceName);
            this.it.sendEvent(decrypt_string.decrypt(
                    new int[]{27575, 210, 217, 211, 212, 214, 197, 211, 227, 197, 214, 217, 196, 209, 216, 197, 218}
            ), clickData);
        } catch (JSONException ignored) {
        }
    }

    // Serves a cached bitmap as PNG for URLs carrying the local image prefix.
    private WebResourceResponse u(String url) {
        String bitmapPrefix = decrypt_string.decrypt(
                new int[]{62658, 161, 177, 168, 161, 174, 171, 167, 172, 182, 171, 175, 165, 248, 237, 237}
        );

        if (url.startsWith(bitmapPrefix)) {
            // The key is the URL with the prefix text replaced.
            String cacheKey = url.replace(bitmapPrefix, decrypt_string.decrypt(
                    new int[]{5162}
            ));

            Bitmap bitmap = kd.get(cacheKey);
            if (bitmap != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The bitmap is encoded to PNG in memory and served from a byte stream.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                byte[] imageBytes = outputStream.toByteArray();
                ByteArrayInputStream inputStream = new ByteArrayInputStream(imageBytes);
                return new WebResourceResponse(
                        decrypt_string.decrypt(new int[]{12057, 109, 124, 97, 109, 54, 113, 109, 116, 117}),
                        decrypt_string.decrypt(new int[]{20899, 246, 247, 229, 142, 155}),
                        inputStream
                );
            }
        }

        return null;
    }

    /**
     * Records the current time as the page-load tracker's show time.
     */
    public void x() {
        if (this.lb != null) {
            this.lb.setShowTime(System.currentTimeMillis());
        }
    }

    public void lb() {
        // When the activity shows a swiper of ads, the view is hidden with a slide-out. Otherwise DisplayUtils.setVisibilitySafe is
        // called on it immediately.
        if (this.u_4.getAdController() instanceof RewardSwiperController) {
            this.st();
        } else {
            if (this.c == null) return;


            SSWebView webView = c.get();
            // The value 8 matches View.GONE.
            DisplayUtils.setVisibilitySafe(webView, 8);
        }
    }

    /**
     * Slides the view out from 0 to the screen height over 1000 ms, then hides it. It is skipped
     * while another slide holds the guard.
     */
    private void st() {
        if (this.p.getAndSet(true)) return;


        WeakReference<SSWebView> webReference = this.c;
        if (webReference == null) return;

        SSWebView webView = webReference.get();

        if (webView == null) return;

        float[] positions = new float[]{0.0F, (float) DisplayUtils.getScreenHeight((Context) this.u_4)};

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(
                webView,
                decrypt_string.decrypt(new int[]{55481, 205, 203, 216, 215, 202, 213, 216, 205, 208, 214, 215, 224}),
                positions
        );
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimator.setDuration(1000L);

        translationAnimator.addListener(
                new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animator) {
                        // The view is hidden only after the slide ends, so it stays drawn during
                        // the animation.
                        DisplayUtils.setVisibilitySafe(webView, 8);
                        x.this.p.set(false);
                    }
                }
        );

        translationAnimator.start();
    }

    /**
     * Drops the tracker, so later card events and visibility changes become no-ops.
     */
    public void dr() {
        this.ci = null;
    }

    /**
     * Resumes the view and the bridge, then sends visibility events that match the view's current
     * visibility.
     */
    public void oe() {
        SSWebView webView = this.c != null ? (SSWebView) this.c.get() : null;

        if (webView != null) {
            webView.prepare();
        }

        if (this.it != null) {
            this.it.onResume();
            if (webView != null) {
                if (webView.getVisibility() == View.VISIBLE) {
                    this.it.setViewVisible(true);
                    this.u(true);
                    this.u(false, true);
                } else {
                    this.it.setViewVisible(false);
                    this.u(false);
                    this.u(true, false);
                }
            }

        }

        if (this.lb != null) {
            this.lb.onResume();
        }

        if (this.x_3 != null) {
            // Clears the recorded interaction flag on the client after a resume.
            this.x_3.recordInteraction(false);
        }
    }

    /**
     * Pauses the view and the bridge, then marks the page hidden whatever the view's visibility.
     */
    public void d() {
        SSWebView webView = this.c != null ? (SSWebView) this.c.get() : null;

        if (webView != null) {
            webView.pause();
        }

        if (this.it != null) {
            this.it.onPause();
            this.it.setViewVisible(false);
            this.u(false);
            this.u(true, false);
        }

        if (this.x_3 != null) {
            this.x_3.resetInteraction();
        }
    }

    /**
     * Reports how long the page was shown.
     */
    public void xz() {
        if (this.lb != null) {
            this.lb.reportShowDuration();
        }
    }

    /**
     * Tears everything down. The view is reset and released, the weak reference is cleared so
     * later calls do nothing, the bridge is destroyed, the tracker reports as finished, and the
     * bitmaps are dropped.
     */
    public void ns() {
        SSWebView webView = this.c != null ? (SSWebView) this.c.get() : null;

        if (webView != null) {
            WebViewUtils.hideSoftInput(this.u_4, webView);
            webView.reset();
            webView.release();
        }
        if (this.c != null) {
            this.c.clear();
        }

        if (this.it != null) {
            this.it.destroy();
        }

        if (this.ci != null) {
            this.ci.setFinished(true);
            this.ci.report();
        }

        if (this.lb != null) {
            this.lb.release();
        }

        this.kd.clear();
    }

    public void p() {
        if (this.c == null) return;

        SSWebView webView = this.c.get();

        if (webView == null) return;

        // Timers are resumed on the inner WebView here, alongside prepare. After that, progress from
        // the web view is forwarded to it through ag.
        webView.prepare();
        // resumeTimers applies to every WebView in the process, not only this one.
        webView.getWebView().resumeTimers();
        // Makes the view fully opaque, undoing the alpha of 0 set in ln for show style 1.
        DisplayUtils.setAlphaSafe(webView, 1.0F);

        this.ag();
    }

    /**
     * Sends each progress value from the view to the page. It does nothing before f has built the
     * bridge.
     */
    private void ag() {
        if (this.it == null) {
            return;
        }

        this.it.setProgressListener(
                new SSWebView.ProgressListener() {
                    public void onProgressChanged(int progress) {
                        if (x.this.it != null) {
                            x.this.it.sendProgress(progress);
                        }
                    }
                }
        );
    }

    /**
     * Records that the card was shown.
     */
    public void i() {
        if (this.ci != null) {
            this.ci.onCardShow();
        }
    }

    /**
     * Records a click on the card.
     */
    public void m() {
        if (this.ci != null) {
            this.ci.onCardClick();
        }
    }

    /**
     * Records that the card was closed.
     */
    public void c() {
        if (this.ci != null) {
            this.ci.onCardClose();
        }
    }

    /**
     * Records a hide and sends the tracker's report right away.
     */
    public void b() {
        if (this.ci != null) {
            this.ci.onCardHide();
            this.ci.report();
        }
    }

    /**
     * Loads a fixed address into the view, replacing the current page.
     */
    public void t() {
        if (this.c == null) {
            return;
        }

        SSWebView webView = this.c.get();

        if (webView == null) {
            return;
        }

        webView.loadUrl(decrypt_string.decrypt(new int[]{30825, 8, 11, 6, 28, 29, 83, 11, 5, 8, 7, 2}));
    }

}
