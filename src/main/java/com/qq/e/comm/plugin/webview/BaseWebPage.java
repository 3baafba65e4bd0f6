/*
 * Hosts an in-app web page in an ActionContext view, tracks how far its load got, and reports
 * timing and outcome events through ReportHelper. A subclass builds the view with createWebView,
 * stores it in webView, calls bindAdData to set the report context, then calls loadPage; view
 * callbacks then move loadState and drive script injection. On each page start a cached script is
 * injected once, progress ticks query its result and may re-inject it, and onDestroy reports the
 * close outcome and runs a last script that returns action records before the view is released.
 */
package com.qq.e.comm.plugin.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.NetworkUtil;
import com.qq.e.comm.plugin.browser.WebViewClientAdapter;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.AdReporter;
import com.qq.e.comm.plugin.config3.AdConfigReader;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebPage extends WebViewClientAdapter implements View.OnTouchListener {

  protected ActionContext webView;
  /**
   * Passed unchanged to every report call.
   */
  protected int scene = 1;
  protected ReportParams reportInfo;
  protected boolean reportEnabled = true;
  /**
   * Read from the launching intent, falling back to construction time; it is the base time of
   * every duration report and is written into the injected script.
   */
  protected final long launchTime;
  protected AdInfo ad;
  protected String targetUrl;
  /**
   * Set only in bindAdData, so it stays false until an ad is bound.
   */
  private boolean sameUrl;
  private boolean jsRequested;
  private boolean scriptSent;
  private boolean canInjectJs;
  // 1 initial, 2 page started, 3 load error, 4 target url error, 5 closed
  private int loadState = 1;
  /**
   * Zero until bindAdData sets it from the ad config.
   */
  private int timeoutMillis;
  private long loadStartTime;
  private String adUrl;
  private long pausedDuration;
  private long pauseTime;
  private boolean userTouched;

  protected BaseWebPage(Activity activity) {
    Intent i = activity.getIntent();
    long now = System.currentTimeMillis();
    launchTime = i.getLongExtra(decrypt_string.decrypt(new int[]{37561, 213, 216, 215, 221, 208, 215, 222, 233, 216, 222, 220, 234, 205, 216, 203, 205, 237, 208, 212, 220}), now);
    targetUrl = activity.getIntent().getStringExtra(decrypt_string.decrypt(new int[]{15424, 53, 50, 44}));
  }

  /**
   * Callers pass 0L as start when a script is sent and the send time when its reply arrives.
   */
  private void reportStage(int function, long start, int stage) {
    if (!reportEnabled) {
      return;
    }
    ReportHelper.reportCount(function, sameUrl, scene, reportInfo, start, stage);
  }

  /**
   * Splits a per-slot setting on a separator and returns true when any non-empty piece equals the
   * ad type in decimal, e.g. ad type 3 matches a piece "3".
   */
  private boolean containsAdId(AdInfo ad) {
    String posId = ad.getAdSlot();
    JsonWrapper cc = ad.getConfig();
    String ids = SettingsCache.readStringForRequest(decrypt_string.decrypt(new int[]{2349, 73, 89, 65, 91, 76, 64, 93, 76}), posId, decrypt_string.decrypt(new int[]{1563, 42, 55, 47, 55, 42, 43}), cc);
    if (TextUtils.isEmpty(ids)) {
      return false;
    }
    for (String id : ids.split(decrypt_string.decrypt(new int[]{15595, 199}))) {
      if (!TextUtils.isEmpty(id) && id.equals(String.valueOf(ad.getAdType()))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Called on page finish and on goBack so the next page start may inject and query again.
   */
  private void resetFlags() {
    scriptSent = false;
    jsRequested = false;
  }

  private void releaseWebView() {
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
  }

  /**
   * Only an exact string match counts; state 4 then stops onClose and reportLoadError from
   * reporting.
   */
  private void onTargetUrlReached(String url) {
    if (targetUrl.equals(url)) {
      loadState = 4;
      reportEventWithTime(4003009);
    }
  }

  /**
   * Runs at most once per injected script, since it needs scriptSent and not jsRequested. A
   * non-empty reply other than the expected string clears scriptSent and re-injects, while
   * jsRequested stays true, so no further query happens until resetFlags.
   */
  private void requestJsResult() {
    if (!canInjectJs || jsRequested || !scriptSent || webView == null) {
      return;
    }
    jsRequested = true;
    final long startTime = System.currentTimeMillis();
    ReportHelper.reportCount(4003047, sameUrl, scene, reportInfo, 0L, 3);
    webView.evaluateJs(decrypt_string.decrypt(new int[]{17116, 168, 165, 172, 185, 179, 186, 252, 131, 131, 136, 155, 131, 155, 153, 136, 131, 140, 157, 155, 153, 131, 140, 153, 142, 154, 147, 142, 145, 157, 146, 159, 153, 131, 131, 252, 225, 225, 225, 252, 254, 186, 169, 178, 191, 168, 181, 179, 178, 254}), new ValueCallback<String>() {

      @Override
      public void onReceiveValue(String result) {
        if (TextUtils.isEmpty(result)) {
          reportStage(4003049, startTime, 3);
          return;
        }
        reportStage(4003048, startTime, 3);
        if (!decrypt_string.decrypt(new int[]{64657, 229, 227, 228, 244}).equals(result)) {
          // Inject the script again
          scriptSent = false;
          loadJsScript();
        }
      }
    });
  }

  /**
   * Without injection enabled it only releases the view. Otherwise the reply callback releases the
   * view first, then parses the reply as a JSON object and reports each action whose type is
   * non-zero, with one key removed from its data object.
   */
  private void parseAdActions() {
    if (!canInjectJs || webView == null) {
      releaseWebView();
      return;
    }

    reportStage(4003047, 0L, 2);

    final long startTime = System.currentTimeMillis();
    webView.evaluateJs(decrypt_string.decrypt(new int[]{33215, 224, 224, 235, 248, 224, 248, 250, 235, 224, 239, 254, 248, 250, 224, 239, 250, 237, 249, 240, 237, 242, 254, 241, 252, 250, 224, 224, 151, 150}), new ValueCallback<String>() {

      @Override
      public void onReceiveValue(String msg) {
        releaseWebView();
        if (TextUtils.isEmpty(msg)) {
          return;
        }
        try {
          JSONObject result = new JSONObject(msg);
          reportStage(4003048, startTime, 2);
          JSONArray actions = result.optJSONArray(decrypt_string.decrypt(new int[]{43479, 178, 161, 178, 185, 163, 136, 165, 178, 167, 184, 165, 163}));
          if (actions == null) {
            return;
          }
          int actionCount = actions.length();
          if (actionCount > 0) {
            // getJSONObject throws when an element is not an object, which ends the loop through
            // the catch and skips the remaining actions.
            for (int i = 0; i < actionCount; i++) {
              JSONObject action = actions.getJSONObject(i);
              if (action == null) {
                continue;
              }
              int type = action.optInt(decrypt_string.decrypt(new int[]{34870, 83, 64, 83, 88, 66, 127, 82}));
              if (type == 0) {
                continue;
              }
              JSONObject data = action.optJSONObject(decrypt_string.decrypt(new int[]{26707, 49, 58, 41}));
              if (data != null) {
                data.remove(decrypt_string.decrypt(new int[]{14563, 151, 145, 130, 128, 134, 138, 135}));
              }
              ReportHelper.reportJson(type, sameUrl, scene, reportInfo, data);
            }
          }
        } catch (JSONException e) {
          Logger2.log(e.getMessage(), e);
          reportStage(4003049, startTime, 2);
        }
      }
    });
  }

  /**
   * scriptSent is set before the call, so later page starts inject nothing until resetFlags.
   * canInjectJs is only set when the cached script was non-empty at loadPage, so jsContent has
   * content here.
   */
  private void loadJsScript() {
    if (!canInjectJs || scriptSent || webView == null) {
      return;
    }
    scriptSent = true;
    String jsContent = ReportHelper.getCachedConfig();
    String time = String.valueOf(launchTime);
    String js = jsContent.replace(decrypt_string.decrypt(new int[]{10158, 241, 241, 237, 226, 231, 237, 229, 241, 250, 231, 227, 235, 241, 241}), time);
    final long startTime = System.currentTimeMillis();
    reportStage(4003047, 0L, 1);
    webView.evaluateJs(js, new ValueCallback<String>() {

      @Override
      public void onReceiveValue(String result) {
        int action;
        if (decrypt_string.decrypt(new int[]{40859, 239, 233, 238, 254}).equals(result)) {
          action = 4003048;
        } else {
          action = 4003049;
        }
        reportStage(action, startTime, 1);
      }
    });
  }

  /**
   * State 1 or 2 reports 4003023; state 3 reports 4003024 if the user never touched the page, else
   * 4003026, the only event that adds paused time. Moving to state 5 keeps a second call from
   * reporting again, but parseAdActions runs on every call.
   */
  private void onClose() {
    if (loadState != 4 && loadState != 5) {
      int function;
      if (loadState != 3) {
        function = 4003023;
      } else if (!userTouched) {
        function = 4003024;
      } else {
        function = 4003026;
      }
      reportEventWithTime(function);
      loadState = 5;
    }
    parseAdActions();
  }

  /**
   * Any Throwable during setup reports 4003006 and returns null, or the partly set-up view, so
   * callers must check the result.
   */
  protected final ActionContext createWebView(Activity context, AdInfo ad) {
    ActionContext web = null;
    try {
      reportEventWithTime(4003005);
      web = new NetworkUtil(context, ad).build();
      reportEventWithTime(4003007);
      web.setCallback(this);
      web.getView().setOnTouchListener(this);
      if (containsAdId(ad)) {
        web.setOptionEnabled(true);
      }
    } catch (Throwable e) {
      reportEventWithTime(4003006);
    }
    return web;
  }

  @Override
  public void onProgressChanged(int process) {
    super.onProgressChanged(process);
    // Every progress tick may query the injected script, but requestJsResult lets only the first
    // one through.
    requestJsResult();
  }

  @Override
  public void onReceivedError(int errorCode, String desc, String url) {
    super.onReceivedError(errorCode, desc, url);
    onTargetUrlReached(url);
  }

  @Override
  public void onReceivedHttpError(WebView web, WebResourceRequest req, WebResourceResponse resp) {
    super.onReceivedHttpError(web, req, resp);
    // WebResourceRequest and its getUrl exist only from API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && req != null && req.getUrl() != null) {
      onTargetUrlReached(req.getUrl().toString());
    }
  }

  @Override
  public void onPageFinished(String url) {
    super.onPageFinished(url);
    // When the intent URL equals the ad URL, the target becomes the URL that actually finished, so
    // later error callbacks compare against the landed page.
    if (Ads.isSameUrl(targetUrl, adUrl)) {
      targetUrl = url;
    }
    // reset
    resetFlags();
  }

  @Override
  public void onPageStarted(String url, Bitmap bitmap) {
    super.onPageStarted(url, bitmap);

    // With sameUrl set, a start on the ad URL itself is skipped: no state change and no injection.
    if (sameUrl && Ads.isSameUrl(url, adUrl)) {
      // ignore
      return;
    }

    if (loadState == 1) {
      loadState = 2;
    }
    loadJsScript();
  }

  /**
   * For example, launchTime 1000 and 300 ms paused gives 1300 for 4003026, and 1000 for every
   * other event.
   */
  protected final void reportEventWithTime(int action) {
    if (!reportEnabled) {
      return;
    }
    long time = launchTime;
    // Only this event includes the time the page was paused
    if (action == 4003026) {
      time += pausedDuration;
    }
    ReportHelper.reportDuration(action, sameUrl, scene, reportInfo, time);
  }

  /**
   * A null ad is ignored, leaving reportInfo, adUrl and the timeout as they were.
   */
  protected final void bindAdData(AdInfo ad) {
    if (ad == null) {
      return;
    }
    this.ad = ad;
    this.reportInfo = ReportParams.create(ad);
    this.adUrl = ad.getExposureUrl();
    sameUrl = Ads.isSameUrl(targetUrl, adUrl);
    this.timeoutMillis = AdConfigReader.getRequestTimeout(ad);
  }

  /**
   * For example, a timeout of 5000 with a load started at 0 gives true at 6000. Each call that
   * returns false also reports a load through AdReporter.
   */
  protected boolean isLoadTimeout() {
    if (loadState == 4 || loadState == 3) {
      return true;
    }
    boolean timeout = (System.currentTimeMillis() - loadStartTime) > timeoutMillis;
    if (timeout) {
      return true;
    }
    AdReporter.reportLoad(reportInfo, ad);
    return false;
  }

  @Override
  public void onPageLoadError(String message) {
    super.onPageLoadError(message);
    reportLoadError();
  }

  protected final void loadPage(String url) {
    // Without a view or URL nothing is recorded, so loadStartTime stays at its last value.
    if (webView == null || TextUtils.isEmpty(url)) {
      return;
    }
    loadStartTime = System.currentTimeMillis();
    // Injection only turns on here; nothing in this class turns it off.
    if (reportEnabled && !TextUtils.isEmpty(ReportHelper.getCachedConfig())) {
      canInjectJs = true;
    }

    reportEventWithTime(4003008);
    webView.loadUrl(url);
  }

  protected boolean goBack() {
    // Flags are reset even when there is no history to go back to.
    resetFlags();
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  protected final void reportLoadError() {
    // Only the first error is reported, and none after a target-URL error.
    if (loadState != 4 && loadState != 3) {
      loadState = 3;
      reportEventWithTime(4003010);
    }
  }

  protected final void markUserTouched() {
    userTouched = true;
  }

  protected void onDestroy() {
    onClose();
  }

  protected void onPause() {
    // Remember when the page was paused
    pauseTime = System.currentTimeMillis();
  }

  protected void onResume() {
    // Add the time spent paused, if a pause was recorded
    if (pauseTime > 0) {
      pausedDuration += (System.currentTimeMillis() - pauseTime);
      pauseTime = 0;
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning false lets the view still handle the event.
    markUserTouched();
    return false;
  }

}
