package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import java.util.Map;

/**
 * The host's own device features, handed in through Damson.ioTFeatureMap and passed to the
 * request encoder; null or an empty map means the host has none.
 */
public interface ITuringIoTFeatureMap {
    Map<Integer, String> getFeatureMap(Context context);
}
