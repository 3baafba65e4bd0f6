/*
 * Wraps a pooled SSWebView as an express ad renderer. The constructor takes a view from
 * WebViewPool, using the spare or main pool as the model chooses, and registers with the theme
 * receiver. startRender checks the view, url and material, then either runs a script in a reused
 * view or loads the url in a fresh one. The outcome comes back through onRenderResult, which
 * records visibility and moves to the main thread to size the view and report through the stored
 * error callback. destroy runs once and returns the view to its pool or discards it;
 * rememberActivity lets onActivityDestroyed tear down only for the hosting activity.
 */
package com.bytedance.sdk.component.adexpress.webpool;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ExpressWebListener;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheHelper;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.render.ExpressErrorCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressInteractionListener;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;
import com.bytedance.sdk.component.adexpress.render.ExpressViewLifecycle;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusListener;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.JsUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class DynamicRender implements ExpressRenderCallback, ExpressViewLifecycle, ThemeStatusListener, ExpressWebListener {
    protected JSONObject materialInfo;
    protected SSWebView webView;
    protected boolean visible;
    /**
     * Passed to onStateChanged after a successful render; nothing in this class changes it from
     * GONE.
     */
    protected int visibility = View.GONE;
    /**
     * Makes destroy run its teardown once; later calls return at once.
     */
    protected AtomicBoolean destroyed = new AtomicBoolean(false);
    protected TemplateEntry manager;
    private String url;
    private Context context;
    private ExpressAdModel model;
    private String templateId;
    /**
     * True only when the pool supplied the view; startRender then runs a script instead of loading
     * the url.
     */
    private boolean reusedView = false;
    /**
     * Set in startRender and read in onRenderResult and applyRender, which may run on another
     * thread, hence volatile.
     */
    private volatile ExpressErrorCallback callback;
    private boolean paused;
    private ExpressInteractionListener listener;

    /**
     * Chooses which material check startRender applies on the main pool path.
     */
    private boolean dynamic = false;
    /**
     * Hash of the activity recorded by rememberActivity; 0 means none recorded, and
     * onActivityDestroyed then ignores every activity.
     */
    private int activityHash;

    public DynamicRender(Context context, ExpressAdModel renderModel, ThemeStatusBroadcastReceiver themeObserver) {
        this.context = context;
        this.model = renderModel;
        this.templateId = renderModel.getTemplateId();
        // Registering first means this instance is a theme listener even if no web view can be
        // obtained below.
        themeObserver.register(this);

        // With the flag on, initWebView also fills a null context from the global one before
        // acquiring.
        if (FeatureFlags.isEnabled()) {
            initWebView();
        } else {
            webView = createWebView();
            String tag = decrypt_string.decrypt(
                    new int[]{38839, 224, 210, 213, 225, 222, 210, 192, 229, 210, 217, 211,
                            210, 197});
            // The fallback is built only when a global context exists; otherwise webView stays
            // null and startRender fails with 102.
            if (webView == null) {
                Log.d(tag,
                        decrypt_string.decrypt(
                                new int[]{45451, 226, 229, 226, 255, 220, 238, 233, 221, 226, 238, 252,
                                        177, 171, 232, 249, 238, 234, 255, 238, 171, 220, 238, 233, 221, 226, 238,
                                        252}));
                if (FeatureFlags.getContext() != null) {
                    webView = new SSWebView(FeatureFlags.getContext());
                }
            } else {
                reusedView = true;
                Log.d(tag,
                        decrypt_string.decrypt(new int[]{59137, 104, 111, 104, 117, 86, 100, 99, 87, 104, 100, 118, 59,
                                33, 115, 100, 116, 114, 100, 33, 86, 100, 99, 87, 104, 100, 118}));
            }
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // A null constructor context is replaced by the global context; if both are null, webView
        // stays null.
        if (context == null && FeatureFlags.getContext() != null) {
            context = FeatureFlags.getContext();
        }
        if (context != null) {
            webView = createWebView();
            String tag = decrypt_string.decrypt(
                    new int[]{6065, 230, 212, 211, 231, 216, 212, 198, 227, 212, 223, 213,
                            212, 195});
            if (webView == null) {
                Log.d(tag,
                        decrypt_string.decrypt(
                                new int[]{1048, 113, 118, 113, 108, 79, 125, 122, 78, 113, 125, 111, 34,
                                        56, 123, 106, 125, 121, 108, 125, 56, 79, 125, 122, 78, 113, 125, 111, 56, 122,
                                        97, 56, 121, 123, 108}));
                // Wraps the application context, not the caller's, in a MutableContextWrapper,
                // whose base context can later be swapped.
                webView = new SSWebView(new MutableContextWrapper(context.getApplicationContext()));
            } else {
                reusedView = true;
                Log.d(tag,
                        decrypt_string.decrypt(
                                new int[]{3362, 75, 76, 75, 86, 117, 71, 64, 116, 75, 71, 85, 24, 2, 80,
                                        71, 87, 81, 71, 2, 117, 71, 64, 116, 75, 71, 85}));
            }
        }
    }

    /**
     * 创建
     */
    private SSWebView createWebView() {
        // The same model flag picks the pool in releaseWebView, so a view goes back to the pool it
        // came from.
        if (model.useSparePool()) {
            return WebViewPool.getInstance().acquireSpare(context, templateId);
        } else {
            return WebViewPool.getInstance().acquire(context, templateId);
        }
    }

    /**
     * 回收
     */
    private void releaseWebView() {
        if (model.useSparePool()) {
            WebViewPool.getInstance().cleanAndAddToSpare(webView);
        } else {
            WebViewPool.getInstance().cleanAndAddToPool(webView);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SSWebView getWebView2() {
        return webView;
    }

    public void setListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void startRender(ExpressErrorCallback errorCallback) {
        // Stored before any check so each failure below reports through it; the later checks call
        // it without a null test.
        this.callback = errorCallback;
        SSWebView webView = getWebView2();

        boolean webViewNull = (webView == null);

        if (FeatureFlags.isEnabled()) {
            // webViewInnerNull already includes webViewNull, so with the flag on, a missing outer
            // view or a missing inner WebView fails the same way.
            boolean webViewInnerNull = webViewNull || (getWebView2().getWebView() == null);
            if (webViewNull || webViewInnerNull) {
                // Code 102 covers view, url and script problems; the message ends with whether the
                // outer view is null.
                callback.onRenderFail(102,
                        decrypt_string.decrypt(new int[]{60295, 212, 212, 208, 226, 229, 241, 238, 226, 240, 167,
                                233, 242, 235, 235, 167, 238, 244, 167}) + (getWebView2() == null) +
                                decrypt_string.decrypt(new int[]{25020, 156, 211, 206, 156, 235, 217, 222, 202, 213,
                                        217, 203, 156, 213, 207, 156, 210, 201, 208, 208}));
                return;
            }
        } else {
            if (webViewNull) {
                callback.onRenderFail(102,
                        decrypt_string.decrypt(new int[]{60295, 212, 212, 208, 226, 229, 241, 238, 226, 240, 167,
                                233, 242, 235, 235, 167, 238, 244, 167}) + (getWebView2() == null) +
                                decrypt_string.decrypt(new int[]{25020, 156, 211, 206, 156, 235, 217, 222, 202, 213,
                                        217, 203, 156, 213, 207, 156, 210, 201, 208, 208}));
                return;
            }
        }
        // A null or empty url fails here, before any material check or view preparation.
        if (TextUtils.isEmpty(url)) {
            callback.onRenderFail(102, decrypt_string.decrypt(
                    new int[]{64709, 176, 183, 169, 229, 172, 182, 229, 160, 168, 181, 177, 188}));
            return;
        }

        // On the main pool, the dynamic flag selects which material check applies. On the spare
        // pool, material is checked only when getRenderType returns 9, which the base class never
        // does.
        if (!model.useSparePool()) {
            if (!dynamic && !TemplateCacheHelper.hasPrimaryField(materialInfo)) {
                callback.onRenderFail(103,
                        decrypt_string.decrypt(new int[]{54749, 185, 188, 169, 188, 253, 179, 168, 177, 177, 253,
                                180, 174, 253}) +
                                (materialInfo == null));
                return;
            }
            if (dynamic && !TemplateCacheHelper.hasValidItems(materialInfo)) {
                callback.onRenderFail(103,
                        decrypt_string.decrypt(new int[]{54145, 226, 233, 238, 232, 226, 228, 161, 224, 229,
                                161, 229, 224, 245, 224, 161, 239, 244, 237, 237, 161, 232, 242, 161}) +
                                (materialInfo == null));
                return;
            }
        } else {
            if (getRenderType() == 9 && !TemplateCacheHelper.hasSecondaryField(materialInfo)) {
                callback.onRenderFail(103,
                        decrypt_string.decrypt(new int[]{54749, 185, 188, 169, 188, 253, 179, 168, 177, 177, 253,
                                180, 174, 253}) +
                                (materialInfo == null));
                return;
            }
        }

        // Tells the tracker whether this render reuses a pooled view, before timing starts with
        // markLoadStart.
        model.getRenderTracker().setReused(reusedView);
        // A reused view already holds its page, so only a script is evaluated; the url is loaded
        // only into a view that was not reused.
        if (reusedView) {
            String script =
                    decrypt_string.decrypt(new int[]{27123, 153, 146, 133, 146, 128, 144, 129, 154, 131, 135, 201,
                            132, 154, 157, 151, 156, 132, 221, 160, 183, 184, 172, 161, 182, 160, 182, 167, 172, 161,
                            182, 189, 183, 182, 161, 219, 218, 200, 132, 154, 157, 151, 156, 132, 221, 160, 183, 184,
                            172, 167, 161, 186, 180, 180, 182, 161, 172, 161, 182, 189, 183, 182, 161, 219, 218,
                            200});
            try {
                webView.prepare();
                model.getRenderTracker().markLoadStart();
                JsUtils.evaluate(this.webView.getWebView(), script);
            } catch (Exception e) {
                Logger2.log(decrypt_string.decrypt(
                                new int[]{31260, 75, 121, 126, 74, 117, 121, 107, 78, 121, 114, 120, 121,
                                        110}),
                        decrypt_string.decrypt(
                                new int[]{37077, 167, 176, 160, 166, 176, 245, 162, 176, 183, 163, 188,
                                        176, 162, 245, 185, 186, 180, 177, 245, 179, 180, 188, 185, 245}));
                // A view whose script failed is discarded, not pooled, and the failure is reported
                // as 102 with the exception message.
                WebViewPool.getInstance().discardView(webView);
                this.callback.onRenderFail(102, decrypt_string.decrypt(
                        new int[]{14515, 223, 220, 210, 215, 147, 214, 203, 208, 214, 195, 199,
                                218, 220, 221, 147, 218, 192, 147}) + e.getMessage());

            }
        } else {
            // Re-reads the field; it is non-null here because the null checks above returned
            // early.
            webView = getWebView2();
            webView.prepare();
            model.getRenderTracker().markLoadStart();
            webView.loadUrl(url);
        }
    }

    public SSWebView getContentView() {
        return getWebView2();
    }

    /**
     * Sets the flag, then calls onDestroyed before detaching, so subclasses see the view still
     * attached.
     */
    public void destroy() {
        if (destroyed.get()) {
            return;
        }
        destroyed.set(true);
        onDestroyed();
        if (webView == null) {
            return;
        }
        // Detaches from the parent so the view can be pooled or discarded without a host layout.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // The last render result decides: after a successful render (visible true) the view is
        // returned to its pool; otherwise, including when no result ever arrived, it is discarded.
        if (visible) {
            releaseWebView();
        } else {
            WebViewPool.getInstance().discardView(webView);
        }
    }

    /**
     * WebView.resumeTimers acts on all WebViews in the process, not just this one; any exception
     * is swallowed.
     */
    public void resumeTimers2() {
        if (getWebView2() == null) {
            return;
        }
        try {
            getWebView2().getWebView().resumeTimers();
        } catch (Exception ignored) {
        }
    }

    /**
     * When true, applyRender reports a successful result as an error instead of calling
     * onRenderSuccess.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onRenderResult(ExpressRenderResult result) {
        // A null result is reported as 105 if a callback is set; visible and the view are left
        // unchanged.
        if (result == null) {
            if (callback != null) {
                callback.onRenderFail(105, decrypt_string.decrypt(
                        new int[]{49369, 171, 188, 183, 189, 188, 171, 139, 188, 170, 172, 181,
                                173, 249, 176, 170, 249, 183, 172, 181, 181}));
            }
            return;
        }
        final boolean renderVisible = result.isSuccess();
        final float viewWidth = (float) result.getWidth();
        final float viewHeight = (float) result.getHeight();

        // Zero or negative size fails only for render type 0, the base value. For example, width
        // 320 and height 0 fails with 105.
        if (getRenderType() == 0 && (viewWidth <= 0 || viewHeight <= 0)) {
            if (callback != null) {
                callback.onRenderFail(105,
                        decrypt_string.decrypt(new int[]{35265, 182, 168, 165, 181, 169, 225, 168, 178, 225}) +
                                viewWidth +
                                decrypt_string.decrypt(
                                        new int[]{63407, 199, 202, 198, 200, 199, 219, 143, 198, 220, 143})
                                + viewHeight);
            }
            return;
        }
        // Recorded before any thread change so that destroy, even if it runs first, pools or
        // discards the view by this result.
        this.visible = renderVisible;

        // Layout and callbacks must run on the main thread, so other threads post the work to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyRender(result, viewWidth, viewHeight);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    applyRender(result, viewWidth, viewHeight);
                }
            });
        }
    }

    /**
     * There are three outcomes: visible and not paused succeeds; not visible discards the view and
     * reports an error; visible but paused reports an error and keeps the view for destroy to
     * pool.
     */
    private void applyRender(ExpressRenderResult result, float viewWidth, float viewHeight) {
        // Subclasses get the outcome and error code before sizing or callbacks run.
        onVisibilityChanged(this.visible, result.getErrorCode());
        if (this.visible && !paused) {
            setSize(viewWidth, viewHeight);
            onStateChanged(visibility);
            if (callback != null) {
                callback.onRenderSuccess(getWebView2(), result);
            }
        } else if (!this.visible) {
            WebViewPool.getInstance().discardView(webView);
            notifyError(result.getErrorCode(), result.getErrorMessage());
        } else {
            notifyError(result.getErrorCode(), result.getErrorMessage());
        }
    }

    @Override
    public View contentView() {
        return getContentView();
    }

    @Override
    public void onInteraction(View view, int type, ClickInfo clickInfo) {
        if (listener != null) {
            listener.onClick(view, type, clickInfo);
        }
    }

    @Override
    public void onInteraction(View view, int type, ClickInfo clickInfo, int areaType) {
        if (listener != null) {
            listener.onClick(view, type, clickInfo, areaType);
        }
    }

    /**
     * 获取渲染类型
     */
    @Override
    public int getRenderType() {
        // Base type 0; a subclass returning 9 enables the spare pool material check and
        // full-parent sizing.
        return 0;
    }

    /**
     * Marks render end first, so the tracked time covers sizing only on the success path.
     */
    private void setSize(float w, float h) {
        model.getRenderTracker().markRenderEnd();
        // Type 9 with the flag on fills the parent and ignores the reported size.
        if (FeatureFlags.isEnabled() && getRenderType() == 9) {
            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) getWebView2().getLayoutParams();
            if (lp2 == null) {
                lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
            lp2.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp2.height = FrameLayout.LayoutParams.MATCH_PARENT;
            getWebView2().setLayoutParams(lp2);
        } else {
            // The result's size is treated as dp and converted to pixels, truncated by the int
            // cast. For example, 320 x 50 dp at density 2 becomes 640 x 100 px.
            int width = (int) DisplayUtils.dpToPx(context, w);
            int height = (int) DisplayUtils.dpToPx(context, h);
            // Existing params are kept and cast to FrameLayout params; new ones are created only
            // when none are set.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getWebView2().getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(width, height);
            }
            lp.width = width;
            lp.height = height;
            getWebView2().setLayoutParams(lp);
        }
    }

    /**
     * Null-safe, unlike the direct calls in startRender.
     */
    private void notifyError(int type, String message) {
        if (callback != null) {
            callback.onRenderFail(type, message);
        }
    }

    /**
     * Hook called at the start of rememberActivity; empty here.
     */
    protected void onPreLoad() {
    }

    public abstract void onStateChanged(int state);

    public abstract void onDestroyed();

    /**
     * Hook run after destroy when the remembered activity is destroyed; empty here.
     */
    protected void onAfterRender() {
    }

    /**
     * The second parameter receives the result's error code, not a visibility value.
     */
    protected void onVisibilityChanged(boolean render, int visible) {

    }

    private int getActivityHash(Activity activity) {
        return activity.hashCode();
    }

    /**
     * If no activity can be resolved from the view, the earlier hash is kept, 0 initially.
     */
    public void rememberActivity() {
        onPreLoad();

        Activity activity = ActivityUtils.getActivity(webView);
        if (activity != null) {
            activityHash = getActivityHash(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Proceeds only for the remembered activity, matched by hash code.
        if (activityHash == 0 || activity == null || activity.hashCode() != activityHash) {
            return;
        }

        Logger2.log(decrypt_string.decrypt(
                        new int[]{50973, 74, 120, 127, 75, 116, 120, 106, 79, 120, 115, 121, 120, 111}),
                decrypt_string.decrypt(
                        new int[]{12436, 230, 241, 248, 241, 245, 231, 241, 180, 242, 230, 251, 249,
                                180, 245, 247, 224, 253, 226, 253, 224, 237, 180, 251, 250, 208, 241, 231, 224, 230,
                                251, 237}));

        // Tears down first, then runs the after hook.
        destroy();
        onAfterRender();
    }

    public ExpressAdModel getRenderModel() {
        return model;
    }
}
