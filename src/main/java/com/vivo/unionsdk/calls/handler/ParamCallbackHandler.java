/*
 * Handles a call by asking SdkManager for a phone-number query, passing one call parameter as the
 * query argument. The query's result map is sent to the caller's callback through deliverResult.
 * When the client is not an SdkFacade, it logs an error, builds a two-entry map and delivers it
 * the same way, without the statistics report that CallbackRegisterHandler adds. handle and
 * deliverResult each catch Throwable and log at debug level, so failures never propagate past this
 * class.
 */
package com.vivo.unionsdk.calls.handler;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class ParamCallbackHandler implements CallHandler {

    @Override
    public void handle(final ISdkClient sdkClient, final SdkCall sdkCall) {
        final String TAG = decrypt_string.decrypt(new int[]{2142, 15, 43, 59, 44, 39, 14, 54, 49, 48, 59, 16, 43, 51, 22, 63, 48, 58, 50, 59, 44});
        try {
            if (sdkClient instanceof SdkFacade) {
                // The callback captures sdkCall, so the asynchronous answer reaches the caller
                // only through the guarded deliverResult.
                SdkCallback callback = new SdkCallback() {
                    @Override
                    public void onSdkResult(Map<String, String> resultMap) {
                        deliverResult(resultMap, sdkCall);
                    }
                };
                // The parameter is read by its decoded key and passed to the query without any
                // check.
                SdkManager.getInstance().queryPhoneNumber(sdkCall.getContext(), sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{17397, 154, 133, 144, 155, 156, 145})), callback);
            } else {
                LOG.e(TAG, decrypt_string.decrypt(new int[]{9108, 252, 245, 250, 240, 248, 241, 215, 245, 248, 248, 174, 180, 250, 251, 250, 180, 226, 253, 226, 251, 180, 228, 252, 251, 250, 241, 180, 250, 251, 224, 180, 231, 225, 228, 228, 251, 230, 224}));
                Map<String, String> resultMap = new HashMap<String, String>();
                // This fallback map is built fresh on each call; its decoded keys and values are
                // delivered unchanged to the caller.
                resultMap.put(decrypt_string.decrypt(new int[]{24424, 13, 26, 26, 43, 7, 12, 13}), decrypt_string.decrypt(new int[]{4145, 0}));
                resultMap.put(decrypt_string.decrypt(new int[]{3472, 245, 226, 226, 217, 254, 246, 255}), decrypt_string.decrypt(new int[]{21918, 240, 241, 240, 190, 232, 247, 232, 241, 190, 238, 246, 241, 240, 251, 190, 240, 241, 234, 190, 237, 235, 238, 238, 241, 236, 234}));
                deliverResult(resultMap, sdkCall);
            }
        } catch (Throwable e) {
            // A Throwable raised before delivery means the caller receives no result for this
            // call.
            LOG.d(TAG, decrypt_string.decrypt(new int[]{61527, 52, 54, 59, 59}), e);
        }
    }

    /**
     * Forwards the map unchanged; any Throwable from getCallback or from the caller's callback is
     * logged and dropped.
     */
    private void deliverResult(final Map<String, String> resultMap, final SdkCall sdkCall) {
        try {
            sdkCall.getCallback().onSdkResult(resultMap);
        } catch (Throwable e) {
            LOG.d(decrypt_string.decrypt(new int[]{25168, 1, 37, 53, 34, 41, 0, 56, 63, 62, 53, 30, 37, 61, 24, 49, 62, 52, 60, 53, 34}), decrypt_string.decrypt(new int[]{19822, 10, 1, 45, 15, 2, 2, 12, 15, 13, 5}), e);
        }
    }
}
