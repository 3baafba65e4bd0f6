/*
 * Hosts a web page shown after video playback in a full-screen layout, stacked with an optional
 * overlay view, a top-right replay image and, for scene type 1, a loading bar. Player events drive
 * it: progress events call reportExposure, which starts loading the ad URL once playback nears the
 * computed show time, and completed, error or stopped events call show. The web callback records
 * the first load outcome in resultReported, which isReady and onDestroy read. The flags started,
 * exposed, shown and showRequested limit loadPage and showEndCard to one effective run per
 * instance.
 */
package com.qq.e.comm.plugin.fs.endcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.AdViewCallback;
import com.qq.e.comm.plugin.browser.NetworkUtil;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.touch.ViewTracker;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.fs.cache.AdLauncher;
import com.qq.e.comm.plugin.fs.cache.ShowTimeCalculator;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.bannerview.PromptTextView.PromptAction;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdSource;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.reporting.PaddingResolver;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil2;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.AdEventReporter;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ResourceUtil;
import com.qq.ads.comm.plugin.util.StringParamUtil;
import com.qq.ads.comm.plugin.util.ViewUtil2;

class EndCardView2 extends RelativeLayout
        implements AdPageView, View.OnClickListener {

    /**
     * Web container built by NetworkUtil in the constructor; its view fills this layout, and its
     * responder receives one handler in the constructor and another in each setListener call.
     */
    private final ActionContext webView;
    /**
     * Created only when EndCardView.isFeatureEnabled(sceneType) is true, otherwise it stays null,
     * which is why every use checks for null. It starts GONE and is made visible when loading is
     * slow, when an error arrives after the first one, or when the ad URL is empty.
     */
    private EndCardView skipButton;
    /**
     * Replay image in the top-right corner; it is visible from construction when imageDelaySeconds
     * <= 0, otherwise it is revealed by a delayed post in showEndCard.
     */
    private final ImageView replayButton;

    private final AdStrategy adItem;
    private final String adType;
    private final int sceneType;
    private final ReportParams reportContext;
    /**
     * Video length in seconds; reportExposure multiplies it by 1000 to cap the computed show time.
     */
    private final int videoDurationSeconds;
    /**
     * Read from plugin settings with a default of 3; reportExposure starts loading this many
     * seconds before the computed show time.
     */
    private final int minShowSeconds;
    private final AdInfo adData;
    /**
     * Reused for every success and error report of one ad type, so a later put with the same key
     * replaces the earlier value.
     */
    private final ReportParams2 extraParams;

    /**
     * Set by the first showEndCard call; every later call returns at once, so show and
     * onPlayComplete can both call it without showing twice.
     */
    private boolean exposed;

    /**
     * Keeps onVideoEvent from calling show again when several terminal player events arrive.
     */
    private boolean showRequested;
    private EndCardListener listener;

    private LoadingView bottomBar;
    private CountDownTimer countDownTimer;

    /**
     * True from field initialisation and again after loadUrl; onPageFinished clears it. The
     * delayed runnable in loadPage reads it to decide whether to reveal the overlay, hence
     * volatile.
     */
    private volatile boolean loading = true;

    /**
     * Set by the first onReceivedError; once true, onPageFinished returns early and later errors
     * only reveal the overlay.
     */
    private boolean pageLoaded;
    /**
     * Set when the first error reloads the failing URL, so that reload happens once. showEndCard
     * checks it together with pageLoaded.
     */
    private boolean urlLoaded;
    /**
     * Guards loadPage; reportExposure and showEndCard also set it, and onVideoEvent stops calling
     * reportExposure once it is true.
     */
    private boolean started;
    /**
     * Set when showEndCard makes the view visible; onDestroy reports a hide when loading started
     * but this stayed false.
     */
    private boolean shown;
    /**
     * Seconds to wait before revealing the replay image; readImageDelay fills it for two ad types
     * and leaves it at 0 for the rest.
     */
    private int imageDelaySeconds;
    /**
     * Resolved before the replay image is sized; its sides enlarge the image's touch area, and its
     * top value is also passed to two StatReporter events.
     */
    private PaddingResolver.Padding padding;
    /**
     * Three states: null while no load outcome is recorded, false after the first error, true
     * after the first finished page. Only the first outcome is kept, because both callbacks check
     * for null before writing.
     */
    private Boolean resultReported;


    /**
     * Children are added in drawing order: web view at the bottom, then the overlay, the replay
     * image and, last and on top, the loading bar.
     */
    EndCardView2(Context context, AdInfo adInfo, String adType, int sceneType,
                 AdStrategy srcType) {
        super(context);
        // Opaque black shows through the web view, which is made transparent near the end of the
        // constructor, until the page paints.
        this.setBackgroundColor(0xff000000);
        this.minShowSeconds = PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{15018, 216, 207, 221, 203, 216, 206, 252, 195, 206, 207, 197, 238, 207, 199, 197, 237, 203, 199, 207, 250, 216, 207, 198, 197, 203, 206, 254, 195, 199, 207}), 3);
        this.adType = adType;
        this.sceneType = sceneType;
        this.adItem = srcType;
        this.extraParams = new ReportParams2();

        adData = adInfo;
        videoDurationSeconds = RewardVideoUtil2.getVideoDuration(adInfo);
        reportContext = ReportParams.create(adInfo);


        // Must run after adType is assigned, since readImageDelay compares adType to pick the
        // settings key.
        readImageDelay();

        NetworkUtil networkUtil = new NetworkUtil(context, adData, true);
        webView = networkUtil.build();

        // Registers a PromptAction handler for this ad on the web container's responder.
        webView.getResponder().addHandler(new PromptAction(adData));

        webView.setCallback(new AdViewCallback() {

            // Set in onPageStarted; the success and error reports send the current time minus this
            // value as the load duration.
            private long startTime;

            @Override
            public void onLoadStart() {
                Logger2.log(decrypt_string.decrypt(new int[]{50827, 206, 229, 239, 200, 234, 249, 239, 221, 226, 238, 252, 171, 228, 229, 199, 238, 237, 255, 202, 251, 251, 231, 226, 232, 234, 255, 226, 228, 229}));
            }

            @Override
            public void onProgressChanged(int progress) {
                Logger2.log(decrypt_string.decrypt(new int[]{26063, 138, 161, 171, 140, 174, 189, 171, 153, 166, 170, 184, 239, 160, 161, 159, 189, 160, 168, 189, 170, 188, 188, 140, 167, 174, 161, 168, 170, 171, 239, 245, 239}) + progress);
            }

            @Override
            public void onPageStarted(String url, Bitmap bitmap) {
                Logger2.log(decrypt_string.decrypt(new int[]{25456, 53, 30, 20, 51, 17, 2, 20, 38, 25, 21, 7, 80, 31, 30, 32, 17, 23, 21, 35, 4, 17, 2, 4, 21, 20}));
                startTime = System.currentTimeMillis();
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
                                             Intent intent) {
                Logger2.log(decrypt_string.decrypt(new int[]{43885, 40, 3, 9, 46, 12, 31, 9, 59, 4, 8, 26, 77, 2, 3, 62, 5, 2, 26, 43, 4, 1, 8, 46, 5, 2, 2, 30, 8, 31}));
                // Returns false without opening any file chooser.
                return false;
            }

            @Override
            public void onReceivedError(int errorCode, String description,
                                        String failingUrl) {
                Logger2.log(decrypt_string.decrypt(new int[]{34398, 27, 48, 58, 29, 63, 44, 58, 8, 55, 59, 41, 126, 49, 48, 12, 59, 61, 59, 55, 40, 59, 58, 27, 44, 44, 49, 44, 126, 100, 126}) + description);
                // Only the first error does the reload and reporting below; later errors only
                // reveal the overlay when the feature is enabled for this scene.
                if (pageLoaded) {
                    if (EndCardView.isFeatureEnabled(sceneType) && skipButton != null) {
                        Logger2.log(decrypt_string.decrypt(new int[]{9591, 50, 25, 19, 52, 22, 5, 19, 33, 30, 18, 0, 87, 4, 31, 24, 0, 87, 17, 22, 27, 27, 21, 22, 20, 28, 33, 30, 18, 0, 87}));
                        skipButton.setVisibility(VISIBLE);
                    }
                    return;
                }
                pageLoaded = true;


                // Reloads the failing URL in the same web container, at most once because
                // urlLoaded is set right after.
                if (!urlLoaded) {
                    if (webView != null) {
                        webView.loadUrl(failingUrl);
                    }
                    urlLoaded = true;
                }

                if (bottomBar != null) {
                    bottomBar.hide();
                }

                // The listener hears onLoaded even though the load failed, so the host can stop
                // waiting for the page.
                if (listener != null) {
                    listener.onLoaded();
                }
                // Records the failure only when no outcome exists yet; storing false keeps isReady
                // returning false for the life of this view.
                if (resultReported == null) {
                    resultReported = false;

                    AdLauncher.reportEvent(adType, decrypt_string.decrypt(new int[]{60088, 253, 214, 220, 251, 217, 202, 220}), sceneType,
                            System.currentTimeMillis() - startTime,
                            failingUrl, description, reportContext);

                    // Each of the two recognised ad types sends its own event code, 1030019 with
                    // the shared params holding the URL or 1020017 with fresh params; other types
                    // skip this step.
                    if (adType.equals(decrypt_string.decrypt(new int[]{43314, 123, 92, 70, 87, 64, 65, 70, 91, 70, 91, 83, 94}))) {
                        extraParams.put(decrypt_string.decrypt(new int[]{62824, 31, 29}), failingUrl);
                        StatReporter.reportEvent(1030019, reportContext, sceneType, extraParams);
                    } else if (adType.equals(decrypt_string.decrypt(new int[]{37039, 253, 202, 216, 206, 221, 203}))) {

                        StatReporter.reportEvent(1020017, reportContext, sceneType,
                                buildReportParams(failingUrl));
                    }

                    // Sent for every ad type, carrying the WebView error code and the failing URL
                    // when it is not null.
                    AdEventReporter.reportLoadError(reportContext, sceneType, errorCode, buildReportParams(failingUrl));

                    // Scene type 2 also sends an extra 1140004 report with value 0.
                    if (sceneType == 2) {
                        StatReporter.reportExtra(1140004, reportContext, 0, buildReportParams(failingUrl));
                    }
                }
            }

            @Override
            public void onPageFinished(String url) {
                Logger2.log(decrypt_string.decrypt(new int[]{16382, 187, 144, 154, 189, 159, 140, 154, 168, 151, 155, 137, 222, 145, 144, 174, 159, 153, 155, 184, 151, 144, 151, 141, 150, 155, 154}));
                // Clearing this before the pageLoaded check means a finished page also stops the
                // delayed overlay reveal, even after an earlier error.
                loading = false;
                // After an error the page is not treated as a success, so no success report is
                // sent and isReady stays false.
                if (pageLoaded) {

                    return;
                }

                if (bottomBar != null) {
                    bottomBar.hide();
                }

                // Stores true only when no error was recorded first; this is the single place that
                // makes isReady return true.
                if (resultReported == null) {
                    resultReported = true;

                    AdLauncher.reportEvent(adType, decrypt_string.decrypt(new int[]{9968, 181, 158, 148, 179, 145, 130, 148}), sceneType,
                            System.currentTimeMillis() - startTime, url, null,
                            reportContext);

                    // Same per-type split as the error path, with success codes 1030018 and
                    // 1020030.
                    if (adType.equals(decrypt_string.decrypt(new int[]{5882, 179, 148, 142, 159, 136, 137, 142, 147, 142, 147, 155, 150}))) {
                        extraParams.put(decrypt_string.decrypt(new int[]{16316, 203, 201}), url);
                        StatReporter.reportEvent(1030018, reportContext, sceneType, extraParams);
                    } else if (adType.equals(decrypt_string.decrypt(new int[]{54724, 150, 161, 179, 165, 182, 160}))) {
                        StatReporter.reportEvent(1020030, reportContext, sceneType);
                    }
                    AdEventReporter.reportLoadFinish(reportContext, sceneType);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                Logger2.log(decrypt_string.decrypt(new int[]{65471, 250, 209, 219, 252, 222, 205, 219, 233, 214, 218, 200, 159, 208, 209, 240, 201, 218, 205, 205, 214, 219, 218, 234, 205, 211, 243, 208, 222, 219, 214, 209, 216}));
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback,
                                      Intent intent) {
                Logger2.log(decrypt_string.decrypt(new int[]{32527, 74, 97, 107, 76, 110, 125, 107, 89, 102, 106, 120, 47, 96, 127, 106, 97, 73, 102, 99, 106, 76, 103, 96, 96, 124, 106, 125}));
            }

            @Override
            public void onOverrideUrl(String url) {
                Logger2.log(decrypt_string.decrypt(new int[]{49708, 105, 66, 72, 111, 77, 94, 72, 122, 69, 73, 91, 12, 67, 66, 126, 73, 79, 73, 69, 90, 73, 72, 120, 69, 88, 64, 73, 12, 22, 12}) + url);
            }
        });

        // The web view fills the whole layout and sits beneath every later child.
        addView(webView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtil2.setMarginTop(this, 0);

        if (EndCardView.isFeatureEnabled(sceneType)) {

            skipButton = new EndCardView(context, adData);
            skipButton.setVisibility(View.GONE);
            addView(skipButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A click gives the tracked view button index 0, builds an AdLoadInfo with action type
            // 0 and the overlay's trace id, forwards it to the listener with false, and reports
            // 9120027. padding is assigned later in the constructor, but clicks only arrive after
            // construction, so padding.top is set by then.
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExposureManager exposureManager = ExposureManager.getInstance();
                    ViewTracker viewTracker = exposureManager.findTracker(skipButton);
                    if (viewTracker != null) {
                        viewTracker.setBtnIndex(0);
                    }

                    String traceId = exposureManager.getTraceId(skipButton);
                    AdLoadInfo loadInfo = new AdLoadInfo(adData);
                    loadInfo.actionType = 0;
                    loadInfo.traceId = traceId;
                    if (listener != null) {
                        listener.onAction(loadInfo, false);
                    }

                    StatReporter.reportEvent(9120027, reportContext, padding.top);
                }
            });
        }


        replayButton = new ImageView(context);
        replayButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Resolved before setPadding and the layout size below, which both depend on it.
        padding = PaddingResolver.resolve(PaddingResolver.Kind.END_CARD_BUTTON, adData);
        replayButton.setPadding(padding.left, padding.top, padding.right,
                padding.bottom);
        // The bitmap is decoded by ResourceUtil from the embedded encoded string.
        replayButton.setImageBitmap(ResourceUtil.decodeBitmap(decrypt_string.decrypt(new int[]{12841, 64, 127, 107, 102, 123, 94, 25, 98, 110, 78, 70,
                104, 104, 104, 104, 103, 122, 124, 65, 108, 124, 78, 104, 104, 104, 109, 94, 104, 104, 104, 104, 17,
                106, 104, 112, 104, 104, 104, 104, 31, 6, 103, 69, 80, 104, 104, 104, 104, 104, 113, 103, 122, 123, 25,
                96, 104, 91, 90, 29, 74, 31, 120, 104, 104, 104, 108, 123, 69, 126, 108, 69, 68, 125, 124, 25, 104, 98,
                78, 104, 104, 104, 104, 78, 104, 104, 112, 77, 89, 104, 104, 120, 104, 104, 104, 104, 107, 104, 104,
                104, 104, 110, 78, 104, 104, 104, 104, 104, 104, 104, 31, 104, 107, 104, 104, 100, 104, 104, 104, 104,
                107, 104, 104, 108, 104, 104, 98, 104, 106, 104, 104, 120, 104, 104, 104, 104, 107, 104, 104, 104, 104,
                121, 98, 104, 109, 104, 104, 120, 104, 104, 104, 104, 107, 104, 104, 104, 104, 121, 104, 104, 104, 104,
                104, 106, 101, 26, 2, 69, 74, 104, 104, 104, 97, 91, 66, 69, 108, 120, 127, 123, 70, 107, 76, 126, 75,
                122, 25, 81, 124, 127, 81, 67, 97, 115, 26, 65, 89, 64, 28, 72, 113, 24, 106, 91, 108, 64, 68, 24, 106,
                96, 70, 70, 107, 112, 28, 89, 27, 65, 24, 115, 69, 25, 72, 122, 99, 122, 16, 24, 127, 108, 26, 74, 90,
                30, 103, 98, 24, 122, 24, 68, 70, 110, 81, 121, 93, 125, 89, 76, 92, 124, 72, 121, 90, 72, 89, 88, 68,
                108, 111, 110, 72, 66, 107, 122, 24, 107, 91, 106, 27, 121, 101, 123, 98, 126, 16, 30, 16, 6, 80, 30,
                26, 113, 100, 2, 74, 68, 126, 111, 68, 30, 89, 27, 107, 104, 124, 6, 80, 74, 74, 29, 16, 16, 16, 30, 95,
                79, 101, 17, 28, 26, 83, 24, 95, 29, 91, 108, 106, 65, 72, 126, 69, 89, 125, 98, 89, 91, 89, 127, 124,
                122, 75, 75, 29, 90, 66, 66, 81, 2, 120, 65, 65, 26, 89, 74, 115, 81, 126, 16, 16, 76, 72, 24, 29, 100,
                65, 31, 121, 74, 80, 6, 95, 96, 115, 28, 121, 67, 112, 96, 108, 88, 108, 110, 80, 120, 24, 96, 67, 106,
                72, 93, 6, 122, 76, 16, 102, 122, 127, 28, 96, 123, 78, 113, 121, 109, 28, 98, 113, 108, 103, 72, 78,
                65, 100, 96, 111, 126, 88, 76, 100, 83, 80, 113, 24, 66, 91, 83, 70, 93, 104, 70, 104, 6, 64, 6, 99, 75,
                94, 98, 79, 90, 121, 99, 109, 99, 122, 100, 115, 99, 16, 107, 93, 98, 91, 127, 115, 78, 92, 90, 68, 65,
                74, 97, 107, 94, 77, 64, 77, 102, 26, 79, 98, 107, 78, 112, 110, 80, 70, 72, 110, 65, 90, 88, 79, 121,
                26, 16, 76, 121, 67, 25, 16, 113, 112, 91, 94, 74, 110, 127, 69, 28, 120, 98, 80, 72, 16, 76, 92, 92,
                76, 75, 68, 28, 91, 71, 126, 24, 93, 75, 28, 112, 17, 76, 102, 83, 75, 76, 25, 93, 106, 125, 89, 17, 67,
                100, 68, 111, 120, 17, 99, 79, 109, 83, 77, 104, 28, 71, 80, 120, 94, 108, 101, 77, 101, 100, 124, 112,
                16, 127, 102, 93, 29, 109, 76, 26, 93, 30, 29, 93, 126, 95, 113, 103, 95, 113, 25, 16, 110, 80, 77, 71,
                99, 94, 25, 26, 31, 91, 30, 27, 96, 91, 113, 93, 75, 126, 24, 17, 28, 27, 77, 71, 126, 6, 102, 71, 109,
                66, 83, 25, 16, 97, 123, 120, 120, 27, 30, 112, 124, 94, 115, 78, 94, 101, 6, 83, 30, 27, 123, 31, 125,
                89, 71, 112, 100, 111, 92, 69, 16, 99, 27, 122, 120, 101, 100, 83, 115, 90, 26, 122, 17, 31, 79, 121,
                24, 6, 16, 30, 103, 66, 83, 95, 92, 102, 17, 65, 77, 27, 30, 77, 17, 16, 74, 92, 97, 109, 65, 24, 74,
                68, 125, 99, 81, 74, 77, 89, 125, 123, 88, 79, 112, 99, 2, 31, 76, 122, 95, 76, 99, 66, 125, 90, 110,
                104, 6, 66, 30, 72, 16, 93, 66, 115, 88, 93, 98, 92, 91, 31, 31, 121, 97, 67, 81, 16, 6, 72, 102, 79,
                71, 102, 30, 24, 95, 26, 30, 28, 6, 101, 69, 27, 31, 16, 97, 76, 98, 110, 95, 16, 127, 25, 100, 121,
                115, 69, 89, 74, 127, 90, 108, 109, 28, 28, 69, 70, 69, 67, 124, 75, 81, 25, 31, 77, 121, 29, 26, 98,
                28, 80, 95, 95, 26, 30, 27, 17, 24, 76, 72, 90, 123, 97, 83, 28, 17, 2, 96, 25, 2, 68, 76, 68, 68, 89,
                64, 75, 75, 24, 124, 77, 124, 16, 70, 109, 104, 111, 83, 101, 115, 66, 107, 111, 112, 90, 101, 67, 70,
                96, 120, 71, 77, 67, 107, 76, 70, 24, 123, 100, 71, 125, 68, 81, 30, 16, 76, 89, 127, 78, 69, 92, 75, 2,
                29, 126, 102, 88, 31, 92, 91, 28, 27, 6, 77, 92, 67, 113, 92, 24, 109, 75, 77, 27, 100, 2, 106, 113, 91,
                108, 101, 98, 24, 71, 99, 102, 101, 16, 68, 108, 27, 106, 95, 113, 101, 69, 122, 76, 95, 83, 29, 17, 76,
                24, 91, 107, 112, 92, 16, 69, 96, 25, 103, 27, 110, 101, 115, 125, 29, 124, 74, 17, 68, 27, 27, 90, 65,
                102, 125, 98, 16, 72, 94, 113, 68, 30, 125, 29, 28, 29, 75, 101, 80, 94, 90, 81, 100, 2, 76, 121, 75,
                95, 89, 2, 95, 113, 91, 120, 124, 25, 71, 88, 69, 88, 75, 88, 16, 102, 71, 125, 25, 16, 77, 95, 113, 89,
                24, 89, 91, 122, 25, 24, 101, 67, 29, 64, 110, 88, 28, 121, 28, 25, 24, 72, 126, 93, 112, 90, 109, 123,
                120, 94, 125, 77, 75, 67, 101, 107, 104, 124, 120, 97, 112, 115, 78, 108, 27, 2, 91, 115, 75, 126, 76,
                2, 122, 98, 112, 97, 24, 104, 69, 24, 121, 25, 107, 91, 67, 102, 90, 127, 126, 90, 2, 17, 120, 69, 88,
                108, 77, 16, 16, 30, 91, 100, 16, 64, 121, 76, 76, 66, 66, 69, 16, 72, 109, 109, 106, 70, 31, 99, 111,
                31, 109, 123, 104, 121, 111, 16, 83, 96, 26, 103, 28, 79, 25, 75, 99, 98, 27, 103, 74, 94, 70, 101, 80,
                16, 79, 92, 71, 26, 30, 16, 66, 92, 91, 96, 72, 102, 79, 30, 89, 127, 30, 99, 94, 81, 102, 66, 64, 104,
                108, 79, 111, 104, 121, 76, 64, 100, 70, 92, 89, 30, 27, 16, 95, 112, 24, 72, 29, 24, 83, 6, 79, 24, 70,
                95, 79, 95, 31, 2, 90, 72, 93, 101, 68, 93, 100, 94, 101, 6, 112, 76, 65, 99, 74, 126, 91, 106, 100, 67,
                112, 121, 65, 96, 95, 26, 90, 126, 91, 75, 110, 93, 88, 97, 115, 89, 101, 108, 127, 68, 31, 24, 71, 77,
                6, 89, 100, 120, 127, 112, 106, 90, 97, 98, 115, 106, 97, 78, 107, 127, 24, 30, 93, 120, 112, 124, 89,
                102, 25, 88, 100, 83, 77, 65, 92, 31, 120, 64, 112, 80, 104, 93, 92, 2, 101, 6, 108, 69, 2, 75, 107, 6,
                79, 95, 26, 127, 81, 127, 31, 92, 110, 67, 98, 80, 71, 79, 100, 100, 121, 125, 123, 70, 25, 76, 95, 101,
                75, 25, 121, 28, 103, 91, 76, 109, 100, 92, 92, 112, 75, 70, 65, 101, 83, 104, 123, 126, 98, 2, 94, 104,
                110, 104, 30, 109, 100, 90, 25, 26, 93, 2, 104, 83, 74, 93, 124, 30, 77, 98, 121, 100, 113, 71, 26, 104,
                91, 100, 76, 66, 17, 29, 69, 95, 71, 95, 26, 30, 91, 79, 109, 94, 17, 103, 77, 107, 94, 29, 74, 112,
                108, 66, 71, 124, 66, 104, 97, 92, 93, 104, 115, 123, 89, 97, 109, 124, 102, 17, 83, 81, 90, 80, 95, 94,
                101, 98, 100, 28, 16, 30, 29, 79, 16, 78, 89, 26, 89, 29, 16, 76, 83, 31, 127, 93, 103, 80, 30, 77, 2,
                6, 30, 93, 91, 72, 27, 25, 99, 100, 98, 112, 103, 110, 107, 101, 71, 122, 110, 104, 112, 75, 107, 2, 89,
                115, 65, 78, 83, 108, 104, 115, 78, 26, 98, 106, 25, 83, 76, 125, 125, 91, 113, 126, 107, 102, 98, 97,
                80, 112, 68, 99, 90, 75, 88, 31, 92, 89, 27, 88, 68, 75, 102, 65, 112, 108, 27, 90, 102, 65, 104, 111,
                83, 89, 83, 93, 74, 100, 17, 30, 30, 107, 29, 67, 97, 111, 127, 103, 120, 102, 100, 125, 70, 69, 113,
                94, 80, 88, 70, 121, 92, 81, 98, 107, 120, 126, 28, 107, 65, 17, 16, 76, 91, 122, 30, 95, 30, 6, 6, 109,
                79, 74, 80, 107, 79, 79, 77, 96, 25, 76, 102, 113, 97, 83, 29, 17, 106, 110, 91, 68, 72, 108, 106, 98,
                80, 79, 31, 25, 127, 78, 121, 96, 83, 109, 126, 30, 90, 110, 69, 126, 112, 6, 80, 112, 111, 68, 109, 64,
                78, 96, 91, 121, 125, 108, 100, 81, 111, 104, 127, 103, 99, 89, 101, 125, 76, 74, 75, 111, 69, 93, 78,
                78, 74, 66, 121, 100, 103, 112, 106, 113, 110, 127, 80, 126, 97, 104, 83, 31, 122, 64, 81, 109, 16, 27,
                77, 101, 113, 120, 65, 112, 96, 26, 16, 109, 69, 100, 127, 94, 108, 110, 101, 80, 92, 88, 64, 76, 125,
                107, 88, 71, 106, 24, 25, 96, 126, 111, 65, 74, 99, 64, 27, 99, 104, 106, 83, 69, 107, 70, 127, 24, 97,
                29, 6, 108, 26, 122, 65, 112, 75, 97, 111, 112, 77, 89, 106, 70, 6, 126, 24, 17, 67, 6, 78, 115, 68,
                103, 67, 112, 16, 26, 70, 31, 110, 78, 111, 31, 113, 94, 110, 97, 2, 80, 74, 95, 92, 66, 110, 92, 79,
                66, 112, 109, 77, 71, 64, 29, 92, 96, 122, 113, 120, 6, 79, 102, 113, 69, 123, 110, 31, 65, 25, 16, 67,
                112, 25, 103, 100, 80, 102, 67, 96, 80, 112, 107, 79, 81, 6, 104, 72, 72, 111, 16, 68, 88, 27, 89, 88,
                72, 68, 95, 69, 106, 125, 107, 123, 74, 72, 104, 94, 90, 103, 122, 81, 71, 100, 70, 98, 72, 68, 89, 66,
                81, 101, 121, 120, 79, 94, 103, 17, 91, 26, 126, 92, 68, 98, 64, 70, 89, 121, 106, 67, 71, 95, 93, 72,
                108, 81, 89, 89, 104, 24, 64, 26, 29, 106, 17, 2, 125, 115, 27, 77, 66, 6, 69, 88, 16, 64, 122, 26, 83,
                109, 88, 81, 27, 17, 97, 16, 74, 124, 126, 69, 99, 122, 66, 71, 107, 93, 17, 78, 90, 127, 104, 17, 83,
                98, 78, 107, 79, 112, 28, 83, 97, 89, 79, 100, 77, 92, 104, 28, 127, 93, 69, 81, 113, 127, 109, 70, 77,
                89, 26, 78, 127, 27, 93, 83, 102, 64, 69, 92, 76, 16, 30, 17, 101, 122, 120, 108, 68, 80, 30, 88, 76,
                67, 110, 99, 108, 98, 102, 111, 64, 29, 24, 64, 30, 76, 75, 107, 125, 69, 88, 77, 28, 103, 107, 124, 93,
                26, 69, 72, 71, 101, 122, 88, 124, 91, 125, 107, 29, 30, 66, 16, 115, 30, 100, 16, 123, 94, 100, 111,
                115, 69, 80, 16, 98, 31, 110, 125, 68, 115, 109, 93, 112, 70, 113, 78, 24, 70, 65, 2, 69, 93, 104, 67,
                109, 30, 90, 17, 72, 112, 88, 97, 108, 68, 126, 98, 121, 79, 78, 70, 29, 25, 80, 83, 101, 31, 26, 103,
                65, 65, 17, 70, 106, 109, 89, 123, 104, 27, 70, 16, 25, 113, 94, 69, 81, 71, 106, 27, 93, 25, 2, 16,
                104, 113, 31, 72, 75, 70, 68, 28, 69, 72, 70, 90, 121, 74, 67, 81, 96, 30, 125, 98, 2, 89, 112, 113, 75,
                127, 95, 126, 25, 98, 77, 93, 31, 115, 124, 66, 124, 89, 96, 111, 77, 112, 124, 28, 112, 101, 83, 122,
                78, 90, 98, 67, 120, 90, 24, 68, 66, 106, 110, 106, 77, 101, 93, 101, 78, 111, 96, 109, 93, 95, 113, 68,
                109, 71, 26, 72, 123, 83, 67, 74, 121, 106, 68, 71, 101, 80, 109, 76, 27, 94, 125, 100, 111, 98, 109,
                123, 103, 76, 101, 108, 76, 81, 68, 103, 115, 24, 78, 24, 75, 75, 28, 110, 124, 75, 72, 94, 95, 83, 92,
                31, 67, 109, 123, 123, 74, 72, 71, 77, 68, 126, 30, 83, 30, 71, 90, 97, 64, 100, 107, 71, 65, 124, 109,
                26, 93, 92, 83, 127, 112, 111, 81, 94, 83, 74, 69, 30, 102, 28, 79, 95, 101, 66, 80, 76, 2, 122, 94, 72,
                78, 125, 104, 120, 102, 103, 101, 71, 123, 68, 124, 30, 75, 30, 109, 104, 83, 126, 93, 78, 93, 90, 100,
                106, 31, 121, 70, 124, 69, 70, 125, 121, 27, 111, 70, 70, 16, 99, 90, 17, 123, 28, 31, 93, 120, 89, 103,
                93, 125, 126, 75, 75, 65, 81, 29, 17, 115, 101, 31, 24, 83, 96, 71, 26, 101, 71, 71, 29, 104, 99, 81,
                91, 108, 106, 28, 88, 83, 127, 127, 29, 115, 94, 78, 80, 26, 108, 6, 80, 65, 78, 75, 29, 89, 70, 113,
                109, 91, 68, 115, 16, 107, 64, 76, 29, 108, 109, 99, 106, 72, 16, 26, 68, 101, 97, 77, 70, 29, 81, 68,
                95, 69, 94, 90, 108, 81, 91, 68, 96, 115, 100, 104, 95, 6, 71, 104, 96, 68, 28, 113, 64, 17, 81, 103,
                69, 95, 79, 101, 68, 112, 97, 125, 111, 94, 108, 101, 90, 25, 111, 120, 72, 28, 16, 124, 103, 97, 30,
                90, 127, 26, 88, 108, 76, 92, 108, 68, 27, 99, 95, 17, 103, 110, 66, 70, 25, 110, 74, 69, 68, 108, 122,
                30, 77, 17, 91, 27, 78, 78, 75, 90, 123, 126, 75, 79, 122, 103, 65, 106, 103, 115, 70, 67, 76, 97, 107,
                103, 27, 94, 80, 28, 102, 6, 90, 68, 121, 76, 115, 72, 16, 80, 67, 92, 30, 95, 75, 101, 99, 110, 112,
                30, 98, 98, 101, 90, 77, 111, 81, 115, 124, 30, 89, 99, 76, 83, 2, 112, 26, 122, 122, 122, 81, 90, 122,
                92, 125, 112, 30, 75, 90, 108, 28, 109, 26, 113, 64, 68, 29, 95, 24, 71, 104, 74, 71, 76, 75, 122, 93,
                112, 90, 102, 69, 121, 115, 27, 113, 127, 100, 100, 110, 126, 101, 17, 102, 81, 6, 69, 110, 83, 109,
                127, 97, 78, 24, 107, 90, 91, 70, 90, 69, 103, 90, 76, 126, 101, 97, 90, 29, 93, 89, 125, 27, 98, 110,
                99, 72, 112, 111, 6, 107, 78, 110, 96, 121, 66, 71, 103, 120, 6, 96, 88, 113, 101, 24, 6, 2, 90, 81, 64,
                2, 72, 126, 83, 104, 111, 68, 80, 80, 83, 68, 65, 65, 98, 83, 72, 71, 109, 126, 69, 77, 27, 91, 94, 65,
                24, 27, 112, 26, 17, 115, 104, 66, 102, 99, 109, 110, 103, 92, 122, 110, 121, 97, 70, 96, 93, 103, 80,
                109, 74, 79, 124, 109, 122, 76, 109, 76, 103, 104, 31, 74, 69, 69, 68, 101, 79, 89, 70, 80, 98, 77, 93,
                89, 70, 101, 106, 103, 112, 94, 25, 115, 28, 94, 104, 115, 72, 24, 64, 98, 78, 92, 104, 27, 115, 103,
                80, 78, 93, 67, 79, 74, 17, 76, 110, 104, 126, 104, 69, 107, 95, 83, 17, 97, 81, 104, 27, 29, 70, 109,
                68, 93, 24, 80, 96, 99, 83, 71, 122, 115, 76, 16, 120, 29, 102, 2, 17, 75, 28, 69, 17, 104, 109, 107,
                64, 81, 94, 97, 121, 16, 99, 29, 17, 98, 6, 112, 103, 97, 80, 75, 91, 30, 99, 94, 17, 75, 27, 78, 99,
                71, 70, 111, 96, 95, 80, 72, 69, 77, 74, 97, 126, 69, 92, 110, 72, 70, 80, 108, 65, 95, 126, 96, 26,
                122, 76, 96, 91, 30, 102, 126, 113, 69, 24, 125, 67, 127, 102, 111, 25, 112, 89, 27, 127, 27, 122, 102,
                67, 110, 94, 92, 70, 97, 66, 67, 31, 127, 115, 115, 71, 64, 2, 25, 74, 93, 110, 115, 124, 124, 107, 111,
                2, 68, 125, 100, 31, 121, 127, 108, 69, 112, 74, 66, 113, 29, 120, 74, 65, 97, 106, 104, 83, 94, 108,
                75, 70, 125, 103, 78, 120, 120, 69, 70, 25, 101, 16, 88, 16, 29, 6, 94, 102, 113, 78, 89, 108, 16, 77,
                91, 109, 27, 24, 78, 104, 104, 104, 104, 107, 99, 123, 124, 28, 108, 91, 66, 99, 78, 78, 78, 20, 20})));
        // This view handles the click in onClick, which compares the clicked view with
        // replayButton.
        replayButton.setOnClickListener(this);

        // The padding widens the touch area while margins reduced by the same padding keep the
        // visible icon in place. At density 3: size 90px, margin 60px; with 10px padding on each
        // side the view is 110px square, rightMargin and topMargin are 50px, and the icon's edge
        // sits 60px from the right and top.
        int size = DensityUtil2.dpToPx(context, 30);
        int margin = DensityUtil2.dpToPx(context, 20);
        LayoutParams lp = new LayoutParams(size
                + padding.left + padding.right, size + padding.top + padding.bottom);
        lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
        // Negative left and bottom margins cancel the extra padding on those sides, so the larger
        // view keeps the same footprint.
        lp.leftMargin = -padding.left;
        lp.rightMargin = margin - padding.right;
        lp.topMargin = margin - padding.top;
        lp.bottomMargin = -padding.bottom;
        addView(replayButton, lp);

        // With no configured delay the image shows immediately; otherwise showEndCard reveals it
        // after the delay.
        replayButton.setVisibility(imageDelaySeconds <= 0 ? View.VISIBLE : View.GONE);

        // Transparent so the black layout background shows while the page loads.
        webView.getView().setBackgroundColor(Color.TRANSPARENT);

        // Only scene type 1 gets the loading bar; loadPage makes it visible and hides it with a
        // timer.
        if (sceneType == 1) {

            bottomBar = new LoadingView(getContext());
            addView(bottomBar);
        }
    }

    /**
     * Picks the settings key by ad type and reads an int with default 0; any other ad type returns
     * early, leaving imageDelaySeconds at 0, so the replay image is visible immediately.
     */
    private void readImageDelay() {
        ConfigStore pluginSettings = PluginManager.getInstance().getPluginSettings();
        String imageDelayKey;
        if (adType.equals(decrypt_string.decrypt(new int[]{40426, 163, 132, 158, 143, 152, 153, 158, 131, 158, 131, 139, 134}))) {
            imageDelayKey = decrypt_string.decrypt(new int[]{24330, 99, 111, 105, 121, 126});
        } else if (adType.equals(decrypt_string.decrypt(new int[]{36104, 90, 109, 127, 105, 122, 108}))) {
            imageDelayKey = decrypt_string.decrypt(new int[]{42903, 229, 242, 244, 228, 227});
        } else {
            return;
        }
        imageDelaySeconds = pluginSettings.getInt(imageDelayKey, 0);
    }

    /**
     * Decides whether to start loading the page based on playback progress. For an AdSource ready
     * for this, it waits until duration reaches the show time minus minShowSeconds; otherwise it
     * loads at once.
     */
    private void reportExposure(long position, long duration) {

        Logger2.log(decrypt_string.decrypt(new int[]{40260, 1, 42, 32, 7, 37, 54, 32, 18, 45, 33, 51}), decrypt_string.decrypt(new int[]{21926, 214, 212, 195, 202, 201, 199, 194, 138, 134, 194, 195, 203, 201, 225, 199, 203, 195, 227, 200, 210, 212, 223, 245, 206, 201, 209, 242, 207, 203, 195, 134, 156, 134}) + videoDurationSeconds + decrypt_string.decrypt(new int[]{24969, 165, 169, 249, 251, 236, 229, 230, 232, 237, 219, 236, 229, 232, 253, 224, 255, 236, 221, 224, 228, 236, 169, 179, 169}) + minShowSeconds);
        // Callers check adData instanceof AdSource before calling here, so the cast holds.
        if (((AdSource)adData).isReady()) {

            // Wait until playback is within minShowSeconds of the expected show time before loading
            long showTime = Math.min(ShowTimeCalculator.calculate(position, adItem), videoDurationSeconds * 1000L);
            // Example: ShowTimeCalculator returns 15000 for a 30-second video, so showTime =
            // min(15000, 30000) = 15000; minShowSeconds 3 gives dist 12000, so 11000 returns and
            // 12000 loads. A negative dist clamps to 0, so any non-negative duration loads.
            long dist = showTime - minShowSeconds * 1000L;
            if (duration < (dist > 0 ? dist : 0)) {

                return;
            }
            Logger2.log(decrypt_string.decrypt(new int[]{40260, 1, 42, 32, 7, 37, 54, 32, 18, 45, 33, 51}), decrypt_string.decrypt(new int[]{53818, 74, 72, 95, 86, 85, 91, 94, 26, 126, 95, 87, 85, 125, 91, 87, 95}));
        } else {

            Logger2.log(decrypt_string.decrypt(new int[]{40260, 1, 42, 32, 7, 37, 54, 32, 18, 45, 33, 51}), decrypt_string.decrypt(new int[]{30248, 88, 90, 77, 68, 71, 73, 76, 8, 109, 70, 76, 107, 73, 90, 76}));
        }

        // started is set here as well because loadPage returns before setting it when the URL is
        // empty; without this, every progress event would call reportExposure again.
        loadPage(((AdSource)adData).getUrl());
        started = true;
    }

    /**
     * Builds a new params object each call; the URL entry is added only when failingUrl is not
     * null, so a null URL yields empty params.
     */
    private ReportParams2 buildReportParams(String failingUrl) {
        ReportParams2 params = new ReportParams2();
        if (failingUrl != null) {
            params.put(decrypt_string.decrypt(new int[]{32447, 205, 204}), failingUrl);
        }
        return params;
    }

    /**
     * Adds this view only when it has no parent, since ViewGroup.addView throws
     * IllegalStateException for a child that already has one.
     */
    @Override
    public void attachTo(ViewGroup superView) {
        if (getParent() == null) {
            superView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Each call registers a handler built with the listener passed at that moment, so the handler
     * keeps using that listener even if setListener is called again.
     */
    @Override
    public void setListener(EndCardListener listener) {
        this.listener = listener;
        webView.getResponder().addHandler(decrypt_string.decrypt(new int[]{33553, 103, 120, 117, 116, 126, 66, 116, 99, 103, 120, 114, 116}), new ReportingClickHandler(adData, this.listener));
    }

    /**
     * Loads the ad page once: it returns without setting started when the URL is empty, then
     * returns when a load already started.
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.log(decrypt_string.decrypt(new int[]{36890, 95, 116, 126, 89, 123, 104, 126, 76, 115, 127, 109, 58, 118, 117, 123, 126, 79, 104, 118, 58, 111, 104, 118, 58, 115, 105, 58, 116, 111, 118, 118}));
            return; 
        }
        // When StringParamUtil.containsId matches the ad's slot and type, an extra parameter is
        // appended to the URL before loading.
        if (StringParamUtil.containsId(adData.getAdSlot(), adData.getAdType())) {
            url = StringParamUtil.appendParam(url, decrypt_string.decrypt(new int[]{26886, 52}));
        }

        if (started) {

            return; 
        }
        started = true;

        if (webView != null) {

            // The load-start report comes before loadUrl, so it precedes any finish or error
            // report for this load.
            AdEventReporter.reportLoadStart(reportContext, sceneType);

            webView.loadUrl(url);
            loading = true;

            if (EndCardView.isFeatureEnabled(sceneType)) {

                // EndCardView.getConfigInt() is in seconds; a value of 5 gives a 5000 ms delay.
                final int milliSecond = EndCardView.getConfigInt() * 1000;

                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Logger2.log(decrypt_string.decrypt(new int[]{561, 116, 95, 85, 114, 80, 67, 85, 103, 88, 84, 70, 17, 70, 84, 83, 71, 88, 84, 70, 17, 69, 88, 92, 84, 17, 94, 68, 69, 17, 66, 84, 69, 69, 88, 95, 86, 11}) + milliSecond + decrypt_string.decrypt(new int[]{51721, 100, 122, 41, 96, 122, 94, 108, 107, 95, 96, 108, 126, 93, 96, 100, 108, 70, 124, 125, 51}) + loading);
                        // If the page has not finished by the deadline, the overlay appears so the
                        // user is not left looking at a blank page.
                        if (loading) {
                            if (skipButton != null) {
                                skipButton.setVisibility(VISIBLE);
                            }
                        }
                    }

                }, milliSecond);

            }

            // The bar only exists for scene type 1; a finished page or an error hides it earlier.
            if (bottomBar != null) {
                bottomBar.setVisibility(View.VISIBLE);

                // One 3000 ms timer with a 3000 ms interval: onTick does nothing and onFinish
                // hides the bar after three seconds whatever the load state. onDestroy cancels it.
                countDownTimer = new CountDownTimer(3000, 3000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (bottomBar != null) {

                            bottomBar.hide();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Shows this end card once. After an error, with the overlay absent or hidden, it asks the
     * listener to replay instead of showing the page. Otherwise it brings the view to the front,
     * starts loading if needed, handles the replay image and sends the show reports.
     */
    public void showEndCard(boolean replayButtonVisible) {
        if (exposed) {

            return;
        }
        exposed = true;

        AdEventReporter.reportShow(reportContext, sceneType);

        // urlLoaded and pageLoaded are both set only in the first error callback, so this branch
        // runs only after a failed load.
        if (urlLoaded && pageLoaded && (skipButton == null || skipButton.getVisibility() == GONE)) {
            if (listener != null) {
                Logger2.log(decrypt_string.decrypt(new int[]{24661, 16, 59, 49, 22, 52, 39, 49, 3, 60, 48, 34}), decrypt_string.decrypt(new int[]{23519, 176, 177, 154, 177, 187, 156, 190, 173, 187, 156, 179, 176, 172, 186, 156, 179, 182, 188, 180}));
                listener.onReplay();
            }

            // Code 9001 marks the show request that was turned into a replay; no visibility change
            // or onShow follows.
            AdEventReporter.reportShowWithCode(reportContext, sceneType, 9001, null);
            return;
        }

        // Brought to the front so it draws above sibling views such as the video.
        bringToFront();
        this.invalidate();
        setVisibility(VISIBLE);
        shown = true;
        // Covers show requests that arrive before reportExposure has started a load.
        if (!started) {

            Logger2.log(decrypt_string.decrypt(new int[]{24661, 16, 59, 49, 22, 52, 39, 49, 3, 60, 48, 34}), decrypt_string.decrypt(new int[]{63100, 15, 20, 19, 11, 92, 57, 18, 24, 63, 29, 14, 24, 92, 30, 9, 8, 92, 20, 29, 15, 92, 18, 19, 8, 92, 16, 19, 29, 24, 80, 92, 24, 19, 92, 16, 19, 29, 24, 82, 82}));
            // With an empty URL and an overlay present, the overlay is shown instead of a load;
            // with an empty URL and no overlay, loadPage logs and returns.
            if (TextUtils.isEmpty(((AdSource)adData).getUrl()) && skipButton != null) {
                skipButton.setVisibility(VISIBLE);
            } else {
                loadPage(((AdSource)adData).getUrl());
            }
            started = true;
        }

        if (listener != null) {
            listener.onShow();
        }

        // When the caller hides the replay image it is hidden at once; otherwise a positive delay
        // reveals it after imageDelaySeconds, and a zero delay leaves the visibility set in the
        // constructor.
        if (!replayButtonVisible) {
            replayButton.setVisibility(GONE);
        } else if (replayButton != null && imageDelaySeconds > 0) {
            replayButton.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (replayButton != null) {
                        replayButton.setVisibility(VISIBLE);
                    }
                }

            }, imageDelaySeconds * 1000);
        }

        // Same per-type split as the load reports, with show codes 1020071 and 1030030.
        if (adType.equals(decrypt_string.decrypt(new int[]{41, 123, 76, 94, 72, 91, 77}))) {

            StatReporter.reportEvent(1020071, reportContext, sceneType);
        } else if (adType.equals(decrypt_string.decrypt(new int[]{41688, 145, 182, 172, 189, 170, 171, 172, 177, 172, 177, 185, 180}))) {

            StatReporter.reportEvent(1030030, reportContext, sceneType);
        }

        AdEventReporter.reportHideRequest(reportContext, sceneType);

        // Shares the padding.top value with the overlay click report, 9120027.
        StatReporter.reportEvent(9120026, reportContext, padding.top);
    }

    @Override
    public boolean onVideoEvent(PlayEvent event, long totalTime, long position) {
        if (event == PlayEvent.PROGRESS) { 
            if (adData instanceof AdSource && !started) {
                // Progress can start the page load before playback ends, following the threshold
                // rule in reportExposure.
                reportExposure(totalTime, position);
            }
            return true;
        }

        if (adData instanceof AdSource) {
            if (!started) {
                // Any non-progress event also gets a chance to start loading first, so the page
                // can begin loading before show is called below.
                reportExposure(totalTime, position);
            }

            // A completed, error or stopped event each count as the end of the video and trigger
            // the end card.
            if (event == PlayEvent.COMPLETED
                || event == PlayEvent.ERROR
                || event == PlayEvent.STOPPED) {
                Logger2.log(decrypt_string.decrypt(new int[]{45071, 74, 97, 107, 76, 110, 125, 107, 89, 102, 106, 120}), decrypt_string.decrypt(new int[]{7998, 77, 86, 81, 73}));
                if (!showRequested) {
                    show();
                    showRequested = true;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the view's layout space and its loaded page, unlike GONE.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onPlayComplete() {

        // The listener hears onComplete before show; if show already ran, the exposed guard in
        // showEndCard makes the second call do nothing.
        if (listener != null) {
            listener.onComplete();
        }

        show();
    }

    @Override
    public void onClick(View view) {
        // Only the replay image is handled; the replay report is sent only when a listener
        // received onReplay.
        if (view == replayButton) {
            if (listener != null) {
                listener.onReplay();

                StatReporter.reportEvent(1403014, reportContext);
            }
        }
    }

    @Override
    public void refresh() {
        // Resumes the underlying WebView through WebView.onResume when both the container and its
        // WebView exist.
        if (webView != null && webView.getWebView() != null) {
            webView.getWebView().onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null){
            webView.destroy();
        }

        // Cancelled so the timer's onFinish does not touch the loading bar after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // No finished or error outcome was recorded, so the load ended by destruction, and that is
        // what gets reported.
        if (resultReported == null) {

            AdEventReporter.reportDestroy(reportContext, sceneType);
        }

        // A load began but the card was never shown, so a hide is reported instead.
        if (started && !shown) {

            AdEventReporter.reportHide(reportContext, sceneType);
        }
    }

    @Override
    public void show() {
        // Shows with the replay image allowed.
        showEndCard(true);
    }

    @Override
    public boolean isReady() {
        // True only when onPageFinished recorded the first outcome; it stays false before any
        // outcome and after an error.
        return Boolean.TRUE.equals(resultReported);
    }

    @Override
    public boolean isAvailable() {
        // Requires AdSource data with a non-empty URL, the same data that reportExposure and
        // showEndCard load.
        return adData instanceof AdSource && !TextUtils.isEmpty(((AdSource) adData).getUrl());
    }
}
