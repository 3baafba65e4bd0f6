/*
 * Configures a WebView for ad pages and ties it to the SDK's JavaScript bridge, APK status
 * listener, floating navigation bar and layout callbacks. The constructor fixes user agent,
 * JavaScript, security and cache settings and installs a download handler. The owner then injects
 * clients, the bridge and listeners through setters before loading content. Window attach and
 * detach register and unregister the APK listener, the first layout sends one invocation through
 * the bridge, and visibility changes go to a PageLoader built from that bridge. resetClients and
 * destroy swap the bridge for a stub that does nothing, so later layouts and getJsBridge() no
 * longer reach the old handlers.
 */
package com.qq.e.comm.plugin.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;
import com.qq.e.comm.plugin.r0.action.ActionInfo;
import com.qq.e.comm.plugin.browser.action.ActionListener;
import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;
import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.e.comm.plugin.router.session.ScriptInvocation;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThirdPartyLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WebView封装
 */
@SuppressWarnings({"deprecation"})
class AdWebView extends WebView implements WebHost, JsCallable {
    // Set on the first layout that has a bridge, so BLANK_DATA is sent at most once per view.
    private boolean layoutDone = false;

    private ActionResponder jsBridge;
    private PageLoader visibilityHandler;
    private NavigationBar floatingBar;
    private ActionContext.LayoutListener layoutListener;

    private boolean loaded;
    private List<ActionListener> listeners = new ArrayList<ActionListener>();
    private ApkStatusListener statusListener;

    // Keeps repeated attaches from registering statusListener more than once; detach clears it.
    private boolean downloadRegistered = false;
    private boolean scrollEnabled = true;
    private boolean hasFloatingBar;
    // Set only after super.destroy() returns; a failed destroy leaves it false so a later call
    // retries.
    private boolean destroyed;
    // While true, dispatchTouchEvent reports every event as consumed without passing it to the
    // page.
    private boolean touchBlocked;

