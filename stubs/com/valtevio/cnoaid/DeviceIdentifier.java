/*
 * Stand-in for the OAID reader library that the app carries under this package (the device's
 * vendor identifier services; no registry serves it): the members the app calls.
 */
package com.valtevio.cnoaid;

import android.app.Application;

public final class DeviceIdentifier {
    static Application application;

    private DeviceIdentifier() {
    }

    public static void register(Application app) {
        application = app;
    }
}
