package com.bytedance.sdk.component.module.debug;

/** The components' shared debug switch, off until a debug build or device turns it on. */
public class DebugSwitch {
    private static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
