/*
 * Delegates to the client's own getRealNameInfo, with no SdkFacade check, and turns its success or
 * failure callback into a map for the caller. The call's context must be an Activity, because it
 * is cast before the request. A failed cast throws out of handle, since nothing here catches
 * exceptions.
 */
package com.vivo.unionsdk.calls.handler;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameInfoHandler implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall sdkCall) {
        sdkClient.getRealNameInfo((Activity) sdkCall.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean authenticated, int minAge) {
                Map<String, String> ret = new HashMap<String, String>();
                // Both outcomes put the same decoded key with the value "true". Success adds the
                // authentication flag ("true" or "false") and the minimum age, so 18 becomes "18".
                // The failure map lacks those two entries, and their absence is the only thing
                // that tells the outcomes apart.
                String retStr = String.valueOf(true);
                ret.put(decrypt_string.decrypt(new int[]{36977, 2, 4, 18, 18, 20, 2, 2}), retStr);

                String authStr = String.valueOf(authenticated);
                ret.put(decrypt_string.decrypt(new int[]{44737, 168, 178, 147, 164, 160, 173, 143, 160, 172, 164}), authStr);

                String ageStr = String.valueOf(minAge);
                ret.put(decrypt_string.decrypt(new int[]{40265, 40, 46, 44}), ageStr);
                sdkCall.getCallback().onSdkResult(ret);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> ret = new HashMap<String, String>();
                String retStr = String.valueOf(true);
                ret.put(decrypt_string.decrypt(new int[]{52933, 182, 176, 166, 166, 160, 182, 182}), retStr);
                sdkCall.getCallback().onSdkResult(ret);
            }
        });

    }
}
