package com.bytedance.sdk.openadsdk.core.events;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.List;

/** The end of an ad load: whether it gave ads, the ads, and whether they came from the cache. */
public interface AdLoadCallback {
    void onLoaded(boolean success, List<AdModel> ads, boolean fromCache);
}
