package com.bytedance.sdk.openadsdk;

/**
 * The constants of the network's public API. Its package is the network's own: a crash whose stack
 * names it is the network's crash.
 */
public final class TTAdConstant {
    /**
     * The time in ms that a live room's reward takes from the room's time (AdLoadController); the
     * tree gives no value, this one is the project's.
     */
    public static final long LIVE_REWARD_TIME = 30000L;

    private TTAdConstant() {
    }
}
