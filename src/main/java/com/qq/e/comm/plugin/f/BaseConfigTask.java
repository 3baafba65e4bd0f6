package com.qq.e.comm.plugin.f;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A config task: a config of one type, its value read from the plugin's settings and the fixed
 * key it is checked with. Its listener gets the config's JSON.
 */
abstract class BaseConfigTask {
    /** Hears the config's JSON once the task has read it. */
    interface ConfigListener {
        void onData(JSONObject config);
    }

    protected abstract int getType();

    protected abstract String getValue();

    protected abstract String getKey();

    /**
     * Hands the listener the config's JSON: the task's setting as it stands now. A setting that is
     * empty or no JSON object gives no call.
     */
    void read(ConfigListener listener) {
        String value = getValue();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        JSONObject config;
        try {
            config = new JSONObject(value);
        } catch (JSONException e) {
            return;
        }
        listener.onData(config);
    }
}
