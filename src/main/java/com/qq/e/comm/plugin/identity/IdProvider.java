package com.qq.e.comm.plugin.identity;

import android.content.Context;

/** A source of one device identifier: the raw value and the id the network sends for it. */
public interface IdProvider {
    String getDeviceId(Context context);

    String getId(Context context);
}
