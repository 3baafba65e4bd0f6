package com.bytedance.sdk.openadsdk.core.component.splash.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.action.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashClickBarBtn;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownListener;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownView;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashFollowUpHandler;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCacheManager;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashFollowUpView;
import com.bytedance.sdk.openadsdk.core.component.splash.VideoFollowUpHandler;
import com.bytedance.sdk.openadsdk.core.component.splash.data.loader.SplashRenderCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashLoadData;
import com.bytedance.sdk.openadsdk.core.component.splash.data.model.SplashRenderResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashMaterial;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashResource;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ad.AdContainerView;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.click.intercept.BaseAdFlow;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.AdEventDispatcher;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.download.confirm.listener.ShowStateListener;
import com.bytedance.sdk.openadsdk.core.f.loader.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.loader.AdLoadManager.StatsCache;
import com.bytedance.sdk.openadsdk.core.mk.SensorCheckState;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.ShowFlags;
import com.bytedance.sdk.openadsdk.core.render.request.AdRequestParams;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.config.FollowUpConfig;
import com.bytedance.sdk.openadsdk.core.config.SplashSlideConfig;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.it.u.f.u.z;
import com.bytedance.sdk.openadsdk.model.data.extra.AdExtraData;
import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.openadsdk.core.uy.image.AdResult;
import com.bytedance.sdk.openadsdk.mediation.MediationSplashManagerDefault;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.manager.MediationManager;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One splash ad and its view: it binds the loaded ad to a TsView, runs the countdown, the skip and
 * the slide-up click, reports the show, skip and close, drives the ad's download, and after the
 * close hands over to the small follow-up view (SplashFollowUpView) when the ad allows one. SplashExpressAdView
 * renders the ad through an express view on top of this.
 */
public class SplashAdView implements MessageHandler.Callback, TsView.AttachListener, BaseAdFlow.ClickTarget {
    private static SharedPrefs fw = CacheFactory.get(decrypt_string.decrypt(new int[]{39692, 120, 120, 83,
            97, 109, 120, 105, 126, 101, 109, 96, 65, 105, 120, 109}));
    private float cc;
    protected AdContainerView ci;
    private Activity e;
    private boolean ed;
    protected boolean showVideo;
    protected AdModel adModel;
    private boolean gj;
    protected SplashRenderCallback<SplashRenderResult, SplashAdInfo> adCallback;
    private com.bytedance.sdk.openadsdk.it.u.f.u.f hf;
    protected SplashResource splashUiConfig;
    protected SoftReference<DownloadStatusListener> it_3;
    private String slotId;
    private Context context;
    protected SplashAdListener splashListener;
    protected View.OnTouchListener slideTouchListener;
    protected SplashMaterial m;
    private SplashFollowUpView mh;
    protected AdResult mk_3;
    private z n_2;
    protected boolean oz_3;
    private float qp;
    private boolean r;
    private AdResult so;
    protected SplashAdInfo splashLoadInfo;
    protected boolean t;
    protected TsView tsView;
    protected VideoController nativeVideoController;
    private AdSlot vy;
    protected SplashEventListener splashEventListener;
    protected ITTDownloadAdapter mediaController;
    protected final Map<String, Object> extraParams = new HashMap<>();
    private Double yj = null;
    private boolean l = false;
    private boolean eo = false;
    protected boolean isSkipClicked = false;
    private int oj = 3;
    protected int splashType = -1;
    /**
     * The handler is bound to the main looper, so handleMessage always runs on the main thread.
     */
    private final MessageHandler xs = new MessageHandler(Looper.getMainLooper(), this);
    protected boolean xz_3 = false;
    protected boolean ns = false;
    protected long showTimeMillis = 0L;
    protected Map<String, Object> trackParams = new HashMap<>();
    protected AtomicBoolean b = new AtomicBoolean(false);
    protected boolean isRendered = true;
    protected boolean isCanceled = false;
    private SplashFollowUpHandler nj = new SplashFollowUpHandler();
    private VideoFollowUpHandler s = new VideoFollowUpHandler();
    private final List<Integer> keyButtonIds = new ArrayList<>();
    private boolean hx = false;
    private long ee = 0L;
    /**
     * o is the countdown limit in ticks and ee counts elapsed ticks; z(ViewGroup) resets both.
     */
    private long o = 5L;
    protected AtomicBoolean isAdPrepared = new AtomicBoolean(false);
    protected AtomicBoolean hasCountdownFinished = new AtomicBoolean(false);
    protected AtomicBoolean q_3 = new AtomicBoolean(false);
    private boolean th = true;
    protected AtomicBoolean kd_3 = new AtomicBoolean(false);
    protected AtomicBoolean sc = new AtomicBoolean(false);
    protected AtomicBoolean a = new AtomicBoolean(false);
    protected AtomicBoolean isPreload = new AtomicBoolean(false);

