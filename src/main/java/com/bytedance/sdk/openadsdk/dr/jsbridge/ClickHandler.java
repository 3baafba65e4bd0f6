/*
 * Bridges one script call to opening the hosted ad with tracking. register supplies a factory that
 * creates ClickHandler objects bound to the AdHost. onRun resolves the host and its AdModel, then
 * passes the whole model and the call's context to DelegateLauncher.openWithTracking.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ClickHandler extends ResultTask<JSONObject, JSONObject> {

    /**
     * Weak so that a pending bridge call does not keep the host alive.
     */
    private WeakReference<AdHost> adRef;

    public ClickHandler(AdHost adHost) {
        adRef = new WeakReference<>(adHost);
    }

    public static void register(RequestController requestController, final AdHost adHost) {
        ResultTask.Factory factory = new ResultTask.Factory() {
            @Override
            public ResultTask create() {
                return new ClickHandler(adHost);
            }
        };
        requestController.register(decrypt_string.decrypt(new int[]{33661, 18, 13, 24, 19, 45, 15, 20, 11, 28, 30, 4}), factory);
    }

    @Override
    protected void onRun(JSONObject jsonObject, CallContext callContext) throws Exception {
        // Each missing link (the reference, the host or its model) ends the call quietly, with no
        // result and no error.
        if (adRef == null) {
            return;
        }
        AdHost adHost = adRef.get();
        if (adHost == null) return;
        AdModel adModel = adHost.getAdModel();
        if (adModel == null) return;
        DelegateLauncher.openWithTracking(callContext.getContext(), adModel);
    }


    @Override
    protected void onStop() {
    }
}
