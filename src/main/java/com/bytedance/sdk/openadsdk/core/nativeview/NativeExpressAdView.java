/*
 * Wraps one ad model as a template-rendered native ad and ties together three helpers built in the
 * constructor: a VideoPanelManager renderer, an optional ExpressRenderView picked from render type
 * and template type, and an InteractController. Callers bind their views through the u overloads,
 * which all end in registerViews. That method reports the registration and picks the click lists.
 * Before a successful render it hands the views to the renderer and adds a hidden video view;
 * after one it moves the cached rendered view into the container. render() drives the render view
 * once, and the rendered and expressReady flags let later calls replay the stored result.
 * destroy() releases the render view, renderer, extra-data cache entry and interaction controller.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.Preconditions;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.nativeexpress.FeedExpressVideoView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.FeedExpressView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.DrawExpressVideoView;
import com.bytedance.sdk.openadsdk.core.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.VideoPanelManager;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractController;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.feed.nativead.DownloadStatusController;
import com.bytedance.sdk.openadsdk.core.dislike.AdDislike;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeDialog;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeInfo;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressRenderView;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.bridge.playable.feed.listener.AdTouchListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.api.model.info.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdInfoProxy;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.AdEventDispatcher;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.live.LiveRoomInfo;
import com.bytedance.sdk.openadsdk.core.logcache.CrashReporter;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdImage;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.AdRenderListener;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.ExpressAdInteractionListener;
import com.bytedance.sdk.openadsdk.mediation.ad.custom.nativead.view.MediationViewIds;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.manager.MediationManager;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.model.data.extra.AdExtraData;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 模板化广告的View封装
 */
public class NativeExpressAdView implements AdCreativeInfo {

    /**
     * Render result kept for replay by loadRenderView. After a failure these hold the container
     * and the slot's express width and height. After a success they hold the view and the two
     * floats passed to onRenderSuccess. refreshAdContainer also reuses cachedView.
     */
    private View cachedView;
    private float cachedTouchX;
    private float cachedTouchY;

    /**
     * Falls back to AppContext.getContext() when the constructor gets a null context, so it is not
     * null whenever that fallback returns non-null.
     */
    private final Context context; // context
    private final AdModel adModel; // 广告数据对象
    private int templateType; // 模板类型
    private AdSlot nativeAdParams; // NativeExpressAdView参数
    private AdInteractionListener expressListener; // 广告互动回调（用户广告点击和广告显示结果）
    private AdRenderListener interactionCallback; // 交互事件回调
    private DownloadStatusController playStateListener; // 视频播放状态回调

    /**
     * rendered turns true after either render callback, while expressReady turns true only on
     * success. The u overloads and registerViews accept a null container or click list only once
     * expressReady is true.
     */
    private AtomicBoolean rendered = new AtomicBoolean(false);
    private AtomicBoolean expressReady = new AtomicBoolean(false); // 广告是否已加载

    private AdDislike dislikeDialog; // 负反馈弹窗
    private ViewGroup adContainer; // 广告容器
    private TextView titleView;
    /**
     * Each flag makes its u(Double...) overload dispatch at most once per instance, and the two
     * are independent of each other.
     */
    private boolean revenueReported = false;
    private boolean eventReported = false;

    /**
     * For template 5, a true videoAutoPlay makes the video view use the slot's isAutoPlay();
     * otherwise, and for all other templates, defaultAutoPlay is used.
     */
    private boolean defaultAutoPlay = true;
    /**
     * Filled lazily by shouldMergeViews from AdUtils2.getAdSubType. A value of 0 counts as not yet
     * computed, so a sub type of 0 is fetched again on every call. render() passes whatever value
     * it holds at that moment to CrashReporter.
     */
    private int cachedAdType;
    private boolean videoAutoPlay = false;
    /**
     * When false, attachVideoView returns at once and no hidden video view is added.
     */
    private final boolean allowVideo; // 是否允许视频播放
    /**
     * Weak, so the video view can be collected. Both refreshInteraction and getVideoController
     * treat a null holder or a cleared referent as "no video view".
     */
    private WeakReference<NativeVideoTsView> videoViewRef = null;

    /**
     * Stays null unless the model's render type is 2 and the template type is 1, 5 or 9. A null
     * value makes loadRenderView report failure right away.
     */
    private ExpressRenderView renderView;

    private final VideoPanelManager renderer;

    private final InteractController interactionManager;
    /**
     * Set by setAdStateListener and passed to renderer.registerViews. While it is null, both
     * callbacks of the download status controller do nothing.
     */
    private AdInteractionListener videoListener = null;

