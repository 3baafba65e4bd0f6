package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

/** The host app as the encrypted position info describes it: its package and version. */
final class ClientInfo {
    private ClientInfo() {
    }

    static JSONObject describe() {
        Context context = PluginManager.getInstance().getAppContext();
        JSONObject json = new JSONObject();
        try {
            json.putOpt("pkg", context == null ? null : context.getPackageName());
            json.putOpt("ver", DeviceUtil.getAppVersion());
        } catch (JSONException e) {
            Logger2.log(e.getMessage(), e);
        }
        return json;
    }
}
