/*
 * Shows a full-screen WebView for login and payment flows, driven by the params map given to the
 * constructor. onCreate builds the layout, installs the WebView clients, reads the action type and
 * the kill-on-back flag, and then loads the start URL. The JsBridge interface is registered only
 * when that URL passes isTrustedUrl. Almost every bridge method rechecks the volatile currentUrl
 * before it changes cookie, account, pay or process state; shouldOverrideUrlLoading and loadPage
 * update that field as navigation proceeds. On destroy, handleActionType settles an unfinished
 * login or an open payment, and then the WebView is torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.sdkplugin.SdkPluginManager;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.manager.CookieSync;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * webView, tipView and progressBar stay null until onCreate runs initViews, and onDestroy sets
 * webView back to null, so the callbacks below null-check it before use.
 */
public class WebPage extends BasePage {

    /**
     * Holds the start URL after appendParams. Only loadPage sets it, and the logout bridge reuses
     * it to re-add device cookies for the same address.
     */
    private String pageUrl;
    /**
     * Set by the bridge's clearHistory when mode is nonzero. The next doUpdateVisitedHistory
     * clears it and the history, so the clearing waits until the following navigation has been
     * recorded.
     */
    private boolean clearHistoryPending;
    /**
     * Volatile because bridge methods read it on the WebView's JavaScript thread while the
     * UI-thread client writes it. Every address guard in JsBridge checks this value.
     */
    private volatile String currentUrl;
    /**
     * Set once the page reports a login. onDestroy reads it on the UI thread to decide whether a
     * pending login must still be reported, so an AtomicBoolean carries the write across threads.
     */
    private AtomicBoolean loginHandled = new AtomicBoolean(false);
    /**
     * -1 means no action. handleActionType treats 0 as login and 1 as payment. A missing or
     * non-numeric param leaves it at -1.
     */
    private int actionType = -1;
    /**
     * Only a params value that Boolean.parseBoolean reads as true turns this on.
     */
    private boolean killProcessOnBack = false;

    private WebView webView;
    private TextView tipView;
    private ProgressBar progressBar;

    /**
     * Only stores the activity and params through BasePage; no view exists until onCreate.
     */
    public WebPage(Activity activity, Map<String, String> map) {
        super(activity, map);
    }


    private void initViews() {
        // 设置软键盘adjustResize，
        // 输入法弹起时，
        // 布局会调整大小，不会遮挡输入框及按钮。
        final int SOFT_INPUT_ADJUST_RESIZE = 0x00000010;
        // 0x10 is the value of WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, so this call
        // is the same as passing that constant.
        getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);

