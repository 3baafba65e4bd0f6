package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
    int count;
    boolean enabled;
    boolean autoPlay;
    boolean fullscreen;
    boolean replay;
    int closeDelay;
    int endPosition;
    JSONArray extraArray;
    boolean muted;
    int loopMode;
    double ratio;
    int skipTime;
    int priority;
    int minWidth;
    int minHeight;
    int templateType;
    String adKey;
    String landingUrl;

    public AdConfig(JSONObject json) {
        AdConfigParser.parseConfig(this, json);
        // Set after the parser runs, so this key alone decides the flag: only the value 1 disables
        // it, and a missing key means enabled.
        enabled = json.optInt(decrypt_string.decrypt(new int[]{20742, 96, 106, 116})) != 1;
    }

    /** Whether the ad closes itself after a set delay: a close delay is set. */
    public boolean isClosing() {
        return closeDelay >= 0;
    }

    /** Seconds of play before the ad closes, or -1 when unset. */
    public int getCloseDelay() {
        return closeDelay;
    }

    /** Seconds of play before the video may be skipped, or -1 when unset. */
    public int getSkipTime() {
        return skipTime;
    }
}
