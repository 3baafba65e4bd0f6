/*
 * Stand-in for the OAID reader library that the app carries under this package (the device's
 * vendor identifier services; no registry serves it): the members the app calls. The host has
 * no vendor identifier service, so every lookup reports that.
 */
package com.valtevio.cnoaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this device"));
    }
}
