package com.qq.e.comm.plugin.flow;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/** A chain of steps that one request is run through; HandlerFactory picks it per request. */
interface AdHandler {
    void dispatch(AdRequestContext ctx, AdRequestConfig config);
}
