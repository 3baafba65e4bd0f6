package com.tencent.turingfd.sdk.ams.au;

import android.os.Build;
import android.text.TextUtils;

/** The processor: its core count and the instruction sets the device runs. */
public class Cumquat {
    public static String collect() {
        return Runtime.getRuntime().availableProcessors() + "|" + TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
}
