package com.ralnevan.insight.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.insight.AppContext;

import java.util.HashSet;
import java.util.Set;

/**
 * Names of crash directories already sent, kept across launches.
 */
public final class UploadHistory {
    private static volatile UploadHistory instance;
    private final SharedPreferences prefs;

    private UploadHistory(Context context) {
        prefs = context.getSharedPreferences("insight_upload_history", Context.MODE_PRIVATE);
    }

    public static UploadHistory getInstance() {
        if (instance == null) {
            synchronized (UploadHistory.class) {
                if (instance == null) {
                    instance = new UploadHistory(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public boolean isProcessed(String name) {
        return prefs.getStringSet("sent", new HashSet<String>()).contains(name);
    }

    public synchronized void markProcessed(String name) {
        Set<String> sent = new HashSet<>(prefs.getStringSet("sent", new HashSet<String>()));
        sent.add(name);
        prefs.edit().putStringSet("sent", sent).apply();
    }
}
