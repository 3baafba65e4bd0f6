package com.bytedance.sdk.openadsdk.core.extra.ad.info;

/**
 * What the media app gives to tell about the ad of a download; it rides along in the download's
 * parameters (MarketBridge.putAdInfo) for the download side to read.
 */
public interface AdInfoHolder {
}
