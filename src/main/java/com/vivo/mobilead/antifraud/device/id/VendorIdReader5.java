package com.vivo.mobilead.antifraud.device.id;

import android.content.Context;

import com.vivo.mobilead.provider.DeviceInfo;

/**
 * The id of the phones of the manufacturer DeviceIdReader matches to reader 5: their id service
 * answers through the device id provider.
 */
final class VendorIdReader5 extends IdReader {

    private final Context context;

    VendorIdReader5(Context ctx) {
        this.context = ctx;
    }

    @Override
    String readId() {
        return DeviceInfo.getOaid(context);
    }
}
