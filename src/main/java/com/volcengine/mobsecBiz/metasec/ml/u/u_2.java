package com.volcengine.mobsecBiz.metasec.ml.u;

import com.volcengine.mobsecBiz.metasec.deviceinfo.KeyProvider;
import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import device.probe.PglConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The security library's init config as the app builds it: its access key, app id, the encoded
 * init data and the status code the network allows, with the token observer, the custom options,
 * the device id and the collect mode; u() gives the key provider that SecurityBridge.verify takes.
 */
public class u_2 {
    final String accessKey;
    final String appId;
    final String initConfig;
    final int statusCode;
    final Map<String, String> options = new HashMap<>();
    PglITokenObserver observer;
    String deviceId;
    int mode;

    public u_2(String accessKey, String appId, String initConfig, int statusCode) {
        this.accessKey = accessKey;
        this.appId = appId;
        this.initConfig = initConfig;
        this.statusCode = statusCode;
    }

    public u_2 u(PglITokenObserver observer) {
        this.observer = observer;
        return this;
    }

    public u_2 u(String key, String value) {
        options.put(key, value);
        return this;
    }

    public u_2 u(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public u_2 u(int mode) {
        this.mode = mode;
        return this;
    }

    public KeyProvider u() {
        final PglConfig config = new PglConfig(accessKey);
        return new KeyProvider() {
            @Override
            public PglConfig getConfig() {
                return config;
            }
        };
    }
}
