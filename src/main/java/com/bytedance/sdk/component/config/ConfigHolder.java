package com.bytedance.sdk.component.config;

import android.content.Context;
import android.location.Address;

import java.util.Map;

/**
 * What the host app gives a network client for its remote host config: the client's id, the
 * request parameters, the listener of config events, and the store that shares config between
 * processes.
 */
public interface ConfigHolder {
    int getId();

    boolean isHostConfigEnabled();

    Listener getListener();

    ParamsProvider getParamsProvider();

    Provider getProvider();

    interface Listener {
        void onInit();

        void onRefresh();

        void onConfigReceived(org.json.JSONObject data);
    }

    /**
     * The config hosts to ask, in order, and the values sent with the request.
     */
    interface ParamsProvider {
        String[] getHosts();

        Address getLocation(Context context);

        int getClientId();

        String getDeviceInfo();

        String getSource();

        int getVersion();

        String getExtraInfo();
    }

    /**
     * Keeps values that every process of the app reads.
     */
    interface Provider {
        void report(Context context, Map<String, String> values);

        String getValue(Context context, String key, String defaultValue);
    }
}
