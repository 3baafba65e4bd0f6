package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the Honor advertising identifier client (outside code that cannot be had). It asks
 * the phone's advertising id service; this device has none, so the call fails as the client does
 * when the service is missing.
 */
public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("advertising id service not available");
    }
}
