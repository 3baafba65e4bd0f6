/*
 * Holds a device snapshot given to the constructor and writes it out as a JSONObject with five
 * entries through toJson. Nothing changes the fields after construction, so each toJson call
 * writes the same values.
 */
package com.qq.e.comm.plugin.reporting;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private String deviceId;
    private int networkType;
    private int carrier;
    private int appVersion;
    private int osVersion;

    public DeviceInfo(boolean enabled, int networkType, int carrier, int osVersion, int appVersion, String deviceId) {
        this.networkType = networkType;
        this.carrier = carrier;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
    }

    /**
     * putOpt skips a null value, so a null deviceId leaves its key out of the output, while the
     * four int fields are always written, including 0. The declared return type is Object, but the
     * value is always the JSONObject built here.
     */
    public Object toJson() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.putOpt(decrypt_string.decrypt(new int[]{26623, 136, 150, 155, 139, 151}), Integer.valueOf(this.networkType));
        payload.putOpt(decrypt_string.decrypt(new int[]{58454, 62, 51, 63, 49, 62, 34}), Integer.valueOf(this.carrier));
        payload.putOpt(decrypt_string.decrypt(new int[]{38642, 132, 155, 129, 155, 144, 158, 151, 165, 155, 150, 134, 154}), Integer.valueOf(this.osVersion));
        payload.putOpt(decrypt_string.decrypt(new int[]{46900, 66, 93, 71, 93, 86, 88, 81, 124, 81, 93, 83, 92, 64}), Integer.valueOf(this.appVersion));
        payload.putOpt(decrypt_string.decrypt(new int[]{43768, 156, 157, 139, 155, 138, 145, 136, 140, 145, 151, 150}), this.deviceId);
        return payload;
    }
}
