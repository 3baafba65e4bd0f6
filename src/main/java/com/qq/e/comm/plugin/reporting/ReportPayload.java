/*
 * Serializes a string map to JSON for reporting and caps the result at a configured length, 1000
 * by default. A null or empty map gives null, and so does any exception. A string within the cap
 * is returned. A longer string is not returned: it is sent through StatReporter with its length,
 * the scene and the cap, and the method returns null.
 */
package com.qq.e.comm.plugin.reporting;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.Map;

import org.json.JSONObject;

public class ReportPayload {
    /**
     * Read once during class initialization, so later changes to this setting do not affect it.
     */
    private static final int maxLength = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{25623, 115, 114, 103, 122, 123}), 1000);

    public static String sendPayload(Map<String, String> payload, int scene) {
        if (payload == null || payload.isEmpty()) {
            return null;
        }
        try {
            String strPayload = new JSONObject(payload).toString();
            if (TextUtils.isEmpty(strPayload)) {
                return null;
            }
            // Compares char counts, so a string of exactly maxLength chars is still returned.
            if (strPayload.length() <= maxLength) {
                return strPayload;
            }
            // payload too long: report it instead of returning it
            ReportParams2 params = new ReportParams2();
            params.put(decrypt_string.decrypt(new int[]{35113, 68, 90, 78}), strPayload);
            params.put(decrypt_string.decrypt(new int[]{3405, 41, 44, 57, 44}), Integer.valueOf(strPayload.length()));
            StatReporter.report(9720001, null, Integer.valueOf(scene), Integer.valueOf(maxLength), params);
            return null;
        } catch (Exception e) {
            Logger2.log(e.getMessage(), e);
            return null;
        }

    }
}
