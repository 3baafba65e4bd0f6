package com.bytedance.sdk.openadsdk;

/**
 * The constants of the network's public API. Its package is the network's own: a crash whose stack
 * names it is the network's crash.
 */
public final class TTAdConstant {
    private TTAdConstant() {
    }
}
