package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.ChannelStore;

/**
 * Remembers how the last local payment ended.
 */
public class PayResultCache {

    private static final String KEY_LAST_PAY_FAILED = "last_pay_failed";

    public static void savePayResult(boolean failed, Context context) {
        if (context != null) {
            ChannelStore.getInstance(context).putBoolean(KEY_LAST_PAY_FAILED, failed);
        }
    }
}
