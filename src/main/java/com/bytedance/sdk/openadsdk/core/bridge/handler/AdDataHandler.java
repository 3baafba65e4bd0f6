/*
 * Registers a factory so the bridge builds a fresh AdDataHandler task for each call. Each task
 * hands the incoming JSON to AdHost.syncData, reaching the host through a weak reference; once the
 * host has been collected, the task cancels instead.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdDataHandler extends ResultTask<JSONObject, JSONObject> {

    /**
     * Weak reference so a pending bridge task does not keep the host alive.
     */
    private WeakReference<AdHost> adRef;

    public static void register(RequestController controller, AdHost host) {
        ResultTask.Factory factory = new ResultTask.Factory() {

            @Override
            public ResultTask create() {
                return new AdDataHandler(host);
            }
        };
        controller.register(decrypt_string.decrypt(new int[]{12745, 167, 172, 190, 138, 165, 160, 170, 162, 140, 191,
                172, 167, 189}), factory);
    }

    public AdDataHandler(AdHost adHost) {
        adRef = new WeakReference<>(adHost);
    }

    @Override
    protected void onRun(JSONObject data, CallContext callContext) throws Exception {
        AdHost adHost = adRef.get();

        // Host already collected: cancel ends the task without forwarding the data.
        if (adHost == null) {
            cancel();
            return;
        }

        adHost.syncData(data);
    }

    @Override
    protected void onStop() {

    }
}
