/*
 * Full-screen end page that shows the ad's landing URL in a web view under a title bar with back
 * and close buttons. The URL is loaded once, on the first showPage or the first video event. The
 * web callbacks record loadResult, and the show or finish report needs both loadResult and shown,
 * so whichever of the two arrives second fires it. The shared reported flag lets only one such
 * report out. A polling task reveals the back icon once the web view has history. A TouchTracker
 * turns the first finished touch on the page into an action for the listener. onDestroy releases
 * the web view, the exposure registration and the polling task.
 */
package com.qq.e.comm.plugin.fs.endcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdSource;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.AdViewCallback;
import com.qq.e.comm.plugin.browser.NetworkUtil;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.progress.LoadingBar;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.AdEventReporter;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.StringParamUtil;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.ViewUtil2;

class LandingPageView extends LinearLayout implements AdPageView, TouchTracker.TouchCallback {
    /**
     * Re-posts itself every 500 ms until the web view can go back, then shows the left icon and
     * stops. onDestroy removes it so it cannot keep running after the view is gone.
     */
    private final Runnable backCheckTask = new Runnable() {
        @Override
        public void run() {
            if (webView.canGoBack()) {
                titleBar.showLeftIcon();
            } else {
                ThreadUtil.postDelayed(this, 500);
            }
        }
    };
    private final AdInfo ad;
    /**
     * Read per ad slot with a default of 0, so only a stored 1 turns web view tracking on from the
     * start. TouchTracker turns it on anyway at the first touch end.
     */
    private final boolean preloadEnabled;
    private final ReportParams2 reportParams;
    /**
     * Makes loadUrl hand a URL to the web view at most once, however often it is called.
     */
    private boolean urlLoaded;
    private ActionContext webView;
    // 加载页面结果; null: 未加载, true: 加载成功, false: 加载失败
    private Boolean loadResult;
    /**
     * Set by showPage. Together with loadResult it decides whether the page report goes out now or
     * is left for the web callback.
     */
    private boolean shown;
    private EndCardListener listener;
    private LoadingBar titleBar;
    /**
     * True once showPage or onVideoEvent has passed the AdSource URL to loadUrl. onDestroy reads
     * it to tell whether a load was started.
     */
    private boolean adInfoApplied;
    /**
     * Shared by reportPageShow and reportPageFinish, so only whichever of them runs first sends
     * anything.
     */
    private boolean reported;

    LandingPageView(Context ctx, AdInfo adInfo) {
        super(ctx);
        setBackgroundColor(Color.BLACK);
        this.ad = adInfo;
        reportParams = new ReportParams2();
        ConfigStore pluginSettings = PluginManager.getInstance().getPluginSettings();
        String adSlot = ad.getAdSlot();
        preloadEnabled = pluginSettings.getIntWithKey(decrypt_string.decrypt(new int[]{15450,62,45,59,48,45,54}), adSlot, 0) == 1;
        buildLayout(adInfo);
    }

    /**
     * Report for a failed load, sent with code 9001 and the collected reportParams. It is reached
     * from onReceivedError or showPage when loadResult is false.
     */
    private void reportPageShow() {
        if (!reported) {
            AdEventReporter.reportShowWithCode(
                    ReportParams.fromAd(ad),
                    3,
                    9001,
                    reportParams);
            reported = true;
        }
    }

    /**
     * Report for a successful load, reached from onPageFinished or showPage when loadResult is
     * true.
     */
    private void reportPageFinish() {
        if (!reported) {
            AdEventReporter.reportPageFinish(ReportParams.fromAd(ad), 3);
            reported = true;
        }
    }

