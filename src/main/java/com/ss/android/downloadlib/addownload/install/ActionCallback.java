package com.ss.android.downloadlib.addownload.install;

/**
 * Hears the answer to a download prompt: go on, or cancel.
 */
public interface ActionCallback {

    void onConfirm();

    void onCancel();
}
