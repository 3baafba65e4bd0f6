/*
 * Reads a flag from the call parameters and asks SdkManager to query dynamic shortcuts with it.
 * The int status that the callback later reports is wrapped in a one-entry map for the caller.
 * Clients that are not an SdkFacade get a map of the same shape straight away, with status -3.
 * Nothing here catches exceptions, so a failure in the query or in the caller's callback
 * propagates to the code that called handle.
 */
package com.vivo.unionsdk.calls.handler;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.base.SdkFacade;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class DynamicShortcutHandler implements CallHandler {

    @Override
    public void handle(final ISdkClient sdkClient, final SdkCall sdkCall) {
        DynamicShortcutsCallback callback = new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int status) {
                // Results travel as a String-to-String map, so the status is stringified; for
                // example, 1 becomes "1".
                Map<String, String> ret = new HashMap<String, String>();
                String retStr = String.valueOf(status);
                ret.put(decrypt_string.decrypt(new int[]{63910, 213, 210, 199, 210, 211, 213}), retStr);
                sdkCall.getCallback().onSdkResult(ret);
            }
        };

        if (sdkClient instanceof SdkFacade) {
            String enableStr = sdkCall.getCallParams().get(decrypt_string.decrypt(new int[]{52526, 88, 71, 93, 71, 76, 71, 66, 71, 90, 87}));
            // The decoded parameter is parsed with true passed as the default argument to
            // Helpers.stringToBoolean.
            boolean enable = Helpers.stringToBoolean(enableStr, true);
            SdkManager.getInstance().queryDynamicShortcuts(sdkCall.getContext(), enable, callback);
            // The debug message is built after the query is issued and ends with the flag's value,
            // for example "false".
            String msg = decrypt_string.decrypt(new int[]{44488, 187, 173, 188, 140, 177, 166, 169, 165, 161, 171, 155, 160, 167, 186, 188, 171, 189, 188, 187, 232, 190, 161, 187, 161, 170, 161, 164, 161, 188, 177, 232}) + enable;
            LOG.d(decrypt_string.decrypt(new int[]{11556, 96, 93, 74, 69, 73, 77, 71, 119, 76, 75, 86, 80, 71, 81, 80, 87, 103, 69, 72, 72, 108, 69, 74, 64, 72, 65, 86}), msg);
        } else {
            Map<String, String> ret = new HashMap<String, String>();
            // -3 is the status reported for clients that are not an SdkFacade;
            // GameTaskListenerHandler uses the same value.
            String retStr = String.valueOf(-3);
            ret.put(decrypt_string.decrypt(new int[]{5007, 252, 251, 238, 251, 250, 252}), retStr);
            sdkCall.getCallback().onSdkResult(ret);
        }
    }
}
