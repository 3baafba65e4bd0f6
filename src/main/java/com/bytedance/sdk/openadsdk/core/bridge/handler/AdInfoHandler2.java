/*
 * Answers a bridge call with the ad host's own info JSON. register binds one handler weakly to the
 * host, and handle delegates to buildInfo. buildInfo returns an empty object when the reference is
 * null or cleared, or when getAdInfo throws. Otherwise it returns the host's object after logging
 * its text at debug level.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdInfoHandler2 extends Handler2<JSONObject, JSONObject> {
    private WeakReference<AdHost> adRef;

    public static void register(RequestController rc, AdHost ad) {
        AdInfoHandler2 ret = new AdInfoHandler2(ad);
        rc.register(decrypt_string.decrypt(new int[]{15174, 33, 35, 50, 7, 54, 54, 11, 39, 40, 39, 33, 35}), ret);
    }

    @Override
    public JSONObject handle(JSONObject paramObject, CallContext callContext) throws Exception {
        return buildInfo();
    }

    public AdInfoHandler2(AdHost ad) {
        adRef = new WeakReference<>(ad);
    }

    /**
     * Any Throwable from getAdInfo is caught and the fresh empty object is returned. Whatever
     * getAdInfo returns, including null, is passed back unchanged, because the later logging step
     * cannot replace it.
     */
    public JSONObject buildInfo() {
        JSONObject ret = new JSONObject();
        try {
            if (adRef == null) {
                return ret;
            }
            AdHost ad = adRef.get();
            if (ad == null) {
                return ret;
            }
            ret = ad.getAdInfo();
        } catch (Throwable e) {
            return ret;
        }
        // Logging has its own catch, so a failure while building the message, such as calling
        // toString on a null result, never changes what is returned.
        try {
            Logger2.debug(decrypt_string.decrypt(new int[]{47947, 12, 46, 63, 10, 59, 59, 6, 42, 37, 42, 44, 46, 6, 36, 47, 46, 39, 6, 46, 63, 35, 36, 47}),  decrypt_string.decrypt(new int[]{23060, 83, 113, 96, 85, 100, 100, 89, 117, 122, 117, 115, 113, 89, 123, 112, 113, 120, 89, 113, 96, 124, 123, 112, 52, 117, 122, 117, 120, 109, 103, 125, 103, 94, 103, 123, 122, 52, 102, 113, 103, 97, 120, 96, 94, 103, 123, 122, 91, 118, 126, 113, 119, 96, 52})+ret.toString());
        } catch (Throwable ignored) {

        }
        return ret;
    }
}
