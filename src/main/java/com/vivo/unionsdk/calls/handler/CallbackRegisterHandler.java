/*
 * Handles a call by asking SdkManager to query a channel and passing the map that query produces
 * to the caller's callback through deliverResult. When the client is not an SdkFacade, the handler
 * builds a two-entry map itself, delivers it the same way, and then sends a statistics report
 * built from two more entries and the call's context. Both paths end in deliverResult, which
 * absorbs exceptions thrown by the caller's callback. Any other Throwable in handle is logged at
 * debug level and swallowed, so if it happens before delivery the caller gets no result.
 */
package com.vivo.unionsdk.calls.handler;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegisterHandler implements CallHandler {
    @Override
    public void handle(final ISdkClient sdkClient, final SdkCall sdkCall) {
        // The tag is decoded on every call rather than kept in a static field; only the logs
        // inside handle use it, and deliverResult decodes its own copy.
        final String TAG = decrypt_string.decrypt(new int[]{22716, 237, 201, 217, 206, 197, 241, 207, 255, 212, 221, 210, 210, 217, 208, 244, 221, 210, 216, 208, 217, 206});
        try {
            if (sdkClient instanceof SdkFacade) {
                // The anonymous callback captures sdkCall, so the result of the asynchronous query
                // is routed through deliverResult instead of reaching the caller's callback
                // unguarded.
                SdkCallback sdkCallback = new SdkCallback() {
                    @Override
                    public void onSdkResult(Map<String, String> resultMap) {
                        deliverResult(resultMap, sdkCall);
                    }
                };
                SdkManager.getInstance().queryMsChannel(sdkCall.getContext(), sdkCallback);
            } else {
                LOG.e(TAG, decrypt_string.decrypt(new int[]{33868, 36, 45, 34, 40, 32, 41, 15, 45, 32, 32, 118, 108, 34, 35, 34, 108, 58, 37, 58, 35, 108, 60, 36, 35, 34, 41, 108, 34, 35, 56, 108, 63, 57, 60, 60, 35, 62, 56}));
                Map<String, String> resultMap = new HashMap<String, String>();
                resultMap.put(decrypt_string.decrypt(new int[]{5339, 190, 169, 169, 152, 180, 191, 190}), decrypt_string.decrypt(new int[]{46727, 182}));
                resultMap.put(decrypt_string.decrypt(new int[]{10584, 61, 42, 42, 17, 54, 62, 55}), decrypt_string.decrypt(new int[]{20840, 6, 7, 6, 72, 30, 1, 30, 7, 72, 24, 0, 7, 6, 13, 72, 6, 7, 28, 72, 27, 29, 24, 24, 7, 26, 28}));
                // The result is delivered before the statistics report is built, so an exception
                // from StatsReporter cannot stop the caller from receiving its map; such an
                // exception falls to the outer catch.
                deliverResult(resultMap, sdkCall);
                Map<String, String> buriedParams = new HashMap<String, String>();
                buriedParams.put(decrypt_string.decrypt(new int[]{20579, 8, 6, 26}), decrypt_string.decrypt(new int[]{11481, 237, 237, 235}));
                buriedParams.put(decrypt_string.decrypt(new int[]{39945, 123, 108, 122, 124, 101, 125}), decrypt_string.decrypt(new int[]{45662, 115, 111}));
                StatsReporter.reportWithPackage(buriedParams, sdkCall.getContext());
            }
        } catch (Throwable e) {
            // Catching Throwable also traps Errors, so nothing escapes to whatever dispatches
            // calls to this handler.
            LOG.d(TAG, decrypt_string.decrypt(new int[]{7123, 176, 178, 191, 191}), e);
        }
    }

    /**
     * Passes the map unchanged to the callback held by sdkCall. A Throwable from getCallback or
     * from the callback itself is logged and dropped, so a faulty caller callback cannot unwind
     * into the query or into handle.
     */
    private void deliverResult(final Map<String, String> resultMap, final SdkCall sdkCall) {
        try {
            sdkCall.getCallback().onSdkResult(resultMap);
        } catch (Throwable e) {
            LOG.d(decrypt_string.decrypt(new int[]{21220, 181, 145, 129, 150, 157, 169, 151, 167, 140, 133, 138, 138, 129, 136, 172, 133, 138, 128, 136, 129, 150}), decrypt_string.decrypt(new int[]{45597, 121, 114, 94, 124, 113, 113, 127, 124, 126, 118}), e);
        }
    }
}
