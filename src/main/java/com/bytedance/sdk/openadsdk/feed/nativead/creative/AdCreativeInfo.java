package com.bytedance.sdk.openadsdk.feed.nativead.creative;

/**
 * The feed ad that an interaction event is about, as the app's listener receives it.
 */
public interface AdCreativeInfo {
}
