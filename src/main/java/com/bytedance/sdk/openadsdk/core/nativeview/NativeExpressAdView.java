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

import com.bytedance.sdk.component.utils.m;
import com.bytedance.sdk.component.utils.oz;
import com.bytedance.sdk.openadsdk.core.device.jq;
import com.bytedance.sdk.openadsdk.core.ag_2;
import com.bytedance.sdk.openadsdk.core.nativeexpress.nf;
import com.bytedance.sdk.openadsdk.core.nativeexpress.um;
import com.bytedance.sdk.openadsdk.core.nativeexpress.uy;
import com.bytedance.sdk.openadsdk.core.nf_2;
import com.bytedance.sdk.openadsdk.core.config.dr;
import com.bytedance.sdk.openadsdk.core.config.iu;
import com.bytedance.sdk.openadsdk.core.config.oe;
import com.bytedance.sdk.openadsdk.core.config.q;
import com.bytedance.sdk.openadsdk.core.config.r;
import com.bytedance.sdk.openadsdk.core.config.st;
import com.bytedance.sdk.openadsdk.core.config.w;
import com.bytedance.sdk.openadsdk.core.st_2;
import com.bytedance.sdk.openadsdk.core.network.xz;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.ln;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.m.f.f.ci;
import com.bytedance.sdk.openadsdk.m.f.f.lb;
import com.bytedance.sdk.openadsdk.m.f.f.ns;
import com.bytedance.sdk.openadsdk.m.f.it;
import com.bytedance.sdk.openadsdk.m.f.z_2;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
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
public class NativeExpressAdView extends z_2 {

    private View cachedView;
    private float cachedTouchX;
    private float cachedTouchY;

    private final Context context; // context
    private final r adModel; // 广告数据对象
    private int templateType; // 模板类型
    private com.bytedance.sdk.openadsdk.m.f.z.f nativeAdParams; // NativeExpressAdView参数
    private com.bytedance.sdk.openadsdk.ag.u.f.u.u expressListener; // 广告互动回调（用户广告点击和广告显示结果）
    private com.bytedance.sdk.openadsdk.ag.u.f.u.z interactionCallback; // 交互事件回调
    private ci playStateListener; // 视频播放状态回调

    private AtomicBoolean rendered = new AtomicBoolean(false);
    private AtomicBoolean expressReady = new AtomicBoolean(false); // 广告是否已加载

    private lb dislikeDialog; // 负反馈弹窗
    private ViewGroup adContainer; // 广告容器
    private TextView titleView;
    private boolean revenueReported = false;
    private boolean eventReported = false;

    private boolean defaultAutoPlay = true;
    private int cachedAdType;
    private boolean videoAutoPlay = false;
    private final boolean allowVideo; // 是否允许视频播放
    private WeakReference<NativeVideoTsView> videoViewRef = null;

    private it renderView;

    private final st_2 renderer;

    private final com.bytedance.sdk.openadsdk.core.ugeno.component.interact.z interactionManager;
    private com.bytedance.sdk.openadsdk.ag.u.f.u.u videoListener = null;

