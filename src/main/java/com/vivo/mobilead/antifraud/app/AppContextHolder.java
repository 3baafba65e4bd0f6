package com.vivo.mobilead.antifraud.app;

import android.content.Context;

/**
 * The application context that the anti-fraud collectors read; VivoAntiFraud.init sets it.
 */
public final class AppContextHolder {

    public static volatile Context context;

    private AppContextHolder() {
    }
}
