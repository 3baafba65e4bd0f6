/*
 * Starts a face verification query through SdkManager. Every status and key pair that the query's
 * callback reports is turned by sendFaceResult into a two-entry map for the caller. Clients that
 * are not an SdkFacade get an error log and an immediate result with status 2 and key 0. handle
 * and sendFaceResult each catch Throwable and log it at debug level, so failures in the query or
 * in the caller's callback never propagate.
 */
package com.vivo.unionsdk.calls.handler;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyHandler implements CallHandler {

    @Override
    public void handle(final ISdkClient sdkClient, final SdkCall sdkCall) {
        // The callback is created before the try block, but it is only passed on inside it; each
        // later invocation goes through sendFaceResult.
        FaceVerifyCallback faceVerifyCallback = new FaceVerifyCallback() {
            @Override
            public void onGetFaceVerifyResult(int status, long key) {
                sendFaceResult(status, key, sdkCall);
            }
        };
        try {
            if (sdkClient instanceof SdkFacade) {
                SdkManager.getInstance().queryFaceVerify(sdkCall.getContext(), faceVerifyCallback);
            } else {
                LOG.e(decrypt_string.decrypt(new int[]{52614, 215, 243, 227, 244, 255, 192, 231, 229, 227, 208, 227, 244, 239, 224, 255, 206, 231, 232, 226, 234, 227, 244}),
                        decrypt_string.decrypt(new int[]{45350, 78, 71, 72, 66, 74, 67, 101, 71, 74, 74, 28, 6, 72, 73, 72, 6, 80, 79, 80, 73, 6, 86, 78, 73, 72, 67, 6, 72, 73, 82, 6, 85, 83, 86, 86, 73, 84, 82}));
                // The fixed pair goes through the same builder as real results, so the caller's
                // map holds "2" and "0".
                sendFaceResult(2, 0L, sdkCall);
            }
        } catch (Throwable e) {
            LOG.d(decrypt_string.decrypt(new int[]{64100, 53, 17, 1, 22, 29, 34, 5, 7, 1, 50, 1, 22, 13, 2, 29}), decrypt_string.decrypt(new int[]{31141, 198, 196, 201, 201}), e);
        }
    }

    /**
     * Builds a new map for each result, holding the status and the key as text, and hands it to
     * the caller's callback.
     */
    private void sendFaceResult(int status, long key, SdkCall sdkCall) {
        try {
            Map<String, String> ret = new HashMap<String, String>();
            ret.put(decrypt_string.decrypt(new int[]{15193, 43, 60, 45, 26, 54, 61, 60}), String.valueOf(status));
            // The long key is converted with String.valueOf, so a value such as 1234567890123
            // arrives whole as "1234567890123".
            ret.put(decrypt_string.decrypt(new int[]{17979, 79, 82, 86, 94}), String.valueOf(key));
            sdkCall.getCallback().onSdkResult(ret);
        } catch (Throwable e) {
            LOG.d(decrypt_string.decrypt(new int[]{37705, 24, 60, 44, 59, 48, 15, 40, 42, 44, 31, 44, 59, 32, 47, 48}), decrypt_string.decrypt(new int[]{3048, 140, 135, 171, 137, 132, 132, 138, 137, 139, 131}), e);
        }
    }
}