    private void buildLayout(AdInfo ad) {
        setOrientation(VERTICAL);
        titleBar = new LoadingBar(getContext());
        // The title bar is 45 dp high, converted to pixels for the screen density.
        FrameLayout.LayoutParams titleBarParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil2.dipToPx(getContext(), 45));
        titleBarParam.gravity = Gravity.TOP;
        titleBar.setLayoutParams(titleBarParam);
        titleBar.setBackgroundColor(Color.WHITE);
        // Back walks the web history first and asks the listener to hide only when there is
        // nothing to go back to. The close button on the right always asks to hide.
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (listener != null) {
                    listener.onHide();
                }
            }
        });
        titleBar.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHide();
                }
            }
        });
        addView(titleBar);
        // The web view is built from the ad. The callback below is the only place loadResult is
        // set.
        webView = new NetworkUtil(getContext(), ad).build();
        webView.setCallback(new AdViewCallback() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(String url) {
                // The finished URL is stored in reportParams, so later reports that use
                // reportParams carry the last URL recorded.
                reportParams.put(
                        decrypt_string.decrypt(new int[]{37119,136,138}),
                        url);
                StatReporter.report(1020051,
                        ReportParams.fromAd(LandingPageView.this.ad));
                // Only the first terminal callback sets loadResult. A later finish still sends the
                // stat above but changes nothing else.
                if (loadResult != null) {
                    return;
                }
                AdEventReporter.reportLoadFinish(ReportParams.fromAd(LandingPageView.this.ad), 3);
                loadResult = true;
                // If the page is already showing, the finish report goes out now. Otherwise
                // showPage sends it when it runs.
                if (shown) {
                    reportPageFinish();
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                reportParams.put(
                        decrypt_string.decrypt(new int[]{17559,224,226}),
                        failingUrl);
                // Error stats are sent on every error, before the guard below, so several errors
                // on one page each get reported.
                StatReporter.reportCode(1020052,
                        ReportParams.fromAd(LandingPageView.this.ad), errorCode, reportParams);
                AdEventReporter.reportLoadError(ReportParams.fromAd(LandingPageView.this.ad), 3, errorCode,
                        reportParams);
                if (loadResult != null) {
                    return;
                }
                loadResult = false;
                if (shown) {
                    reportPageShow();
                }
            }

            @Override
            public void onIconReceived(String url, Bitmap bitmap) {

            }

            @Override
            public void onReceivedTitle(String title) {
                if (titleBar != null) {
                    titleBar.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent fileChooserIntent) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, Intent fileChooserIntent) {

            }
        });
        // Tracking starts enabled only when preloadEnabled is true.
        webView.setTrackingEnabled(preloadEnabled);
        // The tracker registers the web view with ExposureManager and forwards every touch to it.
        // It calls back into onReport and onCancel here.
        TouchTracker tracker = new TouchTracker(this.ad, webView);
        tracker.setCallback(this);
        webView.getView().setOnTouchListener(tracker);
        addView(webView.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtil2.setVisibility(this, VISIBLE);
        // Registers the whole page for exposure tracking. onDestroy unregisters it.
        ExposureManager.getInstance().register(this, this.ad);
        ThreadUtil.postDelayed(backCheckTask, 500);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // ViewGroup.addView rejects a child that already has a parent, so a page that is already
        // attached is left where it is.
        if (getParent() == null) {
            parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setListener(EndCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReport(AdLoadInfo adLoadInfo) {
        StatReporter.report(1020050, ReportParams.fromAd(ad));
        StatReporter.report(1403017,
                ReportParams.fromAd(ad));
        if (listener != null) {
            adLoadInfo.reportable = false;
            listener.onAction(adLoadInfo, true);
        }
    }

    @Override
    public void onCancel() {

    }

    public void loadUrl(String url) {
        // An empty URL only logs, and the page stays blank until a later call brings a URL.
        if (TextUtils.isEmpty(url)) {
            Logger2.log(decrypt_string.decrypt(new int[]{20876,192,237,226,232,229,226,235,220,237,235,233,218,229,233,251}), decrypt_string.decrypt(new int[]{28542,18,17,31,26,94,11,12,18,94,23,13,94,16,11,18,18}));
            return;
        }
        // Appends one extra parameter when StringParamUtil.containsId matches the slot and type,
        // then the ad parameters. The load-start report goes out only with the first real load.
        if (StringParamUtil.containsId(ad.getAdSlot(), ad.getAdType())) {
            url = StringParamUtil.appendParam(url, decrypt_string.decrypt(new int[]{38933,39}));
        }
        url = StringParamUtil.appendAdParams(url, ad, false);
        if (webView != null && !urlLoaded) {
            webView.loadUrl(url);
            urlLoaded = true;
            AdEventReporter.reportLoadStart(ReportParams.fromAd(ad), 3);
        }
    }

    /**
     * Order matters here. The URL is loaded on the first show, the title bar is toggled, the
     * listener is told and the show report is always sent. Then a finish or failure report is sent
     * if the load has ended. If it has not ended yet, onPageFinished or onReceivedError sends it
     * later because shown is now true.
     */
    public void showPage(boolean showTitle) {
        shown = true;
        setVisibility(VISIBLE);
        if (ad instanceof AdSource && !adInfoApplied) {
            loadUrl(((AdSource) ad).getUrl());
            adInfoApplied = true;
        }
        titleBar.setVisibility(showTitle ? VISIBLE : GONE);
        if (listener != null) {
            listener.onShow();
        }
        AdEventReporter.reportShow(ReportParams.fromAd(ad), 3);
        if (Boolean.TRUE.equals(loadResult)) {
            reportPageFinish();
        } else if (Boolean.FALSE.equals(loadResult)) {
            reportPageShow();
        }
    }

    @Override
    public boolean onVideoEvent(PlayEvent evt, long currentPosition, long totalPosition) {
        if (ad instanceof AdSource) {
            if (!adInfoApplied) {
                loadUrl(((AdSource) ad).getUrl());
                adInfoApplied = true;
            }
            if (evt == PlayEvent.COMPLETED || evt == PlayEvent.ERROR
                    || evt == PlayEvent.STOPPED) {
                Logger2.log(
                        decrypt_string.decrypt(new int[]{14509,225,204,195,201,196,195,202,253,204,202,200,251,196,200,218}),
                        decrypt_string.decrypt(new int[]{44378,41,50,53,45}));
                show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onPlayComplete() {
        if (listener != null) {
            listener.onComplete();
        }
        show();
    }

    @Override
    public void refresh() {
        if (webView != null && webView.getWebView() != null) {
            webView.getWebView().onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        ExposureManager.getInstance().unregister(this);
        if (loadResult == null) {
            AdEventReporter.reportCancel(ReportParams.fromAd(ad), 3);
        }
        if (adInfoApplied && !shown) {
            AdEventReporter.reportDestroy(ReportParams.fromAd(ad), 3);
        }
        ThreadUtil.removeCallbacks(backCheckTask);
    }

    @Override
    public void show() {
        showPage(true);
    }

    @Override
    public boolean isReady() {
        // True only after a successful finish. A page that is still loading or has failed is not
        // ready.
        return Boolean.TRUE.equals(loadResult);
    }

    @Override
    public boolean isAvailable() {
        // Mirrors only the AdSource and URL part of the factory's check, not the setting or the
        // type rules.
        return ad instanceof AdSource && !TextUtils.isEmpty(((AdSource) ad).getUrl());
    }
}
