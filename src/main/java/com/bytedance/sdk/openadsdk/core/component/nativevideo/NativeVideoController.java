/*
 * Turns a native ad model into a playable video ad. It wraps a NativeExpressAdView and builds or
 * reuses a NativeVideoTsView, or an EcMallWebView for live ads, then sends player events to a
 * caller-supplied VideoPlayCallback and VideoCountdownCallback. The constructor applies the
 * autoplay policy to the wrapped view and hooks its renderer to this controller before any view
 * exists. createVideoView and registerViews both call bindVideoPanel, which needs both the
 * container and the video view, so whichever of the two runs second completes the panel binding.
 * Playback reporting goes through a lazily built VideoProgressReporter that keeps its own start
 * timestamp, and destroy releases the video view before the base teardown.
 */
package com.bytedance.sdk.openadsdk.core.component.nativevideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bykv.vk.openvk.component.video.api.feed.VideoAd;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdListener;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoModel;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.AdStateChecker;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.VideoPanelManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.dynamic.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.live.EcMallWebView;
import com.bytedance.sdk.openadsdk.core.logcache.CrashReporter;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressAdView;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeDrawVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.feed.nativead.BaseAdController;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.bridge.playable.feed.listener.AdTouchListener;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.ad.custom.nativead.view.MediationViewIds;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.manager.MediationManager;
import com.bytedance.sdk.openadsdk.player.api.feed.callback.VideoCountdownCallback;
import com.bytedance.sdk.openadsdk.player.api.feed.callback.VideoPlayCallback;
import com.bytedance.sdk.openadsdk.player.api.feed.report.VideoProgressReporter;
import com.bytedance.sdk.openadsdk.ln.event.PlayReportEvent;
import com.bytedance.sdk.openadsdk.ln.report.VideoEventReporter;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the player listener and model interfaces itself, so getAdView can hand this same
 * object to the video view as its load listener, interaction listener and click target.
 */