        // Children are stacked in addView order: the web view at the bottom, the tip overlay above
        // it, and the progress bar on top, so the bar stays visible over both.
        RelativeLayout layout = new RelativeLayout(activity);
        webView = new WebView(activity);
        layout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tipView = new TextView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(tipView, params);
        tipView.setText(decrypt_string.decrypt(new int[]{18111, 118088, 77439, 74074, 80366, 79971, 74921, 81074, 70321, 71474, 118122}));
        tipView.setBackgroundColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        // While the tip overlay is visible, every touch is consumed. Lifting the finger hides the
        // overlay and reloads the page. When the overlay is gone, returning false hands the event
        // to the WebView as usual.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tipView.getVisibility() != View.VISIBLE) {
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tipView.setVisibility(View.GONE);
                    // webView is null once onDestroy has run, so a late touch event must not
                    // dereference it.
                    if (null != webView) {
                        webView.reload();
                    }
                }
                return true;
            }

        });

        // The horizontal style lets onProgressChanged draw a 0–100 bar. Its height is 2 dp,
        // converted to pixels for the screen density by DensityUtil.dip2px.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams progressBarLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 2.0F));
        layout.addView(progressBar, progressBarLP);
        // This replaces the activity's content. It must come after the requestWindowFeature call
        // in onCreate.
        activity.setContentView(layout);
    }


    /**
     * 配置webview
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        // 确保开启javascript
        settings.setJavaScriptEnabled(true);
        // The later setCacheMode(LOAD_NO_CACHE) call overrides this one, so pages are fetched from
        // the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{40801, 20, 21, 7, 76, 89}));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        // Stops the WebView from offering to store passwords typed into form fields.
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Three interface names are removed before any page loads, so no page reaches objects
        // under those names. The page's own bridge is added later in loadPage, and only for a
        // trusted address.
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{2442, 249, 239, 235, 248, 233, 226, 200, 229, 242, 192, 235, 252, 235, 200, 248, 227, 238, 237, 239, 213}));
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{23860, 85, 87, 87, 81, 71, 71, 93, 86, 93, 88, 93, 64, 77}));
        webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{32505, 152, 154, 154, 156, 138, 138, 144, 155, 144, 149, 144, 141, 128, 173, 139, 152, 143, 156, 139, 138, 152, 149}));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The client can still fire after onDestroy has set webView to null.
                if (null == webView) {
                    return;
                }

                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress bar that onPageStarted showed; the two callbacks pair up for
                // each load.
                super.onPageFinished(view, url);
                String message = decrypt_string.decrypt(new int[]{5160, 71, 70, 120, 73, 79, 77, 110, 65, 70, 65, 91, 64, 77, 76}) + url;
                LOG.d(decrypt_string.decrypt(new int[]{50783, 8, 58, 61, 30, 60, 43, 54, 41, 54, 43, 38}), message);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The WebResourceError accessors exist only from API 23, which is why the code is
                // read behind the SDK_INT check. Errors are only logged here.
                super.onReceivedError(view, request, error);
                final String TAG = decrypt_string.decrypt(new int[]{29642, 157, 175, 168, 139, 169, 190, 163, 188, 163, 190, 179});
                LOG.d(TAG, decrypt_string.decrypt(new int[]{17428, 123, 122, 70, 113, 119, 113, 125, 98, 113, 112, 81, 102, 102, 123, 102, 56, 52, 112, 123, 122, 52, 122, 123, 96, 52, 112, 113, 117, 120}));
                // Any throwable from the logging is caught, so a failed log line cannot crash the
                // WebView callback.
                try {
                    if (null != error && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        LOG.e(TAG, decrypt_string.decrypt(new int[]{15678, 81, 80, 108, 91, 93, 91, 87, 72, 91, 90, 123, 76, 76, 81, 76, 18, 30, 91, 76, 76, 81, 76, 30, 3, 30}) + error.getErrorCode() + decrypt_string.decrypt(new int[]{16714, 102, 106, 39, 57, 45, 106, 119, 106}) + error.getDescription());
                    }
                    if (null != request) {
                        LOG.e(TAG, decrypt_string.decrypt(new int[]{47371, 100, 101, 89, 110, 104, 110, 98, 125, 110, 111, 78, 121, 121, 100, 121, 39, 43, 121, 110, 122, 126, 110, 120, 127, 43, 54, 43}) + request.getUrl());
                    }
                } catch (Throwable thrown) {
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{43879, 8, 9, 53, 2, 4, 2, 14, 17, 2, 3, 34, 21, 21, 8, 21}), thrown);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Returning true tells the WebView this method handled the URL itself; false lets
                // the WebView load it normally. A null URL gets the default handling.
                if (null == url) {
                    return false;
                }
                String message = decrypt_string.decrypt(new int[]{60284, 15, 20, 19, 9, 16, 24, 51, 10, 25, 14, 14, 21, 24, 25, 41, 14, 16, 48, 19, 29, 24, 21, 18, 27, 70758}) + url;
                String TAG = decrypt_string.decrypt(new int[]{40035, 52, 6, 1, 34, 0, 23, 10, 21, 10, 23, 26});
                LOG.d(TAG, message);

                if (URLUtil.isNetworkUrl(url)) {                // 判断url是否为网络链接
                    // A network URL rejected by UrlValidator returns false. The WebView then loads
                    // it itself, without the extra header, and currentUrl is not updated for it.
                    if (!UrlValidator.isTrustedUrl(url)) { // 判断url是否为白名单.
                        LOG.e(TAG, decrypt_string.decrypt(new int[]{21080, 43, 48, 55, 45, 52, 60, 23, 46, 61, 42, 42, 49, 60, 61, 13, 42, 52, 20, 55, 57, 60, 49, 54, 63, 116, 120, 54, 55, 44, 120, 44, 42, 45, 43, 44, 120, 60, 55, 53, 57, 49, 54, 116, 120, 42, 61, 62, 45, 43, 61, 120, 57, 59, 59, 61, 43, 43, 49, 54, 63, 118, 118}));
                        return false;
                    }

                    // Recorded before the load starts, so bridge calls from the new page are
                    // checked against this address rather than the previous page's.
                    currentUrl = url;
                    String currentPageUrl = view.getUrl();

                    LOG.d(TAG, decrypt_string.decrypt(new int[]{22664, 228, 233, 251, 252, 221, 250, 228, 181}) + currentPageUrl);
                    // On the very first load view.getUrl() is still empty, so there is no page
                    // address to attach and a plain load is used.
                    if (TextUtils.isEmpty(currentPageUrl)) {    // 判断当前页面地址是否为空
                        view.loadUrl(url);
                    } else {
                        HashMap<String, String> extraHeaders = new HashMap<>();
                        // 附带当前页面地址作为请求头.
                        try {
                            // The header value is the current page address after
                            // UrlHelpers.getPureUrl. If building it throws, the catch falls back
                            // to a plain load, so navigation still happens.
                            String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                            extraHeaders.put(decrypt_string.decrypt(new int[]{50299, 41, 30, 29, 30, 9, 30, 9}), pureUrl);
                            view.loadUrl(url, extraHeaders);
                        } catch (Exception e) {
                            LOG.d(TAG, decrypt_string.decrypt(new int[]{50592, 193, 208, 208, 197, 206, 196, 128, 210, 197, 198, 197, 210, 197, 210, 128, 197, 216, 195, 197, 208, 212, 201, 207, 206}), e);
                            view.loadUrl(url);
                        }
                    }

                    // The load was started above. Returning false would let the WebView start a
                    // second load of the same URL.
                    return true;
                }

                // 非网络链接，通过Intent交给外部处理.
                try {
                    // Any scheme that URLUtil.isNetworkUrl rejects is handed to another app. If no
                    // activity matches, startActivity throws ActivityNotFoundException, which is
                    // caught and logged, and true is still returned so the WebView does not try to
                    // load it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{21699, 162, 173, 167, 177, 172, 170, 167, 237, 170, 173, 183, 166, 173, 183, 237, 162, 160, 183, 170, 172, 173, 237, 149, 138, 134, 148}), uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LOG.d(TAG, e.getMessage());
                }
                return true;


            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and maps directly onto the bar's default maximum.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are passed to Helpers.openByBrowser instead of being handled inside
                // the WebView.
                Helpers.openByBrowser(activity, url);
                if (TextUtils.equals(url, webView.getUrl())) { // 当前webview打开的是下载链接，不应该跳转到该链接，调用回退
                    webView.goBack();
                }
            }
        });
    }


    /**
     * Runs from onDestroy. Any action type other than 0 or 1 does nothing.
     */
    private void handleActionType() {
        // 登录
        if (actionType == 0) {
            // The login result (code 1, no account) is reported only when no login arrived through
            // the bridge and the activity is really finishing. A destroy that happens without
            // isFinishing set reports nothing.
            if (!loginHandled.get() && activity.isFinishing()) {
                // 登录操作，未完成但页面已经关闭
                AccountManager.getInstance().onLoginResult(1, null, -1);
            }
        } else if (actionType == 1) {

            PayManager payManager = PayManager.getInstance();
            // Only an ongoing payment is closed; if none is in progress, nothing happens.
            if (payManager.isPaying()) {
                payManager.finishPay(activity);
            }
        }
    }


    // 加载页面，仅可信地址注册JS接口
    protected void loadPage(String url) {
        // A null or empty URL returns at once. Nothing loads, and any bridge registered earlier
        // stays in place.
        if (TextUtils.isEmpty(url))
            return;

        boolean isTrusted = isTrustedUrl(url);
        String methodName = decrypt_string.decrypt(new int[]{10832, 17, 32, 32, 7, 53, 50, 19, 60, 57, 53, 62, 36});
        // An untrusted start URL removes the bridge under that name and returns without loading
        // anything, so the page stays blank.
        if (!isTrusted) {
            if (null != webView) {
                webView.removeJavascriptInterface(methodName);
            }
            return;
        }

        if (null != webView) {
            // 注册jsBridge
            webView.addJavascriptInterface(new JsBridge(), methodName);

            HashMap<String, String> urlParams = new HashMap<String, String>();
            // Adds one fixed query parameter to the start URL through UrlHelpers.appendParams.
            urlParams.put(decrypt_string.decrypt(new int[]{41407, 217, 205, 208, 210}), decrypt_string.decrypt(new int[]{28065, 207, 192, 213, 200, 215, 196}));
            // 追加参数
            pageUrl = UrlHelpers.appendParams(url, urlParams);
            // Device cookies are set for the final URL before loadUrl, so the first request
            // already carries them.
            CookieHelper.addDeviceCookies(activity, pageUrl);
            // Setting currentUrl here lets the bridge guards accept calls from the initial page
            // before any override callback has run.
            currentUrl = pageUrl;
            webView.loadUrl(pageUrl);
        }
        return;
    }


    @Override
    public boolean handleBackPressed() {
        // Back walks the WebView history first and leaves the page only at the first entry. When
        // enabled, the process kill runs before super.handleBackPressed().
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (killProcessOnBack) {
                Helpers.killCurrentProcess();
            }
            return super.handleBackPressed();
        }

        // Returning true tells the caller that WebView history navigation consumed the back press.
        return true;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Android requires requestWindowFeature before any content is set, and initViews calls
        // setContentView, so this order must stay.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // configureWebView needs the WebView that initViews creates, and it must finish before
        // loadPage so the clients and interface removals are active for the first request.
        configureWebView();

        setActionType(params.get(decrypt_string.decrypt(new int[]{21562, 74, 91, 93, 95, 110, 67, 74, 95})));
        loadPage(params.get(decrypt_string.decrypt(new int[]{41774, 89, 75, 76, 123, 92, 66})));

        // A missing or empty value keeps the default false. Any non-empty value other than "true",
        // in any letter case, sets false.
        String e = decrypt_string.decrypt(new int[]{6591, 217, 208, 205, 220, 218, 244, 214, 211, 211, 248, 222, 210, 218});
        if (!TextUtils.isEmpty(params.get(e))) {
            killProcessOnBack = Boolean.parseBoolean(params.get(e));
        }
    }

    @Override
    protected void onDestroy() {
        // Runs first, so a pending login or payment is settled before the WebView teardown.
        handleActionType();

        try {
            if (null != webView) {
                webView.clearHistory();
                webView.removeAllViews();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                // Nulling the field makes the later client and bridge null checks skip work on a
                // destroyed view.
                webView = null;
            }
        } catch (Throwable thrown) {
            LOG.d(decrypt_string.decrypt(new int[]{60977, 102, 84, 83, 112, 82, 69, 88, 71, 88, 69, 72}), decrypt_string.decrypt(new int[]{59026, 253, 252, 214, 247, 225, 230, 224, 253, 235}), thrown);
        }

        super.onDestroy();
    }

    @Override
    protected void setPortraitOrientation() {
        try {
            // Requests portrait only when another orientation is set; any exception is logged and
            // the current orientation stays.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{1844, 99, 81, 86, 117, 87, 64, 93, 66, 93, 64, 77}), decrypt_string.decrypt(new int[]{49170, 126, 125, 113, 121, 65, 113, 96, 119, 119, 124, 93, 96, 123, 119, 124, 102, 115, 102, 123, 125, 124, 50, 119, 106, 113, 119, 98, 102, 123, 125, 124, 40}) + e.getMessage());
        }
    }

    /**
     * A URL passes only if it is non-empty, http or https by URLUtil.isNetworkUrl, has no user
     * info, has a host without a given substring, and has a host ending in one of two suffixes.
     */
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        String[] hosts = {decrypt_string.decrypt(new int[]{20884, 186, 226, 253, 226, 251, 186, 247, 251, 249, 186, 247, 250}), decrypt_string.decrypt(new int[]{56065, 47, 119, 104, 119, 110, 47, 98, 110, 108})};
        Uri uri = Uri.parse(url);
        if (null != uri.getUserInfo()) {
            return false;
        }
        String host = uri.getHost();
        String logHead = decrypt_string.decrypt(new int[]{19990, 77, 61, 75, 100, 115, 119, 122, 54, 99, 100, 122, 54, 126, 121, 101, 98, 54, 127, 101, 44, 54});
        LOG.d(decrypt_string.decrypt(new int[]{56187, 44, 30, 25, 58, 24, 15, 18, 13, 18, 15, 2}), logHead + host);
        if (host.contains(decrypt_string.decrypt(new int[]{34873, 101}))) {
            return false;
        }

        final int size = 2;
        // size matches the two-entry hosts array. A host passes when its text ends with either
        // entry, so subdomains of an entry pass as well.
        for (int index = 0; index < size; index++) {
            if (host.endsWith(hosts[index])) {
                return true;
            }
        }

        return false;
    }

    private void setActionType(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                // For example, "1" yields payment, while "1a" throws NumberFormatException, which
                // is caught and logged, leaving the earlier value in place.
                actionType = Integer.valueOf(value);
            }
        } catch (NumberFormatException e) {
            LOG.i(decrypt_string.decrypt(new int[]{56358, 113, 67, 68, 103, 69, 82, 79, 80, 79, 82, 95}), e.toString());
        }
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults) {
        // Every result is forwarded to BasePage before the request code is checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 9527) {
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
            }
        }

    }

    /**
     * Methods run on the WebView's JavaScript thread, not the UI thread. All of them except close
     * and getFingerCode first check isTrustedUrl(currentUrl), and the checked ones report
     * throwables to StabilityMonitor instead of letting them reach the page.
     */
    class JsBridge {

        @JavascriptInterface
        public void addAccountSecretParam(final String url) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }

                // The guard tests the page address; the url argument goes to
                // CookieHelper.syncCookies as the page supplied it.
                CookieHelper.syncCookies(activity, url);
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }

        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // This log line is written before the address check, so it appears even for
                // rejected calls.
                LOG.e(decrypt_string.decrypt(new int[]{21106, 49, 29, 29, 25, 27, 23, 33, 26, 19, 0, 23, 63, 19, 28, 19, 21, 23, 0}), decrypt_string.decrypt(new int[]{60107, 168, 167, 174, 170, 185, 138, 167, 167, 136, 164, 164, 160, 162, 174, 234, 234, 234}));
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                CookieHelper.clearCookies();
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }

        }

        @JavascriptInterface
        public void clearHistory(final int mode) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Mode 0 clears the history now, posted to the UI thread because the WebView must
                // be used from the thread that created it. Any other mode defers the clearing to
                // the next doUpdateVisitedHistory.
                if (mode == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // onDestroy may have set webView to null before this Runnable
                                    // runs; the empty catch absorbs the resulting exception.
                                    webView.clearHistory();
                                } catch (Throwable thrown) {
                                }
                            }
                        });
                    }
                } else {
                    clearHistoryPending = true;
                }
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }

        }

        @JavascriptInterface
        public void close() {
            // Unlike most bridge methods, this one runs without the currentUrl check and without a
            // catch.
            finish();
        }

        // 防沉迷
        @JavascriptInterface
        public void doAntiAddiction(String appId, boolean isReal) {
            LOG.i(decrypt_string.decrypt(new int[]{21207, 128, 178, 181, 150, 180, 163, 190, 161, 190, 163, 174}), decrypt_string.decrypt(new int[]{58052, 160, 171, 133, 170, 176, 173, 133, 160, 160, 173, 167, 176, 173, 171, 170}));
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }


                // Passes the application context instead of the activity, together with the appId
                // and flag from the page.
                SdkPluginManager.getInstance().init(activity.getApplicationContext(), appId, isReal);
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }

        }

        @JavascriptInterface
        public void forceKillGame() {

            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Ends the whole current process, not just this page, so onDestroy and
                // handleActionType may not get to run.
                Helpers.killCurrentProcess();
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }

        }

        @JavascriptInterface
        public String getFingerCode() {

            try {
                // Returns SdkManager's channel value without an address check. On any throwable it
                // reports the error and returns a fixed fallback string instead.
                return SdkManager.getInstance().getChannel();
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
                return decrypt_string.decrypt(new int[]{25749});
            }

        }

        @JavascriptInterface
        public void onPayResult(final int status, final String extOrderId, final String extData) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Passes the page's status, order id and extra data to PayManager unchanged.
                PayManager.getInstance().setPayResult(status, extOrderId, extData);
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String accountInfo) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Set before any parsing, so if the parsing below throws, onDestroy still treats
                // the login as handled and skips its own report.
                loginHandled.set(true);
                final String cookie = CookieHelper.getCookie(accountInfo);

                // One AccountDetail object feeds both account managers, the success callback and
                // the cookie save below.
                final AccountDetail accountDetail = CookieHelper.getPayOrderInfo(accountInfo);
                AccountManager.getInstance().setAccount(accountDetail);
                com.vivo.sdkplugin.account.AccountManager.getInstance().register(activity.getPackageName(), accountDetail, null);

                // The UI task reports success with code 0, hands the raw accountInfo to PayManager
                // and then finishes the page.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        // 通知游戏登录成功
                        AccountManager.getInstance().onLoginResult(0, accountDetail, -1);

                        PayManager.getInstance().setChannel(accountInfo);
                        WebPage.this.finish();
                    }
                });


                // The cookie save runs through ThreadUtils.runOnWorkerThread, separately from the
                // UI task, so finishing the page does not wait for it.
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSync.getInstance(activity).saveCookie(accountDetail, cookie);
                    }
                });


            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }

        }

        @JavascriptInterface
        public void onVivoAccountLogout(int type) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Only type 1 clears cookies. clearAllCookie repeats the address check, and device
                // cookies are then re-added for pageUrl so later loads still carry them.
                if (type == 1) {
                    // 清除cookies
                    clearAllCookie();
                    if (webView != null) {
                        CookieHelper.addDeviceCookies(activity, pageUrl);
                    }
                }
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }

        }


        @JavascriptInterface
        public void restartPay(final String order, final String failedReason) {

            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                LOG.d(decrypt_string.decrypt(new int[]{36900, 115, 65, 70, 101, 71, 80, 77, 82, 77, 80, 93}), decrypt_string.decrypt(new int[]{20925, 207, 216, 206, 201, 220, 207, 201, 237, 220, 196, 145, 157, 222, 205, 201, 128}) + order + decrypt_string.decrypt(new int[]{35414, 122, 118, 34, 107}) + failedReason);
                // Logs the order and reason, then closes the current payment through finishPay; no
                // new payment is started here.
                PayManager.getInstance().finishPay(activity);
            } catch (Throwable thrown) {
                StabilityMonitor.getInstance().reportException(thrown, true);
            }

        }
    }

}
