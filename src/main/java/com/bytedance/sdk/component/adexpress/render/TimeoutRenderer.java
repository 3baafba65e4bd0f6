/*
 * Runs a dynamic render under a deadline and hands the outcome to the request's result listener.
 * render schedules a TimeoutTask and starts the DynamicRender with a callback. On success the
 * callback cancels the timer and passes the result on. A render failure and the timer firing both
 * go through handleError. handleError lets only the first error through, using the finished flag
 * and the request's done flag. It cancels the timer, reports to the render monitor, then either
 * moves the request to the next renderer in its chain or reports failure. release destroys the
 * DynamicRender and cancels any pending timer.
 */
package com.bytedance.sdk.component.adexpress.render;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.util.TaskScheduler;
import com.bytedance.sdk.component.adexpress.webpool.DynamicRender;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimeoutRenderer implements Renderer {

    private ScheduledFuture<?> timeoutFuture;

    private Context context;

    private ExpressAdModel config;

    private ExpressInteractionListener listener;
    /**
     * Set by the first handleError call through compareAndSet, so later errors are ignored,
     * including a timeout that fires after a failure. The success path never touches it and relies
     * on the request's done flag instead.
     */
    private AtomicBoolean finished;

    private DynamicRender dynamicRender;

    public TimeoutRenderer(Context context, ExpressAdModel config, DynamicRender dynamicRender, ExpressInteractionListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        this.finished = new AtomicBoolean(false);
        this.dynamicRender = dynamicRender;
        // The interaction listener is handed to the DynamicRender here, so events from the render
        // reach it without passing through this class.
        dynamicRender.setListener(this.listener);
    }

    @Override
    public boolean render(final RenderRequest renderRequest) {
        final int timeoutMillis = config.getRenderTimeout();
        // A negative timeout fails the request at once with code 107 and starts no render. The
        // message is a fixed prefix followed by the value, for example with -1 appended.
        if (timeoutMillis < 0) {
            handleError(renderRequest, 107, decrypt_string.decrypt(new int[]{23109, 49, 44, 40, 32, 101, 44, 54, 101}) + timeoutMillis);
        } else {
            // The timer is scheduled before startRender so that a render that never calls back
            // still ends in handleError after timeoutMillis.
            timeoutFuture = TaskScheduler.schedule(new TimeoutTask(1, renderRequest), timeoutMillis, TimeUnit.MILLISECONDS);
            dynamicRender.startRender(new ExpressErrorCallback() {
                @Override
                public void onRenderFail(int errorCode, String errorMsg) {
                    handleError(renderRequest, errorCode, errorMsg);
                }

                @Override
                public void onRenderSuccess(View view, ExpressRenderResult renderResult) {
                    // The timer is cancelled even if the request was already finished, so the
                    // timeout cannot later run handleError for it.
                    cancelTimeout();
                    if (renderRequest.isRenderDone()) {
                        return;
                    }
                    RenderResultListener resultListener = renderRequest.getResultListener();
                    if (resultListener == null) {
                        return;
                    }
                    resultListener.onRenderSuccess(dynamicRender, renderResult);
                    // Done is set after the listener call, and handleError checks it, so an error
                    // arriving afterwards is dropped.
                    renderRequest.setRenderDone(true);
                }
            });
        }
        // Returns true in both branches; success or failure arrives later through the request's
        // listener.
        return true;
    }

    @Override
    public void release() {
        dynamicRender.destroy();
        cancelTimeout();
    }

    public DynamicRender getDynamicRender() {
        return dynamicRender;
    }

    private void cancelTimeout() {
        try {
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                // cancel(false) stops a pending run but does not interrupt a timeout task that is
                // already running. The field is then cleared, so repeated calls do nothing.
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // If cancelling throws, the log below is skipped.
            return;
        }
        try {
            Logger2.log(decrypt_string.decrypt(new int[]{58626, 80, 103, 108, 102, 103, 112, 75, 108, 118, 103, 112, 97, 103, 114, 118, 109, 112}), decrypt_string.decrypt(new int[]{63854, 57, 11, 12, 56, 7, 11, 25, 78, 60, 11, 0, 10, 11, 28, 78, 13, 15, 0, 13, 11, 2, 78, 26, 7, 3, 11, 1, 27, 26, 78, 26, 7, 3, 11, 28}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void handleError(RenderRequest renderRequest, int errorCode, String errorMsg) {
        // A request already completed, or a renderer that already handled an error, makes every
        // later error a no-op.
        if (renderRequest.isRenderDone()
                || !finished.compareAndSet(false, true)) {
            return;
        }
        cancelTimeout();
        config.getRenderMonitor().onRenderError(errorCode, errorMsg);
        // When the chain has another renderer, the request moves on to it and the result listener
        // is not called, so only the last renderer reports onRenderFail.
        if (renderRequest.hasNextRenderer(this)) {
            renderRequest.renderNext(this);
        } else {
            if (renderRequest.isRenderDone()) {
                return;
            }
            RenderResultListener resultListener = renderRequest.getResultListener();
            if (resultListener == null) {
                return;
            }
            // Done is set before the listener runs, so calls made from inside the listener see the
            // request as finished.
            renderRequest.setRenderDone(true);
            resultListener.onRenderFail(errorCode);
        }
        finished.getAndSet(true);
    }

    private class TimeoutTask implements Runnable {

        private int action;
        RenderRequest renderRequest;

        public TimeoutTask(int action, RenderRequest renderRequest) {
            this.action = action;
            this.renderRequest = renderRequest;
        }

        @Override
        public void run() {
            switch (action) {
                case 1:
                    Logger2.log(decrypt_string.decrypt(new int[]{33519, 189, 138, 129, 139, 138, 157, 166, 129, 155, 138, 157, 140, 138, 159, 155, 128, 157}), decrypt_string.decrypt(new int[]{8218, 77, 127, 120, 76, 115, 127, 109, 58, 72, 127, 116, 126, 127, 104, 58, 110, 115, 119, 127, 117, 111, 110}));
                    // The render is paused before the error is handled, so it does not keep
                    // running while the request moves on or fails.
                    dynamicRender.setPaused(true);
                    // Reported with code 107 and a null message, the same code used for a negative
                    // timeout.
                    TimeoutRenderer.this.handleError(renderRequest, 107, null);
                    break;
                default:
                    break;
            }
        }
    }
}
