/*
 * Renders an ad's dynamic template into a DynamicRootView and reports the outcome through the
 * callback given to startRender. startRender(callback) schedules a timeout, then on the main
 * thread (at once or after the configured delay) installs a DynamicConfig and asks the
 * RenderListener to render the ad data. When the layout is parsed, the config cancels the timeout,
 * reorders and repositions the LayoutNode2 tree, and builds the views on the main thread. The root
 * view reports back through onRenderResult, which passes only the first result to the callback;
 * interaction events go to the optional ExpressInteractionListener.
 */
package com.bytedance.sdk.component.adexpress.dynamic.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.render.ExpressErrorCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressInteractionListener;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;
import com.bytedance.sdk.component.adexpress.render.ExpressViewLifecycle;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.DynamicAdConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRootView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.RefreshableView;
import com.bytedance.sdk.component.adexpress.dynamic.config.DynamicConfig;
import com.bytedance.sdk.component.adexpress.dynamic.engine.DynamicEngine;
import com.bytedance.sdk.component.adexpress.dynamic.json.RenderListener;
import com.bytedance.sdk.component.adexpress.dynamic.json.RenderResultHandler;
import com.bytedance.sdk.component.adexpress.util.TaskScheduler;
import com.bytedance.sdk.component.adexpress.cache.TemplateCacheHelper;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DynamicRenderer implements ExpressRenderCallback, ExpressViewLifecycle {
    private RenderListener renderMode;
    private ExpressErrorCallback renderCallback;
    private DynamicRootView rootView;
    private ExpressAdModel options;
    private ExpressInteractionListener listener;
    /**
     * Set by the first onRenderResult call; any later result, such as a timeout failure after a
     * success, is ignored.
     */
    private AtomicBoolean renderStarted = new AtomicBoolean(false);
    private Context context;
    /**
     * Pending TimeoutTask; cancelled and cleared by cancelTimeout once the layout has been parsed.
     */
    private ScheduledFuture<?> timeoutFuture;

    // Fails the render when it has not finished within the configured timeout.
    private class TimeoutTask implements Runnable {

        /**
         * Only mode 2 fails the render; any other value makes run do nothing, and startRender only
         * creates mode 2.
         */
        private int mode;

        public TimeoutTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            if (mode == 2) {
                Logger2.log(decrypt_string.decrypt(new int[]{55213, 233, 212, 195, 204, 192, 196, 206, 255, 200, 195, 201, 200, 223}), decrypt_string.decrypt(new int[]{51259,127,66,85,90,86,82,88,27,75,90,73,72,94,27,79,82,86,94,27,84,78,79}));
                // Error code is 127 when the render mode is a RenderResultHandler and 117
                // otherwise, with no message.
                rootView.notifyRenderFail(renderMode instanceof RenderResultHandler ? 127 : 117, null);
            }
        }
    }

    @Override
    public View contentView() {
        return getRenderedView();
    }

    /**
     * The root view is built here and gets this object as its render listener, so its results
     * arrive in onRenderResult.
     */
    public DynamicRenderer(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver, boolean isScreenOrientationDynamic, RenderListener renderMode, ExpressAdModel adOptions, DynamicEngine engine) {
        this.context = context;
        this.rootView = new DynamicRootView(context, themeStatusBroadcastReceiver, isScreenOrientationDynamic, adOptions, engine);
        this.renderMode = renderMode;
        this.options = adOptions;
        rootView.setRenderListener(this);
        this.options = adOptions;
    }

    @Override
    public void startRender(ExpressErrorCallback expressErrorCallback) {
        this.renderCallback = expressErrorCallback;
        // The callback must be stored before any result arrives, because onRenderResult calls it
        // without a null check. The timeout is in milliseconds; a negative value fails at once
        // with the value appended to the message, and no timeout is scheduled.
        int expireTime = options.getRenderTimeout();
        if (expireTime < 0) {
            rootView.notifyRenderFail(renderMode instanceof RenderResultHandler? 127 : 117, decrypt_string.decrypt(new int[]{28343,195,222,218,210,151,222,196,151}) + expireTime);
        } else {
            // The timeout starts before any render delay, so the delay counts against it: a 300 ms
            // delay with a 1000 ms timeout leaves 700 ms for parsing.
            timeoutFuture = TaskScheduler.schedule(new TimeoutTask(2), expireTime, TimeUnit.MILLISECONDS);
            // Runs synchronously only when already on the main thread and the delay is zero or
            // less; a background caller with delay 0 still posts to the main handler.
            if (Looper.getMainLooper() == Looper.myLooper() && options.getRenderDelay() <= 0) {
                startRender();
            } else {
                UiThreadHelper.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRender();
                    }
                }, options.getRenderDelay());
            }
        }
    }

    /**
     * Marks the render start on the monitor, then either hands the ad data to the render mode or
     * fails when the data lacks the field TemplateCacheHelper checks for.
     */
    private void startRender() {
        options.getRenderMonitor().onRenderStart(getRenderType());
        JSONObject jsonObject = options.getRenderData();
        if (TemplateCacheHelper.hasPrimaryField(jsonObject)) {
            // The config has to be set before renderResult below, so the parse callback is in
            // place when parsing finishes.
            renderMode.setConfig(new DynamicConfig() {
                @Override
                public void onLayoutParsed(LayoutNode2 layoutNode2) {
                    // Cancelling first means a slow view build after parsing cannot also be failed
                    // by the timeout.
                    cancelTimeout();
                    options.getRenderMonitor().onParseEnd(getRenderType());
                    // Sorting comes before layout, so layoutChildren walks each child list in its
                    // sorted order.
                    renderChildren(layoutNode2);
                    layoutChildren(layoutNode2);
                    // onLayoutParsed may be called off the main thread, so view building is posted
                    // to the main looper in that case.
                    if(Looper.getMainLooper() == Looper.myLooper()){
                        onRenderSuccess(layoutNode2);
                    }else{
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onRenderSuccess(layoutNode2);
                            }
                        });
                    }
                    // Runs on the calling thread right after the success step; when that step was
                    // posted, these calls happen before it.
                    if (rootView != null && layoutNode2 != null) {
                        rootView.setBgColor(layoutNode2.getNodeId());
                        rootView.setBgMaterialCenterCalcColor(layoutNode2.getTagMap());
                    }
                }
            });
            renderMode.renderResult(options);
        } else {
            boolean isNull = jsonObject == null;
            // Error code 123 for a RenderResultHandler, otherwise 113; the message ends with
            // whether the JSON object was null.
            rootView.notifyRenderFail(renderMode instanceof RenderResultHandler? 123 : 113, decrypt_string.decrypt(new int[]{39511,51,54,35,54,119,57,34,59,59,119,62,36,119}) +isNull);
        }
    }

    /**
     * Sorts each child list in place, ascending by key count, then recurses. Nodes with a null
     * config sort as a key count of 0.
     */
    private void renderChildren(LayoutNode2 layoutNode2) {
        if (layoutNode2 == null) {
            return;
        }
        List<LayoutNode2> children = layoutNode2.getChildren();
        if (children != null && children.size() > 0) {
            Collections.sort(children, new Comparator<LayoutNode2>() {
                @Override
                public int compare(LayoutNode2 lthis, LayoutNode2 lbefore) {
                    DynamicAdConfig cthis = lthis.getStyleInfo().getAttrs();
                    DynamicAdConfig cbefore = lbefore.getStyleInfo().getAttrs();
                    int cmp = 0;
                    // The missing side counts as 0, so a null config against one with 3 keys
                    // compares as -1 and the null-config node sorts first.
                    if (cthis == null || cbefore == null) {
                        cmp = Integer.compare(cthis == null ? 0 : cthis.getKeyCount(), cbefore == null ? 0 : cbefore.getKeyCount());
                    } else if (cthis.getKeyCount() > cbefore.getKeyCount()) {
                        cmp = 1;
                    } else if (cthis.getKeyCount() < cbefore.getKeyCount()) {
                        cmp = -1;
                    } else {
                        cmp = 0;
                    }
                    return cmp;
                }
            });
            // Each level is sorted and then recursed into, so every child list in the tree is
            // ordered on its own.
            Iterator<LayoutNode2> iterator = children.iterator();
            while (iterator.hasNext()) {
                LayoutNode2 next = iterator.next();
                if (next == null) {
                    continue;
                }
                renderChildren(next);
            }
        }
    }

    // Converts positions to be relative to the parent and applies the offsets of matching grandchildren.
    private void layoutChildren(LayoutNode2 layoutNode2) {
        if (layoutNode2 == null) {
            return;
        }
        // Shared across the loop, so the last qualifying child with a matching grandchild decides
        // the shift applied to this node.
        float shift = 0.0f;
        List<LayoutNode2> child = layoutNode2.getChildren();
        if (child != null && child.size() > 0) {
            for (LayoutNode2 childNode : child) {
                float childOffset = 0.0f;
                // A child qualifies when its top is at most the parent's top minus the child's
                // border width: parent top 100, child border 20, child top 80 qualifies.
                if (childNode.getPaddingTop() <= layoutNode2.getPaddingTop() - childNode.getBorderWidth()) {
                    List<LayoutNode2> grandChildren = childNode.getChildren();
                    if (grandChildren != null && grandChildren.size() > 0) {
                        for (LayoutNode2 grandChild : grandChildren) {
                            // The last grandchild of this type wins if several match.
                            if (grandChild.getStyleInfo().getType().equals(decrypt_string.decrypt(new int[]{3466,230,229,237,229,167,255,228,227,229,228}))) {
                                childOffset = grandChild.getStyleInfo().getOffsetY();
                                // Example: offset -20, parent top 100, child top 80, query
                                // priority 0 gives shift 20 + 100 - 80 + 0 = 40.
                                shift = -childOffset + layoutNode2.getPaddingTop() - childNode.getPaddingTop() + childNode.getStyleInfo().getAttrs().getQueryPriority();
                            }
                        }
                    }
                }
                // Recursing here converts the child to coordinates relative to this node while
                // this node still holds absolute values, because this node is converted only after
                // the loop.
                layoutChildren(childNode);
                // Only offsets of -15 or less apply; with no matching grandchild the offset stays
                // 0 and nothing changes. Offset -20 grows the border by 20, moves the top up by 20
                // and moves each nested child down by 20, so they stay where they were.
                if (childOffset <= -15) {
                    childNode.setBorderWidth(childNode.getBorderWidth() - childOffset);
                    childNode.setPaddingTop(childNode.getPaddingTop() + childOffset);
                    for (LayoutNode2 nestedNode : childNode.getChildren()) {
                        nestedNode.setPaddingTop(nestedNode.getPaddingTop() - childOffset);
                    }
                }
            }
        }
        // The root has no parent and keeps its absolute values.
        LayoutNode2 parent = layoutNode2.getParent();
        if (parent == null) {
            return;
        }
        // Example: node top 150 under a parent top 100 becomes 50.
        float MarginBottom = layoutNode2.getMarginBottom() - parent.getMarginBottom();
        float PaddingTop = layoutNode2.getPaddingTop() - parent.getPaddingTop();
        layoutNode2.setMarginBottom(MarginBottom);
        layoutNode2.setPaddingTop(PaddingTop);
        // Only a positive shift applies: the node moves up by it, its border grows by it, and its
        // children move down by it to keep their places.
        if (shift > 0.0f) {
            layoutNode2.setPaddingTop(layoutNode2.getPaddingTop() - shift);
            layoutNode2.setBorderWidth(layoutNode2.getBorderWidth() + shift);
            for (LayoutNode2 shiftedNode : layoutNode2.getChildren()) {
                shiftedNode.setPaddingTop(shiftedNode.getPaddingTop() + shift);
            }
        }
    }

    public DynamicRootView getRenderedView() {
        return getRootView();
    }

    public void refresh() {
        View view = getRenderedView();
        refreshViews(view);
    }

    /**
     * Children are refreshed before the view itself, depth first.
     */
    private void refreshViews(View root) {
        if (root == null) {
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                refreshViews(child);
            }
        }
        if (root instanceof RefreshableView) {
            ((RefreshableView) root).refreshView();
        }
    }

    @Override
    public int getRenderType() {
        // 3 for a RenderResultHandler, otherwise 2; the same split picks each pair of error codes
        // here.
        return renderMode instanceof RenderResultHandler ? 3 : 2;
    }

    public void pause() {
        rootView.pause();
    }

    public void resume() {
        rootView.resume();
    }

    public void setSoundMute(boolean isMute) {
        rootView.setSoundMute(isMute);
    }

    /**
     * A null tree fails with 123 or 113. An exception while building views is caught and reported
     * as 128 or 118 with its message appended.
     */
    private void onRenderSuccess(LayoutNode2 layoutNode2) {
        if (layoutNode2 == null) {
            rootView.notifyRenderFail(renderMode instanceof RenderResultHandler? 123 : 113, decrypt_string.decrypt(new int[]{64836,40,37,61,43,49,48,17,42,45,48,100,45,55,100,42,49,40,40}));
            return;
        }
        options.getRenderMonitor().onViewRenderStart(getRenderType());
        try {
            rootView.renderLayout(layoutNode2, getRenderType());
        } catch (Exception ex) {
            int code = renderMode instanceof RenderResultHandler? 128 : 118;
            rootView.notifyRenderFail(code, decrypt_string.decrypt(new int[]{44290,103,122,97,103,114,118,107,109,108,34,107,113,34}) + ex.getMessage());
        }
    }

    public DynamicRootView getRootView() {
        return rootView;
    }

    public void setListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * A render counts as successful only if the root view received at least one child view.
     */
    private boolean hasRootChildren() {
        if (rootView == null) {
            return false;
        }
        return rootView.getChildCount() != 0;
    }

    @Override
    public void onRenderResult(ExpressRenderResult expressRenderResult) {
        if (renderStarted.get()) {
            return;
        }
        renderStarted.set(true);
        // A failed result, or a success that left the root empty, passes the result's code and
        // message to the callback.
        if (!expressRenderResult.isSuccess() || !hasRootChildren()) {
            renderCallback.onRenderFail(expressRenderResult.getErrorCode(), expressRenderResult.getErrorMessage());
            return;
        }
        // -1 is MATCH_PARENT for both width and height, so the root fills its container before
        // being handed over.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        rootView.setLayoutParams(layoutParams);
        renderCallback.onRenderSuccess(getRenderedView(), expressRenderResult);
        return;
    }

    @Override
    public void onInteraction(View view, int viewType, ClickInfo clickInfo) {
        // The listener is optional; events are dropped while none is set.
        if (listener != null) {
            listener.onClick(view, viewType, clickInfo);
        }
    }

    @Override
    public void onInteraction(View view, int viewType, ClickInfo clickInfo, int dislikeBy) {
        if (listener != null) {
            listener.onClick(view, viewType, clickInfo, dislikeBy);
        }
    }

    private void cancelTimeout() {
        try {
            // cancel(false) lets a timeout task that is already running finish; clearing the field
            // makes later calls skip this step.
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            return;
        }
        // The log line runs unless the cancel step threw, including when no timeout was pending.
        String tag = decrypt_string.decrypt(new int[]{26413,105,84,67,76,64,68,78,127,72,67,73,72,95});
        String msg = decrypt_string.decrypt(new int[]{7230,105,91,92,104,87,91,73,30,108,91,80,90,91,76,30,93,95,80,93,91,82,30,74,87,83,91,81,75,74,30,74,87,83,91,76});
        try {
            Logger2.log(tag, msg);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
