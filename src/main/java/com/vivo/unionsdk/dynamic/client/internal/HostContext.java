package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

/**
 * The host app's application context, known once a client has started its init.
 */
public class HostContext {

    private static volatile Context context;

    public static void set(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
