package com.bytedance.sdk.component.net.config;

import android.content.Context;
import android.location.Address;

import java.util.Map;

/**
 * What the network layer asks of the app that uses it: who the app is, where its servers are, and
 * a place to keep the settings the servers send.
 */
public interface ConfigHolder {
    Context getContext();

    int getAppId();

    int getVersionCode();

    String getDeviceId();

    String getPreference(Context context, String key, String defaultValue);

    void savePreferences(Context context, Map<String, ?> values);

    String[] getDomains();

    String getAppName();

    Address getLocationAddress(Context context);

    String getChannel();
}
