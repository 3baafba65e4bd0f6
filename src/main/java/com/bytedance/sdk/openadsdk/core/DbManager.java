package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/**
 * Holds the one DbHelper session of the process; the event log and the multi-process provider
 * share it.
 */
public class DbManager {
    private static volatile DbManager instance;
    private final DbHelper.Session session;

    private DbManager(Context context) {
        session = new DbHelper(context.getApplicationContext()).new Session();
    }

    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }

    public DbHelper.Session getSession() {
        return session;
    }
}
