/*
 * Runs a landing page that shows a WebView under a video content card. The user can drag the page
 * up, and the card then either slides away or shrinks into a floating, draggable window. The
 * controller builds the content and progress child components in createView and routes named
 * actions from the dynamic layout to its LandingPageView. The view keeps all slide state: offsets,
 * heights and the expanded, finished and pending-close flags. It works out its geometry in
 * initLayout only once config, ad data and a portrait parent size are all available. Video play
 * events arm an auto-close countdown, and touch handling decides when a vertical drag moves the
 * content.
 */
package com.qq.e.comm.plugin.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.callback.biz.LPCallback;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.NetworkUtil;
import com.qq.e.comm.plugin.browser.WebViewClientAdapter;
import com.qq.e.comm.plugin.registry.ComponentRegistry;
import com.qq.e.comm.plugin.fs.cache.ShowTimeCalculator;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdWebData;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.comm.plugin.registry.ComponentCallback;
import com.qq.e.comm.plugin.registry.ComponentState;
import com.qq.e.comm.plugin.registry.StateHolder;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.gesture.GestureConfig;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.ArrayValue;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.image.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component whose view is LandingPageView; the two child components are created inside createView,
 * so they exist before the view is handed back.
 */
public class LandingPageController
        extends ViewComponent<LandingPageController.LandingPageView> {

    /**
     * Set in createView; bindContent, processAction and the view's corner-radius calls dereference
     * it without a null check.
     */
    private ContentComponent contentController;
    private ProgressComponent footerController;

    private LandingPageController(AnimationContext dataBinding) {
        super(dataBinding);
    }

    /**
     * The content child binds before the base class, and attachViews runs last, so the children
     * are added to the layout only after binding has finished.
     */
    @Override
    protected void bindContent() {
        this.contentController.bindContent();
        super.bindContent();

        if (this.bindings != null && this.bindings.needsDraw() && this.getView() != null) {
            this.getView().setWillNotDraw(false);
        }
        this.view.attachViews();
    }

    /**
     * Replaces the base behaviour: the parent is stored only as the view's listener, which
     * sendClose and closeLandingPage use to pass gestures upward.
     */
    @Override
    public void setParent(BaseComponent.Parent parent) {
        this.view.listener = parent;
    }

    /**
     * The base class handles the event first. The first matching name closes with showCloseBtn
     * true, which always takes the slide-away path. The second passes false, which hands a gesture
     * to the parent when the page is already expanded and a listener exists.
     */
    @Override
    public void onEvent(String event, JSONObject data) {
        super.onEvent(event, data);
        if (decrypt_string.decrypt(new int[]{53564, 95, 80, 83, 79, 89, 106, 85, 88, 89, 83, 125, 73, 72, 83}).equals(event)) {
            this.view.closeLandingPage(true);
        } else if (decrypt_string.decrypt(new int[]{59269, 230, 233, 234, 246, 224, 211, 236, 225, 224, 234}).equals(event)) {
            this.view.closeLandingPage(false);
        }
    }

    /**
     * Checks action names in a fixed order, and each handled name returns true. The config action
     * parses its value as a JSON object and reads every field with optString, so a missing key
     * gives an empty string to the literal parser. If the JSON fails to parse, no config is
     * applied, but the action still counts as handled.
     */
    @Override
    protected boolean processAction(String name, Evaluable value) {
        if (decrypt_string.decrypt(new int[]{60109, 168, 181, 185, 191, 172, 157, 172, 191, 172, 160, 190}).equals(name)) {
            PageConfig config = new PageConfig();
            try {
                JSONObject data = new JSONObject(value.toString());
                config.heightRatio = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{42630, 240, 239, 226, 227, 233, 213, 238, 233, 241, 203, 239, 232, 213, 246, 231, 229, 227})));
                config.slideRatio = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{61092, 210, 205, 192, 193, 203, 229, 198, 215, 203, 214, 198, 246, 197, 208, 205, 203})));
                config.expandedHeight = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{64981, 163, 176, 167, 161, 188, 182, 180, 185, 131, 188, 177, 176, 186, 157, 176, 188, 178, 189, 161})));
                config.slideMode = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{53377, 247, 232, 229, 228, 238, 204, 238, 247, 228, 213, 248, 241, 228})));
                config.closeMode = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{10521, 111, 112, 125, 124, 118, 78, 112, 119, 125, 118, 110, 92, 119, 120, 123, 117, 124})));
                config.cardWidth = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{38697, 95, 64, 77, 76, 70, 126, 64, 71, 77, 70, 94, 126, 64, 77, 93, 65})));
                config.marginLeft = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{19104, 214, 201, 196, 197, 207, 247, 201, 206, 196, 207, 215, 236, 197, 198, 212})));
                config.marginTop = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{8040, 30, 1, 12, 13, 7, 63, 1, 6, 12, 7, 31, 60, 7, 24})));
                config.marginRight = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{27608, 174, 177, 188, 189, 183, 143, 177, 182, 188, 183, 175, 138, 177, 191, 176, 172})));
                config.marginBottom = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{10037, 67, 92, 81, 80, 90, 98, 92, 91, 81, 90, 66, 119, 90, 65, 65, 90, 88})));
                // setConfig reads only slideRatio here; the view keeps this same object, so the
                // autoCloseSeconds value assigned after this call is still seen later by
                // finishIfNearEnd.
                this.view.setConfig(config);
                config.autoCloseSeconds = ExpressionParser.literal(data.optString(decrypt_string.decrypt(new int[]{30800, 49, 37, 36, 63, 22, 3, 4, 57, 61, 53})));
            } catch (JSONException ignore) {
            }
            return true;
        }
        // Hands the colour expression to the view, which keeps watching it and repaints the footer
        // background.
        if (decrypt_string.decrypt(new int[]{4672, 34, 33, 50, 2, 39, 3, 47, 44, 47, 50}).equals(name)) {
            this.view.applyBackground(value);
            return true;
        }
        // Passes the value as an integer progress to the footer view.
        if (decrypt_string.decrypt(new int[]{62435, 147, 145, 140, 132, 145, 134, 144, 144}).equals(name)) {
            this.view.setFooterOffset(value.toInt());
            return true;
        }
        // Passes the whole expression to the progress child component for its own binding.
        if (decrypt_string.decrypt(new int[]{64492, 142, 141, 158, 175, 131, 128, 131, 158}).equals(name)) {
            this.footerController.bindProgress(value);
            return true;
        }
        // There is no return after binding the ad, so the same action name also reaches the
        // content child and possibly the base class.
        if (decrypt_string.decrypt(new int[]{43123, 18, 23, 62, 28, 23, 22, 31}).equals(name)) {
            this.view.bind((AdInfo) value.evaluateRaw());
        }
        if (this.contentController.handleAction(name, value)) {
            return true;
        }

        return super.processAction(name, value);
    }

    /**
     * Each child is initialized right after it is created. The content child then gets one event
     * with null data, and the view is built from both children's views.
     */
    @Override
    protected LandingPageView createView(AnimationContext dataBinding) {

        this.contentController = (ContentComponent) new ContentComponent.Factory().create(dataBinding);
        this.contentController.initialize();
        this.contentController.onEvent(decrypt_string.decrypt(new int[]{2668, 5, 2, 5, 24, 58, 5, 8, 9, 3}), null);

        this.footerController = (ProgressComponent) new ProgressComponent.ProgressComponentFactory().create(dataBinding);
        this.footerController.initialize();
        return new LandingPageView(dataBinding.getContext(), this.footerController.getView(), this.contentController.getView());
    }

    /**
     * Factory registered for the dynamic layout; each call makes a new controller bound to the
     * given animation context.
     */
    public static class ControllerFactory implements BaseComponent.Factory {

        @Override
        public BaseComponent create(AnimationContext dataBinding) {
            return new LandingPageController(dataBinding);
        }
    }

    /**
     * FrameLayout that stacks the WebView and the cover image (sharing matchParams, pushed below
     * the card by topMargin) and then the content card on top. The progress footer sits inside the
     * card at its bottom edge.
     */
    public static class LandingPageView extends FrameLayout implements ViewOwner<LandingPageController>, StateHolder {
        private final WebView webView;
        private final ActionContext webHelper;
        /**
         * Shared by the WebView and the cover; initLayout sets its height and topMargin, and
         * closeLandingPage grows its height by expandedHeight when the page is not closeable.
         */
        private final LayoutParams matchParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        /**
         * Layout params of the content card; animateWebView animates their height as the card
         * shrinks or grows.
         */
        private final LayoutParams weightedParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        private final ProgressComponent.ProgressView footerView;

        private final ContentComponent.ContentView contentView;
        /**
         * Returned by getState for the StateHolder interface.
         */
        private final ComponentState touchState = new ComponentState();

        /**
         * Created once in initLayout; while it is null, showFooter is skipped and touch
         * interception treats the card as not floating.
         */
        private DragHelper dragHelper;
        private int baseHeight;
        private int expandedHeight;
        /**
         * Fraction of slideRange a drag must pass before release collapses the page; setConfig
         * substitutes 0.3 for a zero ratio.
         */
        private float slideFactor;
        private PageConfig config;
        private ValueAnimator heightAnimator;
        /**
         * Once true, sendClose does nothing; only the collapse-requested callback in bind clears
         * it.
         */
        private boolean loading = false;
        private boolean destroyed = false;
        /**
         * Armed by finishIfNearEnd; play-time events act only while it is true, and it is cleared
         * by resetPosition, closeLandingPage and the auto-close-skipped callback.
         */
        private boolean pendingClose = false;
        private LandingPageController controller;
        private BaseComponent.Parent listener;
        private LPCallback landingCallback;
        private AdInfo adItem;
        private long durationMillis;
        /**
         * Updated on every move in onTouchEvent, so each move passes only the delta since the
         * previous event to dragBy.
         */
        private float touchStartY = -1f;
        /**
         * True while a timed slide runs; both touch handlers then consume every event.
         */
        private boolean animating = false;
        private boolean finished = false;
        /**
         * Once true, moveContent ignores all further moves; only onRestored sets it back to false.
         */
        private boolean expanded = false;
        /**
         * Negative when the ratio is below 1. For example, baseHeight 600 and ratio 0.5 give
         * expandedHeight 300 and slideRange -300, so offsets run from 0 (open) up to -300.
         */
        private int slideRange;
        private boolean measured = false;
        private final ImageView coverView;

        /**
         * The WebView comes from an ActionContext built by NetworkUtil. The cover image stays over
         * it until the first page finishes loading, or until the 5 s timer set in attachViews runs
         * out.
         */
        public LandingPageView(Context context, ProgressComponent.ProgressView footerView, ContentComponent.ContentView contentView) {
            super(context);
            this.contentView = contentView;
            this.footerView = footerView;
            webHelper = new NetworkUtil(getContext()).build();
            webView = (WebView) webHelper.getView();
            coverView = new ImageView(getContext());
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads a fixed placeholder image into the cover with centre-crop scaling.
            ImageLoader.getInstance().load(decrypt_string.decrypt(new int[]{31878, 238, 242, 242, 246, 245, 188, 169, 169, 247, 252, 245, 168, 225, 226, 242, 239, 235, 225, 168, 229, 233, 235, 169, 243, 232, 239, 233, 232, 169, 244, 227, 245, 169, 243, 232, 239, 233, 232, 217, 229, 226, 232, 169, 246, 231, 225, 227, 169, 242, 227, 235, 246, 217, 240, 180, 169, 241, 227, 228, 240, 239, 227, 241, 171, 229, 233, 240, 227, 244, 168, 246, 232, 225}), coverView);
            webHelper.setCallback(new WebViewClientAdapter() {
                @Override
                public void onPageFinished(String url) {
                    super.onPageFinished(url);
                    if (coverView.getVisibility() == VISIBLE) {
                        coverView.setVisibility(View.GONE);
                    }
                }
            });
        }

        // 获取webview的offset
        private int currentOffset() {
            if (webView == null) {
                return 0;
            }
            return (int) webView.getTranslationY();
        }

        /**
         * If showFooter is true, expanded is set before animating, so this is the last move that
         * takes effect until onRestored. Slide mode 1, which is also the default when there is no
         * config, moves the card and the web together; any other mode moves the web and resizes
         * the card.
         */
        private void moveContent(float offset, int delay, boolean showFooter, boolean resetScroll) {

            if (expanded) {
                return;
            }
            if (showFooter) {
                expanded = true;
            }

            int mode = 1;
            if (this.config != null) {
                mode = this.config.slideMode.toInt();
            }

            if (mode != 1) {
                animateWebView(offset, delay, showFooter, resetScroll);
            } else {
                animateContentView(offset, delay, showFooter, resetScroll);
            }
        }

        /**
         * Decides whether to arm the auto-close countdown. It posts a skip when there is no ad,
         * the ad duration is negative, there is no config, or the configured seconds are not
         * positive. Otherwise a settings value can override the duration. For example, with a
         * 15000 ms show time and an 8000 ms duration, the 7000 ms gap exceeds 3000 ms, so
         * pendingClose is armed.
         */
        private void finishIfNearEnd(LPCallback callback) {
            if (adItem == null || adItem.getDuration() < 0L) {
                callback.onAutoCloseSkipped().post();
            } else {
                if (config == null) {
                    callback.onAutoCloseSkipped().post();
                    return;
                }
                durationMillis = config.autoCloseSeconds.toInt() * 1000L;
                if (durationMillis <= 0L) {
                    callback.onAutoCloseSkipped().post();
                    return;
                }
                // The default of -1 means no override; a setting of 0 is accepted and makes
                // durationMillis 0.
                int adCloseSeconds = SettingsCache.readIntForRequest(
                        decrypt_string.decrypt(new int[]{27137, 109, 113, 119, 111, 96, 103, 114, 117}),
                        adItem.getPosId(),
                        -1,
                        adItem.getConfig());
                if (adCloseSeconds >= 0) {
                    durationMillis = adCloseSeconds * 1000L;
                }
                int offset = SettingsCache.readIntForRequest(
                        decrypt_string.decrypt(new int[]{54847, 77, 90, 76, 75, 79, 83}),
                        adItem.getPosId(),
                        0,
                        adItem.getConfig());
                // The ad duration is converted from seconds to milliseconds and shifted by the
                // per-position offset setting before it is compared.
                long showTime = ShowTimeCalculator.calculate(adItem.getDuration() * 1000L, offset);
                if (showTime - durationMillis > 3000L) {
                    pendingClose = true;
                } else {
                    callback.onAutoCloseSkipped().post();
                }
            }
        }

        /**
         * Marks the page finished, so onRestored returns early and touch interception stops
         * claiming drags. If the page is already expanded, a listener exists and no close button
         * is wanted, the close is handed to the parent as a gesture instead. Otherwise the
         * floating card is reset and the content slides away.
         */
        private void closeLandingPage(boolean showCloseBtn) {
            contentView.notifyClose();
            finished = true;

            if (expanded && listener != null && !showCloseBtn) {
                GestureConfig config = new GestureConfig(1, decrypt_string.decrypt(new int[]{56722, 244, 253, 224, 241, 247, 209, 254, 253, 225, 247, 211, 246}));
                listener.interceptAction(controller, config);
                return;
            }

            if (dragHelper != null) {
                dragHelper.reset();
            }

            // For example, slideRange -300 and current offset -100 give -200, and subtracting
            // expandedHeight 300 gives a -500 slide. If expanded is already true, moveContent
            // returns at once and only the callback and flags take effect.
            int offset = slideRange - currentOffset();
            if (config != null && !config.isCloseable()) {
                matchParams.height += expandedHeight;
            }
            moveContent(offset - expandedHeight, 300, false, true);

            if (landingCallback != null) {
                landingCallback.onClose().post();
            }
            pendingClose = false;
            expanded = true;
        }

        /**
         * Moves only if the new offset stays strictly between slideRange and 0. For example, with
         * slideRange -300 and offset -100, a -50 step moves to -150, but a -250 step would land on
         * -350 and is dropped whole rather than clamped. When slideRange is 0 or more, no step
         * moves.
         */
        private boolean dragBy(float offset) {
            float newOffset = currentOffset() + offset;
            if (newOffset >= 0 || newOffset <= slideRange) {
                return false;
            }

            moveContent(offset, 0, false, false);
            return true;
        }

        /**
         * Uses the same offset as closing, but with showFooter true, so the card turns into the
         * floating window and expanded becomes true.
         */
        private void resetPosition() {
            int offset = slideRange - currentOffset();
            moveContent(offset - expandedHeight,
                    300,
                    true,
                    true);
            pendingClose = false;
        }

        /**
         * Used when the slide mode is not 1. The card's target height is baseHeight plus the final
         * offset: for example, base 600, offset -100 and a -200 step end at -300, giving a 300 px
         * card. When showFooter is true, the card height is left as it is and the card floats
         * instead.
         */
        private void animateWebView(float offset, final int delay, boolean showFooter, final boolean resetScroll) {

            int startXOffset = currentOffset();

            // Only timed moves lock touch; zero-delay drag steps leave animating false.
            if (delay > 0) {
                animating = true;
            }

            webView.animate().cancel();
            webView.animate().translationYBy(offset).setDuration(delay).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The listener is removed on end so later translations on the same animator do
                    // not fire this callback again.
                    webView.animate().setListener(null);
                    if (delay > 0) {
                        animating = false;
                    }

                    if (resetScroll) {
                        webView.scrollTo(0, 0);
                    }
                }
            }).start();

            if (coverView.getVisibility() == VISIBLE) {
                coverView.animate().cancel();
                coverView.animate().translationYBy(offset).setDuration(delay).start();
            }

            float endXOffset = startXOffset + offset;
            int cardHeight = (int) (baseHeight + endXOffset);

            // Cancelling the earlier height animation stops two animators from writing
            // weightedParams at the same time.
            if (heightAnimator != null) {
                heightAnimator.cancel();
            }

            if (!showFooter) {
                heightAnimator = ValueAnimator.ofInt(weightedParams.height, cardHeight);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        weightedParams.height = (Integer) animator.getAnimatedValue();
                        contentView.setLayoutParams(weightedParams);
                    }
                });

                heightAnimator.setDuration(delay).start();
            } else if (dragHelper != null) {
                showFooter();
            }
        }

        /**
         * Sends at most one close gesture while loading stays true; returns without setting the
         * flag if there is no listener. The web helper is blocked first. Of the two integer
         * entries, the second is overwritten from 4 to 8 when the ad completed.
         */
        private void sendClose(boolean adComplete) {
            if (loading || listener == null) {
                return;
            }
            loading = true;
            webHelper.setBlocked(true);
            GestureConfig config = new GestureConfig(1,
                    decrypt_string.decrypt(new int[]{52363, 234, 239, 200, 231, 226, 232, 224}));
            config.put(decrypt_string.decrypt(new int[]{65105, 50, 48}),
                    Integer.valueOf(3));
            config.put(decrypt_string.decrypt(new int[]{57094, 117, 106, 98}),
                    Integer.valueOf(4));

            if (adComplete) {
                config.put(decrypt_string.decrypt(new int[]{57094, 117, 106, 98}),
                        Integer.valueOf(8));
            }
            listener.interceptAction(controller, config);
        }

        /**
         * Called on every measure until it succeeds once. It needs config, an AdWebData ad and a
         * ViewGroup parent whose height is positive and at least its width. For example, a config
         * height of 600 and ratio 0.5 give slideRange -300. The web then starts 600 px down, and
         * is the parent's height when closeable or 300 px shorter otherwise.
         */
        private void initLayout() {
            if (measured || config == null || adItem == null || !(adItem instanceof AdWebData)) {
                return;
            }

            ViewParent parent = getParent();
            if (!(parent instanceof ViewGroup)) {
                return;
            }

            ViewGroup parentGroup = (ViewGroup) parent;
            int groupHeight = parentGroup.getHeight();
            int groupWidth = parentGroup.getWidth();
            if (groupHeight <= 0 || groupHeight < groupWidth) {
                return;
            }
            measured = true;
            int originWidth = adItem.getVideoWidth();
            int width = adItem.getVideoHeight();
            weightedParams.height = config.expandedHeight.toInt();
            baseHeight = weightedParams.height;
            float heightRatio = config.heightRatio.toFloat();
            expandedHeight = (int) (heightRatio * baseHeight);
            slideRange = expandedHeight - baseHeight;
            int matchParamsHeight;
            if (config.isCloseable()) {
                matchParamsHeight = groupHeight;
            } else {
                matchParamsHeight = groupHeight - expandedHeight;
            }
            matchParams.height = matchParamsHeight;
            matchParams.topMargin = baseHeight;

            if (dragHelper == null) {
                int drapWidth = config.cardWidth.toInt();
                // The floating card keeps the video's aspect ratio plus 2 px: with card width 300
                // and 1280 by 720 values, 300/1280*720 = 168.75, which truncates to 168 and
                // becomes 170.
                int dragHeight = (int) ((drapWidth * 1.0f / originWidth) * width) + 2;

                int dragMarginLeft = config.marginLeft.toInt();
                int dragMarginTop = config.marginTop.toInt();
                int dragMarginRight = config.marginRight.toInt();
                int dragMarginBottom = config.marginBottom.toInt();

                int dragLeft = dragMarginLeft;
                int dragTop = dragMarginTop;
                // The card is anchored to whichever screen edge has the larger margin; for
                // example, on a 1080 px wide screen a 300 px card with right margin 30 is placed
                // at left 750. Ties anchor right or bottom.
                if (dragMarginLeft <= dragMarginRight) {
                    dragLeft = ScreenUtil.getWidth() - drapWidth - dragMarginRight;
                }

                if (dragMarginTop <= dragMarginBottom) {
                    dragTop = ScreenUtil.getHeight() - dragHeight - dragMarginBottom;
                }
                dragHelper = new DragHelper(contentView);
                dragHelper.setSize(drapWidth, dragHeight)
                        .setPosition(new Point(dragLeft, dragTop))
                        .setListener(new DragHelper.DragListener() {
                            @Override
                            public void onClosed() {
                                contentView.setVisibility(View.GONE);
                            }

                            // Restores the open page unless a close has started: expanded is
                            // cleared so moveContent runs, and the slide is -slideRange (for
                            // example +300), plus expandedHeight when closeable. Corners go back
                            // to square.
                            @Override
                            public void onRestored() {
                                if (finished) {
                                    return;
                                }

                                expanded = false;
                                int dragOffset = -slideRange;
                                if (config != null && config.isCloseable()) {
                                    dragOffset += expandedHeight;
                                }

                                moveContent(dragOffset, 300, false, true);
                                controller.contentController.setCornerRadii(new int[]{
                                        0, 0, 0, 0
                                });
                                if (landingCallback != null) {
                                    landingCallback.onOpen().post();
                                }
                            }
                        });
            }
        }

        /**
         * Used in slide mode 1. The card moves with the web unless showFooter is true, in which
         * case it floats instead, and animating is cleared when the web animation ends.
         */
        private void animateContentView(final float offset, final int delay, boolean showFooter, final boolean resetScroll) {

            if (delay > 0) {
                animating = true;
            }

            contentView.animate().cancel();
            if (!showFooter) {
                contentView.animate().translationYBy(offset).setDuration(delay).start();
            } else if (dragHelper != null) {
                showFooter();
            }

            webView.animate().cancel();
            webView.animate().translationYBy(offset).setDuration(delay).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (delay > 0) {
                        animating = false;
                    }
                    contentView.animate().setListener(null);

                    if (resetScroll) {
                        webView.scrollTo(0, 0);
                    }
                }
            }).start();
            if (coverView.getVisibility() == VISIBLE) {
                coverView.animate().cancel();
                coverView.animate().translationYBy(offset).setDuration(delay).start();
            }
        }

        /**
         * The footer is hidden for 300 ms, the same duration as the slide, and then shown again.
         * Callers check that dragHelper is non-null before calling, because it is dereferenced
         * here. The card gets 8 dp rounded corners while floating.
         */
        private void showFooter() {
            footerView.setVisibility(View.GONE);
            footerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    footerView.setVisibility(VISIBLE);
                }
            }, 300);

            dragHelper.startFloating();
            int radius = ScreenUtil.dpToPx(8.0);
            controller.contentController.setCornerRadii(new int[]{
                    radius, radius, radius, radius
            });
        }

        /**
         * The threshold is slideRange times slideFactor, for example -300 * 0.3 = -90. An offset
         * of -50 is at or above it and springs back to 0. At -150, a closeable page slides -450
         * and floats, and any other page slides -150 to rest at slideRange. config is read here
         * without a null check.
         */
        private void settleAfterRelease() {
            boolean expand = false;
            float offset = currentOffset();
            float ratio = slideRange * slideFactor;

            int slideValue;

            if (offset >= ratio) {
                slideValue = -currentOffset();
            } else if (config.isCloseable()) {
                slideValue = slideRange - currentOffset() - expandedHeight;
                expand = true;
            } else {
                slideValue = slideRange - currentOffset();
            }
            moveContent(slideValue, 300, expand, true);
        }

        public void setFooterOffset(int progress) {
            footerView.setProgress(progress);
        }

        public void setConfig(PageConfig config) {
            this.config = config;
            // A slide ratio of exactly 0 is replaced by 0.3.
            slideFactor = this.config.slideRatio.toFloat() == 0.0f ? 0.3f : this.config.slideRatio.toFloat();
        }

        @Override
        public void setOwner(LandingPageController controller) {
            this.controller = controller;
        }

        /**
         * The ad must be AdWebData, or the cast fails. A per-position setting equal to 1 blocks
         * the web helper before the ad's video URL loads. Every callback is looked up by the ad's
         * trace id.
         */
        public void bind(AdInfo ad) {
            this.adItem = ad;
            ConfigStore ps = PluginManager.getInstance().getPluginSettings();
            boolean defaultDebugLp = ps.getInt(decrypt_string.decrypt(new int[]{16270, 234, 249, 239, 228, 249, 226}), adItem.getPosId(), 0) == 1;
            webHelper.setBlocked(defaultDebugLp);
            webHelper.loadUrl(((AdWebData) adItem).getVideoUrl());

            landingCallback = ComponentRegistry.getInstance(adItem.getTraceId(), LPCallback.class);

            // Collapses the page and clears loading before sendClose, so that this request can
            // always send its gesture.
            landingCallback.onCollapseRequested().subscribe(new ComponentCallback<Void>(this) {
                @Override
                public void onResult(Void t) {
                    resetPosition();
                    loading = false;
                    sendClose(false);
                }
            });

            landingCallback.onAutoCloseSkipped().subscribe(new ComponentCallback<Void>(this) {
                @Override
                public void onResult(Void t) {
                    pendingClose = false;
                }
            });

            FSCallback videoCallback = ComponentRegistry.getInstance(adItem.getTraceId(), FSCallback.class);

            videoCallback.playEvent().subscribe(new ComponentCallback<Void>(this) {
                @Override
                public void onResult(Void t) {

                    finishIfNearEnd(landingCallback);
                }
            });

            // While armed, a play time at or past the duration closes the page, and resetPosition
            // clears pendingClose so this fires only once. Otherwise the remaining whole seconds
            // are counted up: 5000 ms minus 3200 ms is 1800, giving 1 + 1 = 2.
            videoCallback.playTimeEvent().subscribe(new ComponentCallback<Long>(this) {
                @Override
                public void onResult(Long event) {
                    if (event == null || !pendingClose || landingCallback == null) {
                        return;
                    }

                    if (event >= durationMillis) {
                        resetPosition();
                        sendClose(true);
                        landingCallback.onClose().post();
                    } else {
                        landingCallback.onCountdown().postValue((int) ((durationMillis - event) / 1000) + 1);
                    }
                }
            });
        }

        /**
         * Observes the expression through the controller's loader, and each colour it produces
         * becomes the footer background.
         */
        public void applyBackground(Evaluable value) {
            AnimationUtils.observe(value, controller.getAdContext().getLoader(), new AnimationUtils.IntCallback() {
                @Override
                public void onIntChanged(int color) {
                    footerView.setBackgroundColor(color);
                }
            });
        }

        /**
         * Adds each child only if it has no parent yet. The web and cover share matchParams, and
         * the cover is hidden after 5 s even if the page has not finished loading. The card is
         * added after the web so it draws above it, and the 2 dp footer goes inside the card at
         * its bottom.
         */
        protected void attachViews() {
            if (webView != null) {
                if (webView.getParent() == null && matchParams != null) {
                    addView(webView, matchParams);
                    addView(coverView, matchParams);
                    ThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverView.setVisibility(GONE);
                        }
                    }, 5000);
                }
            }
            if (contentView.getParent() == null) {
                addView(contentView, weightedParams);
            }
            if (footerView != null && footerView.getParent() == null) {
                FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(2.0));
                footerParams.gravity = Gravity.BOTTOM;
                contentView.addView(footerView, footerParams);
            }
        }

        @Override
        public ComponentState getState() {
            return touchState;
        }

        @Override
        public boolean isDestroyed() {
            return destroyed;
        }

        /**
         * Marks the view destroyed, which isDestroyed reports through the StateHolder interface.
         */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            destroyed = true;
            ThreadUtil.removeCallbacks(null);
        }

        /**
         * Claims a move only when slideRange is non-zero, the page is not fully collapsed with an
         * upward or still finger, the web is scrolled to its top, the touch is at or below the
         * web's top, the card is not floating (no helper or state 0) and no close has started. Up
         * or cancel sends a close if the touch began at or below the web.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (animating) {
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = event.getY();
                    float distance = moveY - touchStartY;
                    int height = slideRange;

                    if (height == 0) {
                        break;
                    }

                    if (currentOffset() == height && distance <= 0) {
                        break;
                    }

                    if (webView.getScrollY() > 0 || moveY < webView.getY()) {
                        break;
                    }

                    if (dragHelper == null || dragHelper.getState() == 0) {
                        if (!finished) {
                            return true;
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchStartY >= webView.getY()) {
                        sendClose(false);
                    }
                    break;

            }
            return super.onInterceptTouchEvent(event);
        }

        /**
         * initLayout reads the parent's laid-out height, which stays 0 until the parent's first
         * layout, so the check keeps retrying on later measures.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            initLayout();
        }

        /**
         * A move drags by the delta since the last event. Release settles to open or collapsed and
         * then sends a close, while a cancel only sends the close.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            if (animating) {
                return true;
            }

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    float moveY = event.getY();
                    float offset = moveY - touchStartY;
                    touchStartY = moveY;
                    if (dragBy(offset)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    settleAfterRelease();
                    sendClose(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    sendClose(false);
                    break;
            }
            return super.onTouchEvent(event);
        }

        /**
         * Forwards visibility changes to the controller without calling the base class.
         */
        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            BaseComponent component = this.controller;
            if (component != null) {
                component.dispatchVisibility(changedView, visibility);
            }
        }
    }

    /**
     * Every field is a literal parsed from one string in the config JSON; a page counts as
     * closeable only when closeMode is 1.
     */
    private static class PageConfig {
        public ArrayValue heightRatio;
        public ArrayValue slideRatio;
        public ArrayValue expandedHeight;
        public ArrayValue slideMode;
        public ArrayValue closeMode;
        public ArrayValue cardWidth;
        public ArrayValue marginLeft;
        public ArrayValue marginTop;
        public ArrayValue marginRight;
        public ArrayValue marginBottom;
        public ArrayValue autoCloseSeconds;

        public boolean isCloseable() {
            return closeMode.toInt() == 1;
        }
    }
}
