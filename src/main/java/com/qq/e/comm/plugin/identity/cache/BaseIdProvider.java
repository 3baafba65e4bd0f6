package com.qq.e.comm.plugin.identity.cache;

import com.qq.e.comm.plugin.identity.IdProvider;

/** An identifier source that keeps the value it built once, for the later calls. */
abstract class BaseIdProvider implements IdProvider {
    protected String cachedId;
}
