package com.bytedance.sdk.component.panglearmor;

/**
 * Stand-in for the armor module's native cipher (a native library that is not in the tree). It is
 * never ready here, so ResponseLoader always takes its non-armor path (encryption type 3), as it
 * does on a device where the armor module did not load; its calls then give no result.
 */
public class ArmorManager {
    private static final ArmorManager INSTANCE = new ArmorManager();

    public static ArmorManager getInstance() {
        return INSTANCE;
    }

    public static boolean isReady() {
        return false;
    }

    public byte[] encryptBytes(byte[] data) {
        return null;
    }

    public byte[] decryptBytes(byte[] data) {
        return null;
    }

    public String decryptString(String data) {
        return null;
    }
}
