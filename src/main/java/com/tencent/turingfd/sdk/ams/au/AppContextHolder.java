package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

/** The application context that the client's components share; read and set under this class's lock. */
public class AppContextHolder {
    public static Context context;
}
