package com.valtevio.rhsdk.utils.phone;

import android.content.Context;

/**
 * The size of the window the SDK's pages fill.
 */
public class PhoneWindowManagerUtils {
    private final Context context;

    private PhoneWindowManagerUtils(Context context) {
        this.context = context;
    }

    public static PhoneWindowManagerUtils getInstance(Context context) {
        return new PhoneWindowManagerUtils(context);
    }

    public int getWindowHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
