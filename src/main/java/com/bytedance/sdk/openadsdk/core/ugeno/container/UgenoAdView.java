/*
 * Renders a template-driven ad into a FrameLayout and turns actions on its nodes into click
 * reports. startRender pulls template and data JSON from the UgenoBridge and has ViewTreeBuilder
 * build a BaseView tree. It then wraps the root in the container, sized from the bridge's render
 * size clamped to the screen, and reports the size or a failure code through ExpressErrorCallback.
 * While building, the builder calls back into onAction, which routes each node by its depth value
 * to a visibility change, a sensor-driven rotation, a visible-only dispatch or dispatchEvent,
 * which builds an AdEventReport for the ExpressInteractionListener. handleTouch fills
 * touchTracker, which dispatchEvent later reads. Timer, countdown and mute methods look up named
 * views and do nothing until a render has set rootView or componentView.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.container;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.EventHandler;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.animation.ViewTreeBuilder;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.component.ContainerView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.adsdk.ugeno.widget.image.BaseImageWidget;
import com.bytedance.adsdk.ugeno.widget.text.BaseTextWidget;
import com.bytedance.sdk.component.adexpress.dynamic.MediaStateListener;
import com.bytedance.sdk.component.adexpress.render.ExpressErrorCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressInteractionListener;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;
import com.bytedance.sdk.component.adexpress.render.ExpressViewLifecycle;
import com.bytedance.sdk.component.debugger.core.config.DebugConfigLoader;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.MotionSensorHelper;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ad.ClickCallback;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdEventReport;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.VisibleGroupTracker;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractHandler;
import com.bytedance.sdk.openadsdk.core.ugeno.component.timer.TimerComponent;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with ViewTreeBuilder as both the ActionListener and the EventHandler, so node
 * actions raised for the tree come back to this object.
 */
public class UgenoAdView implements ActionListener, EventHandler, MediaStateListener, ExpressViewLifecycle<View> {

    /**
     * Node found under a fixed name after each render; the timer methods use it only when it is a
     * TimerComponent.
     */
    protected BaseView componentView;
    /**
     * Template JSON, read once in the constructor for the debug check and read again on every
     * startRender.
     */
    protected JSONObject configJson;
    protected JSONObject layoutJson;
    protected Context context;
    protected ViewTreeBuilder renderEngine;
    protected AdModel adModel;
    /**
     * Root of the built tree; it stays null until loadTemplate succeeds, and every name lookup
     * below first checks it.
     */
    protected BaseView<View> rootView;
    /**
     * Holds the size reported to the render callback; it is rebuilt as a new SizeInfo on each
     * successful render.
     */
    protected ExpressRenderResult sizeInfo;
    protected ExpressInteractionListener actionListener;
    /**
     * Keeps only the most recent down and up touch values; each new touch overwrites them.
     */
    protected AdEventListener touchTracker = new AdEventListener();
    /**
     * Views carrying action 4, gathered after each render; null until the first render succeeds.
     */
    private List<BaseView<View>> childViews;
    /**
     * Set by dispatchEvent when a node of the sound type is dispatched, and read by setSoundMute;
     * it stays null until then.
     */
    private String muteImageUrl;
    private String unmuteImageUrl;
    private boolean debugEnabled = false;
    protected InteractHandler interactCallback;
    protected UgenoBridge dataProvider;
    /**
     * Stays the same across renders and is what contentView returns; each render adds the new root
     * to it.
     */
    protected FrameLayout container;
    /**
     * Weak, so holding this view does not keep the host ViewGroup from being garbage collected;
     * users must handle get() returning null.
     */
    protected WeakReference<ViewGroup> parentRef;
    /**
     * Read only at the end of startRender, to turn a finished render into failure 137.
     */
    protected AtomicBoolean pausedFlag;

    public UgenoAdView(Context context, AdModel adModel, UgenoBridge dataProvider, ViewGroup parent) {
        this.context = context;
        renderEngine = new ViewTreeBuilder(context);
        this.adModel = adModel;
        this.dataProvider = dataProvider;
        this.container = new FrameLayout(context);
        this.parentRef = new WeakReference<>(parent);
        this.pausedFlag = new AtomicBoolean(false);
        this.configJson = loadConfig();
        // The debug config is loaded only when the ad model permits debugging and the template
        // holds the matching object; debugEnabled stays false otherwise.
        if (adModel != null && adModel.isDebugAllowed()) {
            if (null != configJson) {
                JSONObject debugConfig = configJson.optJSONObject(decrypt_string.decrypt(new int[]{56175, 10, 25, 10, 1, 27, 48, 27, 10, 2, 31, 3, 14, 27, 10}));
                if (debugConfig != null) {
                    debugEnabled = true;
                    DebugConfigLoader.load(debugConfig);
                }
            }
        }
    }

    public void setActionListener(ExpressInteractionListener listener) {
        this.actionListener = listener;
    }

    public void setInteractCallback(InteractHandler callback) {
        this.interactCallback = callback;
    }

