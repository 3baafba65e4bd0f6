package com.syraria;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reporter's preference file, opened once on the application context that the entry point
 * set.
 */
public class PrefsProvider {

    private static volatile PrefsProvider instance;
    public final SharedPreferences preferences;

    private PrefsProvider(Context context) {
        this.preferences = context.getSharedPreferences("syraria_prefs", Context.MODE_PRIVATE);
    }

    public static PrefsProvider getInstance() {
        if (instance == null) {
            synchronized (PrefsProvider.class) {
                if (instance == null) {
                    instance = new PrefsProvider(NetworkProbe.appContext);
                }
            }
        }
        return instance;
    }
}