    public NativeExpressAdView(Context context, AdModel adModel, int templateType,
                               AdSlot adSlot, boolean allowVideo) {
        // The model must not be null, since most getters and the helpers built below read it
        // without further checks.
        Preconditions.checkNotNull(adModel, decrypt_string.decrypt(new int[]{203, 166, 170, 191, 174, 185, 162, 170, 167, 134, 174, 191, 170,
                85702, 98358, 85745, 165, 190, 167, 167}));
        this.allowVideo = allowVideo;
        this.adModel = adModel;
        if (context == null) {
            this.context = AppContext.getContext();
        } else {
            this.context = context;
        }

        // templateType, nativeAdParams and context must be assigned before createRenderView runs,
        // because it reads all three fields rather than parameters.
        this.templateType = templateType;
        this.nativeAdParams = adSlot;
        renderer = new VideoPanelManager(this.context, this, adModel, getTemplateName(templateType));
        renderer.setTemplateType(templateType);
        renderView = createRenderView(adModel);
        interactionManager = new InteractController(adModel, new InteractCallback() {
            @Override
            public void onDismiss(View nativeView) {
                if (expressListener != null) {
                    expressListener.onAdClicked(nativeView, NativeExpressAdView.this);
                }
            }

            @Override
            public void onAttachExtraView(ViewGroup container) {

            }

            // Click details are copied into a click report only when there is click info; without
            // it the renderer gets a null report.
            @Override
            public void onClick(View clickView, int clickType, ClickInfo clickInfo) {
                DisplayConfig listener = null;
                if (clickInfo != null) {
                    ClickInfo report = clickInfo;
                    listener = new DisplayConfig.Builder()
                            .setDownX(report.downX)
                            .setDownY(report.downY)
                            .setUpX(report.upX)
                            .setUpY(report.upY)
                            .setDownTime(report.downTime)
                            .setUpTime(report.upTime)
                            .build();
                }
                renderer.onCreativeClick(clickView, listener);
            }

            @Override
            public VideoController getVideoController() {
                // Returns null when no video view reference was set or it has been collected.
                // Otherwise it returns that view's native video controller.
                if (videoViewRef != null && videoViewRef.get() != null) {
                    NativeVideoTsView videoTsView = videoViewRef.get();
                    if (videoTsView != null) {
                        return videoTsView.getNativeVideoController();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Delegates to getEmbeddedAd, so this is null unless the model's interaction type is 4.
     */
    public AdInfo getComplianceInfo() {
        return getEmbeddedAd();
    }

    /**
     * Wraps the single click view in a one-element list and continues the overload chain with no
     * creative views. A null clickView still yields a list of size 1, so the later non-empty
     * checks pass on it.
     */
    public void u(ViewGroup container, View clickView, AdInteractionListener listener) {
        Preconditions.checkArgument(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{63961, 186, 182, 183, 173, 184, 176, 183, 188, 171, 112596, 96548,
                        112611, 183, 172, 181, 181}));
        Preconditions.checkArgument(clickView != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{8712, 107, 100, 97, 107, 99, 94, 97, 109, 127, 93189, 107253, 93234,
                        102, 125, 100, 100}));
        this.adContainer = container;
        // Only reached after the checks pass. Each overload in the chain repeats the same checks
        // and stores the container again.
        final List<View> clickViews = new ArrayList<>(1);
        clickViews.add(clickView);
        u(container, clickViews, null, listener);
    }

    /**
     * Adds no close view and forwards to the next overload. Whatever the render state, the third
     * check needs a non-null, non-empty click list.
     */
    public void u(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                  final AdInteractionListener listener) {
        Preconditions.checkArgument(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{1898, 9, 5, 4, 30, 11, 3, 4, 15, 24, 84327, 100247, 84304, 4, 31, 6, 6}));
        Preconditions.checkArgument(clickViews != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{12604, 95, 80, 85, 95, 87, 106, 85, 89, 75, 98097, 111041, 98054, 82,
                        73, 80, 80}));
        Preconditions.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{14727, 228, 235, 238, 228, 236, 209, 238, 226, 240, 244, 89335, 108616,
                        91714, 107004, 90272, 96009, 82638, 96009, 182}));
        this.adContainer = container;
        u(container, clickViews, creativeViews, null, listener);
    }

