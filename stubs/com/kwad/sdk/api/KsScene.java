package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's request scene (a mediated network's SDK, outside code that
 * cannot be had): the ad position a load asks for.
 */
public class KsScene {

    private final long posId;

    public KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }
}
