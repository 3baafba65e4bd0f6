/*
 * Holds one queued report record: event type, message, path, order, a time string captured at
 * creation, a retry count and a priority. Items are made fresh with zero retries or rebuilt from a
 * JSONObject. toJson writes the seven fields, and isValid decides whether a record may still be
 * used.
 */
package com.qq.e.comm.plugin.report.queue;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.AppLogger;
import com.qq.ads.comm.plugin.util.TextHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportItem {
    int eventType;
    String message;
    String path;
    int order;
    /**
     * Holds TextHelper.currentTimeString() from creation time; isValid compares it with the
     * current string.
     */
    String deviceId;

    int retryCount;
    int priority;

    ReportItem(int eventType, String message, String path, int order, int priority) {
        this.eventType = eventType;
        this.message = message;
        this.path = path;
        this.order = order;
        this.deviceId = TextHelper.currentTimeString();
        this.retryCount = 0;
        this.priority = priority;
    }

    /**
     * The opt readers turn missing keys into 0 or an empty string, so deviceId is never null here
     * and isValid's equals cannot throw for restored items.
     */
    ReportItem(JSONObject o) {
        eventType = o.optInt(decrypt_string.decrypt(new int[]{41200, 132, 137, 128, 149}));
        message = o.optString(decrypt_string.decrypt(new int[]{28518, 19, 20, 10}));
        path = o.optString(decrypt_string.decrypt(new int[]{62259, 91, 86, 82, 87, 86, 65, 64}));
        order = o.optInt(decrypt_string.decrypt(new int[]{56588, 105, 126, 126, 99, 126, 83, 111, 99, 104, 105}));
        deviceId = o.optString(decrypt_string.decrypt(new int[]{6450, 86, 83, 70, 87}));
        retryCount = o.optInt(decrypt_string.decrypt(new int[]{23266, 144, 135, 150, 144, 155, 189, 150, 139, 143, 135, 145}));
        priority = o.optInt(decrypt_string.decrypt(new int[]{3764, 213, 208, 224, 205, 196, 209}));
    }

    /**
     * Valid only with a non-empty message, a retry count of 0 to 2, and a stored time string equal
     * to the current one; an item becomes invalid once currentTimeString returns a different
     * value.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(message) && retryCount < 3 &&
                deviceId.equals(TextHelper.currentTimeString());
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{32628, 0, 13, 4, 17}), eventType);
            json.put(decrypt_string.decrypt(new int[]{41617, 228, 227, 253}), message);
            json.put(decrypt_string.decrypt(new int[]{38437, 77, 64, 68, 65, 64, 87, 86}), path);
            json.put(decrypt_string.decrypt(new int[]{40522, 47, 56, 56, 37, 56, 21, 41, 37, 46, 47}), order);
            json.put(decrypt_string.decrypt(new int[]{36821, 177, 180, 161, 176}), deviceId);
            json.put(decrypt_string.decrypt(new int[]{26787, 209, 198, 215, 209, 218, 252, 215, 202, 206, 198, 208}), retryCount);
            json.put(decrypt_string.decrypt(new int[]{61446, 103, 98, 82, 127, 118, 99}), priority);
        } catch (JSONException je) {
            AppLogger.log(je.getMessage(), je);
        }

        return json;
    }

}
