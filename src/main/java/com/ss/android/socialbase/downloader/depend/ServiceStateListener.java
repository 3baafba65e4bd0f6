package com.ss.android.socialbase.downloader.depend;

/**
 * Hears the download service being bound and unbound.
 */
public interface ServiceStateListener {

    void onBound();

    void onUnbound();
}
