/*
 * Bridges one script call to closing a launched delegate for the hosted ad. register hands the
 * RequestController a factory that builds AdOpenHandler objects bound to the given AdHost. onRun
 * optionally logs the request, then resolves the host and its AdModel and passes the model's
 * delegate data to DelegateLauncher.closeDelegate. Nothing is returned to the caller.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdOpenHandler extends ResultTask<JSONObject, JSONObject> {
    /**
     * Held weakly so the handler never keeps the host alive; once the host is collected, get()
     * yields null and onRun stops.
     */
    private WeakReference<AdHost> adRef;

    public static void register(RequestController requestController, final AdHost adHost) {
        ResultTask.Factory factory = new ResultTask.Factory() {
            @Override
            public ResultTask create() {
                return new AdOpenHandler(adHost);
            }
        };
        // A factory rather than an instance is registered, so the controller obtains handlers
        // through create(), and each one captures the same adHost.
        requestController.register(decrypt_string.decrypt(new int[]{11594, 43, 46, 3, 36, 44, 37, 14, 35, 43, 38, 37, 45}), factory);
    }

    public AdOpenHandler(AdHost adHost) {
        adRef = new WeakReference<>(adHost);
    }

    @Override
    protected void onRun(JSONObject jsonObject, CallContext callContext) throws Exception {
        // The request body is logged only in debug mode; a null body is logged with a fixed
        // fallback text instead of calling toString.
        if (AdSdkManager.getInstance().isDebugMode()) {
            String msg = decrypt_string.decrypt(new int[]{2643, 8, 25, 0, 17, 126, 1, 22, 2, 14, 115, 37, 54, 33, 32, 58, 60, 61, 105, 115, 96, 115, 55, 50, 39, 50, 110}) + (
                    jsonObject != null ? jsonObject.toString() : decrypt_string.decrypt(new int[]{61106}));
            Logger2.debug(decrypt_string.decrypt(new int[]{43701, 230, 221, 218, 194, 244, 209, 252, 219, 211, 218, 241, 220, 212, 217, 218, 210, 248, 208, 193, 221, 218, 209}), msg);
        }
        AdHost adHost = this.adRef.get();
        if (adHost == null) return;
        AdModel adModel = adHost.getAdModel();
        if (adModel == null) return;
        DelegateLauncher.closeDelegate(callContext.getContext(), adModel.getDelegateData());
    }

    @Override
    protected void onStop() {
    }
}
