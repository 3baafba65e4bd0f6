package com.ss.android.downloadlib.guide.install;

/**
 * Called once the install step it was handed to is done.
 */
public interface InstallCallback {

    void onResult();
}
