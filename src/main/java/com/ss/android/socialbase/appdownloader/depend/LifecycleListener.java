package com.ss.android.socialbase.appdownloader.depend;

/**
 * Hears whether the app downloader's retry receiver is up: onSuccess once registered, onFailure
 * once taken down again.
 */
public interface LifecycleListener {

    void onSuccess();

    void onFailure();
}
