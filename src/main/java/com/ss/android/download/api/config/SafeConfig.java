package com.ss.android.download.api.config;

import android.content.Context;

/**
 * The host's secure steps: opening an installed app through its own route, and encrypting a
 * request body.
 */
public interface SafeConfig {

    boolean handleOpen(Context context, String extra);

    byte[] encrypt(byte[] data, int length);
}
