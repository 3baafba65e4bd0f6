package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

/** Keeps the app's last update time in the client's storage, so an app update shows. */
public class Longan {
    /** The storage key; not known from the callers, so a plain name. */
    public static final String key = "last_update_time";

    /** Writes the current time only when it differs from the stored one; a failed lookup writes nothing. */
    public static void update(Context context, Gooseberry storage) {
        try {
            String value = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
            if (!value.equals(Gooseberry.getString(context, key))) {
                storage.putString(context, key, value, true);
            }
        } catch (Throwable ignored) {
        }
    }
}
