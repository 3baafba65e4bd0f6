package com.kwad.sdk.api;

import com.ae.ks.proxy.KsLoadManagerProxy;

/**
 * Stand-in for the Kuaishou ad SDK's entry (a mediated network's SDK, outside code that cannot be
 * had): it reports the version of the SDK present, and this stand-in is none of the real
 * versions.
 */
public final class KsAdSDK {

    public static final String STAND_IN_VERSION = "0.0.0-stand-in";

    private KsAdSDK() {
    }

    public static String getSDKVersion() {
        return STAND_IN_VERSION;
    }

    /**
     * The SDK's load manager as the app receives it: handed to the project's reporting proxy,
     * which reports each request before the SDK's own manager (no ads here) answers it.
     */
    public static KsLoadManager getLoadManager() {
        return new KsLoadManagerProxy(new NoFillLoadManager());
    }
}
