package com.qq.e.mediation.interfaces;

import android.content.Context;

/**
 * A server-to-server bidder's adapter that the host app hands in by class name; it is built with
 * (Context, value, key, token) and gives its SDK version and bidder token for the bid request.
 */
public interface IS2SAdapter {
    String getSDKVersion();

    String getBidderToken(Context context);
}
