/*
 * Runs a bridge request that shows or hides the host's player control, chosen by an integer field
 * in the request parameters. register installs a factory rather than one instance, so each create
 * call builds a new handler bound to the same weakly held AdHost. onRun logs the parameters when
 * SDK logging is on. It then stops early if the host is gone (cancelling the task), if params is
 * null, or if the field is neither 1 nor 2.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.ResultTask;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PlayerControlHandler extends ResultTask<JSONObject, JSONObject> {
    private WeakReference<AdHost> jqRef;

    public static void register(RequestController controller, AdHost host) {
        ResultTask.Factory factory = new ResultTask.Factory() {
            @Override
            public ResultTask create() {
                // Captures host from register, so every handler built here targets that one host.
                return new PlayerControlHandler(host);
            }
        };
        controller.register(decrypt_string.decrypt(new int[]{44137, 26, 1, 6, 30, 40, 25, 25, 45, 12, 29, 8, 0, 5, 38, 27, 57, 27, 0, 31, 8, 10, 16, 45, 0, 8, 5, 6, 14}), factory);
    }

    public PlayerControlHandler(AdHost host) {
        this.jqRef = new WeakReference<>(host);
    }

    @Override
    protected void onRun(JSONObject params, CallContext callContext) throws Exception {
        boolean logEnabled = AdSdkManager.getInstance().isLogEnabled();
        String tag = decrypt_string.decrypt(new int[]{34596, 119, 76, 75, 83, 101, 84, 84, 96, 65, 80, 69, 77, 72, 107, 86, 116, 86, 77, 82, 69, 71, 93, 96, 77, 69, 72, 75, 67, 105, 65, 80, 76, 75, 64});

        if (logEnabled) {
            // Null params are logged as a fixed placeholder instead of calling toString, which
            // would throw.
            Logger2.log(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{25316, 191, 174, 183, 166, 201, 182, 161, 181, 185, 196, 146, 129, 150, 151, 141, 139, 138, 222, 196, 215, 196, 128, 133, 144, 133, 217})).append(params != null ? params.toString() : decrypt_string.decrypt(new int[]{23872})).toString());
        }

        if (this.jqRef == null) {
            return;
        } else {
            AdHost host = this.jqRef.get();
            if (host == null) {
                // Only this branch cancels; a null reference field or null params just return
                // without cancelling.
                this.cancel();
                return;
            } else if (params == null) {
                return;
            } else {
                // optInt yields 0 for a missing or non-numeric field, so such requests fall
                // through both branches and do nothing.
                int controlType = params.optInt(decrypt_string.decrypt(new int[]{47434, 57, 34, 37, 61, 21, 46, 35, 43, 38, 37, 45, 21, 57, 62, 51, 38, 47}));
                if (controlType == 1) {
                    host.showPlayerControl();
                    // Unlike the parameter log above, these confirmations are written whether or
                    // not logging is enabled.
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{10135, 196, 255, 248, 224, 214, 231, 231, 211, 242, 227, 246, 254, 251, 216, 229, 199, 229, 254, 225, 246, 244, 238, 211, 254, 246, 251, 248, 240, 218, 242, 227, 255, 248, 243, 183, 228, 255, 248, 224, 214, 231, 231, 211, 242, 227, 246, 254, 251, 211, 254, 246, 251, 248, 240, 183}));
                } else if (controlType == 2) {
                    host.hidePlayerControl();
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{43173, 246, 205, 202, 210, 228, 213, 213, 225, 192, 209, 196, 204, 201, 234, 215, 245, 215, 204, 211, 196, 198, 220, 225, 204, 196, 201, 202, 194, 232, 192, 209, 205, 202, 193, 133, 214, 205, 202, 210, 228, 213, 213, 245, 215, 204, 211, 196, 198, 220, 225, 204, 196, 201, 202, 194, 133}));
                }

            }
        }
    }

    /**
     * Nothing to release: the task holds no state beyond the weak host reference.
     */
    @Override
    protected void onStop() {
    }
}
