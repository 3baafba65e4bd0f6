package com.vivo.mobilead.antifraud.device.id;

import android.content.Context;

import com.vivo.mobilead.provider.DeviceInfo;

/**
 * The id of the phones of the manufacturer DeviceIdReader matches to reader 4: their id service
 * answers through the device id provider.
 */
final class VendorIdReader4 extends IdReader {

    private final Context context;

    VendorIdReader4(Context ctx) {
        this.context = ctx;
    }

    @Override
    String readId() {
        return DeviceInfo.getOaid(context);
    }
}
