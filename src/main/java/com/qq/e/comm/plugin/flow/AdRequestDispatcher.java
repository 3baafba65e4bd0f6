package com.qq.e.comm.plugin.flow;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;
import com.qq.ads.comm.plugin.util.ThreadPools;

/**
 * Runs a request through its chain off the main thread, since steps wait on the network and a
 * chain may pause between steps.
 */
public class AdRequestDispatcher {
    /** The chain that HandlerFactory picks for the request. */
    public static void dispatch(AdRequestContext ctx, AdRequestConfig config) {
        run(HandlerFactory.createFor(ctx), ctx, config);
    }

    /** The default chain, for requests whose page has already resolved the click. */
    public static void dispatchDirect(AdRequestContext ctx, AdRequestConfig config) {
        run(HandlerFactory.createDefault(), ctx, config);
    }

    private static void run(final AdHandler handler, final AdRequestContext ctx, final AdRequestConfig config) {
        ThreadPools.commonPool.execute(new Runnable() {
            @Override
            public void run() {
                handler.dispatch(ctx, config);
            }
        });
    }
}
