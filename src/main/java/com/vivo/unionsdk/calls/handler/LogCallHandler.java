/*
 * Handles a call by logging, at error level, a fixed decoded prefix followed by the value of
 * sdkCall.getCall(); the caller's callback is never invoked.
 */
package com.vivo.unionsdk.calls.handler;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class LogCallHandler implements CallHandler {

    /**
     * The tag is decoded once, when the class is initialised, and then shared by every call.
     */
    private static final String TAG = decrypt_string.decrypt(new int[]{18445, 73, 104, 107, 108, 120, 97, 121, 69, 108, 99, 105, 97, 104, 127});

    @Override
    public void handle(ISdkClient sdkClient, SdkCall sdkCall) {
        // String concatenation turns a null value from getCall into the text "null" instead of
        // throwing.
        String log = decrypt_string.decrypt(new int[]{46908, 95, 93, 82, 27, 72, 28, 90, 85, 82, 88, 28, 84, 93, 82, 88, 80, 89, 78, 28, 90, 83, 78, 28, 95, 93, 80, 80, 6}) + sdkCall.getCall();
        LOG.e(TAG, log);
    }
}
