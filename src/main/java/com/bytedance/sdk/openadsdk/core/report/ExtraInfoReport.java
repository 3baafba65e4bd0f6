/*
 * Adds the current DeviceStatus value to the top-level JSON from the base report; if that put
 * throws, the base JSON is returned without it.
 */
package com.bytedance.sdk.openadsdk.core.report;

import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ExtraInfoReport extends BaseReportInfo<ExtraInfoReport> {

    @Override
    public JSONObject toJson() {
        JSONObject object = super.toJson();

        String statusKey = decrypt_string.decrypt(new int[]{14669,61,33,56,42,36,35,18,59,40,63,62,36,34,35});
        try {
            object.put(statusKey, DeviceStatus.getInstance().getStatus());
        } catch (Exception e) {
            // ignore
        }
        return object;
    }
}
