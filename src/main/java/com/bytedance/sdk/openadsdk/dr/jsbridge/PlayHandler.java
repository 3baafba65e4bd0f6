/*
 * Bridges one script call to starting playback on the hosted ad. register hands the controller a
 * factory for PlayHandler objects bound to the AdHost. onRun logs the request in debug mode and
 * always logs an info line. It then calls play on the host, or logs and cancels the task when the
 * host is gone.
 */
package com.bytedance.sdk.openadsdk.dr.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PlayHandler extends ResultTask<JSONObject, JSONObject> {

    private WeakReference<AdHost> adRef;
    

    public static void register(RequestController requestController, final AdHost adHost) {
        requestController.register(decrypt_string.decrypt(new int[]{62793, 32, 39, 61, 44, 59, 58, 61, 32, 61, 32, 40, 37, 22, 62, 44, 43, 63, 32, 44, 62, 22, 42, 37, 38, 58, 44}), new Factory() {
            @Override
            public ResultTask create() {
                return new PlayHandler(adHost);
            }
        });
    }

    public PlayHandler(AdHost adHost) {
        adRef = new WeakReference<>(adHost);
    }

    @Override
    protected void onRun(JSONObject jsonObject, CallContext callContext) throws Exception {
        boolean debugMode = AdSdkManager.getInstance().isDebugMode();
        // One tag is shared by the debug and info lines, so both appear under the same log tag.
        String tag = decrypt_string.decrypt(new int[]{20936, 140, 167, 129, 166, 188, 173, 186, 187, 188, 161, 188, 161, 169, 164, 159, 173, 170, 158, 161, 173, 191, 139, 164, 167, 187, 173, 133, 173, 188, 160, 167, 172});
        if (debugMode) {
            // The message is built from a fixed prefix plus the request JSON, or plus a fixed
            // fallback when the request is null.
            String msg = decrypt_string.decrypt(new int[]{23031, 172, 189, 164, 181, 218, 165, 178, 166, 170, 215, 129, 146, 133, 132, 158, 152, 153, 205, 215, 196, 215, 147, 150, 131, 150, 202});
            if (jsonObject != null) {
                msg += jsonObject.toString();
            } else {
                msg += decrypt_string.decrypt(new int[]{65251});
            }
            Logger2.debug(tag, msg);
        }
        // Logged on every run, whatever the debug mode.
        Logger2.info(tag, decrypt_string.decrypt(new int[]{52035, 7, 44, 10, 45, 55, 38, 49, 48, 55, 42, 55, 42, 34, 47, 20, 38, 33, 21, 42, 38, 52, 0, 47, 44, 48, 38, 14, 38, 55, 43, 44, 39, 99, 42, 45, 53, 44, 40, 38, 99}));
        AdHost adHost = this.adRef.get();
        if (adHost == null) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{15087, 134, 129, 153, 128, 132, 138, 207, 138, 157, 157, 128, 157}));
            // Unlike the other handlers, a missing host ends this task through cancel() rather
            // than a plain return.
            cancel();
            return;
        }
        adHost.play();
    }

    @Override
    protected void onStop() {
    }
}
