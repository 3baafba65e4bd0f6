package com.ss.android.downloadlib.deeplink;

/**
 * Hears whether opening an app went through, once the check for it is done.
 */
public interface OpenCallback {

    void onResult(boolean result);
}
