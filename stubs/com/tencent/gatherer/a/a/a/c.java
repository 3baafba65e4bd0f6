package com.tencent.gatherer.a.a.a;

import android.content.Context;

/**
 * Stand-in for the device-id gatherer SDK's entry (another company's SDK, not in the tree and not
 * served). This host has no gatherer: no id is gathered, so the answer is null.
 */
public class c {
    public static String a(Context context, b options) {
        return null;
    }
}
