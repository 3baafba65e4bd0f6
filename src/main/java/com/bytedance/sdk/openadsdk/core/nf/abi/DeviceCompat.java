package com.bytedance.sdk.openadsdk.core.nf.abi;

import android.os.Build;

/** What the platform tells of the device's ABIs. */
public class DeviceCompat {

    /** The ABI lists (Build.SUPPORTED_ABIS) exist from Android 5.0 on. */
    public static boolean supportsAbiList() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The OS runs 64-bit code. */
    public static boolean hasSixtyFourBitOs() {
        return supportsAbiList() && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