    /**
     * Detaches every collected view. Before a successful render, or when none were collected,
     * nothing happens; the list itself is kept.
     */
    public void release() {
        if (childViews != null && childViews.size() != 0) {
            for (BaseView<View> childView : childViews) {
                childView.onDetach();
            }
        }
    }

    /**
     * Walks the tree depth first and appends every view that has action 4, putting a container
     * ahead of its children. For example, a root container with action 4 and two leaf children,
     * only the second with action 4, yields [root, second leaf].
     */
    private void collectVisibleViews(BaseView<View> view, List<BaseView<View>> result) {
        if (view instanceof ContainerView) {
            if (view.hasAction(4)) {
                result.add(view);
            }
            // setupHandlers supplies the container's child list here; a null or empty list ends
            // the walk at this container.
            List children = ((ContainerView) view).setupHandlers();
            if (children != null && children.size() != 0) {
                for (Object child : children) {
                    collectVisibleViews((BaseView<View>) child, result);
                }
            }
        } else if (view != null && view.hasAction(4)) {
            result.add(view);
        }
    }

    @Override
    public void startRender(ExpressErrorCallback callback) {
        dataProvider.getRenderMonitor().onRenderStart(getRenderType());
        // Reloads both inputs so the render uses what the bridge holds now, not what the
        // constructor saw.
        configJson = loadConfig();
        layoutJson = loadTemplateData();

        // Missing template or data fails with 133; a tree that could not be built fails with 138.
        if (configJson != null && layoutJson != null) {
            loadTemplate(callback);
            if (rootView != null) {
                sizeInfo = new SizeInfo();
                sizeInfo.setSuccess(true);
                sizeInfo.setAdType(getRenderType());
                componentView = findComponentView();
                if (componentView != null && componentView instanceof TimerComponent) {
                    ((SizeInfo) sizeInfo).setTimerContainer((FrameLayout) componentView.getView());
                }

                // The root's own width and height become its layout size inside the container.
                int adWidth = rootView.getWidthValue();
                int adHeight = rootView.getHeightValue();
                // A fresh list on every render, so views from an earlier tree are not kept.
                childViews = new ArrayList<>();
                collectVisibleViews(rootView, childViews);

                String TAG = decrypt_string.decrypt(new int[]{54959, 221, 202, 193, 203, 202, 221, 149, 143, 216, 198, 203, 219, 199, 146})
                        + adWidth
                        + decrypt_string.decrypt(new int[]{6122, 209, 202, 130, 143, 131, 141, 130, 158, 215})
                        + adHeight;
                String tag = decrypt_string.decrypt(new int[]{1412, 209, 195, 225, 234, 214, 225, 234, 224, 225, 246});
                Logger2.debug(tag, TAG);
                View view = rootView.getView();
                // The root view is detached from any previous parent first, because addView throws
                // IllegalStateException for a child that already has a parent.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }

                container.addView(rootView.getView(), new FrameLayout.LayoutParams(adWidth, adHeight));

                // The bridge's width and height are treated as dp: they are converted to pixels
                // below and reported unchanged as the size.
                float adScale = (float) dataProvider.getRenderWidth();
                float adContainerWidth = dataProvider.getRenderHeight();
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{57940, 38, 49, 58, 48, 49, 38, 110, 116, 53, 48, 3, 61, 48, 32, 60, 116, 105, 116})
                        + adScale
                        + decrypt_string.decrypt(new int[]{57014, 141, 150, 215, 210, 254, 211, 223, 209, 222, 194, 150, 139, 150})
                        + adContainerWidth);

                // The pixel size is clamped to the screen, with the height limit including the
                // status bar. Example: 400 dp at density 3 is 1200 px; on a 1080 px wide screen
                // the width becomes 1080.
                float screenWidth = DisplayUtils.dpToPx(context, adScale);
                float screenHeight = DisplayUtils.dpToPx(context, adContainerWidth);
                int maxWidth = DisplayUtils.getScreenWidth(context);
                int maxHeight = (int) (DisplayUtils.getScreenHeight(context) + DisplayUtils.getStatusBarHeight(context));
                if (screenWidth > maxWidth) {
                    screenWidth = maxWidth;
                }
                if (screenHeight > maxHeight) {
                    screenHeight = maxHeight;
                }

                // A height of zero or less makes the container wrap its content (-2) instead of
                // using a fixed height.
                if (adContainerWidth <= 0.0F) {
                    container.setLayoutParams(new FrameLayout.LayoutParams((int) screenWidth, -2));
                } else {
                    container.setLayoutParams(new FrameLayout.LayoutParams((int) screenWidth, (int) screenHeight));
                }

                // Without a known expected size, measure unconstrained and report the result in dp
                if (adContainerWidth <= 0.0F || adScale <= 0.0F) {
                    // Mode 0 is MeasureSpec.UNSPECIFIED, so the container measures at its natural
                    // size without limits.
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                    container.measure(widthMeasureSpec, heightMeasureSpec);
                    int measuredWidth = container.getMeasuredWidth();
                    int measuredHeight = container.getMeasuredHeight();
                    // Measured pixels go back to dp for the report; for example, 900 px at density
                    // 3 gives about 300.
                    int widthDp = DisplayUtils.pxToDp(context, measuredWidth);
                    int heightDp = DisplayUtils.pxToDp(context, measuredHeight);
                    sizeInfo.setWidth((double) widthDp);
                    sizeInfo.setHeight((double) heightDp);
                } else {
                    // The reported size is the bridge's dp values as given, not the clamped pixel
                    // size the container was laid out with.
                    sizeInfo.setWidth((double) adScale);
                    sizeInfo.setHeight((double) adContainerWidth);
                }

                // Being paused does not stop the work above; the tree is already built and
                // attached to the container, and only the callback result changes to failure 137.
                if (pausedFlag.get()) {
                    callback.onRenderFail(137, null);
                } else {
                    callback.onRenderSuccess(container, sizeInfo);
                }
            } else {
                callback.onRenderFail(138, null);
            }
        } else {
            callback.onRenderFail(133, null);
        }
    }

    /**
     * Returns null before a render; otherwise it returns whatever node the root finds under the
     * fixed name.
     */
    protected BaseView findComponentView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findByName(decrypt_string.decrypt(new int[]{25121, 119, 72, 69, 68, 78, 113, 77, 64, 66, 68, 73, 78, 77, 69, 68, 83}));
    }

    /**
     * This object is registered as the listener and event handler before the tree is built and the
     * data bound, and the monitor marks parse end and view-render start between building and
     * binding.
     */
    protected void loadTemplate(ExpressErrorCallback errorCallback) {
        renderEngine.setRenderListener((ActionListener) this);
        renderEngine.setEventHandler((EventHandler) this);
        rootView = renderEngine.createRootView(configJson);
        dataProvider.getRenderMonitor().onParseEnd(getRenderType());
        dataProvider.getRenderMonitor().onViewRenderStart(getRenderType());
        renderEngine.updateData(layoutJson);
    }

    public List<BaseView<View>> getChildViews() {
        return childViews;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Overridable source of the template; the constructor calls it as well, so an override must
     * not depend on subclass fields.
     */
    protected JSONObject loadConfig() {
        return dataProvider.getTemplate();
    }

    protected JSONObject loadTemplateData() {
        return dataProvider.getRenderData();
    }

    /**
     * Only affects a later or running startRender, which checks the flag at its end.
     */
    public void setPaused(boolean paused) {
        pausedFlag.set(paused);
    }

    @Override
    public View contentView() {
        return container;
    }

    /**
     * adModel must be non-null here, although the constructor accepts a null model.
     */
    @Override
    public int getRenderType() {
        return adModel.getAdType();
    }

    /**
     * Routes by the node's depth value: 18 starts the rotation, 3 waits for visibility, 9 and 10
     * set visibility from attributes, and 19 and 20 show or hide through toggleVisibility. Any
     * other depth is dispatched directly with 0, unless isInterceptEvent holds; that happens only
     * at depth 1 with the flag set, and the node then goes to handleTypeEvent.
     */
    @Override
    public void onAction(TreeNode treeNode, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        if (treeNode == null) {
            return;
        }
        int depth = treeNode.getDepth();
        if (depth == 18) {
            startRotationAnimation(treeNode, measureListener, drawListener);
            return;
        }
        if (depth == 3) {
            handleWhenVisible(treeNode, measureListener, drawListener);
            return;
        }
        if (depth == 9) {
            applyInverseVisibility(treeNode.getAttributes());
            return;
        }
        if (depth == 10) {
            applyVisibility(treeNode.getAttributes());
            return;
        }
        if (depth == 19) {
            Logger2.debug(decrypt_string.decrypt(new int[]{46728, 228, 238, 242, 165, 252, 237, 251, 252}),
                    decrypt_string.decrypt(new int[]{28971, 103, 100, 127, 127, 98, 110, 116, 106, 101, 98, 102, 116, 120, 127, 106, 121, 127, 11, 17})
                            + treeNode.getAttributes());
            toggleVisibility(true, treeNode);
            return;
        }
        if (depth == 20) {
            Logger2.debug(decrypt_string.decrypt(new int[]{46728, 228, 238, 242, 165, 252, 237, 251, 252}),
                    decrypt_string.decrypt(new int[]{38177, 109, 110, 117, 117, 104, 100, 126, 96, 111, 104, 108, 126, 100, 111, 101, 1, 27})
                            + treeNode.getAttributes());
            toggleVisibility(false, treeNode);
            return;
        }
        if (!isInterceptEvent(treeNode)) {
            dispatchEvent(treeNode, measureListener, drawListener, 0);
            return;
        }
        Logger2.debug(decrypt_string.decrypt(new int[]{46728, 228, 238, 242, 165, 252, 237, 251, 252}),
                decrypt_string.decrypt(new int[]{35770, 254, 213, 205, 212, 154, 128})
                        + treeNode.getAttributes());
        handleTypeEvent(treeNode, measureListener, drawListener);
    }

    /**
     * Reads a nested object from the attributes and inside it an object whose key is the same
     * string used as the target view name. Show acts only when its int is 0, setting VISIBLE; hide
     * acts only when it is 1, setting GONE. A missing value (-1) or any other number changes
     * nothing.
     */
    private void toggleVisibility(boolean show, TreeNode treeNode) {
        JSONObject attrs = treeNode.getAttributes();
        if (attrs != null) {
            JSONObject visibility = attrs.optJSONObject(decrypt_string.decrypt(new int[]{38587, 218, 213, 210, 214, 254, 205, 222, 213, 207}));
            if (visibility != null) {
                String targetName = decrypt_string.decrypt(new int[]{51977, 101, 102, 125, 125, 96, 108, 86, 107, 104, 106, 98});
                JSONObject visibleIf = visibility.optJSONObject(targetName);
                if (visibleIf != null) {
                    int state = visibleIf.optInt(decrypt_string.decrypt(new int[]{49933, 101, 105}), -1);
                    if (show) {
                        if (state == 0) {
                            BaseView targetView = findViewByName(treeNode.getView(), targetName);
                            if (targetView != null) {
                                targetView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (state == 1) {
                        BaseView targetView = findViewByName(treeNode.getView(), targetName);
                        if (targetView != null) {
                            targetView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    // Looks the name up from the root of the tree the view belongs to
    private BaseView findViewByName(BaseView<View> view, String name) {
        if (view == null) {
            return null;
        }
        // Climbs parent links until a node has no parent, so names outside the node's own subtree
        // are found too.
        while (view.getParentNode() != null) {
            view = view.getParentNode();
        }
        return view.findByName(name);
    }

    /**
     * True only for a depth-1 node whose attributes hold the flag as true; a missing flag counts
     * as false.
     */
    private boolean isInterceptEvent(TreeNode treeNode) {
        if (treeNode == null || treeNode.getDepth() != 1) {
            return false;
        }
        JSONObject attrs = treeNode.getAttributes();
        if (attrs == null) {
            return false;
        }
        return attrs.optBoolean(decrypt_string.decrypt(new int[]{406, 250, 249, 226, 226, 255, 243, 211, 224, 243, 248, 226}), false);
    }

    /**
     * A missing or empty type does nothing. One type value is dispatched with 0, another fires
     * interactCallback if one is set, and any other value is ignored.
     */
    private void handleTypeEvent(TreeNode treeNode, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        JSONObject attrs = treeNode.getAttributes();
        String type = attrs.optString(decrypt_string.decrypt(new int[]{21558, 66, 79, 70, 83}), null);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String interactValue = type;
        if (interactValue.equals(decrypt_string.decrypt(new int[]{9352, 235, 228, 225, 235, 227, 205, 254, 237, 230, 252}))) {
            dispatchEvent(treeNode, measureListener, drawListener, 0);
        } else if (interactValue.equals(decrypt_string.decrypt(new int[]{15503, 236, 227, 224, 252, 234}))) {
            if (interactCallback != null) {
                interactCallback.onTrigger();
            }
        }
    }

    private void startRotationAnimation(TreeNode treeNode, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        // A new sensor helper is made per call, with all thresholds, speed, axis, mode, direction
        // and duration taken from the ad model.
        MotionSensorHelper motionSensor = new MotionSensorHelper(AppContext.getContext(), 2, dataProvider.isCanUseSensor());
        motionSensor.setThreshold((float) adModel.getRotateThreshold());
        motionSensor.setSpeed(adModel.getRotateSpeed());
        motionSensor.setAngle((float) adModel.getRotateAngle());
        motionSensor.setAxis(adModel.getRotateAxis());
        motionSensor.setMode(adModel.getRotateMode());
        motionSensor.setDirection(adModel.getRotateDirection());
        motionSensor.setDuration(adModel.getRotateDuration());
        // Both are shared by the two listeners below; the one-element array lets the anonymous
        // classes update the last animated angle, since captured locals must be effectively final.
        AtomicBoolean isFirst = new AtomicBoolean(true);
        float[] rotationAngle = {0.0f};

        motionSensor.setTriggerListener(new MotionSensorHelper.TriggerListener() {
            @Override
            public void onTrigger(int event) {
                // Event 2 stops the sensor, resets the angle and baseline, and dispatches the node
                // with 2. It also adds a window-focus listener that restarts the sensor on focus
                // and stops it and resets the angle on focus loss.
                if (event == 2) {
                    motionSensor.stop();
                    rotationAngle[0] = 0.0f;
                    View view = ((BaseView) measureListener).getView();
                    if (view != null) {
                        view.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                            @Override
                            public void onWindowFocusChanged(boolean hasFocus) {
                                if (hasFocus) {
                                    motionSensor.start();
                                } else {
                                    motionSensor.stop();
                                    rotationAngle[0] = 0.0f;
                                }
                            }
                        });
                    }
                    if (isFirst != null) {
                        isFirst.set(true);
                    }
                    dispatchEvent(treeNode, measureListener, drawListener, 2);
                }
            }
        });
        final TreeNode finalTreeNode = treeNode;
        final ActionListener.MeasureListener finalMeasureListener = measureListener;
        motionSensor.setSensorChangeListener(new MotionSensorHelper.SensorChangeListener() {
            // The baseline as absolute and as signed values, taken while isFirst is set and left
            // unchanged after that within this listener.
            float mLastValueX = 0.0F;
            float mLastValueY = 0.0F;
            float mLastValueZ = 0.0F;
            float lastX = 0.0F;
            float lastY = 0.0F;
            float lastZ = 0.0F;
            // Set when the listener is created, so readings in its first 100 ms are dropped as
            // well.
            long lastTime = System.currentTimeMillis();

            @Override
            public void onSensorChanged(float x, float y, float z) {
                // Handle at most one reading every 100 ms
                long currentTime = System.currentTimeMillis();
                // The throttle drops readings that come less than 100 ms after the last handled
                // one; for example, readings at 0, 60 and 130 ms lead to only the one at 130 being
                // handled, since the timer starts at creation.
                if (currentTime - lastTime < 100L) {
                    return;
                }
                lastTime = currentTime;

                if (finalTreeNode == null) {
                    return;
                }
                JSONObject attrs = finalTreeNode.getAttributes();
                if (attrs == null) {
                    return;
                }
                // The node's divisor for angle scaling; when it is missing (-1) the reading is
                // ignored.
                double sensorCount = attrs.optDouble(decrypt_string.decrypt(new int[]{35020, 190, 163, 184, 173, 184, 169, 150}), -1.0);
                if (sensorCount == -1.0) {
                    return;
                }

                if (!(finalMeasureListener instanceof BaseView)) {
                    return;
                }
                View targetView = ((BaseView) finalMeasureListener).getView();
                if (targetView == null) {
                    return;
                }
                // Readings are skipped while the view is not shown on screen, so no animation runs
                // on a hidden view.
                if (!targetView.isShown()) {
                    return;
                }

                float absXValue = Math.abs(x);
                float absYValue = Math.abs(y);
                float absZValue = Math.abs(z);
                // Readings are only stored as the baseline until all three axes report a value
                if (isFirst != null && isFirst.get()) {
                    // A zero on any axis keeps isFirst set, so the next reading replaces the
                    // baseline again.
                    if (x != 0.0F && y != 0.0F && z != 0.0F) {
                        isFirst.set(false);
                    }
                    mLastValueX = absXValue;
                    mLastValueY = absYValue;
                    mLastValueZ = absZValue;
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    return;
                }

                // Deltas compare magnitudes, so a sign flip of the same size counts as no change.
                float deltaX = Math.abs(absXValue - mLastValueX);
                float deltaY = Math.abs(absYValue - mLastValueY);
                float deltaZ = Math.abs(absZValue - mLastValueZ);
                float maxDelta = Math.max(deltaX, Math.max(deltaY, deltaZ));

                // A rotate angle of zero or less falls back to 50.
                int interactAction = adModel.getRotateAngle();
                if (interactAction <= 0) {
                    interactAction = 50;
                }

                float rotationValue = 0.0F;
                boolean hasDelta = false;
                // The axis whose delta equals the maximum gives the value, with its sign from
                // comparing the signed reading against the signed baseline. The checks run X, then
                // Y, then Z, so on a tie the later axis wins; hasDelta is set only by X or Y.
                // Example: baseline (1,2,9) and reading (1,-5,9) give deltas 0,3,0; Y wins and -5
                // < 2 gives -3.
                if (Math.abs(absXValue - mLastValueX) == maxDelta) {
                    hasDelta = true;
                    rotationValue = x >= lastX ? maxDelta : -maxDelta;
                }
                if (Math.abs(absYValue - mLastValueY) == maxDelta) {
                    hasDelta = true;
                    rotationValue = y >= lastY ? maxDelta : -maxDelta;
                }
                if (Math.abs(absZValue - mLastValueZ) == maxDelta) {
                    rotationValue = z >= lastZ ? maxDelta : -maxDelta;
                }

                float currentAngle = 0.0F;
                // Mode 0 scales linearly: -3 with a divisor of 6 gives ceil(-540/6) = -90. Other
                // modes treat the value as radians, skip it when an X or Y change is under the
                // rotate angle minus 8 degrees, and then force the angle negative. Example: with
                // the fallback 50, 0.5 rad (28.6 degrees) is below 42 and dropped.
                if (adModel.getRotateMode() == 0) {
                    currentAngle = (float) Math.ceil(rotationValue * 180.0F / sensorCount);
                } else {
                    double degrees = Math.toDegrees(rotationValue);
                    currentAngle = (float) Math.ceil(degrees / sensorCount);
                    if (hasDelta) {
                        if (Math.abs(degrees) < interactAction - 8) {
                            return;
                        }
                    }
                    if (hasDelta) {
                        currentAngle = -Math.abs(currentAngle);
                    }
                }

                // Changes under 1.3 from the last animated angle are ignored, so small readings do
                // not restart the animation.
                if (Math.abs(currentAngle - rotationAngle[0]) < 1.3) {
                    return;
                }

                // Animates linearly from the last angle to the new one over 100 ms, matching the
                // throttle interval, and then stores the new angle as the start for the next step.
                float[] animationValues = new float[]{rotationAngle[0], currentAngle};
                ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(targetView, decrypt_string.decrypt(new int[]{53100, 30, 3, 24, 13, 24, 5, 3, 2}), animationValues);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setDuration(100L);
                rotationAnimator.start();
                rotationAngle[0] = currentAngle;
            }
        });
        // Starting happens only after both listeners are set, so the first reading already has a
        // handler.
        motionSensor.start();
    }

    /**
     * Reads an action and a target name. The name is looked up from rootView only, so an empty
     * name or an unrendered tree does nothing. One action value sets VISIBLE, a second sets GONE,
     * and any other leaves the view unchanged.
     */
    private void applyVisibility(JSONObject data) {
        if (data == null) {
            return;
        }
        String action = data.optString(decrypt_string.decrypt(new int[]{29611, 223, 210, 219, 206}));
        String targetName = data.optString(decrypt_string.decrypt(new int[]{26111, 145, 144, 155, 154, 182, 155}));
        if (TextUtils.isEmpty(targetName) || rootView == null) {
            return;
        }
        BaseView targetView = rootView.findByName(targetName);
        if (targetView == null) {
            return;
        }
        if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{64057, 86, 87, 106, 81, 86, 78}))) {
            targetView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{44152, 23, 22, 60, 17, 11, 21, 17, 11, 11}))) {
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup as applyVisibility; here the first matched action value sets GONE and the second
     * sets VISIBLE.
     */
    private void applyInverseVisibility(JSONObject data) {
        if (data == null) {
            return;
        }
        String action = data.optString(decrypt_string.decrypt(new int[]{56363, 95, 82, 91, 78}));
        String targetName = data.optString(decrypt_string.decrypt(new int[]{22344, 38, 39, 44, 45, 1, 44}));
        if (TextUtils.isEmpty(targetName) || rootView == null) {
            return;
        }
        BaseView targetView = rootView.findByName(targetName);
        if (targetView == null) {
            return;
        }
        if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{25009, 222, 223, 245, 216, 194, 220, 216, 194, 194}))) {
            targetView.setVisibility(View.GONE);
        } else if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{47540, 219, 218, 231, 220, 219, 195}))) {
            targetView.setVisibility(View.VISIBLE);
        }
    }

    private void handleWhenVisible(TreeNode treeNode, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener) {
        // Does nothing if the host parent is already gone when the node arrives.
        if (parentRef == null || parentRef.get() == null) {
            return;
        }
        VisibleGroupTracker.observe(parentRef, new ClickCallback() {
            @Override
            public void onClick() {
                // The callback checks again that the parent still exists and is visible before
                // dispatching with 1, since it can run after the parent has changed.
                if (parentRef == null || parentRef.get() == null) {
                    return;
                }
                if (!VisibleGroupTracker.isVisible(parentRef.get())) {
                    return;
                }
                dispatchEvent(treeNode, measureListener, drawListener, 1);
            }
        });
    }

    /**
     * Maps the node's type string to an eventType code, 0 for unknown types, and builds a report
     * from the last touch values and the node's data. It hands the report to actionListener, then
     * asks measureListener to continue with the next node in the chain. The attributes must be
     * non-null here. The depth argument is added to the extras only when above 0.
     */
    private void dispatchEvent(TreeNode treeNode, ActionListener.MeasureListener measureListener, ActionListener.DrawListener drawListener, int depth) {
        if (treeNode == null) {
            return;
        }
        BaseView baseView = treeNode.getView();
        if (baseView == null) {
            return;
        }
        JSONObject attrs = treeNode.getAttributes();
        String type = attrs.optString(decrypt_string.decrypt(new int[]{49793, 245, 248, 241, 228}));
        int eventType = 0;
        String name = decrypt_string.decrypt(new int[]{11084});
        int mappingIndex = -1;
        // Only this type fills the report's name and mapping index; every other type keeps the
        // fixed default name and index -1.
        if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{52303, 44, 35, 38, 44, 36, 10, 57, 42, 33, 59}))) {
            name = attrs.optString(decrypt_string.decrypt(new int[]{44775, 148, 146, 133, 164, 136, 137, 145, 130, 149, 147, 171, 142, 137, 140, 179, 134, 128}));
            mappingIndex = attrs.optInt(decrypt_string.decrypt(new int[]{13959, 227, 247, 230, 215, 232, 244, 238, 243, 238, 232, 233}), -1);
            eventType = 2;
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{28873, 164, 188, 189, 172, 159, 160, 173, 172, 166}))) {
            // Besides setting the code, this branch stores the two image URLs that setSoundMute
            // later switches between.
            eventType = 5;
            muteImageUrl = attrs.optString(decrypt_string.decrypt(new int[]{10758, 107, 115, 114, 99, 85, 116, 101}));
            unmuteImageUrl = attrs.optString(decrypt_string.decrypt(new int[]{726, 163, 184, 187, 163, 162, 179, 133, 164, 181}));
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{40304, 20, 25, 3, 28, 25, 27, 21}))) {
            eventType = 3;
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{42987, 152, 128, 130, 155}))) {
            eventType = 6;
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{29601, 206, 209, 196, 207, 241, 206, 205, 200, 194, 216}))) {
            eventType = 7;
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{27342, 161, 190, 171, 160, 143, 190, 190, 158, 161, 162, 167, 173, 183}))) {
            eventType = 9;
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{14185, 6, 25, 12, 7, 40, 25, 25, 57, 12, 27, 4, 0, 26, 26, 0, 6, 7}))) {
            eventType = 10;
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{40557, 14, 1, 2, 30, 8}))) {
            eventType = 8;
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{49845, 218, 197, 208, 219, 244, 197, 197, 243, 192, 219, 214, 193, 220, 218, 219, 241, 208, 198, 214}))) {
            eventType = 12;
        } else if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{19115, 221, 194, 207, 206, 196, 232, 196, 197, 223, 217, 196, 199})) ||
                TextUtils.equals(type, decrypt_string.decrypt(new int[]{43311, 95, 78, 90, 92, 74, 121, 70, 75, 74, 64}))) {
            eventType = 4;
        }

        // Coordinates and times come from the last handleTouch calls, so they may belong to an
        // earlier gesture.
        AdEventReport.Builder builder = new AdEventReport.Builder()
                .downX(touchTracker.getDownX())
                .downY(touchTracker.getDownY())
                .upX(touchTracker.getUpX())
                .upY(touchTracker.getUpY())
                .viewName(baseView.getName())
                .downTime(touchTracker.getDownTime())
                .upTime(touchTracker.getUpTime())
                .name(name)
                .index(mappingIndex);

        JSONObject extras = new JSONObject();
        // Callers pass 1 for visibility-triggered dispatch and 2 for the rotation trigger; 0
        // leaves this key out.
        if (depth > 0) {
            String extraKey = decrypt_string.decrypt(new int[]{10476, 143, 131, 130, 154, 137, 158, 152, 173, 143, 152, 133, 131, 130, 184, 149, 156, 137});
            try {
                extras.put(extraKey, depth);
            } catch (Throwable ignored) {
            }
        }

        View view = baseView.getView();
        try {
            // For a TextView whose text contains the fixed marker, a boolean flag is added to the
            // extras.
            if (view instanceof TextView) {
                CharSequence chars = ((TextView) view).getText();
                if (chars != null) {
                    String text = chars.toString();
                    String filterText = decrypt_string.decrypt(new int[]{14157, 96582, 112688});
                    if (text.contains(filterText)) {
                        String keyText = decrypt_string.decrypt(new int[]{22057, 64, 90, 118, 74, 70, 68, 89, 69, 64, 72, 71, 93, 118, 77, 70, 94, 71, 69, 70, 72, 77});
                        extras.put(keyText, true);
                    }
                }
            }
        } catch (JSONException ignored) {
        }

        try {
            // The node's type string is copied into the extras only when the model allows
            // debugging, the debug config was loaded, and the node sets its own debug flag.
            if (adModel != null && adModel.isDebugAllowed() && debugEnabled) {
                String debugKey = decrypt_string.decrypt(new int[]{27139, 118, 96, 107, 98, 106, 109});
                if (attrs.optBoolean(debugKey, false)) {
                    String typeKey = decrypt_string.decrypt(new int[]{43467, 190, 168, 163, 170, 162, 165, 148, 174, 189, 174, 165, 191, 148, 165, 170, 166, 174});
                    extras.put(typeKey, type);
                }
            }
        } catch (JSONException ignored) {
        }

        builder.extra(extras);
        AdEventReport report = builder.build();
        if (actionListener != null) {
            actionListener.onClick(view, eventType, report);
        }
        // The chain moves on only when a next node exists; the report is sent first either way.
        if (measureListener != null && treeNode.getNext() != null) {
            measureListener.onActionResult(treeNode.getNext());
        }
    }

    /**
     * Events passed through EventHandler are ignored here; touch data arrives through handleTouch
     * instead.
     */
    @Override
    public void onEvent(BaseView view, String event, EventConfig.EventAction action) {
    }

    /**
     * Shows the view under a fixed name; it does nothing before a render or when that name or its
     * view is missing.
     */
    public void showNamedChild() {
        if (rootView == null) {
            return;
        }
        BaseView closeView = rootView.findByName(decrypt_string.decrypt(new int[]{32249, 154, 150, 139, 143, 156, 139, 166, 154, 150, 151, 141, 152, 144, 151, 156, 139}));
        if (closeView != null && closeView.getView() != null) {
            closeView.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the same named view that showNamedChild shows, with the same no-op cases.
     */
    public void hideNamedChild() {
        if (rootView == null) {
            return;
        }
        BaseView closeView = rootView.findByName(decrypt_string.decrypt(new int[]{38464, 35, 47, 50, 54, 37, 50, 31, 35, 47, 46, 52, 33, 41, 46, 37, 50}));
        if (closeView != null && closeView.getView() != null) {
            closeView.getView().setVisibility(View.GONE);
        }
    }

    /**
     * startTimer and resumeTimer both call onResume; all timer methods do nothing unless the last
     * render found a TimerComponent.
     */
    public void startTimer() {
        if (componentView instanceof TimerComponent) {
            ((TimerComponent) componentView).onResume();
        }
    }

    /**
     * Passes the playback position and duration through to the timer component unchanged.
     */
    public void updateTimer(long position, long duration) {
        if (componentView instanceof TimerComponent) {
            ((TimerComponent) componentView).dispatchTimedEvent(position, duration);
        }
    }

    public void pauseTimer() {
        if (componentView instanceof TimerComponent) {
            ((TimerComponent) componentView).onPause();
        }
    }

    public void resumeTimer() {
        if (componentView instanceof TimerComponent) {
            ((TimerComponent) componentView).onResume();
        }
    }

    public void stopTimer() {
        if (componentView instanceof TimerComponent) {
            ((TimerComponent) componentView).onStop();
        }
    }

    /**
     * The container view is made visible on every call, even when the two text views are missing
     * or not BaseTextWidget and the method returns early. For adType 0, a finished or matching
     * countdown hides the countdown text and sets the close label. Otherwise both texts are
     * updated and the close text is shown; other ad types update only the countdown text.
     */
    @Override
    public void updateCountdown(CharSequence countdown, int countDownTime, int adType, boolean isComplete) {
        if (rootView == null) {
            return;
        }
        BaseView countdownContainer = rootView.findByName(decrypt_string.decrypt(new int[]{51062, 21, 25, 3, 24, 2, 41, 18, 25, 1, 24, 41, 5, 29, 31, 6, 41, 21, 25, 24, 2, 23, 31, 24, 19, 4}));
        if (countdownContainer != null && countdownContainer.getView() != null) {
            countdownContainer.getView().setVisibility(View.VISIBLE);
        }
        BaseView countdownText = rootView.findByName(decrypt_string.decrypt(new int[]{48395, 104, 100, 126, 101, 127, 84, 111, 100, 124, 101}));
        BaseView closeText = rootView.findByName(decrypt_string.decrypt(new int[]{59986, 33, 57, 59, 34}));
        if (!(countdownText instanceof BaseTextWidget) || !(closeText instanceof BaseTextWidget)) {
            return;
        }
        String suffix = decrypt_string.decrypt(new int[]{61993, 90, 9});
        if (adType == 0) {
            if (TextUtils.equals(countdown, decrypt_string.decrypt(new int[]{28084, 132})) || isComplete) {
                ((TextView) ((BaseTextWidget) countdownText).getView()).setVisibility(View.GONE);
                ((BaseTextWidget) closeText).setText(decrypt_string.decrypt(new int[]{9516, 108767, 109291}));
            } else {
                ((BaseTextWidget) countdownText).setText(countdown + suffix);
                ((BaseTextWidget) closeText).setText(decrypt_string.decrypt(new int[]{6106, 166, 250, 105001, 104477}));
                ((TextView) ((BaseTextWidget) closeText).getView()).setVisibility(View.VISIBLE);
            }
        } else {
            ((BaseTextWidget) countdownText).setText(countdown + suffix);
        }
    }

    /**
     * The sound view must be a BaseImageWidget. Each URL is used only if a dispatch stored it;
     * initView runs in every case to re-apply the view's state.
     */
    @Override
    public void setSoundMute(boolean mute) {
        if (rootView == null) {
            return;
        }
        BaseView soundView = rootView.findByName(decrypt_string.decrypt(new int[]{56090, 119, 111, 110, 127, 69, 115, 119, 123, 125, 127}));
        if (soundView != null) {
            if (mute) {
                if (!TextUtils.isEmpty(muteImageUrl)) {
                    ((BaseImageWidget) soundView).setImageUrl(muteImageUrl);
                }
            } else if (!TextUtils.isEmpty(unmuteImageUrl)) {
                ((BaseImageWidget) soundView).setImageUrl(unmuteImageUrl);
            }
            soundView.initView();
        }
    }

    @Override
    public void handleTouch(BaseView template, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are recorded; moves and cancels leave earlier values in
        // place. A down stores raw coordinates as ints and floats, the time, and the tool type of
        // pointer 0, the device and the source. An up stores raw coordinates and the time.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchTracker.setDownX((int) event.getRawX());
                touchTracker.setDownY((int) event.getRawY());
                touchTracker.setDownRawX(event.getRawX());
                touchTracker.setDownRawY(event.getRawY());
                touchTracker.setDownTime(System.currentTimeMillis());
                touchTracker.setToolType(event.getToolType(0));
                touchTracker.setDeviceId(event.getDeviceId());
                touchTracker.setSource(event.getSource());
                break;
            case MotionEvent.ACTION_UP:
                touchTracker.setUpRawX(event.getRawX());
                touchTracker.setUpRawY(event.getRawY());
                touchTracker.setUpTime(System.currentTimeMillis());
                break;
        }
    }
}
