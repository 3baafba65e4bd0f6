/*
 * Static helpers that format error replies and script calls for the bridge, sharing one debug
 * flag.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

class BridgeUtils {

    /**
     * Static, so setDebug affects every bridge in the process.
     */
    private static boolean debug;

    static String errorToString(Throwable error) {
        // A throwable that is not a BridgeException reports code 0; the code sits between two
        // fixed fragments to form the reply text that sendResult expects.
        int errorCode = error instanceof BridgeException ? ((BridgeException) error).code : 0;
        return decrypt_string.decrypt(
                new int[]{
                        34157, 22, 79, 14, 2, 9, 8, 79, 87
                }
        ) + errorCode + decrypt_string.decrypt(new int[]{
                42532, 89
        });
    }

    static String buildCall(final String resultString) {
        if (TextUtils.isEmpty(resultString)) {
            return decrypt_string.decrypt(new int[]{
                    62802, 41, 112, 49, 61, 54, 55, 112, 104, 99, 47
            });
        }
        // In debug mode the first and last characters of resultString are stripped, and a
        // one-character string throws StringIndexOutOfBoundsException. Otherwise a fixed
        // one-character constant is used.
        String data = debug ? resultString.substring(1, resultString.length() - 1) :
                decrypt_string.decrypt(new int[]{17511});
        String code = decrypt_string.decrypt(new int[]{
                50838, 237, 180, 245, 249, 242, 243, 180, 172, 167, 186, 180, 201, 201, 242, 247, 226, 247, 180,
                172
        }) + resultString;
        // Call without the data.
        if (data.isEmpty()) {
            code += decrypt_string.decrypt(new int[]{
                    39207, 90
            });
        } else {
            code += decrypt_string.decrypt(new int[]{
                    41705, 197
            }) + data + decrypt_string.decrypt(new int[]{
                    39207, 90
            });
        }
        return code;
    }

    static void setDebug(boolean enabled) {
        debug = enabled;
    }

    static String getPrefix() {
        return decrypt_string.decrypt(new int[]{
                12392
        });
    }
}
