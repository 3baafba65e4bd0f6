package com.bytedance.sdk.component.debugger.core.config;

import com.bytedance.sdk.component.module.debug.DebugSwitch;

import org.json.JSONObject;

/**
 * Takes the debug block a template carries: with a block, the components' debug switch is on.
 */
public class DebugConfigLoader {

    public static void load(JSONObject debugConfig) {
        if (debugConfig != null) {
            DebugSwitch.setEnabled(true);
        }
    }
}
