package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/** The device's basic build facts for the request (feature 22), with the time the last scan took. */
public class DeviceScanner {
    /** The last scan's duration in ms. */
    public static volatile long duration;

    public static String scan(Context context) {
        long start = System.currentTimeMillis();
        String result = TextUtils.join("|", new Object[]{Build.BRAND, Build.MANUFACTURER, Build.MODEL,
                Build.DEVICE, Build.PRODUCT, Build.HARDWARE, Build.BOARD, Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE, Build.FINGERPRINT});
        duration = System.currentTimeMillis() - start;
        return result;
    }
}
