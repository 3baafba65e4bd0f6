package com.zk.adengine.lk_sdk.interfaces;

/**
 * Told when the lock screen is hidden and shown again.
 */
public interface Lifecycle {
    void onPause();

    void onResume();
}
