package com.ss.android.downloadlib.addownload.compliance;

/**
 * Hears how the compliance request for an ad's app ended: its package id, or a failure.
 */
public interface ComplianceCallback {

    void onSuccess(String packageId);

    void onFailure();
}
