package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.dynamic.client.internal.HostContext;
import com.vivo.unionsdk.utils.LOG;

/**
 * First step of a client's init: makes the host context known and sets up file logging.
 */
public class SdkInitHelper {

    public static void init(Context context) {
        HostContext.set(context.getApplicationContext());
        LOG.setLog(context);
    }
}
