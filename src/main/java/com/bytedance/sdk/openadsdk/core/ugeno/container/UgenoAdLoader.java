/*
 * Runs one template render for a render request and races the template's own result callbacks
 * against a scheduled timeout. render reads the model's timeout: a negative value fails at once
 * with code 137, otherwise it schedules a TimeoutTask and starts the template render. Success
 * cancels the timeout, posts a type-0 RenderEvent on the model's event bus, marks the render end
 * and reports to the request's listener. The failure callback and the timeout share the finished
 * flag, so only the first of them is acted on; it posts an event with the error code and then
 * either passes the request to the next renderer or reports the failure to the listener. The model
 * must also be a UgenoBridge, because every event is posted through that cast.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.container;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.animation.RenderEvent;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.render.ExpressErrorCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressInteractionListener;
import com.bytedance.sdk.component.adexpress.render.ExpressRenderResult;
import com.bytedance.sdk.component.adexpress.render.RenderRequest;
import com.bytedance.sdk.component.adexpress.render.RenderResultListener;
import com.bytedance.sdk.component.adexpress.render.Renderer;
import com.bytedance.sdk.component.adexpress.util.TaskScheduler;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class UgenoAdLoader implements Renderer {

    /**
     * Handle of the pending timeout from render. cancelTimeout nulls it, so it stays null until
     * the next render schedules another.
     */
    private ScheduledFuture<?> timeoutTask;

    /**
     * Model that supplies the render timeout and render tracker, and, cast to UgenoBridge, the
     * event bus.
     */
    private ExpressAdModel adSlot;

    private UgenoAdView template;

    private Context context;

    /**
     * Set once a failure or timeout has been taken on, so a later timeout or failure for the same loader is
     * ignored.
     */
    private AtomicBoolean finished;


    /**
     * Hands the interaction listener to the view at construction, so it is in place before render
     * is ever called.
     */
    public UgenoAdLoader(Context context,
                    UgenoAdView ugenoAdView,
                    ExpressInteractionListener actionListener,
                    ExpressAdModel tmpAdModel) {
        this.context = context;
        this.template = ugenoAdView;
        this.adSlot = tmpAdModel;
        this.finished = new AtomicBoolean(false);
        this.template.setActionListener(actionListener);
    }

    @Override
    public boolean render(final RenderRequest request) {
        // For example, a timeout of 0 schedules the task with no delay, so it fires almost at
        // once. A timeout of -1 fails synchronously with 137, and the template render is never
        // started.
        int timeout = adSlot.getRenderTimeout();
        if (timeout < 0) {
            onRenderFailed(request, 137);
        } else {
            // Code 1 is the only code TimeoutTask.run acts on; any other code would make the task
            // do nothing.
            timeoutTask = TaskScheduler.schedule(new TimeoutTask(1, request), timeout, TimeUnit.MILLISECONDS);
            this.template.startRender(new ExpressErrorCallback() {
                @Override
                public void onRenderSuccess(View view, ExpressRenderResult result) {
                    // Cancelled before any early return, so a pending timeout is not left to fail
                    // a request that has already succeeded.
                    cancelTimeout();
                    // A request that is already done gets no event, tracking or listener call.
                    if (request.isRenderDone()) {
                        return;
                    }

                    RenderEvent event = new RenderEvent();
                    event.setType(0);
                    ((UgenoBridge) adSlot).getEventBus().post(event);
                    adSlot.getRenderTracker().markRenderEnd();

                    // With no listener the request is never marked done, so a later failure path
                    // can still act on it.
                    RenderResultListener listener = request.getResultListener();
                    if (listener == null) {
                        return;
                    }
                    // The listener is called before the request is marked done.
                    listener.onRenderSuccess(template, result);
                    request.setRenderDone(true);
                }

                @Override
                public void onRenderFail(int errorCode, String msg) {
                    // getAndSet returns the previous value, so only the first of this callback and
                    // the timeout gets past this point.
                    if (finished.getAndSet(true)) {
                        return;
                    }
                    cancelTimeout();
                    RenderEvent event = new RenderEvent();
                    event.setType(errorCode);
                    ((UgenoBridge) adSlot).getEventBus().post(event);
                    // When another renderer follows this one, the request is passed on and no
                    // listener is told of this failure.
                    if (request.hasNextRenderer(UgenoAdLoader.this)) {
                        request.renderNext(UgenoAdLoader.this);
                    } else {
                        if (request.isRenderDone()) {
                            return;
                        }
                        RenderResultListener listener = request.getResultListener();
                        if (listener == null) {
                            return;
                        }
                        request.setRenderDone(true);
                        listener.onRenderFail(errorCode);
                    }
                }
            });
        }
        return true;
    }

    /**
     * cancel(false) does not interrupt a timeout that is already running. Nulling the field makes
     * a second call do nothing. If cancelling throws, the method returns before the log call.
     */
    private void cancelTimeout() {
        try {
            if (timeoutTask != null && !timeoutTask.isCancelled()) {
                timeoutTask.cancel(false);
                timeoutTask = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            Logger2.log(decrypt_string.decrypt(new int[]{50027, 57, 14, 5, 15, 14, 25, 34, 5, 31, 14, 25, 8, 14, 27, 31, 4, 25}), decrypt_string.decrypt(new int[]{12234, 191, 173, 175, 164, 234, 152, 175, 164, 174, 175, 184, 234, 169, 171, 164, 169, 175, 166, 234, 190, 163, 167, 175, 165, 191, 190, 234, 190, 163, 167, 175, 184}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure path shared by the negative-timeout case in render and by TimeoutTask; error is 137
     * in both.
     */
    private void onRenderFailed(RenderRequest request, int error) {
        // This check runs before the finished guard, so a request that is already done leaves the
        // flag unset.
        if (request.isRenderDone()) {
            return;
        }

        if (finished.getAndSet(true)) {
            return;
        }

        cancelTimeout();
        RenderEvent event = new RenderEvent();
        event.setType(error);
        ((UgenoBridge) adSlot).getEventBus().post(event);
        if (request.hasNextRenderer(this)) {
            request.renderNext(this);
        } else {
            if (request.isRenderDone()) {
                return;
            }
            RenderResultListener listener = request.getResultListener();
            if (listener == null) {
                return;
            }
            // Marked done before onRenderFail, which is the reverse of the success path's order.
            request.setRenderDone(true);
            listener.onRenderFail(error);
        }

        // Already set by the guard above. Only the request-done return before that guard leaves
        // it unset.
        finished.getAndSet(true);

    }

    @Override
    public void release() {

    }

    /**
     * Scheduled by render. It captures the request so that a timeout can fail that same request.
     */
    private class TimeoutTask implements Runnable {

        private int code;

        RenderRequest callback;

        TimeoutTask(int code, RenderRequest callback) {
            this.code = code;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (code == 1) {
                Logger2.log(decrypt_string.decrypt(new int[]{5197, 31, 40, 35, 41, 40, 63, 4, 35, 57, 40, 63, 46, 40, 61, 57, 34, 63}), decrypt_string.decrypt(new int[]{30864, 229, 247, 245, 254, 176, 194, 245, 254, 244, 245, 226, 176, 228, 249, 253, 245, 255, 229, 228}));
                // The template is paused before the failure path runs, whether that path falls
                // back to another renderer or reports the failure.
                template.setPaused(true);
                onRenderFailed(callback, 137);
            }
        }
    }

}
