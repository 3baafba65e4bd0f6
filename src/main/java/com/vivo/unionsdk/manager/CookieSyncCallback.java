package com.vivo.unionsdk.manager;

public interface CookieSyncCallback {
    void onSyncFinished();
}