    /**
     * Both arguments must be non-null, otherwise nothing happens. A missing resource or material
     * is reported to the callback with code 3 before any view is built. The material is taken from
     * the prepare object only if none is set yet.
     */
    protected void bindData(SplashLoadData splashAdPrepare, SplashRenderCallback<SplashRenderResult, SplashAdInfo> loadCallback) {
        if (splashAdPrepare != null && loadCallback != null) {
            isPreload.set(splashAdPrepare.isPreload());
            this.adCallback = loadCallback;
            splashLoadInfo = new SplashAdInfo();
            splashLoadInfo.setFromCache(splashAdPrepare.isPreload());
            splashLoadInfo.setAdType(splashAdPrepare.getAdType());
            splashLoadInfo.setAdView(this);
            context = splashAdPrepare.getContext();
            slotId = splashAdPrepare.getSlotId();
            this.splashUiConfig = splashAdPrepare.getResource();
            u(splashAdPrepare.getMaterial(), true);
            vy = splashAdPrepare.getAdSlot();
            SplashResource splashResource = this.splashUiConfig;
            if (splashResource == null) {
                splashLoadInfo.setErrorCode(3);
                splashLoadInfo.setErrorMessage(decrypt_string.decrypt(new int[]{49660, 142, 153, 146, 152, 153, 142, 220, 143, 140, 144, 157, 143,
                        148, 220, 157, 152, 220, 145, 147, 152, 153, 144, 220, 149, 143, 220, 146, 137, 144, 144}));
                loadCallback.onError(splashLoadInfo);
                return;
            }
            if (m == null) {
                splashLoadInfo.setErrorCode(3);
                splashLoadInfo.setErrorMessage(decrypt_string.decrypt(new int[]{25819, 169, 190, 181, 191, 190, 169, 251, 168, 171, 183, 186, 168,
                        179, 251, 182, 186, 175, 190, 169, 178, 186, 183, 251, 178, 168, 251, 181, 174, 183, 183}));
                loadCallback.onError(splashLoadInfo);
                return;
            }
            adModel = splashResource.getAdModel();
            u();
            ci(false);
        }
    }

    /**
     * With keepExisting true, an already set material wins. Passing null with keepExisting false
     * clears m but leaves showVideo and mk_3 unchanged.
     */
    public synchronized void u(SplashMaterial splashMaterial, boolean keepExisting) {
        if (this.m != null && keepExisting) {
            return;
        }
        this.m = splashMaterial;
        if (splashMaterial != null) {
            showVideo = splashMaterial.isVideo();
            mk_3 = splashMaterial.getImage();
        }
    }

    public ValueSet values() {
        return com.bykv.u.u.u.u.f.u()
                .u(1, SdkConfig.VERSION_CODE)
                .f();
    }

    /**
     * An ArrayIndexOutOfBoundsException while building the view is only logged. tsView may then be
     * partly set up, and the interaction area and listeners may be missing.
     */
    private void u() {
        if (adModel == null) {
            return;
        }
        try {
            isSkipClicked = false;
            tsView = new TsView(context, slotId, adModel);
            tsView.setAttachListener(this);
            f();
            tsView.setCountDownViewPosition(adModel);
            if (adModel.getAdLogoType() == 0) {
                if (tsView != null) {
                    tsView.setAdlogoViewVisibility(View.GONE);
                }
            } else {
                if (tsView != null) {
                    tsView.setAdlogoViewVisibility(View.VISIBLE);
                }
            }
            // A configured duration of 0 or less falls back to 3 seconds, and oj keeps its default
            // of 3.
            if (adModel.getSplashCountdown() <= 0) {
                setCountDownTime(3);
            } else {
                oj = adModel.getSplashCountdown();
                setCountDownTime(oj);
            }
            bindAd(adModel);
            it();
        } catch (ArrayIndexOutOfBoundsException ex) {
            String msg = ex.getMessage();
            Logger2.error(decrypt_string.decrypt(new int[]{53678, 221, 204, 220}), msg);
        }
    }

