/*
 * Passes one ad request through an ordered series of AdStep handlers. dispatch reports the load,
 * then tries PrimaryAdStep; only if that does not apply or fails does it run the default steps,
 * pause if one of them handled the request, run the configured steps, and finally run
 * SecondaryAdStep when it applies. The anySkipped flag is kept on the instance across runSteps
 * calls and decides ctx.reportEnabled for every later step.
 */
package com.qq.e.comm.plugin.flow;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;
import com.qq.e.comm.plugin.download.confirm.CallbackWrapper;
import com.qq.e.comm.plugin.runtime.PluginManager;

class AdHandlerChain implements AdHandler {
    /**
     * Read once when the class loads, with 500 ms as the default, so later settings changes do not
     * affect it.
     */
    private static final int delayMillis = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{52746, 126, 105, 110}), 500);
    private static final Class<AdStep>[] defaultSteps = new Class[]{FallbackAdStep.class};
    /**
     * Becomes true the first time an unhandled SkippableAdStep reports canContinue, and is never
     * reset for this instance.
     */
    private boolean anySkipped = false;
    private Class<AdStep>[] steps;

    public AdHandlerChain(Class<AdStep>[] steps) {
        this.steps = steps;
    }

    // Runs each step until one handles the request; steps that cannot be created are skipped
    private boolean runSteps(Class<AdStep>[] pipeline, AdRequestContext ctx, AdRequestConfig cb) {
        if (pipeline == null || pipeline.length == 0) {
            return false;
        }
        for (Class<AdStep> clazz : pipeline) {
            AdStep step;
            try {
                step = clazz.newInstance();
            } catch (Exception ignored) {
                continue;
            }
            // Set before each step so the step can see whether an earlier skippable step has
            // already declined; once anySkipped is true, every later step sees false.
            ctx.reportEnabled = !this.anySkipped;
            if (step.applies(ctx) && step.execute(ctx, cb)) {
                return true;
            }
            if (step instanceof SkippableAdStep) {
                if (!this.anySkipped) {
                    if (((SkippableAdStep) step).canContinue()) {
                        this.anySkipped = true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void dispatch(AdRequestContext ctx, AdRequestConfig config) {
        CallbackWrapper cb = new CallbackWrapper(config);
        AdEventReporter.reportLoadResult(false, 0, ctx);
        AdStep primary = new PrimaryAdStep();
        if (!primary.applies(ctx) || !primary.execute(ctx, cb)) {
            // The pause only happens when a default step handled the request, and a setting of
            // zero or less skips it.
            if (runSteps(defaultSteps, ctx, cb)) {
                int delayTime = delayMillis;
                if (delayTime > 0) {
                    try {
                        Thread.sleep(delayTime);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // The configured steps run whatever the default steps returned, and their result is
            // not checked before SecondaryAdStep is tried.
            runSteps(this.steps, ctx, cb);
            AdStep fallback = new SecondaryAdStep();
            if (fallback.applies(ctx)) {
                fallback.execute(ctx, cb);
            }
        }
    }
}
