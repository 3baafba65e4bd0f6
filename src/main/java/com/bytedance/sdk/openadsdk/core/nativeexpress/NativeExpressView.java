package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.listener.BackupListener;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.render.ExpressInteractionListener;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;
import com.bytedance.sdk.component.adexpress.render.ExpressViewLifecycle;
import com.bytedance.sdk.component.adexpress.render.RenderRequest;
import com.bytedance.sdk.component.adexpress.render.RenderResultListener;
import com.bytedance.sdk.component.adexpress.render.Renderer;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.action.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.dislike.AdDislike;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeDialog;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeReporter;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.payload.AdJsonBuilder;
import com.bytedance.sdk.openadsdk.core.ugeno.container.UgenoAdLoader;
import com.bytedance.sdk.openadsdk.core.ugeno.container.UgenoAdView;
import com.bytedance.sdk.openadsdk.core.ugeno.container.UgenoBridge;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.ExpressAdInteractionListener;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONObject;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An ad rendered from its template: render() loads the ad's template, builds it with the ad's
 * data at the slot's size and reports success or failure to the interaction listener. When the
 * template cannot be built, the backup listener may put another view in its place. Clicks on the
 * template go to the click listeners, the creative (action button) ones to the creative listener;
 * without them, a click runs the ad's action (open or download) itself.
 */
