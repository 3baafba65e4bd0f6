package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA device identifier SDK (outside code that cannot be had). It reaches the
 * phone's identifier service; this device has none, so InitSdk answers with the SDK's "device not
 * supported" code and the listener hears nothing.
 */
public final class MdidSdkHelper {

    /** The SDK's result code for a device without an identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