public class NativeVideoController extends BaseAdController implements
        VideoAd,
        VideoModel,
        VideoAdListener,
        VideoPlayerView,
        ProcessState.StateHolder {

    /**
     * Snapshot of player status, written by the ControllerStatusListener installed in getAdView
     * and returned by getState.
     */
    protected ProcessState playState;
    //视频PlayCallback
    private VideoPlayCallback playbackCallback;
    //视频倒计时Callback
    private VideoCountdownCallback countdownCallback;
    //视频上报任务
    private VideoProgressReporter progressReporter;

    /**
     * Only the values 5 and 9 change behaviour here. With 5, autoplay may follow the slot's own
     * setting. With 9, the mall view is created with mode 6 instead of 1.
     */
    int adType;
    AdSlot adSlot;
    private int policyType;
    /**
     * Cached two-element width and height pair, resolved on the first getVideoWidth or
     * getVideoHeight call. A null result leaves it null, so resolution is retried on the next
     * call.
     */
    private int[] videoSize = null;

    /**
     * Becomes true the first time the progress reporter hands out a cached video URL, and is read
     * back by isPlayed.
     */
    private boolean played = false;
    /**
     * Last value sent to countdownCallback. It starts at 0, so a first computed value of 0 counts
     * as unchanged and is not sent; onPlayComplete then sends that 0 instead.
     */
    private volatile int lastRemainingSeconds;
    /**
     * Once true, updateCountdown returns at once and onPlayComplete sends no further zero.
     */
    private volatile boolean finished;

    //视频View
    private WeakReference<NativeVideoTsView> videoViewRef = null;
    /**
     * Holds the mall view weakly. If the view has been garbage collected, getOrCreateMallView
     * builds a new one.
     */
    private WeakReference<View> webViewRef = null;
    //视频所在容器
    private volatile WeakReference<ViewGroup> containerRef = null;

    /**
     * The same NativeExpressAdView passed to the base constructor, kept here with its concrete
     * type.
     */
    private NativeExpressAdView adManager = null;


    /**
     * Field initializers run after super() and before this body, so clickListener already exists
     * when it is installed on the view at the end. applyAdPolicy must run after policyType is set
     * because it reads the settings for that policy.
     */
    NativeVideoController(Context context, AdModel adModel, int adType, AdSlot adSlot) {
        super(new NativeExpressAdView(context, adModel, adType, adSlot, true));

        this.adManager = (NativeExpressAdView) getNativeAd();
        // Registers this controller with the renderer so that renderer-side callbacks can reach
        // it.
        this.adManager.getRenderer().setController(this);
        this.adType = adType;
        this.adSlot = adSlot;
        this.playState = new ProcessState();
        this.policyType =  AdUtils2.getAdSubType(adModel);
        applyAdPolicy(policyType);
        this.adManager.setAdStateListener(this.clickListener);
    }

    /**
     * Only replaces the stored reference. Unlike createVideoView, it neither passes the view to
     * adManager nor tries to bind the panel.
     */
    public void setVideoView(NativeVideoTsView videoView) {
        this.videoViewRef = new WeakReference<>(videoView);
    }

    public NativeVideoTsView getVideoView(){
        return this.videoViewRef != null ? this.videoViewRef.get() : null;
    }

    public int getAdType() {
        return this.adType;
    }

    public int getPolicyType() {
        return policyType;
    }

    @Override
    public boolean isPlayed() {
        return this.played;
    }


    /**
     * isDraw picks the draw-style view; otherwise a plain view is built with all flags false and
     * the type name for adType. The new view replaces the stored reference and is shared with
     * adManager before refreshInteraction, then bindVideoPanel attaches the panel if a container
     * is already registered.
     */
    public NativeVideoTsView createVideoView(boolean isDraw) {
        NativeVideoTsView videoView = null;
        if (isDraw) {
            videoView = new NativeDrawVideoTsView(adManager.getContext(), this.adManager.getAdModel());
        } else {
            videoView = new NativeVideoTsView(adManager.getContext(), this.adManager.getAdModel(), false, false, AdUtils2.getTypeName(adType), false, false);
        }

        this.videoViewRef = new WeakReference<>(videoView);
        this.adManager.setVideoViewRef(videoViewRef);
        this.adManager.refreshInteraction();
        bindVideoPanel();
        return videoView;
    }

    /**
     * The container is stored before bindVideoPanel runs, so a video view created earlier gets its
     * panel bound here, before the base class registers the click views.
     */
    @Override
    public void registerViews(ViewGroup containerView, List<View> clickViews, List<View> creativeViews, List<View> downloadViews
            , List<View> pictureViews, View closeView, AdInteractionListener adViewsListener) {

        containerRef = new WeakReference<>(containerView);
        bindVideoPanel();

        super.registerViews(containerView, clickViews, creativeViews, downloadViews, pictureViews, closeView,
                adViewsListener);
    }


    /**
     * Returns silently if the container, the video view, the renderer or the panel view is absent
     * or already collected. Because both createVideoView and registerViews call it, the binding
     * completes on whichever call finds all of them present.
     */
    private void bindVideoPanel(){
        if (containerRef == null){
            return;
        }

        ViewGroup containerView = containerRef.get();
        if (containerView == null) return;
        if (videoViewRef == null) return;

        NativeVideoTsView videoView = videoViewRef.get();
        if (videoView == null) return;

        VideoPanelManager panelManager = adManager.getRenderer();
        if (panelManager == null) return;

        UGenVideoPanelView videoPanelView = videoView.getGenVideoPanelView();
        if (videoPanelView == null) return;

        videoPanelView.setAdSlot(adSlot);
        panelManager.setVideoPanel(videoPanelView);
        // Tells the video view which container it was registered in, after the panel has been
        // handed to the renderer.
        videoView.setRegisterContainer(containerView);
    }


    /**
     * Returns the existing mall view while it is still reachable, so repeated calls share one
     * instance. It builds a new one only when none exists or the old one was collected.
     */
    private View getOrCreateMallView() {
        //已经初始化过的，直接返回，防止重新创建
        if (this.webViewRef != null){
            View webView = this.webViewRef.get();
            if (webView != null) return webView;
        }

        EcMallWebView ecMallWebView = new EcMallWebView(adManager.getContext(),
                this.adManager.getAdModel(), adType == 9 ? 6 : 1);

        this.webViewRef = new WeakReference<>(ecMallWebView);
        return ecMallWebView;
    }

    /**
     * Returns null when the model or context is missing, when the ad is not a video ad, when setup
     * throws, or when startVideo fails. An already-existing video view is returned early, without
     * starting playback again or updating the crash reporter context.
     */
    @Override
    public View getAdView() {
        if (adManager.getAdModel() == null || adManager.getContext() == null) {
            return null;
        }

        // Live ads get the mall web view and never reach the video path below.
        if (DeviceStatus.getInstance().isLive(adManager.getAdModel())) {
            return getOrCreateMallView();
        }

        NativeVideoTsView videoView = null;
        if (isVideoAd()) {
            try {
                if (videoViewRef != null) {
                    NativeVideoTsView oldView = videoViewRef.get();
                    if (oldView != null) return oldView;
                }

                videoView = createVideoView(false);

                videoView.setVideoAdClickListenerTTNativeAd(this);
                videoView.setAdCreativeClickListener(new NativeVideoTsView.CreativeClickListener() {
                    @Override
                    public void onCreativeClick(View view, int clickType) {
                        if (adManager.getRenderer() != null) {
                            adManager.getRenderer().onCreativeClick(view, clickType);
                        }
                    }
                });
                // Sets the SDK-wide last click time to -1 each time a fresh video view is built
                // here.
                AdSdkManager.getInstance().setLastClickTime(-1L);
                videoView.setControllerStatusCallBack(new NativeVideoTsView.ControllerStatusListener() {

                    @Override
                    public void onStatusChanged(boolean enable, long playProgress, long videoDuration,
                                  long playDuration, boolean nativeVideoHasCompleted3s, boolean isPortrait) {

                        // Copies the six listener arguments into the playState fields in argument
                        // order. The field names differ from the parameter names, so the mapping
                        // is by position.
                        if (playState!= null) {
                            playState.enabled = enable;
                            playState.position = playProgress;
                            playState.duration = videoDuration;
                            playState.lastPosition = playDuration;
                            playState.autoPlay = nativeVideoHasCompleted3s;
                            playState.muted = isPortrait;
                        }
                    }
                });

                videoView.setVideoAdLoadListener(this);
                videoView.setVideoAdInteractionListener(this);
                // For adType 5, when applyAdPolicy set videoAutoPlay (policy 4 only), the slot's
                // isAutoPlay decides. Every other case uses the default autoplay flag. For
                // example, policy 2 on 4G leaves videoAutoPlay false and defaultAutoPlay true, so
                // the view autoplays.
                if (5 == this.adType) {
                    if (adManager.getVideoAutoPlay()) {
                        videoView.setIsAutoPlay(this.adSlot.isAutoPlay());
                    } else {
                        videoView.setIsAutoPlay(this.adManager.getDefaultAutoPlay());
                    }
                } else {
                    videoView.setIsAutoPlay(this.adManager.getDefaultAutoPlay());
                }

                // The mute state comes from global settings keyed by the same policy type used for
                // autoplay.
                videoView.setIsQuiet(AppContext.getSettings().isMuted(this.policyType));

                // If the renderer is null here, the resulting exception is caught below and the
                // method returns null.
                FallbackListener fallbackListener = this.adManager.getRenderer().getFallbackListener();
                if (null != fallbackListener) {
                    fallbackListener.onBind(this);
                }
            } catch (Exception e) {
                // Dropping the local reference makes this call return null, but videoViewRef still
                // points at the view createVideoView stored, so a later call returns that view
                // through the early branch.
                videoView = null;
            }
        }

        // Records the ad model, adType and policyType in the crash reporter before playback is
        // attempted.
        CrashReporter.getInstance().setAdInfo(this.adManager.getAdModel()).setPageIndex(this.adType).setErrorCount(policyType);

        if (isVideoAd() && videoView != null) {
            // Starts from position 0. The view is returned only if startVideo reports success;
            // otherwise the caller gets null.
            if (videoView.startVideo(0, true, false)) {
                return videoView;
            }
        }
        return null;
    }

    boolean isVideoAd(){
        return AdModel.isVideoAd(this.adManager.getAdModel());
    }


    /**
     * Policy 3 disables both flags. Policy 1 enables default autoplay on Wi-Fi only, and policy 2
     * on 4G, 5G or Wi-Fi. Policy 4 only sets videoAutoPlay, and policy 5 enables default autoplay
     * on Wi-Fi or 5G. Any other value, or a network that matches no case, leaves both flags as the
     * view already had them.
     */
    private void applyAdPolicy(int policyType) {

        int globalData = AppContext.getSettings().getAutoPlayPolicy(policyType);
        if (3 == globalData) {
            this.adManager.setVideoAutoPlay(false);
            this.adManager.setDefaultAutoPlay(false);
        }
        else if (1 == globalData) {
            if (DeviceUtils2.isWifi(adManager.getContext())) {
                this.adManager.setVideoAutoPlay(false);
                this.adManager.setDefaultAutoPlay(true);
            }
        }
        else if (2 == globalData) {
            if (DeviceUtils2.is4G(adManager.getContext())
                    || DeviceUtils2.isWifi(adManager.getContext())
                    || DeviceUtils2.is5G(adManager.getContext())) {
                this.adManager.setVideoAutoPlay(false);
                this.adManager.setDefaultAutoPlay(true);
            }
        }
        else if (4 == globalData) {
            this.adManager.setVideoAutoPlay(true);
        }
        else if (5 == globalData) {
            if (DeviceUtils2.isWifi(adManager.getContext())
                    || DeviceUtils2.is5G(adManager.getContext())) {
                this.adManager.setDefaultAutoPlay(true);
            }
        }
    }

    @Override
    public void setVideoPlayCallback(VideoPlayCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    @Override
    public double getVideoDuration() {
        // Returns 0 for a live ad, which shows no video here. Callers multiply this by 1000 to get
        // milliseconds, so they then report a duration of 0.
        if (AdStateChecker.shouldRunImmediately(adManager.getAdModel())) return 0;
        return VideoMaterialHolder.getVideoDuration(adManager.getAdModel());
    }

    /**
     * Falls back to 1280 (and getVideoHeight to 720) when the size cannot be resolved, has fewer
     * than two entries, or resolving throws.
     */
    @Override
    public int getVideoWidth() {
        try {
            if (this.videoSize == null) {
                this.videoSize = resolveVideoSize();
            }

            if (this.videoSize != null && this.videoSize.length>=2) {
                return this.videoSize[0];
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{30892, 248, 248, 234, 201, 201, 200, 237, 200, 229, 193, 220, 192}), decrypt_string.decrypt(new int[]{54715, 220, 222, 207, 250, 223, 237, 210, 222, 204, 236, 210, 223, 207, 211, 155, 222, 201, 201, 212, 201}), e);
        }
        return 1280;
    }

    /**
     * For image mode 166 with VideoConfig enabled, the pair is getRewardAmount as width and
     * getRewardType as height. Otherwise, cache type 1 with video type 1 and backup info uses the
     * backup resolution, and failing that the primary video info's parseResolution is used. It
     * returns null when the model or the video info is missing.
     */
    private int[] resolveVideoSize() {
        if (adManager.getAdModel() != null) {

            if (adManager.getAdModel().getImageMode() == 166 && com.bytedance.sdk.openadsdk.core.config.VideoConfig.isEnabled(adManager.getAdModel())) {
                int videoHeight = com.bytedance.sdk.openadsdk.core.config.VideoConfig.getRewardType(adManager.getAdModel());
                int videoWidth = com.bytedance.sdk.openadsdk.core.config.VideoConfig.getRewardAmount(adManager.getAdModel());
                return new int[]{videoWidth, videoHeight};
            }

            /**
             * 有备份视频优先取备份视频
             */
            if (adManager.getAdModel().getCacheType() == 1 && adManager.getAdModel().getVideoType() == 1 && VideoMaterialHolder.getBackupVideoInfo(adManager.getAdModel()) != null)
                return VideoMaterialHolder.getBackupVideoInfo(adManager.getAdModel()).parseResolution();
            else if (VideoMaterialHolder.getOrCreateVideoInfo(adManager.getAdModel()) != null) {
                return VideoMaterialHolder.getOrCreateVideoInfo(adManager.getAdModel()).parseResolution();
            }
        }
        return null;
    }

    /**
     * Shares the cached pair with getVideoWidth and reads index 1, so whichever of the two runs
     * first resolves the size for both.
     */
    @Override
    public int getVideoHeight() {
        try {
            if (this.videoSize == null) {
                this.videoSize = resolveVideoSize();
            }

            if (this.videoSize != null && this.videoSize.length >=2) {
                return this.videoSize[1];
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{29142, 130, 130, 144, 179, 179, 178, 151, 178, 159, 187, 166, 186}), decrypt_string.decrypt(new int[]{460, 171, 169, 184, 141, 168, 154, 165, 169, 187, 132, 169, 165, 171, 164, 184, 236, 169, 190, 190, 163, 190}), e);
        }
        return 720;
    }

    @Override
    public void setVideoCountdownCallback(VideoCountdownCallback countdownCallback) {
        this.countdownCallback = countdownCallback;
    }

    /**
     * Returns null for non-video ads. Otherwise a single reporter is created on first use and
     * reused, so its startTime persists across every event of this controller.
     */
    @Override
    public VideoProgressReporter getProgressReporter() {
        if (!AdModel.isVideoAd(adManager.getAdModel())) return null;
        if (progressReporter == null)
            progressReporter = new VideoProgressReporter() {

                // Zero means no start was recorded. Each handler except onPlayStart sets it to now
                // when it is still zero, so the real-time figures below then clamp to 0.
                private long startTime = 0;

                @Override
                public String getVideoUrl() {
                    // Supplies a URL only for cache type 1 with video info present, and marks the
                    // ad as played as a side effect. Otherwise it returns null.
                    if (adManager.getAdModel() != null
                            && adManager.getAdModel().getCacheType() == 1
                            && VideoMaterialHolder.getOrCreateVideoInfo(adManager.getAdModel()) != null) {
                        if (!played) {
                            played = true;
                        }

                        return VideoMaterialHolder.getVideoUrl(adManager.getAdModel());
                    }

                    return null;
                }

                @Override
                public void onPlayStart() {
                    // Monotonic clock, so the intervals computed later are not affected by
                    // wall-clock changes.
                    startTime = SystemClock.elapsedRealtime();
                    PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
                    builder.setSuccess(true);
                    builder.setSilent(false);
                    VideoEventReporter.reportVideoProgress(NativeVideoController.this, builder);
                }

                @Override
                public void onPlayPause(long currentPosition) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    // The cast applies before the multiplication, so the fraction is dropped
                    // first: a 15.7 s duration becomes 15 and then 15000 ms.
                    long duration = (long) getVideoDuration() * 1000;
                    // Time since start minus the playback position. For example, started 20000 ms
                    // ago at position 15000 gives 5000; a position past the elapsed time clamps to
                    // 0.
                    long realTime = SystemClock.elapsedRealtime() - startTime - currentPosition;
                    if (realTime < 0) {
                        realTime = 0;
                    }
                    PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
                    builder.setStartTime(currentPosition);
                    builder.setElapsed(duration);
                    builder.setEndTime(realTime);
                    builder.setSilent(false);
                    VideoEventReporter.reportVideoFailure(NativeVideoController.this, builder);
                }

                @Override
                public void onPlayContinue(long currentPosition) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    long duration = (long) getVideoDuration() * 1000;
                    long realTime = SystemClock.elapsedRealtime() - startTime - currentPosition;
                    if (realTime < 0) {
                        realTime = 0;
                    }
                    PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
                    builder.setStartTime(currentPosition);
                    builder.setElapsed(duration);
                    builder.setEndTime(realTime);
                    builder.setSilent(false);
                    VideoEventReporter.reportVideoPlayFinish(NativeVideoController.this, builder);
                }

                @Override
                public void onPlayBreak(long currentPosition) {

                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    long duration = (long) getVideoDuration() * 1000;
                    long realTime = SystemClock.elapsedRealtime() - startTime - currentPosition;
                    if (realTime < 0) {
                        realTime = 0;
                    }
                    PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
                    builder.setStartTime(currentPosition);
                    builder.setElapsed(duration);
                    builder.setEndTime(realTime);
                    // Unlike pause and continue, the break report also sets count and state to 0
                    // and passes a null extra to reportVideoCustom.
                    builder.setCount(0);
                    builder.setState(0);
                    builder.setSilent(false);

                    VideoEventReporter.reportVideoCustom(NativeVideoController.this, builder, null);
                }

                @Override
                public void onPlayComplete() {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    long duration = (long) getVideoDuration() * 1000;
                    // Uses the full duration in place of a position. For example, 18000 ms since
                    // start with a 15000 ms video gives 3000.
                    long realTime = SystemClock.elapsedRealtime() - startTime - duration;
                    if (realTime < 0) {
                        realTime = 0;
                    }

                    PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
                    builder.setStartTime(duration);
                    builder.setElapsed(duration);
                    builder.setEndTime(realTime);
                    builder.setState(0);
                    builder.setSilent(false);
                    VideoEventReporter.reportVideoStop(NativeVideoController.this, builder);
                }

                // Always reports the load event. A video task is started only when video info
                // exists, carrying the ad model and the slot type as extras.
                @Override
                public void onLoadStart() {
                    /**
                     * 视频加载开始
                     */
                    AdEventReporter.reportEvent(adManager.getAdModel(), AdUtils2.getAdTypeString(adManager.getAdModel()), decrypt_string.decrypt(new int[]{65254, 128, 131, 131, 130, 185, 135, 147, 146, 137, 185, 150, 138, 135, 159}), 0, 0, null);
                    if (VideoMaterialHolder.getOrCreateVideoInfo(adManager.getAdModel()) != null) {
                        VideoConfig config = VideoMaterialHolder.createVideoTask(4, adManager.getAdModel());
                        AdModel ad = adManager.getAdModel();
                        config.putExtra(decrypt_string.decrypt(new int[]{33371, 54, 58, 47, 62, 41, 50, 58, 55, 4, 54, 62, 47, 58}), ad);
                        AdSlot adSlot = adManager.getAdModel().getAdSlot();
                        // Falls back to slot type 0 when the ad model has no slot.
                        Integer slotType = adSlot != null ? adSlot.getSlotType() : 0;
                        config.putExtra(decrypt_string.decrypt(new int[]{50777, 56, 61, 6, 42, 53, 54, 45}), slotType);
                        config.setType(-1);

                        VideoEventReporter.startVideoReport(adManager.getAdModel(), NativeVideoController.this, config);
                    }
                }

                @Override
                public void onLoadError(int percent, int errorCode) {
                    // Collects the URL, percent and error code, plus file size and resolution only
                    // when video info exists, into a single reported map.
                    Map<String, Object> extraInfo = new HashMap<>();
                    String videoUrl = VideoMaterialHolder.getVideoUrl(adManager.getAdModel());
                    extraInfo.put(decrypt_string.decrypt(new int[]{48057, 218, 203, 220, 216, 205, 208, 207, 220, 230, 208, 221}), videoUrl);
                    extraInfo.put(decrypt_string.decrypt(new int[]{30199, 146, 133, 133, 152, 133, 168, 148, 152, 147, 146}), percent);
                    extraInfo.put(decrypt_string.decrypt(new int[]{19525, 32, 61, 49, 55, 36, 26, 32, 55, 55, 42, 55, 26, 38, 42, 33, 32}), errorCode);

                    VideoInfo2 videoInfo = VideoMaterialHolder.getOrCreateVideoInfo(adManager.getAdModel());
                    if (videoInfo != null) {
                        Long videoSize = videoInfo.getFileSize();
                        extraInfo.put(decrypt_string.decrypt(new int[]{60719, 89, 70, 75, 74, 64, 112, 92, 70, 85, 74}), videoSize);
                        String videoResolution = videoInfo.getResolution();
                        extraInfo.put(decrypt_string.decrypt(new int[]{743, 145, 142, 131, 130, 136, 184, 149, 130, 148, 136, 139, 146, 147, 142, 136, 137}), videoResolution);
                    }

                    AdEventReporter.reportEventWithExtra(adManager.getAdModel(), AdUtils2.getAdTypeString(adManager.getAdModel()), decrypt_string.decrypt(new int[]{237, 157, 129, 140, 148, 178, 158, 153, 140, 159, 153, 178, 136, 159, 159, 130, 159}), extraInfo);
                }

                @Override
                public void onPlayError(long realTime, int scenes, int percent) {

                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }

                    long duration = (long) getVideoDuration() * 1000;
                    // The realTime argument is treated as the playback position, the same way
                    // currentPosition is in the other handlers, and the result is clamped at 0.
                    long playColdTime = SystemClock.elapsedRealtime() - startTime - realTime;
                    if (playColdTime < 0) {
                        playColdTime = 0;
                    }
                    PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
                    builder.setEndTime(playColdTime);
                    builder.setElapsed(duration);
                    builder.setStartTime(realTime);
                    builder.setCode(scenes);
                    builder.setStatus(percent);
                    builder.setSilent(false);
                    VideoEventReporter.reportVideoError(NativeVideoController.this, builder, decrypt_string.decrypt(new int[]{59200, 35, 53, 51, 52, 47, 45, 37, 50, 96, 37, 50, 50, 47, 50}));
                }
            };

        return progressReporter;
    }

    /**
     * This and the following player callbacks forward only when a VideoPlayCallback is set; events
     * that arrive before setVideoPlayCallback are dropped.
     */
    @Override
    public void onPlayAttempt() {
        if (this.playbackCallback != null) {
            this.playbackCallback.onPlayAttempt(this);
        }
    }

    @Override
    public void onPlayError(int percent, int errorCode) {
        if (this.playbackCallback != null) {
            this.playbackCallback.onPlayError(percent, errorCode);
        }
    }

    @Override
    public void onPlayStart() {
        if (this.playbackCallback != null) {
            this.playbackCallback.onPlayStart(this);
        }
    }

    @Override
    public void onPlayPause() {
        if (this.playbackCallback != null) {
            this.playbackCallback.onPlayPause(this);
        }
    }

    @Override
    public void onPlayResume() {
        if (this.playbackCallback != null) {
            this.playbackCallback.onPlayResume(this);
        }
    }

    /**
     * Forwards first, then feeds the same progress and duration into the countdown.
     */
    @Override
    public void onProgressUpdate(long progress, long duration) {
        /**
         * 视频播放中，进度变化callback
         */
        if (this.playbackCallback != null) {
            this.playbackCallback.onProgressUpdate(progress, duration);
        }

        updateCountdown(progress, duration);
    }

    /**
     * 检查视频返回的参数是否用于调节倒计时
     */
    private boolean isCountdownEnabled() {
        // Countdown runs only for countdown types 1 and 2, and only when a countdown callback was
        // set.
        return adManager.getAdModel() != null && countdownCallback != null
                && (adManager.getAdModel().getCountdownType() == 1 || adManager.getAdModel().getCountdownType() == 2);
    }

    /**
     * 将总时长和已播放的时间转换为倒计时
     */
    private void updateCountdown(long progress,long duration) {
        // Type 1 uses a 15000 ms window and type 2 a 30000 ms window. For a 10000 ms video at
        // progress 3500, (10000-3500)/1000 gives 6. For a 60000 ms video at progress 4200,
        // (15000-4200)/1000 gives 10 under type 1.
        if(!isCountdownEnabled()) return;

        if (finished) return;


        long threshold = 0; // 阈值时长
        if (adManager.getAdModel().getCountdownType() == 1) {
            threshold = 15*1000; // 15s内刷新倒计时
        } else if(adManager.getAdModel().getCountdownType() == 2) {
            threshold = 30*1000; // 30s内刷新倒计时
        }

        int remainingSeconds = 0; //剩余时间，秒
        if (duration <= threshold) {
            //如果视频总时长小于等于15/30秒
            remainingSeconds = (int) ((duration - progress)/1000);
        } else {
            remainingSeconds = (int) ((threshold-progress)/1000);
        }

        // Progress past the window or the end would give a negative value, so it is clamped to 0,
        // which then ends the countdown.
        if (remainingSeconds < 0) remainingSeconds = 0;

        // Integer division means many progress ticks map to the same second, so the callback fires
        // only when the second changes.
        if (remainingSeconds == lastRemainingSeconds) return;

        lastRemainingSeconds = remainingSeconds;

        // Zero is final: after it, updateCountdown ignores all further progress.
        if (lastRemainingSeconds == 0) finished = true;

        countdownCallback.onCountdown(lastRemainingSeconds);
    }

    /**
     * Starts from the wrapped view's map, which may be null and is created only when an entry must
     * be added. It adds the countdown config JSON and a live-support flag, plus two VideoConfig
     * values for image mode 166 ads with live metrics enabled.
     */
    @Override
    public Map<String, Object> getExtraInfo() {
        Map<String, Object> extraInfo = adManager.getExtraInfo();

        if (adManager.getAdModel() == null) {
            return extraInfo;
        }


        if (adManager.getAdModel().getCountdownConfig() != null) {
            if (extraInfo == null) {
                extraInfo = new HashMap<>();
            }
            JSONObject videoController = adManager.getAdModel().getCountdownConfig().toJson();
            extraInfo.put(decrypt_string.decrypt(new int[]{17194, 77, 88, 69, 95, 90, 117, 67, 68, 76, 69}), videoController);
            // If the live lookup throws, the stack trace is printed and only the boolean entry is
            // skipped; the config entry above is kept.
            try {
                String url = adManager.getAdModel().getLiveId();
                int videoType = adManager.getAdModel().getLiveType();
                extraInfo.put(decrypt_string.decrypt(new int[]{63532, 64, 69, 90, 73, 115, 95, 89, 92, 92, 67, 94, 88, 115, 95, 77, 77, 95, 115, 64, 69, 90, 73}),
                        DeviceStatus.getInstance().getState() == 2 && DeviceStatus.getInstance().isSupported(url, videoType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (adManager.getAdModel().getImageMode() == 166) {
            if (AdMetrics.isLiveAdEnabled(adManager.getAdModel())) {
                int interval = com.bytedance.sdk.openadsdk.core.config.VideoConfig.getPlayLimit(adManager.getAdModel());
                int loss = com.bytedance.sdk.openadsdk.core.config.VideoConfig.getMaxPlayTime(adManager.getAdModel());

                if (extraInfo == null) {
                    extraInfo = new HashMap<>();
                }

                extraInfo.put(decrypt_string.decrypt(new int[]{25166, 34, 39, 56, 43, 17, 47, 59, 58, 38, 33, 60, 17, 40, 33, 34, 34, 33, 57, 43, 60, 17, 45, 33, 59, 32, 58}), interval);
                extraInfo.put(decrypt_string.decrypt(new int[]{61892, 168, 173, 178, 161, 155, 179, 165, 176, 167, 172, 155, 167, 171, 177, 170, 176}), loss);
            }
        }

        return extraInfo;
    }

    /**
     * Registers the container with no picture or close view, then fills the logo and media slots
     * when ids are given. Any Throwable is printed, and the remaining steps are skipped.
     */
    @Override
    public void registerMediationViews(Activity activity, ViewGroup container, 
                                                         List<View> clickViews, List<View> creativeViews
            , List<View> downloadViews, AdInteractionListener listener, MediationViewIds mediationViewIds
    ) {
        try {
            registerViews(container, clickViews, creativeViews, downloadViews, null, null, listener);

            if (null != mediationViewIds) {
                View adLogoView = container.findViewById(mediationViewIds.getLogoViewId());//广告logo 填充位置
                //添加AdLogo
                if (adLogoView != null && getAdLogoBitmap() != null) {
                    adLogoView.setVisibility(View.VISIBLE);
                    if (adLogoView instanceof ViewGroup) {
                        ((ViewGroup) adLogoView).removeAllViews();
                        ImageView adLogoImg = new ImageView(container.getContext());
                        adLogoImg.setImageBitmap(getAdLogoBitmap());
                        adLogoImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ViewGroup.LayoutParams oldLayoutParams = adLogoView.getLayoutParams();
                        oldLayoutParams.width = DisplayUtils.dpToPx(container.getContext(), 38);
                        oldLayoutParams.height = DisplayUtils.dpToPx(container.getContext(), 38);
                        adLogoView.setLayoutParams(oldLayoutParams);
                        ((ViewGroup) adLogoView).addView(adLogoImg, -1, -1);
                    } else if (adLogoView instanceof ImageView) {
                        ((ImageView) adLogoView).setImageBitmap(getAdLogoBitmap());
                    }
                }

                // The media slot is cast to FrameLayout. If getAdView yields null, the layout is
                // left untouched; otherwise the view is detached from any parent and added filling
                // the layout (-1 means match parent).
                FrameLayout videoLayout = (FrameLayout) container.findViewById(mediationViewIds.getMediaViewId());//视频填充位置
                if (videoLayout != null) {
                    View sdkRenderView = getAdView();
                    if (sdkRenderView == null) {//sdk渲染出视频view
                        return;
                    }

                    DisplayUtils.removeFromParent(sdkRenderView);
                    videoLayout.removeAllViews();
                    videoLayout.addView(sdkRenderView, -1, -1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the touch listener through to the wrapped view.
     */
    @Override
    public void bindAdInfo(AdTouchListener dlListener) {
        if (this.adManager != null) {
            this.adManager.bindAdInfo(dlListener);
        }

    }

    @Override
    public MediationManager createMediationManager() {
        return new MediationNativeManagerDefault();
    }


    /**
     * Installed on the wrapped view by the constructor. Both click kinds go to the video view's
     * handleClick while it is still reachable; show events are ignored.
     */
    private AdInteractionListener clickListener = new AdInteractionListener(null) {

        @Override
        public void onAdClicked(View view, AdCreativeInfo info) {
            if (videoViewRef != null && videoViewRef.get() != null) {
                videoViewRef.get().handleClick();
            }
        }

        @Override
        public void onAdCreativeClick(View view, AdCreativeInfo info) {
            if (videoViewRef != null && videoViewRef.get() != null) {
                videoViewRef.get().handleClick();
            }
        }

        @Override
        public void onAdShow(AdCreativeInfo info) {
        }
    };

    /**
     * After forwarding, sends a final 0 if the countdown has not finished. This covers a last
     * value that stayed above zero and a first-value zero that updateCountdown did not send.
     */
    @Override
    public void onPlayComplete() {

        if (this.playbackCallback != null) {
            this.playbackCallback.onPlayComplete(this);
        }

        //兜底：播放完成时回调倒计时为0
        if (isCountdownEnabled() && !finished) {
            countdownCallback.onCountdown(0);
            finished = true;
        }
    }


    @Override
    public ProcessState getState() {
        return this.playState;
    }


    /**
     * Releases the video view while it is still reachable, then runs the base class teardown.
     */
    @Override
    public void destroy() {
        if (videoViewRef != null) {
            NativeVideoTsView videoView = videoViewRef.get();
            if (videoView != null) {
                videoView.release();
            }
        }

        super.destroy();


    }



}
