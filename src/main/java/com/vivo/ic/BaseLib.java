package com.vivo.ic;

import android.content.Context;

/**
 * Entry of the ic library: it keeps the app context and the app id the library works for.
 */
public class BaseLib {

    private static Context context;
    private static String appId;

    public static void init(Context ctx, String id) {
        context = ctx.getApplicationContext();
        appId = id;
    }
}
