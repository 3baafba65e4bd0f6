/*
 * Builds one identifier string from the configured app id, a positive crash code read from the
 * crash JSON, and the crash type, then stores it under a fixed key. attachCrashInfo unwraps a
 * CrashEntity and hands its JSON to attachCrashInfoJson, which does every check. When a Header is
 * given, the value lands in the header's JSON rather than the crash JSON.
 */
package com.ralnevan.insight.fileutil;

import android.text.TextUtils;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a crash identifier built from the app id, the crash code and the crash type to crash JSON.
 */
public final class CrashInfoAttacher {

    public static void attachCrashInfo(CrashEntity entity, Header header, CrashType crashType) {
        if(entity != null) {
            CrashInfoAttacher.attachCrashInfoJson(entity.getJson(), header, crashType);
        }
    }

    public static void attachCrashInfoJson(JSONObject crashJson, Header header, CrashType crashType) {
        // Separator placed between the three parts of the stored value.
        String sep = decrypt_string.decrypt(new int[]{0x3b65, 0x3a});
        if(crashJson == null) {
            return;
        }
        else if(crashType == null) {
            return;
        }

        // optLong returns 0 when the key is missing or not numeric, so such JSON is rejected by
        // the positive-code check below.
        long crashCode = crashJson.optLong(decrypt_string.decrypt(new int[]{0xa507, 0x64, 0x75, 0x66, 0x74, 0x6f, 0x58, 0x73, 0x6e, 0x6a, 0x62}));
        String applicationId = AppContext.getConfig().getAppId();
        // Nothing is written unless the code is above zero and the type has a non-empty name.
        if(crashCode <= 0L || TextUtils.isEmpty(crashType.getName())) {
            return;
        }

        try {
            // Example: app id "A" and code 42 give the fixed prefix, "A", separator, "42",
            // separator, then crashType's toString(), not getName().
            String value = new StringBuilder(decrypt_string.decrypt(new int[]{0x6a0e, 0x6f, 0x60, 0x6a, 0x7c, 0x61, 0x67, 0x6a, 0x51, 0x51})).append(applicationId).append(sep).append(crashCode).append(sep).append(crashType).toString();
            // With a header the value goes into the header's JSON instead of the crash JSON.
            if(header != null) {
                crashJson = header.getJson();
                if(crashJson == null) {
                    return;
                }
            }

            // Overwrites any earlier value stored under the same key in the chosen JSON object.
            crashJson.put(decrypt_string.decrypt(new int[]{0xe3c2, 0xb7, 0xac, 0xab, 0xb3, 0xb7, 0xa7, 0x9d, 0xa9, 0xa7, 0xbb}), value);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
