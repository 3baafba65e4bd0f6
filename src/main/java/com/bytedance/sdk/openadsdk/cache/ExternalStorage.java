/*
 * Returns the external storage state from Environment, or a decoded fallback string if that call
 * throws.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.os.Environment;

import com.common.decrypt_string;

public class ExternalStorage {
    public static String getStorageState() {
        String msg;
        try {
            return Environment.getExternalStorageState();
        } catch (Throwable e) {
            msg = decrypt_string.decrypt(new int[]{64985});
        }
        return msg;
    }
}
