package com.qq.ads.comm.plugin.util;

import org.json.JSONException;
import org.json.JSONObject;

/** The network's own versions for the encrypted report: the shell's SDK and the running plugin. */
final class SdkInfo {
    private SdkInfo() {
    }

    static JSONObject collect() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("sdk", DeviceUtil.getSdkVersion());
            json.putOpt("plugin", DeviceUtil.getSdkVersionName());
            json.put("code", DeviceUtil.getVersionCode());
        } catch (JSONException e) {
            Logger2.log(e.getMessage(), e);
        }
        return json;
    }
}
