package com.bytedance.sdk.component.net.util;

import android.content.Context;

import com.bytedance.sdk.component.config.ClientRegistry;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventReporter {

    public static void report(Context context, int type, String value, int clientId) {
        try {
            Map<String, String> values = new LinkedHashMap<>();
            // Only type 1 adds an entry; other types still report, but with an empty map.
            if (type == 1) {
                values.put(buildKey(clientId), value);
            }

            Logger2.log(decrypt_string.decrypt(new int[]{0xD842, 0xF, 0x37, 0x2E, 0x36, 0x2B, 0x12, 0x30, 0x2D, 0x21, 0x27, 0x31, 0x31, 0x4, 0x2B, 0x2E, 0x27, 0x17, 0x36, 0x2B, 0x2E, 0x31}), new StringBuilder().append(decrypt_string.decrypt(new int[]{0x62AB, 0xD8, 0xCA, 0xDD, 0xCE, 0xEF, 0xCA, 0xDF, 0xCA, 0x8B, 0x96, 0x8B}))
                    .append(value).toString());
            // Any exception, including a missing registry entry for clientId, is swallowed, so
            // reporting never throws an Exception to the caller.
            if (ClientRegistry.getInstance().get(clientId).getProvider() != null) {
                ClientRegistry.getInstance().get(clientId).getProvider().report(context, values);
            }
        } catch (Exception unused) {
        }
    }

    public static String getValue(Context context, int type, int clientId) {
        String defaultValue = decrypt_string.decrypt(new int[]{0xA889});
        String strVal = defaultValue;
        try {
            if (type == 1) {
                if (ClientRegistry.getInstance().get(clientId).getProvider() != null) {
                    strVal = ClientRegistry.getInstance().get(clientId).getProvider().getValue(context, buildKey(clientId), defaultValue);
                }
            }
        } catch (Exception unused) {
        }
        // A null from the provider fails instanceof, so the caller gets defaultValue instead of
        // null.
        if (strVal instanceof String) {
            return String.valueOf(strVal);
        } else {
            return defaultValue;
        }
    }

    /**
     * The key is a fixed prefix plus the client id, so each id gets its own key; id 3 appends "3".
     */
    private static String buildKey(int clientId) {
        return decrypt_string.decrypt(new int[]{0x1142, 0x36, 0x2C, 0x21, 0x1D, 0x21, 0x2D, 0x2C, 0x24, 0x2B, 0x25}) + clientId;
    }
}
