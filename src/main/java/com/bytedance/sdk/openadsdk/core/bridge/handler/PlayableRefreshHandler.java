/*
 * Lets a bridge call ask the ad host to refresh. A factory gives each request its own task, which
 * holds the host weakly. onRun calls refresh only while the host is still reachable.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PlayableRefreshHandler extends ResultTask<JSONObject, JSONObject> {
    private WeakReference<AdHost> adRef;

    public static void register(RequestController rc, AdHost ad) {
        Factory factory = new Factory() {
            @Override
            public ResultTask create() {
                return new PlayableRefreshHandler(ad);
            }
        };
        rc.register(decrypt_string.decrypt(new int[]{49814, 255, 251, 251, 243, 228, 229, 255, 224, 243, 192, 255, 242, 243, 249, 198, 247, 241, 243, 212, 247, 245, 253}), factory);
    }

    public PlayableRefreshHandler(AdHost ad) {
        adRef = new WeakReference<>(ad);
    }

    @Override
    protected void onRun(JSONObject paramObject, CallContext callContext) throws Exception {
        // A cleared reference returns here without cancel. The later null check only catches a
        // host collected between the two get calls.
        if (adRef == null || adRef.get() == null) {
            return;
        }
        AdHost ad = adRef.get();
        if (ad == null) {
            cancel();
            return;
        }
        ad.refresh();
    }

    @Override
    protected void onStop() {

    }
}
