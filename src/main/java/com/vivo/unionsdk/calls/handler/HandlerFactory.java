/*
 * Maps an SdkCall to a CallHandler by comparing its call name against a fixed set of decoded
 * names. It returns a fresh handler for the first match and a DefaultCallHandler when none match.
 */
package com.vivo.unionsdk.calls.handler;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.template.SdkCall;

public class HandlerFactory {
    // 按调用名选择处理器，未匹配时返回默认处理器
    public static CallHandler selectHandler(SdkCall sdkCall) {
        // The call name must not be null, because equals is invoked on it rather than on the
        // decoded constant.
        String call = sdkCall.getCall();
        // Checks run top to bottom, and the first exact, case-sensitive match returns. Each call
        // builds a new handler instance, so no handler state is shared between calls.
        if (call.equals(decrypt_string.decrypt(new int[]{27091, 161, 182, 180, 186, 160, 167, 182, 161, 148,
                178, 190, 182, 135, 178, 160, 184, 144, 178, 191, 191, 177, 178, 176, 184}))) {
            return new LogCallHandler();
        }
        if (call.equals(decrypt_string.decrypt(new int[]{38706, 85, 87, 70, 96, 87, 83, 94, 124, 83, 95, 87,
                123, 92, 84, 93}))) {
            return new CallbackRegisterHandler();
        }
        if (call.equals(decrypt_string.decrypt(new int[]{3865, 118, 119, 94, 120, 116, 124, 77, 120, 106, 114,
                87, 118, 109, 112, 127, 96}))) {
            return new FaceVerifyHandler();
        }
        if (call.equals(decrypt_string.decrypt(new int[]{3536, 163, 181, 164, 148, 169, 190, 177, 189, 185,
                179, 131, 184, 191, 162, 164, 179, 165, 164, 163}))) {
            return new RealNameInfoHandler();
        }
        if (call.equals(decrypt_string.decrypt(new int[]{55088, 65, 69, 85, 66, 73, 96, 88, 95, 94, 85, 126,
                69, 93, 98, 85, 67, 69, 92, 68}))) {
            return new GameTaskHandler();
        }
        if (call.equals(decrypt_string.decrypt(new int[]{28603, 202, 206, 222, 201, 194, 253, 218, 216, 222,
                237, 222, 201, 210, 221, 194, 233, 222, 200, 206, 215, 207}))) {
            return new GameTaskListenerHandler();
        }
        if (call.equals(decrypt_string.decrypt(new int[]{45326, 127, 123, 107, 124, 119, 67, 125, 77, 102,
                111, 96, 96, 107, 98, 92, 107, 125, 123, 98, 122}))) {
            return new DynamicShortcutHandler();
        }
        // Any unrecognised name, including an empty one, falls through to here rather than
        // failing.
        return new DefaultCallHandler();
    }
}
