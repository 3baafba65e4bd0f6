package com.qq.e.comm.plugin.flow;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/** One way of handling a request; chains create steps by their no-arg constructor. */
interface AdStep {
    boolean applies(AdRequestContext ctx);

    /** True when this step handled the request, which ends the chain. */
    boolean execute(AdRequestContext ctx, AdRequestConfig config);
}