    /**
     * Adds no title views and forwards to the six-argument overload.
     */
    public void u(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView,
                  final AdInteractionListener listener) {
        Preconditions.checkArgument(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{47134, 125, 113, 112, 106, 127, 119, 112, 123, 108, 128531, 80099,
                        128548, 112, 107, 114, 114}));
        Preconditions.checkArgument(clickViews != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{7576, 251, 244, 241, 251, 243, 206, 241, 253, 239, 86933, 105829,
                        86946, 246, 237, 244, 244}));
        Preconditions.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{11587, 32, 47, 42, 32, 40, 21, 42, 38, 52, 48, 84019, 113804, 94854,
                        111928, 95332, 91085, 87562, 91085, 114}));
        this.adContainer = container;
        u(container, null, clickViews, creativeViews, closeView, listener);
    }

    /**
     * 绑定广告展示的View和可点击的View
     *
     * @param container  广告展示的container
     * @param clickViews 广告可点击的多个view
     */
    public void u(final ViewGroup container, List<View> titleViews, List<View> clickViews, List<View> creativeViews,
                  View closeView, final AdInteractionListener listener) {
        Preconditions.checkArgument(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{6885, 134, 138, 139, 145, 132, 140, 139, 128, 151, 87272, 104984,
                        87263, 139, 144, 137, 137}));
        Preconditions.checkArgument(clickViews != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{24507, 216, 215, 210, 216, 208, 237, 210, 222, 204, 70070, 122694,
                        70017, 213, 206, 215, 215}));
        Preconditions.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{22818, 65, 78, 75, 65, 73, 116, 75, 71, 85, 81, 80978, 116973, 67303,
                        115033, 65541, 71596, 74347, 71596, 19}));
        this.adContainer = container;
        registerViews(container, titleViews, clickViews, creativeViews, null, closeView, listener);
    }

    /**
     * 绑定广告展示的View和可点击的View
     *
     * @param container  广告展示的container
     * @param clickViews 广告可点击的多个view
     */
    public void registerViews(ViewGroup container, List<View> titleViews, List<View> clickViews, List<View> creativeViews,
                  List<View> otherViews, View closeView, final AdInteractionListener listener) {
        Preconditions.checkArgument(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{4889, 122, 118, 119, 109, 120, 112, 119, 124, 107, 89364, 103396,
                        89379, 119, 108, 117, 117}));
        Preconditions.checkArgument(clickViews != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{16877, 142, 129, 132, 142, 134, 187, 132, 136, 154, 69600, 114960,
                        69591, 131, 152, 129, 129}));
        Preconditions.checkArgument(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{59818, 201, 198, 195, 201, 193, 252, 195, 207, 221, 217, 101594, 96357,
                        112239, 94673, 110733, 108324, 103139, 108324, 155}));
        this.adContainer = container;
        // Kept for the click and show callbacks installed by loadRenderView and for the
        // InteractController's onDismiss callback, so rebinding replaces where those events go.
        this.expressListener = listener;
        boolean hasCreativeViews = creativeViews != null && creativeViews.size() > 0;
        updateAdState(hasCreativeViews);
        // In merge mode click views and creative views go into one list, for example clickViews
        // [A] and creativeViews [B] give [A, B]. Otherwise only creativeViews is used, which may
        // be null.
        List<View> commonClickViews = shouldMergeViews() ? mergeViewLists(clickViews, creativeViews) : creativeViews;
        // After a successful render for templates 1, 5 or 9, the already rendered view is moved
        // into the new container instead of registering again.
        if (expressReady.get() && (templateType == 5 || templateType == 1 || templateType == 9)) {
            refreshAdContainer();
        }
        // Registration with the renderer and the hidden video view are needed only before a
        // successful render. Afterwards the render view handles the ad.
        if (!expressReady.get()) {
            renderer.registerViews(container, titleViews, clickViews, commonClickViews, otherViews, closeView, listener, videoListener);
            attachVideoView(container);
        }

        // A dialog created earlier by getDislikeDialog(Activity) is told about the newly bound
        // container.
        if (dislikeDialog instanceof DislikeDialog) {
            ((DislikeDialog) dislikeDialog).setContainer(adContainer);
        }

        // Runs last so the interaction controller attaches to the container stored just above.
        refreshInteraction();
    }

    /**
     * Keeps click views first, then creative views, in their original order. Null or empty lists
     * add nothing and duplicates are kept. The result is always a new list.
     */
    private List<View> mergeViewLists(List<View> clickViews, List<View> creativeViews) {
        List<View> commonClickViews = new LinkedList<>();
        if (clickViews != null && !clickViews.isEmpty()) {
            for (int i = 0, n = clickViews.size(); i < n; i++) {
                commonClickViews.add(clickViews.get(i));
            }
        }
        if (creativeViews != null && !creativeViews.isEmpty()) {
            for (int i = 0, n = creativeViews.size(); i < n; i++) {
                commonClickViews.add(creativeViews.get(i));
            }
        }
        return commonClickViews;
    }

    public void setVideoViewRef(WeakReference<NativeVideoTsView> videoViewRef) {
        this.videoViewRef = videoViewRef;
    }

    /**
     * Gives the video view, when one is still referenced, and the renderer the same event sender
     * from the interaction controller, then attaches it to adContainer. The video view passed to
     * attach is null when none is referenced.
     */
    public void refreshInteraction() {
        NativeVideoTsView videoTsView = null;
        if (videoViewRef != null && videoViewRef.get() != null) {
            videoTsView = videoViewRef.get();
            videoTsView.setEasyPlayableEventSender(interactionManager.getEventSender());
        }
        if (renderer != null) {
            renderer.setEventSender(interactionManager.getEventSender());
        }
        interactionManager.attach(adContainer, videoTsView);
    }

    /**
     * Adds at most one hidden video view per container. It returns early for a null container,
     * when video is not allowed, or when the model is not a video ad.
     */
    void attachVideoView(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (!allowVideo) {
            return;
        }
        if (!AdModel.isVideoAd(adModel)) {
            return;
        }
        NativeVideoTsView findVideoView = findVideoView(container);
        // An existing tagged child is reused and only its autoplay flag is refreshed, so repeated
        // registration does not stack extra players.
        if (findVideoView != null) {
            if (5 == templateType) {
                findVideoView.setIsAutoPlay(videoAutoPlay ? nativeAdParams.isAutoPlay() : defaultAutoPlay);
            } else {
                findVideoView.setIsAutoPlay(defaultAutoPlay);
            }
            return;
        }

        NativeVideoTsView videoTsView = new NativeVideoTsView(context,
                adModel, false, false, AdUtils2.getTypeName(templateType),
                false, false);

        // Template 5 with videoAutoPlay set reads nativeAdParams, so the slot must be non-null in
        // that case.
        if (5 == templateType) {
            videoTsView.setIsAutoPlay(videoAutoPlay ? nativeAdParams.isAutoPlay() : defaultAutoPlay);
        } else {
            videoTsView.setIsAutoPlay(defaultAutoPlay);
        }
        // The tag must equal the one findVideoView compares against, or the next registration
        // would add a second player. The view is sized 0 by 0 so it takes no visible space.
        videoTsView.setTag(decrypt_string.decrypt(new int[]{34763, 170, 175, 164, 148, 191, 170, 172}));
        videoTsView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        container.addView(videoTsView);
    }

    private NativeVideoTsView findVideoView(ViewGroup container) {
        // Scans direct children only. A child matches only if it carries the expected tag and is a
        // NativeVideoTsView.
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            Object tag = childAt.getTag();
            if (decrypt_string.decrypt(new int[]{48597, 180, 177, 186, 138, 161, 180, 178}).equals(tag)
                    && childAt instanceof NativeVideoTsView) {
                return (NativeVideoTsView) childAt;
            }
        }
        return null;
    }

    /**
     * 绑定广告互动回调方法
     *
     * @param listener 监听回调
     */
    public void setDownloadListener(DownloadStatusListener listener) {
        Preconditions.checkNotNull(listener, decrypt_string.decrypt(new int[]{57503, 251, 240, 232, 241, 243, 240, 254, 251, 211, 246, 236,
                235, 250, 241, 250, 237, 110226, 90210, 110245, 241, 234, 243, 243}));
        // The renderer hands the listener to the ad's action controller, which holds the ad model,
        // while the render view gets the caller's listener as is.
        renderer.setDownloadListener(listener);
        if (renderView != null) {
            renderView.setDownloadListener(listener);
        }
    }

    /**
     * A live ad uses its live cover when the cover URL is non-empty. Any other ad uses the video
     * cover when video info exists. Every remaining case returns a zero-sized AdImage with a fixed
     * string and ratio 0.0.
     */
    public AdImage getVideoCoverImage() {
        if (adModel == null) {
            return new AdImage(0, 0, decrypt_string.decrypt(new int[]{11897}), 0.0);
        }
        if (LiveRoomInfo.isLiveAd(adModel)) {
            if (TextUtils.isEmpty(LiveRoomInfo.getCoverUrl(adModel))) {
                return new AdImage(0, 0, decrypt_string.decrypt(new int[]{11897}), 0.0);
            } else {
                return new AdImage(LiveRoomInfo.getCoverWidth(adModel), LiveRoomInfo.getCoverHeight(adModel), LiveRoomInfo.getCoverUrl(adModel), 0.0);
            }
        } else {
            if (VideoMaterialHolder.getVideoInfo(adModel) != null) {
                String videoUrl = VideoMaterialHolder.getVideoCoverUrl(adModel);
                return new AdImage(VideoMaterialHolder.getVideoWidth(adModel), VideoMaterialHolder.getVideoHeight(adModel), videoUrl, 0.0);
            } else {
                return new AdImage(0, 0, decrypt_string.decrypt(new int[]{11897}), 0.0);
            }
        }
    }

    /**
     * Without a model or label, the logo comes from a bundled drawable looked up by name.
     * Otherwise the label is styled into a TextView and captured as a bitmap.
     */
    public Bitmap getAdLogoBitmap() {
        if (adModel == null) {
            return BitmapFactory.decodeResource(context.getResources(),
                    ResourceStringUtils.getDrawableId(AppContext.getContext(), decrypt_string.decrypt(new int[]{46731, 255, 255, 212, 234, 239, 212, 231, 228, 236, 228, 212, 229, 238, 252})));
        }
        String adLabel = adModel.getLabel();
        if (TextUtils.isEmpty(adLabel)) {
            return BitmapFactory.decodeResource(context.getResources(),
                    ResourceStringUtils.getDrawableId(AppContext.getContext(), decrypt_string.decrypt(new int[]{46731, 255, 255, 212, 234, 239, 212, 231, 228, 236, 228, 212, 229, 238, 252})));
        }
        if (titleView == null) {
            // Created once and reused by later calls. Passing -2 for both sizes is
            // ViewGroup.LayoutParams.WRAP_CONTENT, so the capture fits the label text.
            titleView = new TextView(AppContext.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
            titleView.setLayoutParams(layoutParams);
        }
        DisplayUtils.applyTagStyle(titleView, adLabel, AppContext.getContext());
        return DisplayUtils.captureView(titleView);
    }

    /**
     * The title comes from the first non-empty candidate. The order depends on AppContext.getSettings().isAdTitleFirst(): wj,
     * then xk().z(), then getSource() when it is true; xk().z(), then getSource(), then wj when it is false. A
     * fixed fallback is returned when all are empty.
     */
    public String getTitle() {
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{18424});
        }
        // A live ad with a non-empty live title wins before the setting is consulted at all.
        if (LiveRoomInfo.isLiveAd(adModel) && !TextUtils.isEmpty(LiveRoomInfo.getTitle(adModel))) {
            return LiveRoomInfo.getTitle(adModel);
        }
        if (AppContext.getSettings().isAdTitleFirst()) {
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
            if (adModel.getAppInfo() != null && !TextUtils.isEmpty(adModel.getAppInfo().getAppName())) {
                return adModel.getAppInfo().getAppName();
            }
            if (!TextUtils.isEmpty(getSource())) {
                return getSource();
            }

        } else {
            if (adModel.getAppInfo() != null && !TextUtils.isEmpty(adModel.getAppInfo().getAppName())) {
                return adModel.getAppInfo().getAppName();
            }
            if (!TextUtils.isEmpty(getSource())) {
                return getSource();
            }
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
        }

        return decrypt_string.decrypt(new int[]{18424});
    }

    /**
     * Description selection follows the same pattern, swapping the order of dm and wj according to
     * AppContext.getSettings().isAdTitleFirst().
     */
    public String getDescription() {
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{15987});
        }
        // A live ad with a non-empty live description wins. After that, description and model
        // title are tried in the order set by the setting. For example, with the setting true and
        // an empty description, a title of "X" is returned.
        if (LiveRoomInfo.isLiveAd(adModel) && !TextUtils.isEmpty(LiveRoomInfo.getDescription(adModel))) {
            return LiveRoomInfo.getDescription(adModel);
        }
        if (AppContext.getSettings().isAdTitleFirst()) {
            if (!TextUtils.isEmpty(adModel.getDescription())) {
                return adModel.getDescription();
            }
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
        } else {
            if (!TextUtils.isEmpty(adModel.getTitle())) {
                return adModel.getTitle();
            }
            if (!TextUtils.isEmpty(adModel.getDescription())) {
                return adModel.getDescription();
            }

        }
        return decrypt_string.decrypt(new int[]{15987});
    }

    public String getButtonText() {
        return adModel.getButtonText();
    }

    /**
     * Returns 0 when the model has no app info and otherwise casts the app info value to int.
     * getAppCommentNum and getAppSize follow the same rule.
     */
    public int getAppScore() {
        if (adModel.getAppInfo() != null) {
            return (int) adModel.getAppInfo().getAppScore();
        }
        return 0;
    }

    public int getAppCommentNum() {
        if (adModel.getAppInfo() != null) {
            return adModel.getAppInfo().getCommentCount();
        }
        return 0;
    }

    public int getAppSize() {
        if (adModel.getAppInfo() != null) {
            return (int) adModel.getAppInfo().getAppSize();
        }
        return 0;
    }

    public String getSource() {

        return adModel.getSource();
    }

    public AdImage getIcon() {
        if (LiveRoomInfo.isLiveAd(adModel)) {
            if (TextUtils.isEmpty(LiveRoomInfo.getAvatarUrl(adModel))) {
                return new AdImage(0, 0, decrypt_string.decrypt(new int[]{42570}), 0.0);
            } else {
                return new AdImage(LiveRoomInfo.getAvatarWidth(adModel), LiveRoomInfo.getAvatarHeight(adModel), LiveRoomInfo.getAvatarUrl(adModel), 0.0);
            }
        } else {
            if (adModel.getIcon() == null) {
                return new AdImage(0, 0, decrypt_string.decrypt(new int[]{42570}), 0.0);
            } else {
                return AdImage.from(adModel.getIcon());
            }
        }
    }

    /**
     * Never returns null. An empty or missing image list gives an empty list, and images that
     * AdImage.from turns into null are skipped.
     */
    public List<AdImage> getImageList() {
        List<AdImage> images = new ArrayList<>();

        if (adModel.getImageList() == null || adModel.getImageList().isEmpty()) {
            return images;
        }

        for (AdModel.Image adImage : adModel.getImageList()) {
            AdImage image = AdImage.from(adImage);
            if (image != null) {
                images.add(image);
            }
        }

        return images;
    }

    /**
     * -1 stands for "no model" here and in getImageMode.
     */
    public int getInteractionType() {
        if (adModel == null) {
            return -1;
        }
        return adModel.getInteractionType();
    }

    public int getImageMode() {
        if (adModel == null) {
            return -1;
        }
        return adModel.getImageMode();
    }

    public DislikeInfo getDislikeInfo() {
        if (adModel != null && adModel.getDislikeInfo() != null) {
            // Writes the template name into the model's own dislike info object on every call
            // before returning it.
            adModel.getDislikeInfo().setTag(getTemplateName(templateType));
            return adModel.getDislikeInfo();
        }
        return null;
    }

    /**
     * Only download ads (interaction type 4) carry the advertised app's compliance info, so for
     * other types this returns null.
     */
    public AdInfoProxy getEmbeddedAd() {
        if (adModel != null && adModel.getInteractionType() == 4) {
            return new AdInfoProxy(adModel);
        }
        return null;
    }

    /**
     * After a successful render the render view supplies the dialog. Otherwise one DislikeDialog
     * is created lazily and cached, and later calls return it even when given another activity.
     */
    public AdDislike getDislikeDialog(final Activity activity) {
        if (renderView != null && expressReady.get()) {
            return this.renderView.getDislikeDialog(activity);
        }
        if (dislikeDialog == null) {
            createDislikeDialog(activity);
        }
        return dislikeDialog;
    }

    /**
     * A null dialog is rejected at once. The returned AdDislike only shows the dialog, and all its
     * other methods do nothing.
     */
    public AdDislike getDislikeDialog(final Dialog dialog, int[] buttonIndex) {
        if (dialog == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{31460, 128, 141, 133, 136, 139, 131, 196, 141, 151, 196, 138, 145, 136, 136, 200, 196, 148, 136, 129, 133, 151, 129, 196, 135, 140, 129, 135, 143}));
        }
        // Binds the custom dialog to the model's dislike info before returning, whether or not
        // showDislikeDialog is ever called.
        DislikeReporter.bindCustomDialog(adModel.getDislikeInfo(), dialog, buttonIndex);
        return new AdDislike() {
            @Override
            public void showDislikeDialog() {
                // Shows the dialog only when its context is an Activity that is not finishing.
                // Otherwise the call does nothing.
                boolean result = dialog.getContext() instanceof Activity
                        && !((Activity) dialog.getContext()).isFinishing();
                if (result) {
                    dialog.show();
                }
            }

            @Override
            public void setDislikeInteractionCallback(DislikeInteractionCallback dislikeInteractionCallback) {
            }

            @Override
            public void resetDislikeStatus() {
            }

            @Override
            public void setDislikeSource(String value) {
            }

            @Override
            public boolean isShow() {
                return false;
            }
        };
    }

    /**
     * Returns null once the render view has produced any result, success or failure. Otherwise,
     * for models whose interaction type is 4 (a download), one controller is created lazily and
     * reused.
     */
    public DownloadStatusController getDownloadStatusController() {
        if (renderView != null && rendered.get()) {
            return null;
        }
        boolean isVideo = false;
        if (adModel != null && adModel.getInteractionType() == 4) {
            isVideo = true;
        }
        if (playStateListener == null && renderer != null && isVideo) {
            playStateListener = new DownloadStatusController() {

                @Override
                public void changeDownloadStatus() {
                    if (videoListener != null) {
                        BaseBridgeController fallbackListener = renderer.getActionController();
                        if (fallbackListener instanceof AdBridgeController) {
                            int bridgeType = ((AdBridgeController) fallbackListener).getDownloadStatus();
                            if (1 == bridgeType || 4 == bridgeType || 6 == bridgeType || 7 == bridgeType) {
                                Map<String, Object> extraMap = new HashMap<>();
                                extraMap.put(decrypt_string.decrypt(new int[]{51114, 206, 197, 221, 196, 198, 197, 203, 206, 217, 222, 203, 222, 223, 217, 201, 197, 196, 222, 216, 197, 198, 198, 207, 216, 245, 222, 211, 218, 207}), 1);
                                String templateName = getTemplateName(templateType);
                                DisplayConfig displayConfig = new DisplayConfig.Builder()
                                        .setDensity(DisplayUtils.getDensity(context))
                                        .u(DisplayUtils.getDensityDpi(context))
                                        .setScaledDensity(DisplayUtils.getScaledDensity(context)).build();

                                AdEventReporter.report(decrypt_string.decrypt(new int[]{55229, 222, 209, 212, 222, 214}), adModel, displayConfig, templateName, true, extraMap, 1, false);
                            }

                        }
                        // Marks the action as coming from a button before passing the model and
                        // its extras on.
                        if (fallbackListener != null) {
                            fallbackListener.setFromButton(true);
                            fallbackListener.handle(adModel, AdModel.getExtras(adModel));
                        }
                    }
                }

                @Override
                public void cancelDownload() {
                    if (videoListener != null) {
                        BaseBridgeController fallbackListener = renderer.getActionController();
                        if (fallbackListener != null) {
                            fallbackListener.release();
                        }
                    }
                }
            };
        }
        return playStateListener;
    }

    /**
     * A null activity is ignored, so the renderer keeps any activity set earlier.
     */
    public void f(Activity activity) {
        if (activity != null) {
            renderer.setActivity(activity);
        }
    }

    public Map<String, Object> getExtraInfo() {
        if (adModel != null) {
            return adModel.getExtraMap();
        }
        return null;
    }

    /**
     * Renders first, then records the model, the template type and the current cachedAdType with
     * CrashReporter, where cachedAdType is still 0 if shouldMergeViews has not run.
     */
    public void render() {
        loadRenderView();
        CrashReporter.getInstance().setAdInfo(adModel).setPageIndex(templateType).setErrorCount(cachedAdType);
    }

    /**
     * Clears the extra data stored by setAdExtraData by writing null under the model's extra key.
     */
    public void destroy() {
        if (renderView != null) {
            renderView.destroy();
        }
        if (adModel != null) {
            AdCacheStore.put(adModel.getExtraKey(), null);
        }
        if (renderer != null) {
            renderer.destroy();
        }
        interactionManager.release();
    }

    /**
     * Returns a new MediationNativeManagerDefault on each call.
     */
    public MediationManager createMediationManager() {
        return new MediationNativeManagerDefault();
    }

    public void setRenderListener(AdRenderListener callback) {
        this.interactionCallback = callback;
    }

    public void bindAdInfo(AdTouchListener touchListener) {
        interactionManager.setTouchListener(touchListener);
    }

    /**
     * Forwarded only when both arguments are non-null and a render view exists. Otherwise the
     * callback is dropped.
     */
    public void setDislikeCallback(Activity activity, DislikeInteractionCallback callback) {
        if (callback != null && activity != null) {
            if (renderView != null) {
                renderView.setDislikeCallback(activity, callback);
            }
        }
    }

    /**
     * Reports the given click URL against this ad model.
     */
    public void u(String clickUrl) {
        AdEventReporter.reportClickUrl(adModel, clickUrl);
    }

    /**
     * 绑定dialog和负反馈View
     *
     * @param dialog
     * @param buttonIndex
     */
    public void f(final Dialog dialog, final int[] buttonIndex) {
        if (renderView != null) {
            renderView.setDislikeDialog(dialog, buttonIndex);
        }
        try {
            dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    DislikeInfo dislikeInfo = null;
                    if (adModel != null) {
                        dislikeInfo = adModel.getDislikeInfo();
                    }
                    if (dislikeInfo != null) {
                        DislikeReporter.bindCustomDialog(dislikeInfo, dialog, buttonIndex);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        } catch (Throwable ignored) {

        }
    }

    /**
     * Passes the activity used for app downloads to the render view. Nothing happens when there is
     * no render view.
     */
    public void z(Activity activity) {
        if (renderView != null) {
            renderView.setActivityForDownloadApp(activity);
        }
    }

    /**
     * Prefers this object's own context when it is an Activity that is not finishing, and
     * otherwise uses the activity passed in.
     */
    private void createDislikeDialog(Activity activity) {
        Context context = activity;
        if (this.context instanceof Activity &&
                !((Activity) this.context).isFinishing()) {
            context = this.context;
        }
        dislikeDialog = new DislikeDialog(
                context, adModel.getDislikeInfo(), getTemplateName(templateType), false);
        DislikeReporter.register(context,
                (DislikeDialog) dislikeDialog, adModel);
    }

    /**
     * Reports the template type, the model and whether any creative views were given.
     */
    private void updateAdState(boolean hasCreativeViews) {
        EventReporter2.getInstance().reportViewsRegistered(templateType, adModel, hasCreativeViews);
    }

    /**
     * Returns false without a model or for interaction type 5. Otherwise merging is on only when
     * the settings' creative click mode for the ad's sub type equals 1.
     */
    private boolean shouldMergeViews() {
        if (adModel == null) {
            return false;
        }
        if (adModel.getInteractionType() == 5) {
            return false;
        }
        if (cachedAdType == 0) {
            cachedAdType = AdUtils2.getAdSubType(adModel);
        }
        return AppContext.getSettings().getCreativeClickMode(cachedAdType) == 1;
    }

    /**
     * 按模板类型创建渲染对象
     */
    private ExpressRenderView createRenderView(AdModel adModel) {
        if (adModel != null && adModel.getRenderType() == 2) {
            boolean isMaterial = VideoMaterialHolder.getVideoInfo(adModel) != null;
            switch (templateType) {
                case 1:
                    if (isMaterial) {
                        return new com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressVideoView(context, adModel, nativeAdParams);
                    } else {
                        return new com.bytedance.sdk.openadsdk.core.bannerexpress.BannerExpressView(context, adModel, nativeAdParams);
                    }
                case 5:
                    if (isMaterial) {
                        return new FeedExpressVideoView(context, adModel, nativeAdParams);
                    } else {
                        return new FeedExpressView(context, adModel, nativeAdParams);
                    }
                case 9:
                    return new DrawExpressVideoView(context, adModel, nativeAdParams);
            }
        }
        return null;
    }

    /**
     * Takes one of three paths: no render view reports failure at once, a finished render replays
     * the stored result, and otherwise it installs callbacks and starts rendering.
     */
    private void loadRenderView() {
        if (renderView == null) {
            if (interactionCallback != null) {
                // This path reads the slot's express size, so nativeAdParams must be non-null. It
                // does not set rendered, so each later call reports failure again.
                interactionCallback.onRenderResult(adContainer, nativeAdParams.getExpressViewWidth(), nativeAdParams.getExpressViewHeight(), false);
            }
            return;
        }
        if (rendered.get()) {
            if (interactionCallback != null) {
                interactionCallback.onRenderResult(cachedView, cachedTouchX, cachedTouchY, expressReady.get());
            }
            return;
        }
        // The listener must be installed before render() so that neither result callback is
        // missed.
        renderView.setExpressInteractionListener(new ExpressAdInteractionListener(null) {
            @Override
            public void onAdClicked(View view, int i) {
                if (expressListener != null) {
                    expressListener.onAdClicked(view, NativeExpressAdView.this);
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                if (expressListener != null) {
                    expressListener.onAdShow(NativeExpressAdView.this);
                }
                // Each show also asks the interaction controller's event sender, when present, to
                // fetch playable info.
                if (interactionManager != null) {
                    if (interactionManager.getEventSender() != null) {
                        interactionManager.getEventSender().fetchPlayableInfo();
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int i) {
                // A failure sets rendered but leaves expressReady false, so a later render()
                // replays a failure and the u overloads keep their strict null checks.
                rendered.set(true);
                cachedView = adContainer;
                cachedTouchX = nativeAdParams.getExpressViewWidth();
                cachedTouchY = nativeAdParams.getExpressViewHeight();
                if (interactionCallback != null) {
                    interactionCallback.onRenderResult(adContainer, nativeAdParams.getExpressViewWidth(), nativeAdParams.getExpressViewHeight(), false);
                }
            }

            @Override
            public void onRenderSuccess(View view, float touchX, float touchY) {
                rendered.set(true);
                expressReady.set(true);
                cachedView = view;
                cachedTouchX = touchX;
                cachedTouchY = touchY;
                if (interactionCallback != null) {
                    interactionCallback.onRenderResult(view, touchX, touchY, true);
                }
            }
        });
        renderView.render();
    }

    public VideoPanelManager getRenderer() {
        return renderer;
    }

    /**
     * Needs a container, a render view and a cached view. An Android View can have only one
     * parent, so the cached view's old parent is emptied of all its children before it is added to
     * adContainer.
     */
    private void refreshAdContainer() {
        if (adContainer != null && renderView != null && cachedView != null) {
            adContainer.removeAllViews();
            if (cachedView.getParent() != null) {
                ((ViewGroup) cachedView.getParent()).removeAllViews();
            }
            adContainer.addView(cachedView);
        }
    }

    /**
     * Dispatches the value once. Later calls return without dispatching, even with a different
     * value.
     */
    public void u(Double revenueValue) {
        if (revenueReported) {
            return;
        }
        AdEventDispatcher.dispatchEvent(adModel, revenueValue);
        revenueReported = true;
    }

    /**
     * Once-only like the one-argument overload, but guarded by its own flag.
     */
    public void u(Double eventValue, String eventCurrency, String networkType) {
        if (eventReported) {
            return;
        }
        AdEventDispatcher.dispatchEventWithParams(adModel, eventValue, eventCurrency, networkType);
        eventReported = true;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public Context getContext() {
        return context;
    }

    public boolean getDefaultAutoPlay() {
        return defaultAutoPlay;
    }

    public void setDefaultAutoPlay(boolean defaultAutoPlay) {
        this.defaultAutoPlay = defaultAutoPlay;
    }

    public boolean getVideoAutoPlay() {
        return videoAutoPlay;
    }

    public void setVideoAutoPlay(boolean videoAutoPlay) {
        this.videoAutoPlay = videoAutoPlay;
    }

    /**
     * Passes the price to the renderer.
     */
    public void f(Double eventValue) {
        if (renderer != null) {
            renderer.setPrice(eventValue);
        }
    }

    /**
     * Stored under the model's extra key and cleared again by destroy().
     */
    public void setAdExtraData(AdExtraData callback) {
        if (adModel != null) {
            AdCacheStore.put(adModel.getExtraKey(), callback);
        }
    }

    public void setAdStateListener(AdInteractionListener listener) {
        videoListener = listener;
    }

    /**
     * Template 5 and any unlisted type keep the default name. Types 1, 2, 6 and 9 each get their
     * own name, which is used for dislike tags, event reports and the renderer.
     */
    private String getTemplateName(int templateType) {
        String templateName = decrypt_string.decrypt(new int[]{59332, 161, 169, 166, 161, 160, 161, 160, 155, 165, 160});
        switch (templateType) {
            case 1:
                templateName = decrypt_string.decrypt(new int[]{6777, 27, 24, 23, 23, 28, 11, 38, 24, 29});
                break;
            case 2:
                templateName = decrypt_string.decrypt(new int[]{54421, 252, 251, 225, 240, 231, 244, 246, 225, 252, 250, 251});
                break;
            case 5:
                break;
            case 6:
                templateName = decrypt_string.decrypt(new int[]{5140, 103, 96, 102, 113, 117, 121});
                break;
            case 9:
                templateName = decrypt_string.decrypt(new int[]{57673, 45, 59, 40, 62, 22, 40, 45});
                break;
            default:
                break;
        }
        return templateName;
    }

    /**
     * Always returns null.
     */
    public View u() {
        return null;
    }

    /**
     * Does nothing with any of its arguments.
     */
    public void registerMediationViews(Activity activity, ViewGroup container,
                  List<View> titleViews, List<View> clickViews,
                  List<View> creativeViews, AdInteractionListener interactionListener,
                  MediationViewIds mediationViewIds) {
    }
}
