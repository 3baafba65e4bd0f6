/*
 * Shows a download's privacy-policy page in a WebView. As in the detail screen, launch passes the
 * download id, and the lookup in ComplianceInfoCache finishes the screen when nothing is cached.
 * The page URL is the cached summary, or an extra-settings string with a built-in default when the
 * summary is empty. initViews configures the WebView, routes every navigation through
 * shouldOverride, and recovers from a lost render process by detaching and destroying the WebView.
 * The back arrow and the system back key both send a refer event keyed by the ad id.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadInfo2;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;

public class AppPrivacyPolicyActivity extends Activity {

    /**
     * Filled from the cached info and used as the key for the refer events.
     */
    private long adId;
    private long downloadId;

    private ImageView backButton;
    private WebView webView;
    private String policyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_privacy_policy);
        if (loadPolicyInfo()) {
            initViews();
        } else {
            DownloadInstallUtils.finishActivitySafely(this);
        }
    }

    public static void launch(Activity context, long downloadId) {
        Intent intent = new Intent(context, AppPrivacyPolicyActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{8512, 33, 48, 48, 31, 41, 46, 38, 47, 31, 41, 36}), downloadId);
        context.startActivity(intent);
    }

    private boolean loadPolicyInfo() {
        Intent intent = getIntent();
        downloadId = intent.getLongExtra(decrypt_string.decrypt(new int[]{44780, 141, 156, 156, 179, 133, 130, 138, 131, 179, 133, 136}), 0);
        DownloadInfo2 downloadInfo = ComplianceInfoCache.getInstance().getInfo(downloadId);
        if (downloadInfo == null) return false;
        adId = downloadInfo.id;
        // The cached info's summary field supplies the page address.
        policyUrl = downloadInfo.summary;
        // An empty or null summary falls back to the extra-settings value, which has its own
        // default when the key is absent.
        if (TextUtils.isEmpty(policyUrl)) {
            policyUrl = DownloadConfig2.getExtraSettings().optString(decrypt_string.decrypt(new int[]{31192, 185, 188, 135, 168, 170, 177, 174, 185, 187, 161, 135, 186, 185, 187, 179, 173, 168, 135, 173, 170, 180}), decrypt_string.decrypt(new int[]{5748, 28, 0, 0, 4, 7, 78, 91, 91, 7, 18, 66, 89, 0, 0, 23, 16, 26, 89, 0, 27, 7, 90, 4, 7, 0, 21, 0, 4, 90, 23, 27, 25, 91, 27, 22, 30, 91, 21, 16, 89, 0, 17, 0, 6, 29, 7, 89, 7, 29, 0, 17, 91, 4, 17, 6, 7, 27, 26, 21, 24, 89, 4, 6, 29, 2, 21, 23, 13, 89, 4, 21, 19, 17, 90, 28, 0, 25, 24}));
        }
        return true;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_privacy_back);
        webView = findViewById(R.id.privacy_webview);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{55010, 142, 146, 189, 131, 146, 146, 189, 146, 144, 139, 148, 131, 129, 155, 189, 129, 142, 139, 129, 137, 189, 129, 142, 141, 145, 135}), adId);
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        // 文字大小
        webSettings.setDefaultFontSize(16);
        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        // 开启DOM storage
        webSettings.setDomStorageEnabled(true);
        // Mixed-content modes exist only from Lollipop on, so older devices keep the platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 自适应宽高
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, a wide viewport scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        // 禁止保存密码
        webSettings.setSavePassword(false);
        // 禁止文件访问
        webSettings.setAllowFileAccess(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads funnel into shouldOverride; the String version is the one older
                // API levels call.
                return shouldOverride(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverride(Uri.parse(url));
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Below O, the default handling is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return super.onRenderProcessGone(view, detail);
                }

                // didCrash is false when the system killed the renderer rather than it crashing.
                // Both branches detach and destroy the WebView and return true, which tells the
                // platform the app handled the loss, so the app process is not killed.
                if (!detail.didCrash()) {
                    DownloadLogger.logDebugWithDefaultTag(decrypt_string.decrypt(new int[]{18626, 145, 187, 177, 182, 167, 175, 226, 169, 171, 174, 174, 167, 166, 226, 182, 170, 167, 226, 149, 167, 160, 148, 171, 167, 181, 226, 176, 167, 172, 166, 167, 176, 171, 172, 165, 226, 178, 176, 173, 161, 167, 177, 177, 226, 182, 173, 226, 176, 167, 161, 174, 163, 171, 175, 226, 175, 167, 175, 173, 176, 187, 236, 226, 144, 167, 161, 176, 167, 163, 182, 171, 172, 165, 236, 236, 236}));
                    if (view != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        view.destroy();
                    }
                    return true;
                }

                DownloadLogger.logDebugWithDefaultTag(decrypt_string.decrypt(new int[]{36397, 121, 69, 72, 13, 122, 72, 79, 123, 68, 72, 90, 13, 95, 72, 67, 73, 72, 95, 68, 67, 74, 13, 93, 95, 66, 78, 72, 94, 94, 13, 78, 95, 76, 94, 69, 72, 73, 12}));
                if (view != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    view.destroy();
                }
                return true;
            }

            // Returns true, so the WebView does not load the link, whenever the scheme matches
            // neither of the two compared strings. Matching links load inside the WebView.
            private boolean shouldOverride(Uri uri) {
                String scheme = uri.getScheme();
                return !decrypt_string.decrypt(new int[]{52068, 12, 16, 16, 20}).equals(scheme) && !decrypt_string.decrypt(new int[]{40142, 166, 186, 186, 190, 189}).equals(scheme);
            }
        });

        // Runs before loadUrl, so the page never loads while those interfaces are registered.
        removeJavascriptInterfaces(webView);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The client is set first, so even the first navigation passes through shouldOverride.
        webView.loadUrl(policyUrl);
    }

    /**
     * Removes three named JavaScript interfaces in turn; a Throwable from either of the first two
     * returns early and skips the rest.
     */
    private void removeJavascriptInterfaces(WebView webView) {
        try {
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{24321, 114, 100, 96, 115, 98, 105, 67, 110, 121, 75, 96, 119, 96, 67, 115, 104, 101, 102, 100, 94}));
        } catch (Throwable tr) {
            return;
        }
        try {
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{55096, 89, 91, 91, 93, 75, 75, 81, 90, 81, 84, 81, 76, 65}));
        } catch (Throwable tr) {
            return;
        }
        try {
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{49432, 121, 123, 123, 125, 107, 107, 113, 122, 113, 116, 113, 108, 97, 76, 106, 121, 110, 125, 106, 107, 121, 116}));
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the system back key with the ad id before the default handling closes the
        // screen.
        ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{41735, 107, 119, 88, 102, 119, 119, 88, 119, 117, 110, 113, 102, 100, 126, 88, 100, 107, 110, 100, 108, 88, 100, 107, 104, 116, 98}), adId);
        super.onBackPressed();
    }

}
