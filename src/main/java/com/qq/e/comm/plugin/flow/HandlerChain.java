/*
 * Runs an ordered list of ad step classes for one request. Each step is instantiated fresh,
 * skipped if it does not apply, and executed otherwise. The first step that loads ends the chain
 * after an optional secondary step and an elapsed-time report. If no step loads, the config is
 * told of the failure when the context asks for it, and the context is released.
 */
package com.qq.e.comm.plugin.flow;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;
import com.qq.e.comm.plugin.download.confirm.CallbackWrapper;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

abstract class HandlerChain implements AdHandler {
    protected final List<Class<? extends AdStep>> handlers;
    /**
     * Becomes true once any skippable step reports it can continue and is never reset, so it also
     * carries over to later dispatch calls on the same chain.
     */
    private boolean continueChain;

    protected HandlerChain() {
        this.continueChain = false;
        handlers = new ArrayList<Class<? extends AdStep>>();
    }

    private AdStep createHandler(Class<? extends AdStep> clazz) {
        try {
            // Needs an accessible no-argument constructor; any failure yields null, which aborts
            // dispatch.
            return clazz.newInstance();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void dispatch(AdRequestContext adCtx, AdRequestConfig config) {
        // An empty list returns without any report or callback.
        if (handlers.size() <= 0) {
            return;
        }

        // One wrapper around the caller's config is shared by every step and by the secondary
        // step.
        AdRequestConfig wrapper = new CallbackWrapper(config);
        AdEventReporter.reportLoadResult(false, 0, adCtx);

        long stime = System.currentTimeMillis();
        for (Class<? extends AdStep> clazz : handlers) {
            AdStep handler = createHandler(clazz);
            if (handler == null) {
                // A step that cannot be instantiated ends dispatch with result code 1, without
                // calling onFailure or releasing the context.
                AdEventReporter.reportLoadResult(true, 1, adCtx);
                return;
            }

            boolean applied = handler.applies(adCtx);
            Logger2.log(getClass().getSimpleName(),
                    clazz.getSimpleName() + decrypt_string.decrypt(new int[]{8787, 127, 115, 48, 50, 61, 18, 48, 39,
                            58, 60, 61, 115, 110, 115}) + applied);
            if (!applied) {
                continue;
            }

            // A step sees isFirstStep true until some earlier skippable step has allowed
            // continuing.
            adCtx.isFirstStep = !continueChain;
            boolean loaded = handler.execute(adCtx, wrapper);
            Logger2.log(getClass().getSimpleName(),
                    clazz.getSimpleName() + decrypt_string.decrypt(new int[]{33856, 108, 96, 33, 35, 52, 41, 47, 46, 6,
                            41, 46, 41, 51, 40, 96, 125, 96}) + loaded);
            if (loaded) {
                // 广告加载成功
                AdStep secondary = createHandler(SecondaryAdStep.class);
                if (secondary != null && secondary.applies(adCtx)) {
                    secondary.execute(adCtx, wrapper);
                }
                AdEventReporter.reportElapsed(2300008, stime, adCtx);
                return;
            }

            if (handler instanceof SkippableAdStep) {
                this.continueChain = continueChain
                        || ((SkippableAdStep) handler).canContinue();
            }
        }

        if (adCtx.notifyOnFail) {
            wrapper.onFailure();
        }
        adCtx.release();

        // 广告未加载
        AdEventReporter.reportLoadResult(true, 2, adCtx);
    }
}