    /**
     * Falls back to the application context when none is given, so this.context is never null
     * after construction.
     */
    public NativeExpressAdView(Context context, r adModel, int templateType,
                               com.bytedance.sdk.openadsdk.m.f.z.f adSlot, boolean allowVideo) {
        m.u(adModel, decrypt_string.decrypt(new int[]{203, 166, 170, 191, 174, 185, 162, 170, 167, 134, 174, 191, 170,
                85702, 98358, 85745, 165, 190, 167, 167}));
        this.allowVideo = allowVideo;
        this.adModel = adModel;
        if (context == null) {
            this.context = ag_2.getContext();
        } else {
            this.context = context;
        }

        // templateType and nativeAdParams must be set before createRenderView runs, because it
        // reads both to pick and build the render view.
        this.templateType = templateType;
        this.nativeAdParams = adSlot;
        renderer = new st_2(this.context, this, adModel, getTemplateName(templateType));
        renderer.u(templateType);
        renderView = createRenderView(adModel);
        interactionManager = new com.bytedance.sdk.openadsdk.core.ugeno.component.interact.z(adModel, new ln() {
            @Override
            public void u(View nativeView) {
                if (expressListener != null) {
                    expressListener.u(nativeView, NativeExpressAdView.this);
                }
            }

            @Override
            public void u(ViewGroup container) {

            }

            // Click details are copied into an oe only when clickInfo is an st; for any other
            // click info the renderer gets a null listener.
            @Override
            public void u(View clickView, int clickType, com.bytedance.sdk.component.adexpress.z_2 clickInfo) {
                oe listener = null;
                if (clickInfo instanceof st) {
                    st report = (st) clickInfo;
                    listener = new oe();
                    listener.u(report.u_4);
                    listener.f(report.f);
                    listener.z(report.z);
                    listener.it(report.it);
                    listener.u(report.ci);
                    listener.f(report.ln);
                    listener.u(report.i);
                }
                renderer.u(clickView, listener);
            }

            // Returns the controller of the attached video view, or null when no video view was
            // set or the weak reference has been cleared.
            @Override
            public com.bykv.vk.openvk.component.video.api.it.z u() {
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

    @Override
    public com.bytedance.sdk.openadsdk.m.f.f.z ey() {
        return getEmbeddedAd();
    }

    @Override
    public void u(ViewGroup container, View clickView, com.bytedance.sdk.openadsdk.ag.u.f.u.u listener) {
        // container and clickView may be null only after an express render has succeeded. The list
        // built below always has one element, even if clickView is null.
        m.u(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{63961, 186, 182, 183, 173, 184, 176, 183, 188, 171, 112596, 96548,
                        112611, 183, 172, 181, 181}));
        m.u(clickView != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{8712, 107, 100, 97, 107, 99, 94, 97, 109, 127, 93189, 107253, 93234,
                        102, 125, 100, 100}));
        this.adContainer = container;
        final List<View> clickViews = new ArrayList<>(1);
        clickViews.add(clickView);
        u(container, clickViews, null, listener);
    }

    @Override
    public void u(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                  final com.bytedance.sdk.openadsdk.ag.u.f.u.u listener) {
        m.u(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{1898, 9, 5, 4, 30, 11, 3, 4, 15, 24, 84327, 100247, 84304, 4, 31, 6, 6}));
        m.u(clickViews != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{12604, 95, 80, 85, 95, 87, 106, 85, 89, 75, 98097, 111041, 98054, 82,
                        73, 80, 80}));
        // Unlike the two checks above, this one requires a non-empty click list even after an
        // express render.
        m.u(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{14727, 228, 235, 238, 228, 236, 209, 238, 226, 240, 244, 89335, 108616,
                        91714, 107004, 90272, 96009, 82638, 96009, 182}));
        this.adContainer = container;
        u(container, clickViews, creativeViews, null, listener);
    }

    @Override
    public void u(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView,
                  final com.bytedance.sdk.openadsdk.ag.u.f.u.u listener) {
        m.u(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{47134, 125, 113, 112, 106, 127, 119, 112, 123, 108, 128531, 80099,
                        128548, 112, 107, 114, 114}));
        m.u(clickViews != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{7576, 251, 244, 241, 251, 243, 206, 241, 253, 239, 86933, 105829,
                        86946, 246, 237, 244, 244}));
        m.u(clickViews != null && clickViews.size() > 0,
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
    @Override
    public void u(final ViewGroup container, List<View> titleViews, List<View> clickViews, List<View> creativeViews,
                  View closeView, final com.bytedance.sdk.openadsdk.ag.u.f.u.u listener) {
        m.u(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{6885, 134, 138, 139, 145, 132, 140, 139, 128, 151, 87272, 104984,
                        87263, 139, 144, 137, 137}));
        m.u(clickViews != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{24507, 216, 215, 210, 216, 208, 237, 210, 222, 204, 70070, 122694,
                        70017, 213, 206, 215, 215}));
        m.u(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{22818, 65, 78, 75, 65, 73, 116, 75, 71, 85, 81, 80978, 116973, 67303,
                        115033, 65541, 71596, 74347, 71596, 19}));
        this.adContainer = container;
        u(container, titleViews, clickViews, creativeViews, null, closeView, listener);
    }

    /**
     * 绑定广告展示的View和可点击的View
     *
     * @param container  广告展示的container
     * @param clickViews 广告可点击的多个view
     */
    @Override
    public void u(ViewGroup container, List<View> titleViews, List<View> clickViews, List<View> creativeViews,
                  List<View> otherViews, View closeView, final com.bytedance.sdk.openadsdk.ag.u.f.u.u listener) {
        m.u(container != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{4889, 122, 118, 119, 109, 120, 112, 119, 124, 107, 89364, 103396,
                        89379, 119, 108, 117, 117}));
        m.u(clickViews != null || expressReady.get(),
                decrypt_string.decrypt(new int[]{16877, 142, 129, 132, 142, 134, 187, 132, 136, 154, 69600, 114960,
                        69591, 131, 152, 129, 129}));
        m.u(clickViews != null && clickViews.size() > 0,
                decrypt_string.decrypt(new int[]{59818, 201, 198, 195, 201, 193, 252, 195, 207, 221, 217, 101594, 96357,
                        112239, 94673, 110733, 108324, 103139, 108324, 155}));
        this.adContainer = container;
        // Stored for both paths: the render callbacks in loadRenderView report to expressListener
        // too.
        this.expressListener = listener;
        boolean hasCreativeViews = creativeViews != null && creativeViews.size() > 0;
        updateAdState(hasCreativeViews);
        // When merging is on, the common click views are the click views followed by the creative
        // views. Otherwise they are the creative views alone, which may be null.
        List<View> commonClickViews = shouldMergeViews() ? mergeViewLists(clickViews, creativeViews) : creativeViews;
        // After a successful express render for templates 1, 5 and 9, the rendered view is put
        // back into the container instead of binding the native views.
        if (expressReady.get() && (templateType == 5 || templateType == 1 || templateType == 9)) {
            refreshAdContainer();
        }
        // Native binding and video attachment run only while no express render has succeeded.
        if (!expressReady.get()) {
            renderer.u(container, titleViews, clickViews, commonClickViews, otherViews, closeView, listener, videoListener);
            attachVideoView(container);
        }

        // A locally created dislike dialog is re-pointed at the current container on every bind.
        if (dislikeDialog instanceof com.bytedance.sdk.openadsdk.core.dislike.ui.u) {
            ((com.bytedance.sdk.openadsdk.core.dislike.ui.u) dislikeDialog).u(adContainer);
        }

        // Runs on both paths so the interaction manager always sees the latest container and video
        // view.
        refreshInteraction();
    }

    /**
     * Nulls and empty lists count as no views. Duplicates are kept, and the list is newly
     * allocated, so later changes to the inputs don't reach it.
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
     * The same event sender from the interaction manager goes to both the video view and the
     * renderer. The video view is passed as null when the weak reference is unset or cleared.
     */
    public void refreshInteraction() {
        NativeVideoTsView videoTsView = null;
        if (videoViewRef != null && videoViewRef.get() != null) {
            videoTsView = videoViewRef.get();
            videoTsView.setEasyPlayableEventSender(interactionManager.u());
        }
        if (renderer != null) {
            renderer.u(interactionManager.u());
        }
        interactionManager.u(adContainer, videoTsView);
    }

    /**
     * Adds at most one hidden video view per container. Nothing happens without a container, when
     * video is not allowed, or when the ad model fails the video check.
     */
    void attachVideoView(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (!allowVideo) {
            return;
        }
        if (!com.bytedance.sdk.openadsdk.ey.oe.u(adModel)) {
            return;
        }
        // An existing tagged video view is reused and only its autoplay flag is refreshed. This
        // keeps repeated binds from stacking video views.
        NativeVideoTsView findVideoView = findVideoView(container);
        if (findVideoView != null) {
            // For template 5, autoplay follows the slot setting only when videoAutoPlay is on.
            // Every other case uses defaultAutoPlay.
            if (5 == templateType) {
                findVideoView.setIsAutoPlay(videoAutoPlay ? nativeAdParams.ci() : defaultAutoPlay);
            } else {
                findVideoView.setIsAutoPlay(defaultAutoPlay);
            }
            return;
        }

        NativeVideoTsView videoTsView = new NativeVideoTsView(context,
                adModel, false, false, jq.f(templateType),
                false, false);

        if (5 == templateType) {
            videoTsView.setIsAutoPlay(videoAutoPlay ? nativeAdParams.ci() : defaultAutoPlay);
        } else {
            videoTsView.setIsAutoPlay(defaultAutoPlay);
        }
        videoTsView.setTag(decrypt_string.decrypt(new int[]{34763, 170, 175, 164, 148, 191, 170, 172}));
        // Size 0x0 keeps the video view out of the visible layout while it is still attached to
        // the container.
        videoTsView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        container.addView(videoTsView);
    }

    /**
     * Returns the first direct child that carries the video tag and is a NativeVideoTsView. Tag
     * comparison uses equals, so a null tag never matches.
     */
    private NativeVideoTsView findVideoView(ViewGroup container) {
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
    @Override
    public void u(com.bytedance.sdk.openadsdk.m.f.u.f listener) {
        m.u(listener, decrypt_string.decrypt(new int[]{57503, 251, 240, 232, 241, 243, 240, 254, 251, 211, 246, 236,
                235, 250, 241, 250, 237, 110226, 90210, 110245, 241, 234, 243, 243}));
        // The renderer gets a listener wrapped with the ad model, while the render view gets the
        // caller's listener as is.
        com.bytedance.sdk.openadsdk.core.oe.f.u wrappedListener =
                com.bytedance.sdk.openadsdk.core.oe.f.u.u_2.u(listener, adModel);
        renderer.u(wrappedListener);
        if (renderView != null) {
            renderView.u(listener);
        }
    }

    /**
     * Video image info: a zero-size placeholder when there is no model, or when the chosen source
     * has no URL or no image. Size and URL come from iu or w depending on the model check.
     */
    @Override
    public ns ci() {
        if (adModel == null) {
            return q.u(0, 0, decrypt_string.decrypt(new int[]{11897}), 0.0);
        }
        if (com.bytedance.sdk.openadsdk.core.video.z.u.u(adModel)) {
            if (TextUtils.isEmpty(iu.lb(adModel))) {
                return q.u(0, 0, decrypt_string.decrypt(new int[]{11897}), 0.0);
            } else {
                return q.u(iu.ns(adModel), iu.xz(adModel), iu.lb(adModel), 0.0);
            }
        } else {
            if (w.p(adModel) != null) {
                String videoUrl = w.f(adModel);
                return q.u(w.z(adModel), w.it(adModel), videoUrl, 0.0);
            } else {
                return q.u(0, 0, decrypt_string.decrypt(new int[]{11897}), 0.0);
            }
        }
    }

    @Override
    public Bitmap ln() {
        if (adModel == null) {
            return BitmapFactory.decodeResource(context.getResources(),
                    oz.it(ag_2.getContext(), decrypt_string.decrypt(new int[]{46731, 255, 255, 212, 234, 239, 212, 231, 228, 236, 228, 212, 229, 238, 252})));
        }
        String adLabel = adModel.tc();
        if (TextUtils.isEmpty(adLabel)) {
            return BitmapFactory.decodeResource(context.getResources(),
                    oz.it(ag_2.getContext(), decrypt_string.decrypt(new int[]{46731, 255, 255, 212, 234, 239, 212, 231, 228, 236, 228, 212, 229, 238, 252})));
        }
        if (titleView == null) {
            titleView = new TextView(ag_2.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
            titleView.setLayoutParams(layoutParams);
        }
        com.bytedance.sdk.openadsdk.core.a.iu.u(titleView, adLabel, ag_2.getContext());
        return com.bytedance.sdk.openadsdk.core.a.iu.x(titleView);
    }

    /**
     * The title comes from the first non-empty candidate. The order depends on ag_2.f().dz(): wj,
     * then xk().z(), then i_() when it is true; xk().z(), then i_(), then wj when it is false. A
     * fixed fallback is returned when all are empty.
     */
    @Override
    public String t_() {
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{18424});
        }
        // The iu title takes priority over all other candidates when the video-model check passes.
        if (com.bytedance.sdk.openadsdk.core.video.z.u.u(adModel) && !TextUtils.isEmpty(iu.z(adModel))) {
            return iu.z(adModel);
        }
        if (ag_2.f().dz()) {
            if (!TextUtils.isEmpty(adModel.wj())) {
                return adModel.wj();
            }
            if (adModel.xk() != null && !TextUtils.isEmpty(adModel.xk().z())) {
                return adModel.xk().z();
            }
            if (!TextUtils.isEmpty(i_())) {
                return i_();
            }

        } else {
            if (adModel.xk() != null && !TextUtils.isEmpty(adModel.xk().z())) {
                return adModel.xk().z();
            }
            if (!TextUtils.isEmpty(i_())) {
                return i_();
            }
            if (!TextUtils.isEmpty(adModel.wj())) {
                return adModel.wj();
            }
        }

        return decrypt_string.decrypt(new int[]{18424});
    }

    /**
     * Description selection follows the same pattern, swapping the order of dm and wj according to
     * ag_2.f().dz().
     */
    @Override
    public String u_() {
        if (adModel == null) {
            return decrypt_string.decrypt(new int[]{15987});
        }
        if (com.bytedance.sdk.openadsdk.core.video.z.u.u(adModel) && !TextUtils.isEmpty(iu.ln(adModel))) {
            return iu.ln(adModel);
        }
        if (ag_2.f().dz()) {
            if (!TextUtils.isEmpty(adModel.dm())) {
                return adModel.dm();
            }
            if (!TextUtils.isEmpty(adModel.wj())) {
                return adModel.wj();
            }
        } else {
            if (!TextUtils.isEmpty(adModel.wj())) {
                return adModel.wj();
            }
            if (!TextUtils.isEmpty(adModel.dm())) {
                return adModel.dm();
            }

        }
        return decrypt_string.decrypt(new int[]{15987});
    }

    @Override
    public String dr() {
        return adModel.mn();
    }

    /**
     * This and the next two getters return 0 when xk() is null.
     */
    @Override
    public int oe() {
        if (adModel.xk() != null) {
            return adModel.xk().ci();
        }
        return 0;
    }

    @Override
    public int d() {
        if (adModel.xk() != null) {
            return adModel.xk().ln();
        }
        return 0;
    }

    @Override
    public int h_() {
        if (adModel.xk() != null) {
            return adModel.xk().x();
        }
        return 0;
    }

    @Override
    public String i_() {

        return adModel.jt();
    }

    /**
     * Icon info: a zero-size placeholder when the chosen source has no URL or the model has no
     * ql() image.
     */
    @Override
    public ns j_() {
        if (com.bytedance.sdk.openadsdk.core.video.z.u.u(adModel)) {
            if (TextUtils.isEmpty(iu.dr(adModel))) {
                return q.u(0, 0, decrypt_string.decrypt(new int[]{42570}), 0.0);
            } else {
                return q.u(iu.d(adModel), iu.oe(adModel), iu.dr(adModel), 0.0);
            }
        } else {
            if (adModel.ql() == null) {
                return q.u(0, 0, decrypt_string.decrypt(new int[]{42570}), 0.0);
            } else {
                return q.u(adModel.ql());
            }
        }
    }

    /**
     * Never returns null: there is an empty list when the model has no images, and entries that
     * convert to null are dropped.
     */
    @Override
    public List<ns> m() {
        List<ns> images = new ArrayList<>();

        if (adModel.tb() == null || adModel.tb().isEmpty()) {
            return images;
        }

        for (q adImage : adModel.tb()) {
            ns image = q.u(adImage);
            if (image != null) {
                images.add(image);
            }
        }

        return images;
    }

    /**
     * c and b return -1 when there is no model.
     */
    @Override
    public int c() {
        if (adModel == null) {
            return -1;
        }
        return adModel.j();
    }

    @Override
    public int b() {
        if (adModel == null) {
            return -1;
        }
        return adModel.ro();
    }

    @Override
    public com.bytedance.sdk.openadsdk.m.f.f.it t() {
        if (adModel != null && adModel.ti() != null) {
            adModel.ti().f(getTemplateName(templateType));
            return new com.bytedance.sdk.openadsdk.core.dislike.z.u(adModel.ti());
        }
        return null;
    }

    /**
     * Only models whose j() is 4 get an embedded ad, so for other types this returns null.
     */
    public com.bytedance.sdk.openadsdk.core.oz.ns getEmbeddedAd() {
        if (adModel != null && adModel.j() == 4) {
            return new com.bytedance.sdk.openadsdk.core.oz.ns(adModel);
        }
        return null;
    }

    /**
     * After a successful express render the render view supplies the dislike dialog. Otherwise a
     * local one is created once and reused.
     */
    @Override
    public lb u(final Activity activity) {
        if (renderView != null && expressReady.get()) {
            return this.renderView.u(activity);
        }
        if (dislikeDialog == null) {
            createDislikeDialog(activity);
        }
        return dislikeDialog;
    }

    /**
     * A null dialog is rejected at once. The returned lb only shows the dialog, and all its other
     * methods do nothing.
     */
    @Override
    public lb u(final Dialog dialog, int[] buttonIndex) {
        if (dialog == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{31460, 128, 141, 133, 136, 139, 131, 196, 141, 151, 196, 138, 145, 136, 136, 200, 196, 148, 136, 129, 133, 151, 129, 196, 135, 140, 129, 135, 143}));
        }
        com.bytedance.sdk.openadsdk.core.dislike.u.f.u(adModel.ti(), dialog, buttonIndex);
        return new lb() {
            @Override
            public void u() {
                // Showing is skipped unless the dialog's context is an Activity that is not
                // finishing. Showing a dialog on a finishing Activity's window fails on Android.
                boolean result = dialog.getContext() instanceof Activity
                        && !((Activity) dialog.getContext()).isFinishing();
                if (result) {
                    dialog.show();
                }
            }

            @Override
            public void u(com.bytedance.sdk.openadsdk.t.u.f.u.u dislikeInteractionCallback) {
            }

            @Override
            public void f() {
            }

            @Override
            public void u(String value) {
            }

            @Override
            public boolean z() {
                return false;
            }
        };
    }

    /**
     * Returns null once the render view has produced any result, success or failure. Otherwise,
     * for models whose j() is 4, one play-state listener is created lazily and reused.
     */
    @Override
    public ci um() {
        if (renderView != null && rendered.get()) {
            return null;
        }
        boolean isVideo = false;
        if (adModel != null && adModel.j() == 4) {
            isVideo = true;
        }
        if (playStateListener == null && renderer != null && isVideo) {
            playStateListener = new ci() {

                @Override
                public void u() {
                    if (videoListener != null) {
                        com.bytedance.sdk.openadsdk.core.oe.f.z fallbackListener = renderer.u();
                        if (fallbackListener instanceof com.bytedance.sdk.openadsdk.core.oe.z.ln) {
                            int bridgeType = ((com.bytedance.sdk.openadsdk.core.oe.z.ln) fallbackListener).xz();
                            // For bridge types 1, 4, 6 and 7 an extra event is logged with a flag
                            // of 1 and the current display metrics before the fallback listener is
                            // notified.
                            if (1 == bridgeType || 4 == bridgeType || 6 == bridgeType || 7 == bridgeType) {
                                Map<String, Object> extraMap = new HashMap<>();
                                extraMap.put(decrypt_string.decrypt(new int[]{51114, 206, 197, 221, 196, 198, 197, 203, 206, 217, 222, 203, 222, 223, 217, 201, 197, 196, 222, 216, 197, 198, 198, 207, 216, 245, 222, 211, 218, 207}), 1);
                                String templateName = getTemplateName(templateType);
                                dr displayConfig = new dr.u()
                                        .u(com.bytedance.sdk.openadsdk.core.a.iu.ln(context))
                                        .u(com.bytedance.sdk.openadsdk.core.a.iu.lb(context))
                                        .f(com.bytedance.sdk.openadsdk.core.a.iu.x(context)).u();

                                com.bytedance.sdk.openadsdk.core.xz.z.u(decrypt_string.decrypt(new int[]{55229, 222, 209, 212, 222, 214}), adModel, displayConfig, templateName, true, extraMap, 1, false);
                            }

                        }
                        if (fallbackListener != null) {
                            fallbackListener.it(true);
                            fallbackListener.u(r.it(adModel));
                        }
                    }
                }

                @Override
                public void f() {
                    if (videoListener != null) {
                        com.bytedance.sdk.openadsdk.core.oe.f.z fallbackListener = renderer.u();
                        if (fallbackListener != null) {
                            fallbackListener.ln();
                        }
                    }
                }
            };
        }
        return playStateListener;
    }

    @Override
    public void f(Activity activity) {
        if (activity != null) {
            renderer.u(activity);
        }
    }

    @Override
    public Map<String, Object> i() {
        if (adModel != null) {
            return adModel.y();
        }
        return null;
    }

    /**
     * The render is started or replayed before the ad and template type are recorded.
     */
    @Override
    public void uy() {
        loadRenderView();
        com.bytedance.sdk.openadsdk.core.ln.it.u().u(adModel).u(templateType).f(cachedAdType);
    }

    /**
     * Teardown runs in this order: the render view, then the entry for su(), then the renderer,
     * then the interaction manager.
     */
    @Override
    public void z() {
        if (renderView != null) {
            renderView.ln();
        }
        if (adModel != null) {
            nf_2.u(adModel.su());
        }
        if (renderer != null) {
            renderer.f();
        }
        interactionManager.f();
    }

    @Override
    public com.bytedance.sdk.openadsdk.mediation.f.u.u.u.it f() {
        return new MediationNativeManagerDefault();
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.ag.u.f.u.z callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.ag.u.f.u.f touchListener) {
        interactionManager.u(touchListener);
    }

    /**
     * Nothing happens unless the callback and the activity are both non-null and a render view
     * exists.
     */
    @Override
    public void u(Activity activity, com.bytedance.sdk.openadsdk.t.u.f.u.u callback) {
        if (callback != null && activity != null) {
            if (renderView != null) {
                renderView.u(activity, callback);
            }
        }
    }

    @Override
    public void u(String clickUrl) {
        com.bytedance.sdk.openadsdk.core.xz.z.f(adModel, clickUrl);
    }

    /**
     * 绑定dialog和负反馈View
     *
     * @param dialog
     * @param buttonIndex
     */
    @Override
    public void f(final Dialog dialog, final int[] buttonIndex) {
        if (renderView != null) {
            renderView.u(dialog, buttonIndex);
        }
        // Any failure while reaching the dialog's decor view, such as a dialog with no window, is
        // swallowed, so this method never throws from here.
        try {
            dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    com.bytedance.sdk.openadsdk.core.dislike.z.f dislikeInfo = null;
                    if (adModel != null) {
                        dislikeInfo = adModel.ti();
                    }
                    if (dislikeInfo != null) {
                        com.bytedance.sdk.openadsdk.core.dislike.u.f.u(dislikeInfo, dialog, buttonIndex);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        } catch (Throwable th) {

        }
    }

    @Override
    public void z(Activity activity) {
        if (renderView != null) {
            renderView.f(activity);
        }
    }

    /**
     * Prefers this view's own context when it is a live Activity, and uses the passed activity
     * otherwise.
     */
    private void createDislikeDialog(Activity activity) {
        Context context = activity;
        if (this.context instanceof Activity &&
                !((Activity) this.context).isFinishing()) {
            context = this.context;
        }
        dislikeDialog = new com.bytedance.sdk.openadsdk.core.dislike.ui.u(
                context, adModel.ti(), getTemplateName(templateType), false);
        com.bytedance.sdk.openadsdk.core.dislike.z_2.u(context,
                (com.bytedance.sdk.openadsdk.core.dislike.ui.u) dislikeDialog, adModel);
    }

    private void updateAdState(boolean hasCreativeViews) {
        xz.u().u(templateType, adModel, hasCreativeViews);
    }

    /**
     * Models whose j() is 5 never merge. cachedAdType is computed once, unless jq.d returns 0, in
     * which case it is recomputed on each call.
     */
    private boolean shouldMergeViews() {
        if (adModel == null) {
            return false;
        }
        if (adModel.j() == 5) {
            return false;
        }
        if (cachedAdType == 0) {
            cachedAdType = jq.d(adModel);
        }
        return ag_2.f().lb(cachedAdType) == 1;
    }

    /**
     * 按模板类型创建渲染对象
     */
    private it createRenderView(r adModel) {
        if (adModel != null && adModel.ub() == 2) {
            boolean isMaterial = w.p(adModel) != null;
            switch (templateType) {
                case 1:
                    if (isMaterial) {
                        return new com.bytedance.sdk.openadsdk.core.bannerexpress.z(context, adModel, nativeAdParams);
                    } else {
                        return new com.bytedance.sdk.openadsdk.core.bannerexpress.f(context, adModel, nativeAdParams);
                    }
                case 5:
                    if (isMaterial) {
                        return new nf(context, adModel, nativeAdParams);
                    } else {
                        return new um(context, adModel, nativeAdParams);
                    }
                case 9:
                    return new uy(context, adModel, nativeAdParams);
            }
        }
        return null;
    }

    /**
     * Three outcomes. Without a render view, failure is reported at once with the slot's size.
     * After a render has finished, the cached result is replayed. Otherwise a render is started
     * with the listener below.
     */
    private void loadRenderView() {
        if (renderView == null) {
            if (interactionCallback != null) {
                interactionCallback.u(adContainer, nativeAdParams.lb(), nativeAdParams.dr(), false);
            }
            return;
        }
        if (rendered.get() && interactionCallback != null) {
            interactionCallback.u(cachedView, cachedTouchX, cachedTouchY, expressReady.get());
            return;
        }
        renderView.u(new com.bytedance.sdk.openadsdk.nf.u.f.u.f(null) {
            @Override
            public void u(View view, int i) {
                if (expressListener != null) {
                    expressListener.u(view, NativeExpressAdView.this);
                }
            }

            @Override
            public void f(View view, int i) {
                if (expressListener != null) {
                    expressListener.u(NativeExpressAdView.this);
                }
                if (interactionManager != null) {
                    if (interactionManager.u() != null) {
                        interactionManager.u().it();
                    }
                }
            }

            // A render failure marks the ad rendered but not express ready, and caches the
            // container with the slot size so later calls replay the failure.
            @Override
            public void u(View view, String msg, int i) {
                rendered.set(true);
                cachedView = adContainer;
                cachedTouchX = nativeAdParams.lb();
                cachedTouchY = nativeAdParams.dr();
                if (interactionCallback != null) {
                    interactionCallback.u(adContainer, nativeAdParams.lb(), nativeAdParams.dr(), false);
                }
            }

            // A render success sets both flags and caches the rendered view and its size.
            // expressReady later switches binding to the re-add path.
            @Override
            public void u(View view, float touchX, float touchY) {
                rendered.set(true);
                expressReady.set(true);
                cachedView = view;
                cachedTouchX = touchX;
                cachedTouchY = touchY;
                if (interactionCallback != null) {
                    interactionCallback.u(view, touchX, touchY, true);
                }
            }
        });
        // Rendering starts only after the listener is registered, so no result is lost.
        renderView.ci();
    }

    public st_2 getRenderer() {
        return renderer;
    }

    /**
     * The cached view is removed from any current parent before being added. addView throws when
     * the child already has a parent. Every child of that old parent is removed, not just this
     * one.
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
     * Reported at most once per instance. The flag is set only after the call returns, so a call
     * that throws can be retried.
     */
    @Override
    public void u(Double revenueValue) {
        if (revenueReported) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.a.q.u(adModel, revenueValue);
        revenueReported = true;
    }

    /**
     * Reported at most once per instance, independent of the single-value report above.
     */
    @Override
    public void u(Double eventValue, String eventCurrency, String networkType) {
        if (eventReported) {
            return;
        }
        com.bytedance.sdk.openadsdk.core.a.q.u(adModel, eventValue, eventCurrency, networkType);
        eventReported = true;
    }

    public r getAdModel() {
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

    @Override
    public void f(Double eventValue) {
        if (renderer != null) {
            renderer.u(eventValue);
        }
    }

    @Override
    public void u(com.bytedance.sdk.openadsdk.m.f.u.u callback) {
        if (adModel != null) {
            nf_2.u(adModel.su(), callback);
        }
    }

    public void setVideoListener(com.bytedance.sdk.openadsdk.ag.u.f.u.u listener) {
        videoListener = listener;
    }

    /**
     * Template 5 and unknown types keep the default name.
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

    @Override
    public View u() {
        return null;
    }

    @Override
    public void u(Activity activity, ViewGroup container,
                  List<View> titleViews, List<View> clickViews,
                  List<View> creativeViews, com.bytedance.sdk.openadsdk.ag.u.f.u.u interactionListener,
                  com.bytedance.sdk.openadsdk.mediation.u.u.u.u.u mediationViewIds) {
    }
}
