package com.efs.sdk.base.core.config.remote;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One version of the collector's settings: per-key size limits and feature switches.
 */
public final class RemoteConfig {
    public final int mConfigVersion;
    final Map<String, String> sizeLimits;
    final Map<String, String> switches;

    RemoteConfig(int version, Map<String, String> sizeLimits, Map<String, String> switches) {
        this.mConfigVersion = version;
        this.sizeLimits = Collections.unmodifiableMap(new HashMap<>(sizeLimits));
        this.switches = Collections.unmodifiableMap(new HashMap<>(switches));
    }

    public boolean isOn(String key) {
        return "true".equalsIgnoreCase(switches.get(key)) || "1".equals(switches.get(key));
    }
}
