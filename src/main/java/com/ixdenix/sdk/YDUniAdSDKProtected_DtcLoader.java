/*
 * Runs once when the class is initialized. It first calls a native method of YDUniAdSDKProtected,
 * which forces that class and its library to load, then resolves a library name through getString2
 * and loads it.
 */
package com.ixdenix.sdk;

import com.common.decrypt_string;

public class YDUniAdSDKProtected_DtcLoader {

    static {
        load: {
            try {
                YDUniAdSDKProtected.interface11(0x1eb);
            } catch (Exception | Error e) {
                // Any throwable from the first native call skips the second library load entirely.
                break load;
            }
            String libraryKey = decrypt_string.decrypt(new int[]{
                48783, 190, 183, 184, 184,
            });
            try {
                System.loadLibrary(YDUniAdSDKProtected.getString2(libraryKey));
            } catch (Exception | Error e2) {
                // loading failures are ignored
            }
        }
    }

    public static native void init();
}