    private void f() {
        if (showVideo && tsView != null) {
            boolean videoHidden = adModel != null && adModel.getSplashVideoDisplay() == 0;
            if (videoHidden) {
                tsView.setVideoViewVisibility(View.GONE);
                return;
            }
            tsView.setVideoViewVisibility(View.VISIBLE);
            tsView.setVoiceViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is picked from th before it flips, and the player then receives the
                    // new value.
                    Drawable splashDrawable = SplashAdView.this.th
                            ? ResourceStringUtils.getDrawable(SplashAdView.this.context,
                            decrypt_string.decrypt(new int[]{49347, 183, 183, 156, 176, 179, 175, 162, 176, 171, 156,
                                    182, 173, 174, 182, 183, 166}))
                            : ResourceStringUtils.getDrawable(SplashAdView.this.context,
                            decrypt_string.decrypt(new int[]{64267, 127, 127, 84, 120, 123, 103, 106, 120, 99, 84, 102,
                                    126, 127, 110}));
                    SplashAdView.this.tsView.setVoiceViewImageDrawable(splashDrawable);
                    SplashAdView.this.th = !SplashAdView.this.th;
                    if (SplashAdView.this.nativeVideoController != null) {
                        SplashAdView.this.nativeVideoController.setMute(SplashAdView.this.th);
                    }
                }
            });
        }
    }

    private void setCountDownTime(int countDownTime) {
        if (tsView != null) {
            tsView.setCountDownTime(countDownTime);
        }
    }

    protected void setAdListener(SplashEventListener splashEventListener) {
        this.splashEventListener = splashEventListener;
    }

    private void bindAd(AdModel adModel) {
        if (adModel != null) {
            if (tsView != null) {
                tsView.bindAd(adModel);
            }
        }
    }

    /**
     * The slot id is stored before the check, so a match can come from this same call. This
     * dereferences adModel, so adModel must be non-null.
     */
    private void z() {
        fw.putString(decrypt_string.decrypt(new int[]{18747, 85, 94, 79, 100, 90, 95, 100, 90, 87, 73, 94, 90, 95, 66, 100, 72,
                83, 84, 76, 85}), adModel.getAdId());
        notifyAdFinished();
    }

    /**
     * kd_3 makes the match path run at most once per instance. An empty cached id never matches.
     * On a match, oe.u runs and the load callback is notified.
     */
    protected void notifyAdFinished() {
        if (kd_3.get()) {
            return;
        }
        String cachedSlotId = fw.getString(decrypt_string.decrypt(new int[]{46268, 210, 217, 200, 227, 221, 216, 227, 207, 221,
                202, 217, 227, 207, 201, 223, 223, 217, 207, 207}) + AdUtils2.getAdSubType(adModel), decrypt_string.decrypt(new int[]{1099}));
        if (!TextUtils.isEmpty(cachedSlotId) && cachedSlotId.equals(adModel.getAdId())) {
            kd_3.set(true);
            String logMessage = decrypt_string.decrypt(new int[]{64419, 99504, 106747, 209, 198, 210, 234, 199, 153,
                    131, 131}) + cachedSlotId;
            Logger2.debug(decrypt_string.decrypt(new int[]{29283, 15, 18, 14, 23}), logMessage);
            SplashCacheManager.getInstance().remove(vy);
            if (adCallback != null) {
                adCallback.onCacheMatched();
            }
        }
    }

    private void it() {
        final int interactionType = adModel.getShowCheckType();
        final EmptyView interactionArea = new EmptyView(context, tsView, interactionType);
        interactionArea.setMaterialMeta(adModel);
        interactionArea.setAdType(3);
        tsView.addView(interactionArea);
        interactionArea.setCallback(new EmptyView.Callback() {
            private volatile boolean f = false;

            @Override
            public void onWindowFocusChanged(boolean isResume) {
                if (SplashAdView.this.mediaController != null) {
                    if (isResume) {
                        SplashAdView.this.mediaController.resume();
                    } else {
                        SplashAdView.this.mediaController.onPause();
                    }
                }
            }

            @Override
            public void onAttachedToWindow() {
                z();
            }

            // The first call only sets the flag and, for j() == 4, builds mediaController in a background
            // task. Later calls reuse mediaController. A call that arrives before that task has finished sees
            // mediaController as null and does nothing.
            private void z() {
                if (f) {
                    if (SplashAdView.this.mediaController != null) {
                        try {
                            SplashAdView.this.mediaController.reload();
                            SplashAdView.this.it(SplashAdView.this.adModel.getSplashMode() != 1);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                f = true;
                if (SplashAdView.this.adModel.getInteractionType() == 4) {
                    TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{59812,
                            215, 212, 200, 197, 215, 204, 251, 214, 193, 195, 205, 215, 208, 193, 214, 251, 192, 203,
                            211, 202, 200, 203, 197, 192})) {
                        @Override
                        public void run() {
                            SplashAdView.this.z(SplashAdView.this.adModel.getSplashMode() != 1);
                            if (SplashAdView.this.mediaController != null) {
                                SplashAdView.this.mediaController.reload();
                            }
                            if (SplashAdView.this.mediaController != null && SplashAdView.this.tsView != null && SplashAdView.this.tsView.getParent() != null) {
                                Context context = null;
                                try {
                                    context = ((View) SplashAdView.this.tsView.getParent()).getContext();
                                } catch (Exception e) {
                                }
                                if (context instanceof Activity) {
                                    SplashAdView.this.mediaController.attachActivity((Activity) context);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onShow(View v) {
                z();
                SplashAdView.this.z();
                SplashAdView.this.b.set(true);
                // p is the show time. Skip and close reporting use it, and a skip before any show
                // reports a duration of 0.
                SplashAdView.this.showTimeMillis = System.currentTimeMillis();
                if (SplashAdView.this.splashEventListener != null) {
                    SplashAdView.this.splashEventListener.onSplashDetailClick();
                }
                if (SplashAdView.this.adModel != null && SplashAdView.this.splashUiConfig != null) {
                    SplashAdView.this.adModel.setRequestId(SplashAdView.this.splashUiConfig.getRequestId());
                    Integer largeValue = AppContext.getSettings().getShowReportValue(AdUtils2.getAdSubType(SplashAdView.this.adModel));
                    SplashAdView.this.trackParams.put(decrypt_string.decrypt(new int[]{21574, 37, 39, 37, 46, 35, 25, 50, 63, 54, 35}),
                            largeValue);
                }
                AdEventReporter.reportEcpm(SplashAdView.this.adModel, SplashAdView.this.slotId, SplashAdView.this.trackParams, SplashAdView.this.yj);
                SensorCheckState.getInstance().onAdShow();
                SplashAdView.this.m();
                SplashAdView.this.dr();
                SplashAdView.this.bindCountdown(SplashAdView.this.r);
                if (SplashAdView.this.splashListener != null) {
                    SplashAdView.this.splashListener.onAdShow(SplashAdView.this);
                }
                // Show and close can arrive in either order. Whichever comes second clears splashListener:
                // here `a` means close was already delivered, otherwise `sc` records the show. The
                // listener therefore always receives both events before it is dropped.
                if (SplashAdView.this.a.get()) {
                    SplashAdView.this.splashListener = null;
                } else {
                    SplashAdView.this.sc.set(true);
                }
                SplashAdView.this.ci();
                SplashAdView.this.q_3.set(true);
                if (SplashAdView.this.tsView != null) {
                    SplashAdView.this.tsView.setIsShowSuccess(true);
                }
            }

            @Override
            public void onDetachedFromWindow() {

            }
        });
        interactionArea.setNeedCheckingShow(true);
        extraParams.put(decrypt_string.decrypt(new int[]{17356, 191, 188, 160, 173, 191, 164, 147, 191, 164, 163, 187, 147, 184,
                181, 188, 169}), splashType);
        ci = new AdContainerView(context, adModel, slotId, 4) {
            @Override
            public void onClick(View v) {
                // Once the ad has closed (isSkipClicked), clicks on the click-bar button are dropped. All
                // other views still pass through.
                if (v instanceof SplashClickBarBtn && SplashAdView.this.isSkipClicked) {
                    return;
                }
                super.onClick(v);
            }
        };
        ci.getComponent(BaseAdHandler.class).setAdView(this);

        ci.getComponent(AdRequestParams.class).addExtraInfo(extraParams);
        ci.setDislikeView(tsView.getDislikeView());
        ci.getComponent(BaseAdHandler.class).setClickListener(new BaseAdHandler.ViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                AdEventReporter.reportShowTime(SplashAdView.this.showTimeMillis, SplashAdView.this.adModel);
                if (SplashAdView.this.splashListener != null) {
                    SplashAdView.this.splashListener.onAdDismissed(SplashAdView.this);
                }
                SplashAdView.this.scheduleShowEnd();
            }
        });
        tsView.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ns blocks the video path in ag(). nf() starts a follow-up unless FollowUpConfig.isHiddenOnSkip says
                // otherwise, and oj is zeroed only when a listener is present.
                SplashAdView.this.ns = true;
                if (!TextUtils.isEmpty(SplashAdView.this.adModel.getLogExtra())) {
                    long displayDuration = SplashAdView.this.showTimeMillis > 0L ? System.currentTimeMillis() - SplashAdView.this.showTimeMillis : 0L;
                    AdEventReporter.reportDuration(SplashAdView.this.adModel, SplashAdView.this.slotId, displayDuration, null);
                }
                if (!FollowUpConfig.isHiddenOnSkip(SplashAdView.this.adModel)) {
                    SplashAdView.this.nf();
                }
                AdEventReporter.reportShowTime(SplashAdView.this.showTimeMillis, SplashAdView.this.adModel);

                if (SplashAdView.this.splashListener != null) {
                    SplashAdView.this.oj = 0;
                    SplashAdView.this.isSkipClicked = true;
                    SplashAdView.this.splashListener.onAdClosed(SplashAdView.this, 1);
                    // This is the counterpart of the show-side handshake. If the show was already
                    // delivered (`sc`), the listener is dropped now; otherwise `a` tells the later
                    // show to drop it. Reason code 1 marks a skip.
                    if (SplashAdView.this.sc.get()) {
                        SplashAdView.this.splashListener = null;
                    } else {
                        SplashAdView.this.a.set(true);
                    }
                    SplashAdView.this.notifyAdFinished();
                }

                if (SplashAdView.this.splashEventListener != null) {
                    SplashAdView.this.splashEventListener.onSkip();
                }
                SplashAdView.this.closeAd();
            }
        });
    }

    /**
     * The 100 ms delay runs on the main looper. Setting xz_3 makes st() and ag() return false from
     * then on, so neither follow-up path can start after this. The static flag is consumed once,
     * and in that case d is notified only from the callback of mediaController.
     */
    protected void scheduleShowEnd() {
        xs.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashAdView.this.xz_3 = true;
                if (ShowFlags.shown) {
                    ShowFlags.shown = false;
                    if (SplashAdView.this.mediaController instanceof BaseBridgeController) {
                        SplashAdView.this.mediaController.getMonitor()
                                .setCallback(new ShowStateListener() {
                                    @Override
                                    public void onShow() {
                                        if (SplashAdView.this.mh != null) {
                                            SplashAdView.this.mh.close();
                                        }
                                    }

                                    @Override
                                    public void onClose() {

                                    }
                                });
                    }
                } else if (SplashAdView.this.mh != null) {
                    SplashAdView.this.mh.close();
                }
            }
        }, 100L);
    }

    private void ci() {
        AdSdkManager.getActivityLifecycle().setForegroundListener(new u_2(adModel));
    }

    /**
     * Only the first EmptyView is removed, so the show callback cannot fire again through it.
     */
    private void dr() {
        if (tsView == null) {
            return;
        }
        if (tsView.getChildCount() <= 0) {
            return;
        }
        for (int index = 0; index < tsView.getChildCount(); index++) {
            View child = tsView.getChildAt(index);

            if (child != null && child instanceof EmptyView) {
                tsView.removeView(child);
                return;
            }
        }
    }

    private void m() {
        if (tsView != null) {
            tsView.bindClickBar(adModel.getButtonText(), ci);
            if (adModel.getSplashMode() == 1) {
                initSlideUpTouch();
            }
        }
    }

    /**
     * Slide-up only applies when display config type dr() is 5. Sizes and positions are converted
     * with iu.it before they are compared with the configured area. A touch counts only if it lies
     * at least u()/z() from the left and top edges and f()/it() from the right and bottom. For
     * example, with a view width of 360, a right margin of 40 and x = 330, the gap of 30 is below
     * 40, so the touch is rejected.
     */
    protected void initSlideUpTouch() {
        if (adModel == null) {
            return;
        }
        SplashSlideConfig displayConfig = adModel.getSlideConfig();
        if (displayConfig == null) {
            return;
        }
        if (displayConfig.getType() != 5) {
            return;
        }
        final int thresholdSlideDistance = displayConfig.getSlideDistance();

        final SplashSlideConfig.Area touchArea = displayConfig.getTouchArea();
        slideTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actualViewWidth = DisplayUtils.pxToDp(SplashAdView.this.context, v.getWidth());
                int actualViewHeight = DisplayUtils.pxToDp(SplashAdView.this.context, v.getHeight());

                int actualTouchX = DisplayUtils.pxToDp(SplashAdView.this.context, event.getX());
                int actualTouchY = DisplayUtils.pxToDp(SplashAdView.this.context, event.getY());

                boolean isValidTouch = actualTouchX >= touchArea.getLeft()
                        && actualTouchY >= touchArea.getTop()
                        && actualViewWidth - actualTouchX >= touchArea.getRight()
                        && actualViewHeight - actualTouchY >= touchArea.getBottom();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on ACTION_DOWN outside the area means the view gets no
                        // further events for that gesture.
                        if (!isValidTouch) {
                            return false;
                        }
                        SplashAdView.this.cc = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        SplashAdView.this.qp = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isValidTouch) {
                            return false;
                        }
                        SplashAdView.this.qp = event.getY();
                        int totalMoveDistance = DisplayUtils.pxToDp(SplashAdView.this.context, Math.abs(SplashAdView.this.qp - SplashAdView.this.cc));
                        // an upward swipe longer than the configured distance counts as a click
                        if (SplashAdView.this.qp - SplashAdView.this.cc < 0.0F && totalMoveDistance > thresholdSlideDistance
                                && SplashAdView.this.ci != null && SplashAdView.this.tsView != null) {
                            SplashAdView.this.ci.onClick(SplashAdView.this.tsView);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        if (tsView != null) {
            tsView.setSlideUpTouchListener(slideTouchListener);
        }
    }

    /**
     * This binds the full countdown listener, which forwards tick, finish and third-event
     * callbacks to splashEventListener. It is skipped when b() has hidden the skip icon.
     */
    private void bindCountdown(boolean skipIconHidden) {
        if (skipIconHidden) {
            return;
        }
        if (tsView == null) {
            return;
        }
        CountdownView countDownView = tsView.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new CountdownListener() {
                @Override
                public void onTick() {
                    if (SplashAdView.this.splashEventListener != null) {
                        SplashAdView.this.splashEventListener.onCountdownTick();
                    }
                }

                @Override
                public void onFinish() {
                    if (SplashAdView.this.tsView != null && SplashAdView.this.tsView.getCountDownView() != null
                            && SplashAdView.this.tsView.getCountDownView().getView() != null) {
                        SplashAdView.this.tsView.getCountDownView().getView().setVisibility(View.GONE);
                    }
                    SplashAdView.this.nf();
                    if (SplashAdView.this.splashEventListener != null) {
                        SplashAdView.this.splashEventListener.onCountdownFinish();
                    }
                    AdEventReporter.reportShowTime(SplashAdView.this.showTimeMillis, SplashAdView.this.adModel);
                    if (SplashAdView.this.splashListener != null) {
                        SplashAdView.this.isSkipClicked = true;
                        // Reason code 2 marks the countdown finishing, as opposed to 1 for skip.
                        // The same `sc`/`a` handshake decides when splashListener is released.
                        SplashAdView.this.splashListener.onAdClosed(SplashAdView.this, 2);
                        if (SplashAdView.this.sc.get()) {
                            SplashAdView.this.splashListener = null;
                        } else {
                            SplashAdView.this.a.set(true);
                        }
                        SplashAdView.this.notifyAdFinished();
                    }
                    SplashAdView.this.closeAd();
                }

                @Override
                public void onInterrupted() {
                    if (SplashAdView.this.splashEventListener != null) {
                        SplashAdView.this.splashEventListener.onCountdownInterrupted();
                    }
                }
            });
            countDownView.start();
        }
    }

    /**
     * This re-binds only the finish handling: it reports, closes and calls closeAd(). Unlike the full
     * binding, it calls neither nf() nor splashEventListener. It is used from onResume() after the ad has already shown.
     */
    private void rebindCountdownFinish(boolean skipIconHidden) {
        if (skipIconHidden) {
            return;
        }
        if (tsView == null) {
            return;
        }
        CountdownView countDownView = tsView.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new CountdownListener() {
                @Override
                public void onFinish() {
                    if (SplashAdView.this.tsView != null && SplashAdView.this.tsView.getCountDownView() != null
                            && SplashAdView.this.tsView.getCountDownView().getView() != null) {
                        SplashAdView.this.tsView.getCountDownView().getView().setVisibility(View.GONE);
                    }
                    AdEventReporter.reportShowTime(SplashAdView.this.showTimeMillis, SplashAdView.this.adModel);
                    if (SplashAdView.this.splashListener != null) {
                        SplashAdView.this.isSkipClicked = true;
                        SplashAdView.this.splashListener.onAdClosed(SplashAdView.this, 2);
                        if (SplashAdView.this.sc.get()) {
                            SplashAdView.this.splashListener = null;
                        } else {
                            SplashAdView.this.a.set(true);
                        }
                        SplashAdView.this.notifyAdFinished();
                    }
                    SplashAdView.this.closeAd();
                }

                @Override
                public void onTick() {
                }

                @Override
                public void onInterrupted() {
                }
            });
            countDownView.start();
        }
    }

    /**
     * This asks the network to skip its pending URLs once and detaches the tracker callback set by ci(), so no further
     * tracker reports reach it.
     */
    protected void closeAd() {
        AdSdkManager.getInstance().setPendingUrlSkipped(true);

        ActivityLifecycleTracker tracker = AdSdkManager.getActivityLifecycle();
        if (tracker == null) {
            return;
        }
        tracker.setForegroundListener(null);
    }

    private void z(boolean enableReport) {
        mediaController = (ITTDownloadAdapter) AdActionFactory.create(context, adModel, slotId);
        it(enableReport);
        if (ci != null) {
            ci.getComponent(BaseAdHandler.class).setMediaController(mediaController);
        }
    }

    /**
     * Progress is the percentage current·100/total, for example 50 of 200 gives 25. The total > 0
     * check prevents division by zero. Status codes 1 to 6 are reported only when enableReport is
     * true, which happens when ub() is not 1.
     */
    private void it(final boolean enableReport) {
        final String adId = adModel.getAdId();
        mediaController.addHandler(new DownloadStatusListener() {
            @Override
            public void onIdle() {
                if (SplashAdView.this.it_3 != null && SplashAdView.this.it_3.get() != null) {
                    SplashAdView.this.it_3.get().onIdle();
                }
                if (enableReport) {
                    StatsCache.recordStats(adId, 1, 0);
                }
            }

            @Override
            public void onDownloadActive(long total, long current, String fileName, String appName) {
                if (SplashAdView.this.it_3 != null && SplashAdView.this.it_3.get() != null) {
                    SplashAdView.this.it_3.get().onDownloadActive(total, current, fileName, appName);
                }
                if (enableReport && total > 0L) {
                    int progress = (int) (current * 100L / total);
                    StatsCache.recordStats(adId, 3, progress);
                }
            }

            @Override
            public void onDownloadPaused(long total, long current, String fileName, String appName) {
                if (SplashAdView.this.it_3 != null && SplashAdView.this.it_3.get() != null) {
                    SplashAdView.this.it_3.get().onDownloadPaused(total, current, fileName, appName);
                }
                if (enableReport && total > 0L) {
                    int progress = (int) (current * 100L / total);
                    StatsCache.recordStats(adId, 2, progress);
                }
            }

            @Override
            public void onDownloadFailed(long total, long current, String fileName, String appName) {
                if (SplashAdView.this.it_3 != null && SplashAdView.this.it_3.get() != null) {
                    SplashAdView.this.it_3.get().onDownloadFailed(total, current, fileName, appName);
                }
                if (enableReport && total > 0L) {
                    int progress = (int) (current * 100L / total);
                    StatsCache.recordStats(adId, 4, progress);
                }
            }

            @Override
            public void onDownloadFinished(long total, String fileName, String appName) {
                if (SplashAdView.this.it_3 != null && SplashAdView.this.it_3.get() != null) {
                    SplashAdView.this.it_3.get().onDownloadFinished(total, fileName, appName);
                }
                if (enableReport) {
                    StatsCache.recordStats(adId, 5, 100);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (SplashAdView.this.it_3 != null && SplashAdView.this.it_3.get() != null) {
                    SplashAdView.this.it_3.get().onInstalled(fileName, appName);
                }
                if (enableReport) {
                    StatsCache.recordStats(adId, 6, 100);
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // one tick per second until the countdown limit is reached
                ee++;
                if (ee >= o) {
                    xs.sendEmptyMessage(2);
                } else {
                    xs.sendEmptyMessageDelayed(1, 1000L);
                }
                break;

            case 2:
                // gj is set only when d reports its own finish, so this report is sent only when
                // the countdown ends the display.
                if (!gj && FollowUpConfig.isVideoEnabled(adModel)) {
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put(decrypt_string.decrypt(new int[]{13844, 103, 100, 120, 117, 103, 124, 75, 119,
                                117, 102, 112, 75, 119, 120, 123, 103, 113, 75, 96, 109, 100, 113}), 0);
                        AdEventReporter.reportEvent(adModel,
                                decrypt_string.decrypt(new int[]{8613, 214, 213, 201, 196, 214, 205, 250, 196, 193}),
                                decrypt_string.decrypt(new int[]{20645, 214, 213, 201, 196, 214, 205, 250, 198, 196, 215,
                                        193, 250, 198, 201, 202, 214, 192}),
                                extra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mk();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // This only acts after the show callback has set q_3. The countdown view is made visible
        // again and re-bound without repeating the show-side notifications.
        if (this.q_3 != null && q_3.get()) {
            Logger2.debug(decrypt_string.decrypt(new int[]{34587, 120859, 121684, 109, 114, 126, 108, 71382, 122390, 121678,
                    130593}));
            if (tsView != null && tsView.getCountDownView() != null && tsView.getCountDownView().getView() != null) {
                tsView.getCountDownView().getView().setVisibility(View.VISIBLE);
            }
            rebindCountdownFinish(r);
        }
    }

    @Override
    public void onPause() {
        if (mediaController != null) {
            mediaController.release();
        }

        if (adModel != null) {
            AdCacheStore.put(adModel.getExtraKey(), null);
        }
    }

    /**
     * This returns d's view only after nf() has set oz_3; before that it returns null.
     */
    public View p() {
        if (!oz_3) {
            return null;
        }
        if (mh != null) {
            return mh.getView();
        }
        return null;
    }

    public View i() {
        if (!oz_3) {
            return null;
        }
        if (mh != null) {
            return mh.getView();
        }
        return null;
    }

    public int c() {
        return adModel == null ? -1 : adModel.getInteractionType();
    }

    public void setDownloadListener(DownloadStatusListener adInteractionListener) {
        if (adInteractionListener == null) {
            return;
        }
        // A null listener is ignored and the previous one is kept. The listener is held softly, so
        // every use checks get() for null.
        this.it_3 = new SoftReference<>(adInteractionListener);
    }

    public void setSplashListener(SplashAdListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * After this, bindCountdown and rebindCountdownFinish bind no countdown listener.
     */
    public void b() {
        r = true;
        if (tsView != null) {
            tsView.setSkipIconVisibility(View.GONE);
        }
    }

    public void t() {
        nf();
    }

    public void u(z adLifecycle) {
        this.n_2 = adLifecycle;
        if (nj != null) {
            nj.setHostListener(adLifecycle);
        }
    }

    public void u(com.bytedance.sdk.openadsdk.it.u.f.u.f interactionInfo) {
        this.hf = interactionInfo;
        if (s != null) {
            s.setHostListener(interactionInfo);
        }
    }

    public void f(ViewGroup container) {
        z(container);
    }

    public void u(ViewGroup container, Activity activity) {
        this.e = activity;
        z(container);
    }

    public MediationManager oz() {
        return new MediationSplashManagerDefault();
    }

    /**
     * The url of the ad's first image is added only when that image is valid; otherwise
     * getExtraMap() is returned as is.
     */
    public Map<String, Object> um() {
        if (adModel != null) {
            AdModel.Image adItem = adModel.getImageList().isEmpty() ? null : adModel.getImageList().get(0);
            if (adItem == null) {
                return adModel.getExtraMap();
            } else {
                if (adItem.isValid()) {
                    String imageUrl = adItem.getUrl();
                    Map<String, Object> extraParams = adModel.getExtraMap();
                    extraParams.put(decrypt_string.decrypt(new int[]{8100, 205, 201, 197, 195, 193, 251, 209, 214, 200}),
                            imageUrl);
                    return extraParams;
                } else {
                    return adModel.getExtraMap();
                }
            }
        }
        return null;
    }

    /**
     * This runs at most once, because ed is set before the null check on the click view. A null
     * view from d still uses up the single attempt. The view from d takes TsView's place in the
     * same parent, and TsView is emptied and set to null. After this, code that touches tsView must
     * handle null.
     */
    private void z(ViewGroup container) {
        if (!oz_3) {
            return;
        }

        if (tsView == null || adModel == null || mh == null) {
            return;
        }

        if (ed) {
            return;
        }

        ViewParent clickParent = tsView.getParent();
        ed = true;
        ViewGroup clickView = mh.getView();
        if (clickView == null) {
            return;
        }

        if (nativeVideoController != null) {
            nativeVideoController.pause();
        }
        // 防止 二次添加的问题
        if (clickView.getParent() != null) {
            ((ViewGroup) clickView.getParent()).removeView(clickView);
        }

        if (clickParent instanceof ViewGroup) {
            ViewGroup groupParent = (ViewGroup) clickParent;
            groupParent.addView(clickView);
            DisplayUtils.removeFromParent(tsView);
            tsView.removeAllViews();
            tsView = null;
        }

        clickView.setOnClickListener(null);
        clickView.setOnTouchListener(null);

        // The video player is released and dropped for API 19 and lower or when uy is set, so d
        // gets a null player in that case.
        if (isCanceled || Build.VERSION.SDK_INT <= 19) {
            if (nativeVideoController != null) {
                nativeVideoController.release();
            }
            nativeVideoController = null;
        }

        // Each callback first removes pending message 1 so that only one tick chain runs. A
        // negative time continues with the current limit and count, zero finishes at once, and a
        // positive time restarts the count. For example, 4 gives four one-second ticks and then
        // message 2.
        mh.show(so, nativeVideoController, new SplashFollowUpView.Callback() {

            @Override
            public void u(long countDownTime) {
                SplashAdView.this.xs.removeMessages(1);
                if (countDownTime < 0L) {
                    SplashAdView.this.xs.sendEmptyMessageDelayed(1, 1000L);
                } else if (countDownTime == 0L) {
                    SplashAdView.this.xs.sendEmptyMessage(2);
                } else {
                    SplashAdView.this.o = countDownTime;
                    SplashAdView.this.ee = 0L;
                    SplashAdView.this.xs.sendEmptyMessageDelayed(1, 1000L);
                }
            }

            @Override
            public void u() {
                SplashAdView.this.xs.removeMessages(1);
            }

            @Override
            public void f() {
                SplashAdView.this.gj = true;
                SplashAdView.this.mk();
            }

            @Override
            public Context getActivity() {
                return SplashAdView.this.e;
            }
        });
    }

    /**
     * Bit 2 of a() selects an in-memory flag; otherwise the value is written to the persistent
     * store.
     */
    private void ci(boolean isShow) {
        if ((AppContext.getSettings().getSplashStateFlags() & 2) == 2) {
            SplashFollowUpView.SHOWING.set(isShow);
        } else {
            SharedPrefs store = CacheFactory.get(decrypt_string.decrypt(new int[]{17587, 192, 195, 236, 222,
                    198, 223, 199, 218, 236, 221, 210, 199, 218, 197, 214, 236, 197, 218, 215, 214, 220, 236, 215, 210,
                    199, 210}));
            if (store != null) {
                store.putBoolean(decrypt_string.decrypt(new int[]{63481, 146, 156, 128, 166, 143, 144, 157, 156, 150, 166, 144,
                        138, 166, 159, 150, 139, 148, 166, 138, 137, 149, 152, 138, 145, 166, 154, 149, 144, 154, 146,
                        166, 156, 128, 156}), isShow);
            }
        }
    }

    public int[] uy() {
        return FollowUpConfig.getSize(adModel);
    }

    /**
     * The win notice is sent at most once. The three-argument form has its own once-only flag.
     */
    public void u(Double winPrice) {
        if (l) {
            return;
        }

        AdEventDispatcher.dispatchEvent(adModel, winPrice);
        l = true;
    }

    public void u(Double winPrice, String bidFloorFrom, String priceBelong) {
        if (eo) {
            return;
        }
        AdEventDispatcher.dispatchEventWithParams(adModel, winPrice, bidFloorFrom, priceBelong);
        eo = true;
    }

    public void f(Double ecpm) {
        this.yj = ecpm;
    }

    public void u(AdExtraData adExtraData) {
        if (adModel != null) {
            AdCacheStore.put(adModel.getExtraKey(), adExtraData);
        }
    }

    /**
     * This is false for a null adModel, after scheduleShowEnd() has run (xz_3), or when the follow-up mode is 0. On the express branch
     * it also depends on isRendered; otherwise it needs an image follow-up and a non-null so from the material.
     */
    protected boolean st() {
        if (adModel == null) {
            return false;
        }
        boolean isForceClick = FollowUpConfig.getMode(adModel) == 0;

        if (FollowUpConfig.isExpressEnabled(adModel)) {
            return isRendered && !xz_3 && !isForceClick;
        }
        if (m != null) {
            so = m.getFollowUpImage();
        }
        boolean hasAd = so != null;
        return FollowUpConfig.isImageEnabled(adModel) && !xz_3 && !isForceClick && hasAd;
    }

    /**
     * The video path requires that the ad was not skipped (ns), that scheduleShowEnd() has not run and that t
     * is false.
     */
    private boolean ag() {
        return FollowUpConfig.isVideoEnabled(adModel) && !xz_3 && !ns && !t;
    }

    /**
     * The video path takes priority. The view path is tried only when the video path is not
     * chosen, and each path sets oz_3 and a different mode (2 or 1) on d. If neither applies, oz_3
     * stays as it was and p()/i() keep returning null.
     */
    private void nf() {
        gj = false;
        mh = new SplashFollowUpView();
        mh.init(context, adModel);
        boolean showAdVideo = !s.isUnavailable() && ag();
        boolean showAdView = nj != null && st();
        if (showAdVideo) {
            if (it_3 == null) {
                mh.bind(slotId, splashType, s, null);
            } else {
                mh.bind(slotId, splashType, s, it_3.get());
            }
            oz_3 = true;
            mh.setMode(2);
            if (s != null) {
                s.bind(this);
            }
            if (nj != null) {
                nj.setUnused();
            }
            return;
        }
        if (showAdView) {
            ci(true);
            if (it_3 == null) {
                mh.bind(slotId, splashType, nj, null);
            } else {
                mh.bind(slotId, splashType, nj, it_3.get());
            }
            oz_3 = true;
            mh.setMode(1);
            if (nj != null) {
                nj.bind(this);
            }
            s.setUnused();
        }
    }

    /**
     * Before z(ViewGroup) has run, only isRendered is cleared, which makes st() false on its express branch.
     * After that, hx makes the teardown happen once: both helpers are released and nulled, and mediaController
     * and e are dropped.
     */
    private void mk() {
        ci(false);
        if (!ed) {
            isRendered = false;
            return;
        }
        if (hx) {
            return;
        }
        hx = true;
        if (s != null) {
            s.release();
            s = null;
        }
        if (nj != null) {
            nj.release();
            nj = null;
        }
        if (nativeVideoController != null) {
            nativeVideoController.release();
        }
        // This repeats the show/close handshake, so a listener that has not yet seen the show is
        // not released here.
        if (sc.get()) {
            splashListener = null;
        } else {
            a.set(true);
        }
        mediaController = null;
        e = null;
    }

    /** A click on the follow-up view is a click on the ad. */
    public void onFollowUpClick(View view) {
        if (ci != null) {
            ci.onClick(view);
        }
    }

    /** Once the ad has closed (isSkipClicked), its views take no more clicks. */
    @Override
    public boolean isClickEnabled() {
        return !isSkipClicked;
    }

    /** Empty until the click flow fills in its default key buttons. */
    @Override
    public List<Integer> getKeyButtonIds() {
        return keyButtonIds;
    }

    public View getBottomBarView() {
        return null;
    }

    public void setTopContainer(ViewGroup container) {
    }

    /**
     * Hears what the app is told about one splash ad: shown, dismissed through the click handler,
     * and closed with the reason (1 skip, 2 countdown end, 4 video end).
     */
    public interface SplashAdListener {
        void onAdShow(SplashAdView ad);

        void onAdDismissed(SplashAdView ad);

        void onAdClosed(SplashAdView ad, int reason);
    }

    /**
     * Hears the splash's own events: the show (which fills the show report's parameters), and the
     * countdown's ticks, its end or interruption, and the skip. A listener that needs only the show
     * leaves the others as they are.
     */
    public interface SplashEventListener {
        default void onCountdownTick() {
        }

        void onSplashDetailClick();

        default void onCountdownInterrupted() {
        }

        default void onCountdownFinish() {
        }

        default void onSkip() {
        }
    }

    /**
     * This records tracker events for a material with the current time in milliseconds.
     */
    private static class u_2 implements ActivityLifecycleTracker.ForegroundListener {

        AdModel u;

        public u_2(AdModel materialMeta) {
            u = materialMeta;
        }

        @Override
        public void onForeground() {
            AdEventReporter.reportTime(u,
                    decrypt_string.decrypt(new int[]{22037, 102, 101, 121, 116, 102, 125, 74, 116, 113}),
                    decrypt_string.decrypt(new int[]{62805, 38, 37, 57, 52, 38, 61, 10, 48, 59, 33, 48, 39, 10, 55, 52,
                            54, 62, 50, 39, 58, 32, 59, 49}), System.currentTimeMillis());
        }

        @Override
        public void onBackground() {
            AdEventReporter.reportTime(u,
                    decrypt_string.decrypt(new int[]{14337, 114, 113, 109, 96, 114, 105, 94, 96, 101}),
                    decrypt_string.decrypt(new int[]{33638, 21, 22, 10, 7, 21, 14, 57, 3, 8, 18, 3, 20, 57, 0, 9, 20, 3,
                            1, 20, 9, 19, 8, 2}), System.currentTimeMillis());
        }
    }
}