    private static Context createCompatContext(Context context) {
        int version = Build.VERSION.SDK_INT;
        // Only API 21 and 22 get a context built from an empty Configuration; every other level
        // uses the caller's context unchanged.
        if (version == 21 || version == 22) {
            Configuration config = new Configuration();
            return context.createConfigurationContext(config);
        }
        return context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(createCompatContext(context));
        appendUserAgent();
        getSettings().setJavaScriptEnabled(true);
        configureSecurity();
        configureCache();
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent downloadIntent = new Intent(decrypt_string.decrypt(new int[]{61207, 118, 121, 115, 101, 120, 126, 115, 57, 126, 121, 99, 114, 121, 99, 57, 118, 116, 99, 126, 120, 121, 57, 65, 94, 82, 64}));
                downloadIntent.setData(Uri.parse(url));
                // The download intent is resolved against the application's package manager; when
                // nothing can handle it the download is dropped with no fallback.
                ComponentName resolveInfo = downloadIntent.resolveActivity(PluginManager.getInstance().getAppContext().getPackageManager());
                if (resolveInfo != null) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK; the caller's context, not the compat one, starts it.
                    if (!(context instanceof Activity)) {
                        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(downloadIntent);
                }
            }

        });
        // resumeTimers is global to all WebViews in the process, so this also restarts timers
        // another view may have paused.
        this.resumeTimers();
    }

    private void registerAppListener() {
        // Paired with unregisterAppListener on detach; the flag makes repeated attaches register
        // once.
        if (downloadRegistered) {
            return;
        }
        downloadRegistered = true;
        ApkManagerProxy.getInstance().registerListener(statusListener);
    }

    private void configureCache() {
        try {
            File cacheDir = FileUtils2.getContextCacheDir(this.getContext());
            String webCacheDir = cacheDir.getAbsolutePath();
            WebSettings settings = getSettings();
            // File access is turned off first so it still applies if a later setting throws and
            // the rest of the block is skipped.
            settings.setAllowFileAccess(false);
            settings.setAppCachePath(webCacheDir);
            // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB app cache cap.
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            settings.setAppCacheEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
        } catch (Throwable e) {
            Logger2.w(decrypt_string.decrypt(new int[]{1681, 214, 213, 197, 198, 244, 243, 199, 248, 244, 230}), decrypt_string.decrypt(new int[]{8565, 22, 20, 22, 29, 16}), e);
        }
    }

    /**
     * 禁用AddJavaScriptInterface方法，文档里有远程执行漏洞
     */
    private void configureSecurity() {
        removeUnsafeInterfaces();
        getSettings().setSavePassword(false);
    }

    /**
     * 移除掉不安全的插口
     */
    private void removeUnsafeInterfaces() {
        this.removeJavascriptInterface(decrypt_string.decrypt(new int[]{27751, 20, 2, 6, 21, 4, 15, 37, 8, 31, 45, 6, 17, 6, 37, 21, 14, 3, 0, 2, 56}));
        this.removeJavascriptInterface(decrypt_string.decrypt(new int[]{254, 159, 157, 157, 155, 141, 141, 151, 156, 151, 146, 151, 138, 135}));
        this.removeJavascriptInterface(decrypt_string.decrypt(new int[]{48686, 79, 77, 77, 75, 93, 93, 71, 76, 71, 66, 71, 90, 87, 122, 92, 79, 88, 75, 92, 93, 79, 66}));
    }

    private void appendUserAgent() {
        /**
         * 设置UserAgent
         */
        WebSettings settings = getSettings();
        // The SDK's marker and device info are appended to the platform's default agent, so the
        // server sees both.
        settings.setUserAgentString(settings.getUserAgentString() + decrypt_string.decrypt(new int[]{63329, 65}) + decrypt_string.decrypt(new int[]{42803, 116, 119, 103, 126, 92, 81, 96, 119, 120}) + decrypt_string.decrypt(new int[]{4764, 179}) + DeviceUtil.getUserAgentInfo());
    }

    private void unregisterAppListener() {
        // Cleared so the next attach registers again.
        downloadRegistered = false;
        ApkManagerProxy.getInstance().unregisterListener(statusListener);
    }

    public void setClient(WebViewClient pageClient) {
        // Null clients are ignored, keeping whichever client is already installed.
        if (null != pageClient) {
            super.setWebViewClient(pageClient);
        }
    }

    public void setStatusListener(ApkStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setChromeClient(AdChromeClient chromeClient) {
        // A null chrome client is ignored here; resetClients clears the client by calling
        // setWebChromeClient(null) directly.
        if (null != chromeClient) {
            setWebChromeClient(chromeClient);
        }
    }

    public void setLayoutListener(ActionContext.LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setJsBridge(ActionResponder bridge) {
        // A new PageLoader wraps each bridge that is set, so visibility changes follow the latest
        // bridge.
        this.jsBridge = bridge;
        visibilityHandler = new PageLoader(bridge);
    }

    // Listeners run in the order added on the caller's thread; a listener added twice is called
    // twice.
    public void notifyListeners(ActionInfo info) {
        if (null != listeners) {
            for (ActionListener listener : listeners) {
                listener.onAction(info);
            }
        }
    }

    public void addListener(ActionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void runScript(final String script) {
        runScript(script, null);
    }

    @Override
    public void runScript(final String script, ValueCallback<String> callback) {
        try {
            // evaluateJavascript exists from API 19; below that the script runs as a URL with a
            // script prefix and returns nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.evaluateJavascript(script, callback);
            } else {
                this.loadUrl(decrypt_string.decrypt(new int[]{9284, 46, 37, 50, 37, 55, 39, 54, 45, 52, 48, 126}) + script);
                if (callback != null) {
                    // Older levels cannot return a result, so the callback gets a fixed string at
                    // once, whether or not the script has run yet.
                    callback.onReceiveValue(decrypt_string.decrypt(new int[]{19524}));
                }
            }
        } catch (Throwable e) {
            // Errors are only logged; the callback is not called on this path.
            Logger2.w(decrypt_string.decrypt(new int[]{45023, 136, 186, 189, 137, 182, 186, 168, 255, 186, 169, 190, 179, 170, 190, 171, 186, 149, 190, 169, 190, 140, 188, 173, 182, 175, 171, 255, 154, 167, 188, 186, 175, 171, 182, 176, 177}), e);
        }
    }

    public NavigationBar getFloatingBar() {
        return floatingBar;
    }

    public void setReserved(boolean reserved) {
    }

    // Sent through the bridge once, on the first layout, with no payload.
    private static final ScriptInvocation BLANK_DATA = new ScriptInvocation(decrypt_string.decrypt(new int[]{42045, 74, 88, 95, 75, 84, 88, 74, 113, 92, 68, 82, 72, 73}), null);

    /**
     * 获取 JsBridge
     */
    public ActionResponder getJsBridge() {
        return jsBridge;
    }

    /**
     * 加载设置
     */
    public void setFullSettings(boolean isLandscape) {
        // Only the true branch changes WebSettings; false only picks the layer type.
        if (isLandscape) {
            WebSettings settings = getSettings();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Available from API 21, compatibility mode lets a secure page load some insecure
                // content the way a browser would.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // 100 means a starting scale of 100 percent.
            setInitialScale(100);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setSaveFormData(false);
            File cacheDir = FileUtils2.getCacheSubDir(this.getContext());
            // The sub directory is created on demand and then shared as the database path and the
            // geolocation database path.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            String cachePath = cacheDir.getAbsolutePath();
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(cachePath);
            settings.setGeolocationEnabled(true);
            settings.setGeolocationDatabasePath(cachePath);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
        } else {
            // Hardware layer from API 19, software layer below it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * 禁止触摸滚动
     */
    public void disableTouchScroll() {
        // Only ACTION_MOVE is consumed, so taps still reach the page while dragging cannot scroll
        // it.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 确保滚动都不生效
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Long presses are consumed so WebView's default long-press handling never runs.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 设置媒体播放是否需要用户手势
     *
     * @param requiresUserGesture true=播放需要用户手势（默认行为），false=不需要
     */
    public void setMediaGestureRequired(boolean requiresUserGesture) {
        WebSettings settings = getSettings();
        // Applies only from API 17; below it the call is silently skipped.
        if (settings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(requiresUserGesture);
        }
    }

    @Override
    public void destroy() {
        try {
            // Once a destroy has completed, repeated calls return here.
            if (destroyed) {
                return;
            }
            // The page is navigated away before teardown unless ThirdPartyLauncher reports its
            // flag as exactly eight on API 23 or lower.
            if (!ThirdPartyLauncher.isFlagExactlyEight() || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                loadUrl(decrypt_string.decrypt(new int[]{21248, 97, 98, 111, 117, 116, 58, 98, 108, 97, 110, 107}));
            }
            ViewParent parent = this.getParent();
            // The view leaves its parent before super.destroy(), since a WebView should not be
            // destroyed while still attached.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            if (null != visibilityHandler) {
                visibilityHandler = null;
            }
            // The stub replaces the bridge, so getJsBridge() and onLayout now reach a stub instead
            // of the old handlers.
            jsBridge = NO_OP_BRIDGE;
            this.removeAllViews();
            super.destroy();
            destroyed = true;
        } catch (Throwable e) {
            Logger2.w(decrypt_string.decrypt(new int[]{22087, 16, 34, 37, 17, 46, 34, 48, 103, 35, 34, 52, 51, 53, 40, 62, 103, 2, 63, 36, 34, 55, 51, 46, 40, 41}), e);
        }
    }

    public void setFloatingEnabled(boolean enabled) {
        // Disabling only clears the flag; an existing bar is kept but is no longer attached or
        // toggled on scroll.
        hasFloatingBar = enabled;
        if (enabled) {
            floatingBar = new NavigationBar(this.getContext(), this);
            // Navigation events are only logged.
            floatingBar.setListener(new NavigationBar.NavigationListener() {

                @Override
                public void onForward() {
                    Logger2.d(decrypt_string.decrypt(new int[]{58948, 3, 0, 16, 19, 33, 38, 18, 45, 33, 51}), decrypt_string.decrypt(new int[]{5376, 111, 110, 78, 101, 120, 116, 67, 108, 105, 99, 107}));
                }

                @Override
                public void onBack() {
                    Logger2.d(decrypt_string.decrypt(new int[]{2424, 63, 60, 44, 47, 29, 26, 46, 17, 29, 15}), decrypt_string.decrypt(new int[]{33414, 233, 232, 214, 244, 227, 197, 234, 239, 229, 237}));
                }

                @Override
                public void onShow() {
                    Logger2.d(decrypt_string.decrypt(new int[]{60461, 106, 105, 121, 122, 72, 79, 123, 68, 72, 90}), decrypt_string.decrypt(new int[]{18459, 116, 117, 72, 115, 116, 108}));
                }

                @Override
                public void onDismiss() {
                    Logger2.d(decrypt_string.decrypt(new int[]{10286, 105, 106, 122, 121, 75, 76, 120, 71, 75, 89}), decrypt_string.decrypt(new int[]{37505, 238, 239, 197, 232, 242, 236, 232, 242, 242}));
                }
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** While blocked, touches on the page are taken and dropped. */
    public void setTouchBlocked(boolean blocked) {
        touchBlocked = blocked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When blocked, true is returned and super never sees the event.
        return touchBlocked || super.dispatchTouchEvent(event);
    }

    /** A destroyed view cannot go back to the pool. */
    public boolean canRecycle() {
        // Only a destroyed view is refused; no other state is checked.
        return !destroyed;
    }

    /**
     * recycle和destroy会把jsbridge解除绑定造成泄漏和导致js回调不可用
     */
    public void resetClients() {
        // The replacement client drops any page-specific client and keeps only render-process
        // crash handling.
        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // From API 26, a crashed renderer gets the view evicted from the pool and event
                // 9130001 reported; returning true marks the crash as handled so the app process
                // is not killed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null && detail.didCrash()) {
                    WebViewPool.getInstance().destroyPooled(view);
                    StatReporter.reportEvent(9130001, null, 1);
                    return true;
                }
                // Other cases, including a renderer killed without a crash, fall back to default
                // handling.
                return super.onRenderProcessGone(view, detail);
            }
        });
        // null passes the override's check and is installed, leaving no chrome client.
        this.setWebChromeClient(null);
        jsBridge = NO_OP_BRIDGE;
        visibilityHandler = null;
    }

    @Override
    public void loadUrl(String url) {
        try {
            // Exceptions from loading are logged and swallowed, so destroy and runScript never see
            // them.
            super.loadUrl(url);
        } catch (Throwable t) {
            Logger2.w(decrypt_string.decrypt(new int[]{47624, 95, 109, 106, 94, 97, 109, 127, 40, 100, 103, 105, 108, 93, 122, 100, 40, 77, 112, 107, 109, 120, 124, 97, 103, 102}), t);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger2.log(decrypt_string.decrypt(new int[]{42036, 123, 90, 99, 81, 86, 98, 93, 81, 67, 117, 64, 64, 85, 87, 92, 81, 80, 96, 91, 99, 93, 90, 80, 91, 67}));
        super.onAttachedToWindow();
        // The APK listener is registered only while the view is in a window.
        if (null != statusListener) {
            registerAppListener();
        }
        // The bar is added once, and only when the parent is a FrameLayout so it can overlay the
        // page; any other parent gets no bar.
        if (hasFloatingBar && floatingBar != null && floatingBar.getParent() == null) {
            ViewGroup parent = (ViewGroup) this.getParent();
            if (parent instanceof FrameLayout) {
                parent.addView(floatingBar);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger2.log(decrypt_string.decrypt(new int[]{20257, 110, 79, 118, 68, 67, 119, 72, 68, 86, 101, 68, 85, 64, 66, 73, 68, 69, 103, 83, 78, 76, 118, 72, 79, 69, 78, 86}));
        super.onDetachedFromWindow();
        if (null != statusListener) {
            unregisterAppListener();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 首次布局时通知一次
        if (!layoutDone && jsBridge != null) {
            // NO_OP_BRIDGE counts as a bridge, so after a reset the one-time invocation can be
            // spent on the stub.
            layoutDone = true;
            jsBridge.invoke(BLANK_DATA);
        }
        if (null != layoutListener) {
            // Called on every layout pass, not only when changed is true.
            layoutListener.onLayoutChanged();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With scrolling off, the vertical offset is forced back to 0 and the super call and the
        // bar are skipped.
        if (!scrollEnabled) {
            // 限制有意义的滚动
            scrollTo(l, 0);
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (hasFloatingBar && floatingBar != null) {
            // Scrolling down (for example t=120 after oldt=100) hides the bar; any other change,
            // including an equal offset, shows it.
            if (t > oldt) {
                floatingBar.hide();
            } else {
                floatingBar.show();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility is forwarded only while a bridge-backed PageLoader exists; reset and destroy
        // clear it.
        if (visibilityHandler != null) {
            visibilityHandler.loadPage(visibility);
        }
    }

    // Stub bridge: route always fails with code 1000, other actions are ignored, and addHandler
    // returns the stub so calls can still chain.
    private static final ActionResponder NO_OP_BRIDGE = new ActionResponder() {
        @Override
        public RouteResult<String> route(String actionUri) {
            return new RouteResult<String>(1000, decrypt_string.decrypt(new int[]{4619}));
        }

        @Override
        public void invoke(ScriptInvocation invocation) {

        }

        @Override
        public void dispatch(String actionUri) {

        }

        @Override
        public ActionResponder addHandler(BaseHandler handler) {
            return this;
        }

        @Override
        public ActionResponder addHandler(String method, JsHandler jsHandler) {
            return this;
        }

        @Override
        public void respond(ActionResponse response) {

        }
    };

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        boolean mayset = true;
        // Only foreign chrome clients are checked; null and AdChromeClient instances are always
        // installed.
        if (client != null && !(client instanceof AdChromeClient)) {
            ReportParams2 reportParams2 = new ReportParams2();
            String name = client.toString();
            reportParams2.put(decrypt_string.decrypt(new int[]{20406, 219, 197, 209}), name);
            // The client's toString() is reported under event 9130004 even when the client is then
            // allowed.
            StatReporter.reportWithParams(9130004, null, 0, reportParams2);
            int sb = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{51592, 225, 251, 255, 235, 235}), 1);
            // The setting defaults to 1, so a foreign client is refused unless the plugin settings
            // hold 0.
            mayset = sb == 0;
        }
        if (mayset) {
            super.setWebChromeClient(client);
        }
    }
}
