package com.bytedance.sdk.openadsdk.core.track;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.xz.it;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows how an ad's page loads in its web view, as the page's view and chrome clients tell it:
 * when it starts and finishes, how many resources it asks for, how far it got and its load errors.
 * It reports the load's result once (finished, finished with errors, or left before either), and
 * how long the page stayed in view each time it is asked to.
 */
public class PageLoadTracker implements it, PlayTimeTracker {
    private final AdModel adModel;
    private SSWebView webView;
    private boolean reportEnabled;
    private boolean endCard;
    /** The kind of page (how it was opened); the tag of this tracker's events. */
    private String pageType;
    private long startTime;
    private long finishTime;
    private long loadCompleteTime;
    private long showTime;
    private long resumeTime;
    private int resourceCount;
    private int maxProgress;
    private int errorCode;
    private String errorDescription;
    private String errorUrl;
    private String errorFileType;
    private int errorCount;
    private boolean resultReported;

    public PageLoadTracker(AdModel adModel, SSWebView webView) {
        this.adModel = adModel;
        this.webView = webView;
    }

    /** Whether the load's result and the page's stays are reported at all. */
    public PageLoadTracker enableReport(boolean enabled) {
        this.reportEnabled = enabled;
        return this;
    }

    /** Whether the page is an ad's end card rather than its landing page. */
    public void setEndCard(boolean endCard) {
        this.endCard = endCard;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /** When the page came into view. */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    /** The page is in front again: its next stay counts from now. */
    public void onResume() {
        this.resumeTime = System.currentTimeMillis();
    }

    @Override
    public void u(WebView webView, WebResourceRequest request) {
        resourceCount++;
    }

    @Override
    public void u(WebView webView) {
        if (finishTime == 0) {
            finishTime = System.currentTimeMillis();
        }
        reportResult(errorCount == 0 ? "load_finish" : "load_fail");
    }

    @Override
    public void u(WebView webView, String url, Bitmap favicon) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void u(int errorCode, String description, String failingUrl, String fileType) {
        // The last error is kept; the result goes out when the page finishes or is left.
        this.errorCount++;
        this.errorCode = errorCode;
        this.errorDescription = description;
        this.errorUrl = failingUrl;
        this.errorFileType = fileType;
    }

    @Override
    public void onProgressUpdate(WebView webView, int progress) {
        maxProgress = Math.max(maxProgress, progress);
    }

    @Override
    public void onLoadComplete(WebView webView) {
        if (loadCompleteTime == 0) {
            loadCompleteTime = System.currentTimeMillis();
        }
    }

    /** Reports how long the page has been in view since it was shown or last resumed. */
    public void reportShowDuration() {
        long from = Math.max(showTime, resumeTime);
        if (!reportEnabled || from <= 0) {
            return;
        }
        JSONObject extra = baseExtra();
        try {
            extra.put("duration", System.currentTimeMillis() - from);
        } catch (JSONException ignored) {
        }
        AdEventReporter.reportEvent(adModel, pageType, "stay_page", extra);
    }

    /** The page is gone: a load that neither finished nor failed is reported as left. */
    public void release() {
        reportResult("load_abort");
        webView = null;
    }

    private void reportResult(String label) {
        if (!reportEnabled || resultReported) {
            return;
        }
        resultReported = true;
        JSONObject extra = baseExtra();
        try {
            long end = finishTime > 0 ? finishTime : System.currentTimeMillis();
            extra.put("load_duration", startTime > 0 ? end - startTime : -1);
            extra.put("first_complete", loadCompleteTime > 0 && startTime > 0 ? loadCompleteTime - startTime : -1);
            extra.put("resource_count", resourceCount);
            extra.put("progress", maxProgress);
            if (errorCount > 0) {
                extra.put("error_count", errorCount);
                extra.put("error_code", errorCode);
                extra.put("error_msg", errorDescription);
                extra.put("error_url", errorUrl);
                extra.put("error_file_type", errorFileType);
            }
        } catch (JSONException ignored) {
        }
        AdEventReporter.reportEvent(adModel, pageType, label, extra);
    }

    private JSONObject baseExtra() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("is_end_card", endCard ? 1 : 0);
            extra.put("url", webView == null ? null : webView.getUrl());
        } catch (JSONException ignored) {
        }
        return extra;
    }
}
