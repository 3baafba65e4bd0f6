package com.efs.sdk.base.core.config.remote;

import android.text.TextUtils;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpEnv;
import com.efs.sdk.base.http.HttpResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The collector's settings currently in force. A reply that names a newer version makes the
 * manager fetch that version from the collector.
 */
public final class RemoteConfigManager {
    static final String CONFIG_PATH = "/api/v1/config";
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public volatile RemoteConfig config = new RemoteConfig(0, new HashMap<String, String>(),
            new HashMap<String, String>());

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The collector address; stat uploads use the stat host when the config names one.
     */
    public String getUploadUrl(boolean stat) {
        String host = config.switches.get(stat ? "stat_host" : "log_host");
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return ControllerCenter.getGlobalEnvStruct().getUploadUrl();
    }

    public Map<String, String> getSizeLimits() {
        return config.sizeLimits;
    }

    /**
     * Fetches the given version; it replaces the current one only when it is newer and parses.
     */
    public void updateConfig(int version) {
        String url = ControllerCenter.getGlobalEnvStruct().getUploadUrl() + CONFIG_PATH + "?version=" + version;
        HttpResponse response = HttpEnv.getInstance().getHttpUtil().get(url, null);
        if (response == null || !response.succ || TextUtils.isEmpty(response.data)) {
            Log.w("efs.config", "config " + version + " not fetched");
            return;
        }
        apply(response.data);
    }

    synchronized boolean apply(String json) {
        try {
            JSONObject object = new JSONObject(json);
            int version = object.optInt("version", -1);
            if (version <= config.mConfigVersion) {
                return false;
            }
            config = new RemoteConfig(version, toMap(object.optJSONObject("size_limits")),
                    toMap(object.optJSONObject("switches")));
            return true;
        } catch (Throwable t) {
            Log.e("efs.config", "bad config", t);
            return false;
        }
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
