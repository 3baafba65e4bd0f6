/*
 * Drives a template-built ad view tree. bindComponent stores the ad data, listeners and helpers.
 * bindModel then looks up named child views under a given root, caches them in fields and sets
 * their starting visibility, and may create a LightComponentView inside the bottom view. The show
 * and hide methods then switch visibility among these cached views, and showLightComponent also
 * wires a ComponentBinder into the touch container and starts a one-second scheduler that slides
 * the floating view in and later out. Calls must run in order (bindComponent, then bindModel, then
 * the show methods), and the scheduler fields are guarded by the instance lock.
 */
package com.vivo.mobilead.unified.base.lightcomponent;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDisplayConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdLayoutSize;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.ad.model.BaseAdInfo;
import com.vivo.ad.model.PlayConfig;
import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ComponentModel;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.bridge.LightComponentListener;
import com.vivo.mobilead.unified.base.gesture.SlideTouchListener;
import com.vivo.mobilead.unified.base.dynamicimage.ComponentBinder;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.view.LightComponentView;
import com.vivo.mobilead.unified.base.view.TouchContainerView;
import com.vivo.mobilead.unified.base.ui.interaction.animation.AnimationHelper;
import com.vivo.mobilead.unified.base.widget.listener.InteractionListener;
import com.vivo.mobilead.unified.base.ui.widget.countdown.CountdownVisibilityController;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LightComponentController {
    /**
     * Chooses the load mode that updateButtons gives each button: 4 when true, 3 when false.
     */
    private boolean useAltStyle;
    private LightComponentView lightComponent;
    private ViewBase containerView;
    private ViewBase rootView;
    private ViewBase secondaryView;
    private AdData adInfo;
    private BackUrlInfo backUrlInfo;
    private String slotId;
    /**
     * Stored by bindComponent only so that startComponent can pass it, along with clickAreaType,
     * to lightComponent.loadComponent.
     */
    private int displayDuration;
    private int clickAreaType;
    private ViewBase floatingView;
    private TouchContainerView touchContainer;
    private NativeText titleText;
    private NativeImage bitmapView;
    private ViewBase titleView;
    private ViewBase carouselView;
    private ViewBase mainView;
    private ViewBase interactiveView;
    private ViewBase bottomView;
    private boolean shouldAutoPlay;
    /**
     * Incremented once per scheduler tick and compared against animationConfig.maxDuration
     * (slide-in) and retryCount (slide-out); reset to 0 whenever the scheduler starts or stops.
     */
    private volatile int tickCount;
    /**
     * Set true on the UI thread only after the slide-in animator starts; the slide-out branch runs
     * only while this is true.
     */
    private volatile boolean animating;
    /**
     * Non-null exactly while a countdown schedule is running; startCountdown creates it only when
     * it is null, and stopScheduler and destroy clear it under the instance lock.
     */
    private volatile ScheduledExecutorService scheduler;
    /**
     * Computed in bindComponent from the ad data; bindModel creates lightComponent only when this
     * is true, so when it is false every method that delegates to lightComponent does nothing.
     */
    private boolean showCountdown;
    private AnimationHelper animationHelper;
    private ComponentModel componentModel;
    /**
     * Kept across showLightComponent calls; when a later call skips slide handling, the earlier
     * listener is still handed to the new ComponentBinder.
     */
    private SlideTouchListener slideTouchListener = null;
    private Context context;
    protected AWClickListener actionListener;
    private ComponentBinder componentBinder;
    private NativeImage imageView;
    private PlayConfig animationConfig;
    protected InteractionListener interactionListener;
    /**
     * Created in the constructor, so the null checks in the delegating methods pass unless a
     * subclass replaces it.
     */
    protected CountdownVisibilityController playerController;

    public LightComponentController(Context context) {
        playerController = new CountdownVisibilityController();
        this.context = context;
    }

    /**
     * Synchronized on the same lock the tick body takes, so a tick cannot run halfway through the
     * reset; it is called from the slide-out animator's end callback on the UI thread.
     */
    private synchronized void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            animating = false;
            tickCount = 0;
            scheduler = null;
        }
    }

    /**
     * Acts only when a bottom ad exists and mainView is a TouchContainerView, the same condition
     * under which showLightComponent set these views up; resumePlayer undoes it with value 1.
     * adInfo must be non-null whenever mainView is set.
     */
    public void hideMainComponent() {
        if (mainView != null && adInfo.getShareInfo() != null && adInfo.getShareInfo().getBottomAd() != null) {
            if (mainView instanceof TouchContainerView) {
                if (interactiveView != null) {
                    interactiveView.setVisibility(2);
                }
                mainView.setVisibility(2);
            }
        }
    }

    public void hideSubComponents() {
        if (lightComponent != null) {
            lightComponent.setVisibility(2);
        }
        if (bottomView != null) {
            bottomView.setVisibility(2);
        }
    }

    /**
     * Reports false when there is no controller rather than failing.
     */
    public boolean isPlaybackReady() {
        if (playerController != null) {
            return playerController.isDismissVisible();
        }
        return false;
    }

    public void pauseComponent() {
        if (lightComponent != null) {
            lightComponent.pause();
        }
    }

    /**
     * Looks up views named by a fixed prefix plus the index 1 to 10 (so ten names, such as prefix
     * plus "1") under rootView. For each match that is an AdTextView, it sets the load mode from
     * useAltStyle and then binds adInfo. Names that are missing or have another type are skipped.
     */
    public void updateButtons() {
        for (int i = 1; i < 11; i++) {
            String viewName = decrypt_string.decrypt(new int[]{55844, 69, 64, 123, 70, 80, 74}) + i;
            if (rootView != null) {
                ViewBase viewBase = rootView.findViewBaseByName(viewName);
                if (viewBase instanceof AdTextView) {
                    AdTextView adTextView = (AdTextView) viewBase;
                    if (useAltStyle) {
                        adTextView.setLoadMode(4);
                    } else {
                        adTextView.setLoadMode(3);
                    }
                    adTextView.bindAd(adInfo);
                }
            }
        }
    }


    /**
     * Enables the component before loading it, using the values stored by bindComponent.
     */
    public void startComponent() {
        if (lightComponent != null) {
            lightComponent.setComponentEnabled(true);
            lightComponent.loadComponent(adInfo, slotId, backUrlInfo, displayDuration, clickAreaType);
        }
    }

    public void endComponent() {
        if (lightComponent != null) {
            lightComponent.stop();
        }
    }

    public void showBottomViews() {
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(1);
        }
    }

    public void pausePlayback() {
        if (playerController != null) {
            playerController.showDismissState();
        }
    }

    public void resetPlayback() {
        if (playerController != null) {
            playerController.showDismissState();
        }
    }


    /**
     * Shows the main ad layout and hides lightComponent, the reverse of showSecondaryView. Returns
     * early without touching any view when no ad has been bound.
     */
    public void showLightComponent() {
        if (adInfo == null) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(1);
        }
        if (lightComponent != null) {
            lightComponent.setVisibility(2);
        }
        if (containerView != null) {
            containerView.setVisibility(1);
        }
        if (mainView != null && mainView instanceof TouchContainerView) {
            if (adInfo.getShareInfo() != null && adInfo.getShareInfo().getBottomAd() != null) {
                String bottomMaterialLocalPath = adInfo.getShareInfo().getBottomAd().getName();
                // The binder is set up only when the bottom ad's material, keyed by its name, is
                // already in the secondary disk cache; otherwise the main view keeps the
                // visibility bindModel gave it.
                if (DiskCacheManager.getInstance().containsSecondary(bottomMaterialLocalPath)) {
                    touchContainer = (TouchContainerView) mainView;
                    //获取上下文对象
                    VafContext vafContext = componentModel.getVafContext();
                    //获取视图管理器
                    ViewManager viewManager = vafContext.getViewManager();
                    BaseAdInfo specBottomAd = null;
                    // The template scale, passed both to the slide listener and to the binder so
                    // that they measure with the same factor.
                    float densityFactor = componentModel.getScale();
                    //1：创建滑动交互，2：隐藏交互视图
                    int clickableArea = 2;
                    if (interactiveView != null) {
                        BaseAdInfo bottomAd = null;
                        AdInfo adShareInfo = adInfo.getShareInfo();
                        if (adShareInfo != null) {
                            bottomAd = adShareInfo.getBottomAd();
                        }
                        if (bottomAd != null) {
                            specBottomAd = bottomAd;
                            AdLayoutSize mainMaterialIndex = bottomAd.getMainMaterial();
                            // && binds tighter than ||, so a click-type bottom ad alone enables
                            // slide handling; otherwise the ad must be special flow with a valid
                            // size and a non-null main material.
                            if (bottomAd.isSpecialFlow()
                                    && bottomAd.hasValidSize() && mainMaterialIndex != null || bottomAd.isClickType()) {
                                clickableArea = 1;
                            }
                        }
                        // Without slide handling, slideTouchListener keeps its earlier value, null until
                        // first set, and is passed on to componentBinder as it is.
                        if (clickableArea == 1) {
                            slideTouchListener = new SlideTouchListener(interactiveView, interactiveView.getNativeView());
                            slideTouchListener.setAdInfo(specBottomAd);
                            BaseAdInfo specBottomAd2 = specBottomAd;
                            if (specBottomAd2 != null) {
                                slideTouchListener.setActionMask(specBottomAd2.getType());
                                AdDisplayConfig displayConfig = specBottomAd2.getExtra();
                                if (displayConfig != null) {
                                    // The slide threshold comes from the display config's scaled
                                    // width and the tolerance from its bottom margin; without an
                                    // extra config the listener keeps its defaults.
                                    slideTouchListener.setThreshold(displayConfig.getScaledWidth());
                                    slideTouchListener.setTolerance(displayConfig.getMarginBottom());
                                }
                            }
                            slideTouchListener.setClickListener(interactionListener);
                            slideTouchListener.setVafContext(vafContext);
                            slideTouchListener.setScale(densityFactor);
                        } else {
                            // Without slide handling the interactive view is hidden, and the
                            // visibility step after bind leaves it hidden.
                            interactiveView.setVisibility(2);
                        }
                    }
                    // A new binder is made on each call and replaces the previous one, both in
                    // this field and in the touch container; specBottomAd stays null when
                    // interactiveView is missing.
                    componentBinder = new ComponentBinder(context, adInfo, touchContainer, interactiveView);
                    componentBinder.setSlideTouchListener(slideTouchListener);
                    componentBinder.setClickListener(actionListener);
                    componentBinder.setInteractionListener(interactionListener);
                    componentBinder.setVafContext(vafContext);
                    componentBinder.setViewManager(viewManager);
                    componentBinder.bind(densityFactor, specBottomAd);
                    touchContainer.setComponentBinder(componentBinder);
                    mainView.setVisibility(1);
                    // The interactive view is shown only when a slide listener was configured for
                    // it, matching the hide in the else branch above.
                    if (interactiveView != null && clickableArea == 1) {
                        interactiveView.setVisibility(1);
                    }
                    // Resets the touch container to position 0 so a repeated show starts from the
                    // first item.
                    touchContainer.setPosition(0, true);
                    if (shouldAutoPlay) {
                        componentBinder.setAutoPlay(true);
                    } else {
                        componentBinder.setAutoPlay(false);
                    }
                    // After the visibility and binding changes, the native container re-attaches
                    // its virtual views so they take effect.
                    View nativeView = componentModel.getContainerView();
                    if (nativeView instanceof IContainer) {
                        IContainer iContainer = (IContainer) nativeView;
                        iContainer.attachViews();
                    }
                }
            }
        }
        // Runs whether or not the binder branch ran; it starts a schedule only when the floating
        // view has a native view and none is running.
        startCountdown(adInfo, true);
        if (carouselView != null && animationHelper != null) {
            // The carousel is hidden and handed to the animation helper together with the touch
            // container and the interactive view; touchContainer may still be null here if the
            // binder branch did not run on this or an earlier call.
            carouselView.setVisibility(2);
            animationHelper.attach(carouselView, touchContainer, interactiveView);
            if (shouldAutoPlay) {
                animationHelper.setAutoPlay(true);
            }
        }
        // Animation is switched on even when there is no carousel view, as long as autoplay is set
        // and a helper exists.
        if (shouldAutoPlay && animationHelper != null) {
            animationHelper.setAnimating(true);
        }
    }

    /**
     * Reverses hideMainComponent under the same bottom-ad and view-type condition.
     */
    public void resumePlayer() {
        if (mainView != null && adInfo.getShareInfo() != null && adInfo.getShareInfo().getBottomAd() != null) {
            if (mainView instanceof TouchContainerView) {
                if (interactiveView != null) {
                    interactiveView.setVisibility(1);
                }
                mainView.setVisibility(1);
            }
        }
    }

    public void hideDismissState() {
        if (playerController != null) {
            playerController.hideAll();
        }
    }

    /**
     * Switches to the light component: the secondary view gets value 2, and lightComponent is
     * shown, reset to state 0 and refreshed, with its host bottom view shown too.
     */
    public void showSecondaryView() {
        if (rootView != null) {
            rootView.setVisibility(1);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(2);
        }
        if (lightComponent != null) {
            lightComponent.setVisibility(1);
            lightComponent.setState(0);
            lightComponent.refresh();
        }
        if (bottomView != null) {
            bottomView.setVisibility(1);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        shouldAutoPlay = autoPlay;
    }

    public void setAltStyle(boolean loadMode) {
        useAltStyle = loadMode;
    }

    public ViewBase getRootView() {
        return rootView;
    }

    public LightComponentView getLightComponent() {
        return lightComponent;
    }

    public CountdownVisibilityController getPlayerController() {
        return playerController;
    }

    public void hideRootView() {
        if (rootView != null) {
            rootView.setVisibility(2);
        }
    }

    /**
     * Only stops autoplay on the binder and the animation helper; both objects stay in place, so
     * showLightComponent or a later setAutoPlay can re-enable it.
     */
    public void unbindComponents() {
        if (componentBinder != null) {
            componentBinder.setAutoPlay(false);
        }
        if (animationHelper != null) {
            animationHelper.setAutoPlay(false);
        }
    }

    /**
     * Destroys the component and then clears the scheduler under the instance lock, the same reset
     * stopScheduler does, so a pending tick cannot run on a half-cleared state.
     */
    public void destroy() {
        if (lightComponent != null) {
            lightComponent.destroy();
        }
        synchronized (this) {
        if (scheduler != null) {
            scheduler.shutdownNow();
            animating = false;
            tickCount = 0;
            scheduler = null;
        }
        }
    }

    public void setComponentMuted(boolean isMuted) {
        if (lightComponent != null) {
            lightComponent.setMuted(isMuted);
        }
    }

    /**
     * Reads adInfo, which must be non-null, as well as showCountdown and componentModel, all set by
     * bindComponent. Nothing is bound unless both the root and the secondary view are found by
     * name.
     */
    public void bindModel(ComponentModel model, ViewBase viewBase) {
        if (viewBase == null || model == null) {
            return;
        }
        rootView = viewBase.findViewBaseByName(decrypt_string.decrypt(new int[]
                {46427, 62, 53, 63, 23, 58, 34}));
        secondaryView = viewBase.findViewBaseByName(decrypt_string.decrypt(new int[]
                {6574, 203, 192, 202, 237, 207, 220, 202}));
        // Every lookup below requires both views; if either name is missing, all other fields stay
        // as they were.
        if (rootView != null && secondaryView != null) {
            rootView.setVisibility(0);
            secondaryView.setVisibility(0);
            titleView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[] {
                    53953, 181, 168, 177}));
            if (titleView != null) {
                titleView.setVisibility(1);
                if (titleView instanceof NativeText) {
                    NativeText nativeText = (NativeText) titleView;
                    String iconUrl;
                    // adInfo is read here, so bindComponent must have run with a non-null ad
                    // before this call.
                    AdSlotConfig adParams = adInfo.getAdParams();
                    if (adParams != null) {
                        iconUrl = adParams.getIconUrl();
                    } else {
                        iconUrl = decrypt_string.decrypt(new int[]{7560});
                    }
                    // When the ad params are missing, or they give no text, the title view gets
                    // visibility value 2.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        nativeText.setText(iconUrl);
                    } else {
                        titleView.setVisibility(2);
                    }
                }
            }
            // The main, carousel and interactive views are looked up under rootView; main and
            // interactive start at value 2 and are set to 1 later by showLightComponent or
            // resumePlayer.
            mainView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[] {
                    53110, 23, 24, 31, 27
            }));
            carouselView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[] {
                    41235, 117, 127, 124, 114, 103, 95, 114, 106, 118, 97
            }));
            interactiveView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[] {
                    47352, 153, 150, 145, 149, 171, 148, 145, 156, 157
            }));
            if (mainView != null) {
                mainView.setVisibility(2);
            }
            if (carouselView != null) {
                carouselView.setVisibility(0);
            }
            if (interactiveView != null) {
                interactiveView.setVisibility(2);
            }
            bottomView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[] {
                    40377, 206, 220, 219, 245, 216, 192
            }));
            if (bottomView != null) {
                bottomView.setVisibility(0);
            }
            if (rootView != null) {
                // The player controller binds its text views from the whole passed tree, not only
                // from rootView.
                playerController.bindTextViews(viewBase);
            }
            // The light component is created only when showCountdown is set, a bottom view exists
            // and the model has a VafContext; otherwise lightComponent keeps its previous value.
            if (showCountdown && bottomView != null && model.getVafContext() != null) {
                lightComponent = (LightComponentView) new LightComponentView.Builder()
                        .setMode(0).setEnabled(false).build(componentModel.getVafContext(), bottomView.getViewCache());
                lightComponent.setComponentEnabled(showCountdown);
                // The component is added to the bottom view only when the whole factory chain
                // exists and the bottom view is a Layout; otherwise it is created but not placed
                // in the tree.
                if (componentModel != null && componentModel.getVafContext() != null
                        && componentModel.getVafContext().getViewManager() != null
                        && componentModel.getVafContext().getViewManager().getViewFactory() != null &&
                        bottomView instanceof Layout) {
                    Layout layout = (Layout) bottomView;
                    Layout.Params layoutParams = layout.generateParams(componentModel.getVafContext().getViewManager().getViewFactory());
                    layoutParams.mLayoutWidth = -1;
                    layoutParams.mLayoutHeight = -1;
                    lightComponent.setComLayoutParams(layoutParams);
                    layout.addView(lightComponent);
                }
                lightComponent.setVisibility(0);
            }
            // The container is looked up in the whole tree, and its title text and bitmap children
            // are kept for updateTextAndImage. One further child and the container itself get
            // value 2 until showLightComponent sets the container to 1.
            containerView = viewBase.findViewBaseByName(decrypt_string.decrypt(new int[] {
                    4113, 117, 120, 98, 125, 120, 122, 116, 93, 112, 104, 35
            }));
            if (containerView != null) {
                ViewBase viewBaseByName =
                        containerView.findViewBaseByName(decrypt_string.decrypt(new int[] {50095, 219, 206, 200, 251, 202, 215, 219}));
                if (viewBaseByName instanceof NativeText) {
                    titleText = (NativeText) viewBaseByName;
                }
                viewBaseByName = containerView.findViewBaseByName(decrypt_string.decrypt(new int[] {
                        46897, 69, 80, 86, 120, 92, 80, 86, 84
                }));
                if (viewBaseByName instanceof NativeImage) {
                    bitmapView = (NativeImage) viewBaseByName;
                }
                viewBaseByName = containerView.findViewBaseByName(decrypt_string.decrypt(new int[] {
                        24653, 36, 35, 41, 36, 46, 44, 57, 34, 63
                }));
                if (viewBaseByName != null) {
                    viewBaseByName.setVisibility(2);
                }
                containerView.setVisibility(2);
            }
            ViewBase viewBaseByName = viewBase.findViewBaseByName(decrypt_string.decrypt(new int[] {
                    42269, 126, 113, 114, 110, 120
            }));
            if (viewBaseByName instanceof NativeText) {
                NativeText nativeText = (NativeText) viewBaseByName;
            }
            // The floating view starts at value 2; only the scheduler's slide-in tick sets it to
            // 1.
            floatingView = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{64625, 5, 30, 1, 50, 16, 3, 21, 61, 16, 8}));
            if (floatingView != null) {
                floatingView.setVisibility(2);
            }
            // Kept for loadLogo, which fills it or hides it depending on the ad's logo.
            viewBaseByName = rootView.findViewBaseByName(decrypt_string.decrypt(new int[]{62242, 70, 77, 85, 76, 78, 77, 67, 70, 107, 65, 77, 76}));
            if (viewBaseByName instanceof NativeImage) {
                imageView = (NativeImage) viewBaseByName;
            }
        }
    }

    public void setComponentActive(boolean isActive) {
        if (lightComponent != null) {
            lightComponent.setActive(isActive);
        }
    }

    public void setComponentMode(int mode) {
        if (lightComponent != null) {
            lightComponent.setMode(mode);
        }
    }

    /**
     * Only stores state and creates no views. It must run before bindModel, which reads adInfo,
     * showCountdown and componentModel. adData must be non-null because it is dereferenced right
     * away.
     */
    public void bindComponent(AdData adData, String slotId, BackUrlInfo backUrlInfo, int displayDuration, int clickAreaType,
                                  PlayConfig playConfig, AnimationHelper animationHelper, ComponentModel componentModel,
                                  InteractionListener interactionListener, AWClickListener listener) {
        adInfo = adData;
        this.backUrlInfo = backUrlInfo;
        this.slotId = slotId;
        adData.getAdTypeName();
        this.displayDuration = displayDuration;
        this.clickAreaType = clickAreaType;
        showCountdown = AdTextUtils.isLightComponentEnabled(adData);
        animationConfig = playConfig;
        this.animationHelper = animationHelper;
        this.componentModel = componentModel;
        this.interactionListener = interactionListener;
        actionListener = listener;
    }

    /**
     * A null bitmap, or a missing bitmap view, gives the bitmap view value 2. An empty or null
     * headline leaves the current title text in place.
     */
    public void updateTextAndImage(String headline, Bitmap bitmap) {
        if (bitmap != null && bitmapView != null) {
            bitmapView.setBitmap(bitmap);
        } else {
            if (bitmapView != null) {
                bitmapView.setVisibility(2);
            }
        }
        if (titleText != null && !android.text.TextUtils.isEmpty(headline)) {
            titleText.setText(headline);
        }
    }

    /**
     * A default drawable is set only when the logo image has no source yet, so an image source the
     * template already gives is kept; when the ad has no logo, the image view gets value 2.
     */
    public void loadLogo(Context context) {
        if (adInfo == null) {
            return;
        }
        if (adInfo.getAdLogo() != null) {
            if (imageView != null) {
                if (TextUtils.isEmpty(imageView.getSrc())) {
                    Drawable drawable = BitmapUtils.getDrawable(context, decrypt_string.decrypt(new int[] {
                            25528, 206, 209, 206, 215, 231, 213, 215, 220, 205, 212, 221,
                            231, 218, 209, 194, 231, 205, 209, 231, 220, 215, 207, 214,
                            212, 215, 217, 220, 231, 223, 202, 217, 193, 150,
                            200, 214, 223}));
                    imageView.setImageDrawable(drawable, true);
                }
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(2);
            }
        }
    }

    /**
     * Resets the counters on every call, even while a schedule is running, so a running countdown
     * restarts its count. A new single-thread schedule, ticking every 1000 ms from time 0, is
     * created only when none exists and the floating view has a native view.
     */
    private synchronized void startCountdown(AdData adData, boolean b) {
        tickCount = 0;
        animating = false;
        if (scheduler == null) {
            if (floatingView != null && floatingView.getNativeView() != null) {
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // Takes the outer instance lock, so each tick is serialized with
                        // stopScheduler and destroy.
                        synchronized (LightComponentController.this) {
                        // Without a play config the tick returns before incrementing, so tickCount
                        // stays at 0 and neither threshold is reached.
                        if (animationConfig == null) {
                            return;
                        }
                        // The tick at time 0 sees count 0, so with maxDuration 3 the slide-in is
                        // posted at about 3 s. It is posted to the view's UI thread because layout
                        // changes cannot run on the scheduler thread.
                        if (scheduler != null && tickCount == animationConfig.maxDuration) {
                            floatingView.getNativeView().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // If the floating view is detached, nothing animates and
                                    // animating stays false, so the slide-out branch cannot fire.
                                    if (floatingView.getParent() == null) {
                                        return;
                                    }
                                    // The margin starts at minus the parent's top padding and
                                    // animates back to 0. For example, with padding 40 the margin
                                    // goes from -40 to 0 over 1200 ms.
                                    float top = -floatingView.getParent().getComPaddingTop();
                                    Layout.Params layoutParams = floatingView.getComLayoutParams();
                                    if (layoutParams == null) {
                                        return;
                                    }
                                    layoutParams.mLayoutMarginTop = (int) top;
                                    floatingView.setComLayoutParams(layoutParams);
                                    floatingView.setVisibility(1);
                                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) (-top));
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int value = 0;
                                            if (animation.getAnimatedValue() instanceof Integer) {
                                                value = (Integer) animation.getAnimatedValue();
                                            }
                                            Layout.Params layoutParams = floatingView.getComLayoutParams();
                                            layoutParams.mLayoutMarginTop = (int) top + value;
                                            floatingView.setComLayoutParams(layoutParams);
                                            View nativeView = componentModel.getContainerView();
                                            if (nativeView instanceof IContainer) {
                                                IContainer iContainer = (IContainer) nativeView;
                                                iContainer.attachViews();
                                            }
                                        }
                                    });
                                    valueAnimator.setDuration(1200);
                                    valueAnimator.start();
                                    animating = true;
                                }
                            });
                        } else if (tickCount == animationConfig.retryCount && animating && floatingView != null) {
                            floatingView.getNativeView().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Slides the view up by its full measured height: the margin
                                    // goes from 0 to minus the height over 1200 ms, then the view
                                    // gets value 2 and the schedule stops.
                                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) floatingView.getComMeasuredHeight());
                                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int nextInt = 0;
                                            if (animation.getAnimatedValue() instanceof Integer) {
                                                nextInt = (Integer) animation.getAnimatedValue();
                                            }
                                            Layout.Params layoutParams = floatingView.getComLayoutParams();
                                            if (layoutParams == null) {
                                                return;
                                            }
                                            layoutParams.mLayoutMarginTop = -nextInt;
                                            floatingView.setComLayoutParams(layoutParams);
                                            View nativeView = componentModel.getContainerView();
                                            if (nativeView instanceof IContainer) {
                                                IContainer iContainer = (IContainer) nativeView;
                                                iContainer.attachViews();
                                            }
                                        }
                                    });
                                    valueAnimator.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (floatingView != null) {
                                                floatingView.setVisibility(2);
                                            }
                                            // Stopping here ends the once-per-second ticks once
                                            // the floating view has finished sliding out;
                                            // stopScheduler takes the same lock as the tick body.
                                            stopScheduler();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                    valueAnimator.setDuration(1200);
                                    valueAnimator.start();
                                }
                            });
                        }
                        // tickCount increases on every tick that has a config, so each threshold
                        // matches at most once per count from 0.
                        tickCount++;
                        }
                    }
                }, 0L, 1000, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Forwards the text to the countdown controller.
     */
    public void setPlayerSource(String defaultSource) {
        if (playerController != null) {
            playerController.setCountdownText(defaultSource);
        }
    }


    /**
     * Does nothing until showLightComponent has assigned touchContainer.
     */
    public void refreshComponent() {
        if (touchContainer != null) {
            touchContainer.setPosition(0, true);
        }
    }

    /**
     * Does nothing when bindModel did not create the light component.
     */
    public void setComponentListener(LightComponentListener listener) {
        if (lightComponent != null) {
            lightComponent.setComponentData(listener);
        }
    }

}
