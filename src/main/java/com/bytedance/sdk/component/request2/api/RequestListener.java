package com.bytedance.sdk.component.request2.api;

/**
 * Hears of each ad event that was uploaded.
 */
public interface RequestListener {
    void onUploaded(String adId, String logId);
}
