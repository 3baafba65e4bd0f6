package com.vivo.mobilead.provider;

import android.content.Context;

/**
 * The device ids that the phone's id service gives through its content provider: the OAID, this
 * app's VAID and the service's status. Null when the service has no answer.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getOaid(Context context) {
        return context == null ? null : new ProviderClient(context).queryByType(0, null);
    }

    public static String getVaid(Context context) {
        return context == null ? null : new ProviderClient(context).queryByType(1, context.getPackageName());
    }

    public static String getStatus(Context context) {
        return context == null ? null : new ProviderClient(context).queryByType(3, null);
    }
}
