package com.ss.android.socialbase.appdownloader.depend;

/**
 * Called back when a step the host ran is done.
 */
public interface ResultCallback {

    void onResult();
}