public class NativeExpressView extends FrameLayout implements ExpressRenderView, ExpressInteractionListener,
        RenderResultListener, ExpressAdModel.RenderMonitor {
    /** Clicks and callbacks closer together than this (ms) count as one. */
    public static final long CLICK_INTERVAL = 500;

    /** The longest a template may take to build, in ms. */
    private static final int RENDER_TIMEOUT = 3000;

    /** The click type of the template's action (creative) button. */
    private static final int CLICK_TYPE_CREATIVE = 2;

    protected final Context context;
    protected final AdModel adModel;
    protected final AdSlot adSlot;
    protected final String slotId;
    protected final boolean landscape;
    protected final boolean splash;
    protected VideoController.VideoModel videoModel;
    protected VideoController.VideoAdInteractionListener videoAdInteractionListener;
    private final FrameLayout videoContainer;
    private final AtomicBoolean interacted = new AtomicBoolean(false);
    private final AtomicBoolean detailClicked = new AtomicBoolean(false);
    private ExpressAdInteractionListener interactionListener;
    private BackupListener backupListener;
    private ExpressClickListener clickListener;
    private ExpressClickCreativeListener clickCreativeListener;
    private UgenoAdView templateView;
    private Renderer renderer;
    private int splashDuration;
    private int renderType;
    private long renderStartTime;
    private long renderDuration = -1;
    private long lastClickTime;
    private BaseBridgeController actionController;
    private DislikeDialog dislikeDialog;

    public NativeExpressView(boolean landscape, Context context, AdModel adModel, AdSlot adSlot, String slotId,
                             boolean splash) {
        super(context);
        this.landscape = landscape;
        this.context = context;
        this.adModel = adModel;
        this.adSlot = adSlot;
        this.slotId = slotId;
        this.splash = splash;
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The code id of the slot that an ad was loaded for, the id its views report under. */
    protected static String codeIdOf(AdSlot adSlot) {
        return adSlot != null ? adSlot.getCodeId() : null;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setBackupListener(BackupListener listener) {
        this.backupListener = listener;
    }

    public void setClickListener(ExpressClickListener listener) {
        this.clickListener = listener;
    }

    public void setClickCreativeListener(ExpressClickCreativeListener listener) {
        this.clickCreativeListener = listener;
    }

    public void setVideoAdListener(VideoController.VideoModel model) {
        this.videoModel = model;
    }

    public void setVideoAdInteractionListener(VideoController.VideoAdInteractionListener listener) {
        this.videoAdInteractionListener = listener;
    }

    /** How long (s) a splash shows; the template's countdown starts from it. */
    public void setSplashDuration(int duration) {
        this.splashDuration = duration;
    }

    /** A view without video has no player to control. */
    public VideoController getVideoController() {
        return null;
    }

    /** The part of the view that holds the template and, for a video ad, its player. */
    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /** A download ad shows its app's details (name, developer, permissions) in a bar. */
    public boolean hasComplianceBar() {
        return adModel != null && adModel.getAppInfo() != null && adModel.getAppInfoSwitch() == 1;
    }

    public boolean isInteracted() {
        return interacted.get();
    }

    public void markDetailClick() {
        detailClicked.set(true);
    }

    public boolean isDetailClicked() {
        return detailClicked.get();
    }

    public int getRenderType() {
        return renderType;
    }

    /** ms from the start of the template's build to its end; -1 before a build ended. */
    public long getRenderDuration() {
        return renderDuration;
    }

    /** Loads the ad's template, then builds it; the result goes to the interaction listener. */
    @Override
    public void render() {
        if (adModel == null) {
            renderFailed(-1, null);
            return;
        }
        TemplateLoader.load(adModel.getTemplate(), new TemplateLoader.LoadCallback() {
            @Override
            public void onLoaded(final JSONObject template) {
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (template == null) {
                            renderFailed(-1, null);
                        } else {
                            renderTemplate(template);
                        }
                    }
                });
            }
        });
    }

    private void renderTemplate(JSONObject template) {
        float width = adSlot != null ? adSlot.getExpressViewWidth() : 0;
        float height = adSlot != null ? adSlot.getExpressViewHeight() : 0;
        UgenoBridge bridge = new UgenoBridge();
        bridge.setTemplate(template);
        bridge.setRenderData(AdJsonBuilder.buildFullJson(width, height, landscape, adModel));
        bridge.setRenderWidth(width);
        bridge.setRenderHeight((int) height);
        bridge.setRenderTimeout(RENDER_TIMEOUT);
        bridge.setRenderMonitor(this);
        templateView = new UgenoAdView(context, adModel, bridge, videoContainer);
        renderer = new UgenoAdLoader(context, templateView, this, bridge);
        if (!new RenderRequest(Collections.singletonList(renderer), this).start()) {
            renderFailed(-1, null);
        }
    }

    /** The result may come from the render's timer thread; views change on the main thread. */
    @Override
    public void onRenderSuccess(final ExpressViewLifecycle<?> view, final ExpressRenderResult result) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showRendered(view, result);
            }
        });
    }

    private void showRendered(ExpressViewLifecycle<?> view, ExpressRenderResult result) {
        renderDuration = renderStartTime > 0 ? System.currentTimeMillis() - renderStartTime : -1;
        Object content = view.contentView();
        if (content instanceof View) {
            View contentView = (View) content;
            if (contentView.getParent() == null) {
                videoContainer.addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
        if (splash && splashDuration > 0 && templateView != null) {
            templateView.updateCountdown(String.valueOf(splashDuration), splashDuration, adModel.getAdType(), false);
        }
        onTemplateRendered();
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(this, (float) result.getWidth(), (float) result.getHeight());
        }
    }

    @Override
    public void onRenderFail(final int errorCode) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                renderFailed(errorCode, null);
            }
        });
    }

    /** Called once the template shows, before the listener hears of it; video views start here. */
    protected void onTemplateRendered() {
    }

    /**
     * A failed build is handed to the backup listener first: when it puts its own view in place,
     * the ad is reported rendered at the slot's size.
     */
    private void renderFailed(int errorCode, String message) {
        if (backupListener != null && backupListener.onBackup(this, errorCode)) {
            if (interactionListener != null) {
                float width = adSlot != null ? adSlot.getExpressViewWidth() : 0;
                float height = adSlot != null ? adSlot.getExpressViewHeight() : 0;
                interactionListener.onRenderSuccess(this, width, height);
            }
            return;
        }
        if (interactionListener != null) {
            interactionListener.onRenderFail(this, message, errorCode);
        }
    }

    @Override
    public void onRenderError(int errorCode, String errorMsg) {
        AdEventReporter.reportError(adModel, slotId, errorCode, errorMsg);
    }

    @Override
    public void onRenderStart(int renderType) {
        this.renderType = renderType;
        renderStartTime = System.currentTimeMillis();
    }

    @Override
    public void onParseEnd(int renderType) {
        this.renderType = renderType;
    }

    @Override
    public void onViewRenderStart(int renderType) {
        this.renderType = renderType;
    }

    @Override
    public void onClick(View view, int type, ClickInfo clickInfo) {
        dispatchAdClick(view, type, clickInfo);
    }

    @Override
    public void onClick(View view, int type, ClickInfo clickInfo, int areaType) {
        dispatchAdClick(view, type, clickInfo);
    }

    /**
     * A click on the ad: clicks within CLICK_INTERVAL of the last one are dropped. The action
     * button's clicks go to the creative listener, the others to the click listener; without
     * one, the interaction listener hears of the click directly.
     */
    public void dispatchAdClick(View view, int clickType, ClickInfo clickInfo) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime <= CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        interacted.set(true);
        ExpressClickListener listener = clickType == CLICK_TYPE_CREATIVE && clickCreativeListener != null
                ? clickCreativeListener : clickListener;
        if (listener != null) {
            listener.onClick(view != null ? view : this);
        } else {
            BaseBridgeController action = getActionController();
            if (action != null) {
                action.handle(adModel, AdModel.getExtras(adModel));
            }
            notifyAdClicked();
        }
    }

    /** What runs the ad's action (its download or landing page); made on first use. */
    private BaseBridgeController getActionController() {
        if (actionController == null && adModel != null) {
            actionController = AdActionFactory.create(context, adModel, slotId);
        }
        return actionController;
    }

    @Override
    public void setDownloadListener(DownloadStatusListener listener) {
        BaseBridgeController action = getActionController();
        if (action != null && listener != null) {
            action.addHandler(listener);
        }
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        BaseBridgeController action = getActionController();
        if (action != null && activity != null) {
            action.attachActivity(activity);
        }
    }

    /** The ad's dislike dialog, made once over the activity, its choices reported for the ad. */
    @Override
    public AdDislike getDislikeDialog(Activity activity) {
        if (dislikeDialog == null && adModel != null && activity != null) {
            dislikeDialog = new DislikeDialog(activity, adModel.getDislikeInfo(), slotId, false);
            dislikeDialog.setContainer(this);
            DislikeReporter.register(activity, dislikeDialog, adModel);
        }
        return dislikeDialog;
    }

    @Override
    public void setDislikeCallback(Activity activity, DislikeInteractionCallback callback) {
        AdDislike dislike = getDislikeDialog(activity);
        if (dislike != null) {
            dislike.setDislikeInteractionCallback(callback);
        }
    }

    @Override
    public void setDislikeDialog(Dialog dialog, int[] buttonIndex) {
        if (dialog != null && adModel != null) {
            DislikeReporter.bindCustomDialog(adModel.getDislikeInfo(), dialog, buttonIndex);
        }
    }

    @Override
    public void destroy() {
        release();
        if (actionController != null) {
            actionController.release();
            actionController = null;
        }
        if (dislikeDialog != null && dislikeDialog.isShowing()) {
            dislikeDialog.dismiss();
        }
    }

    /** Tells the interaction listener that the ad was clicked. */
    void notifyAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClicked(this, adModel != null ? adModel.getAdType() : 0);
        }
    }

    public void release() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (templateView != null) {
            templateView.release();
            templateView = null;
        }
        videoContainer.removeAllViews();
        interactionListener = null;
        backupListener = null;
        clickListener = null;
        clickCreativeListener = null;
        videoModel = null;
        videoAdInteractionListener = null;
    }
}
