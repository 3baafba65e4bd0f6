package com.bytedance.sdk.openadsdk.cache;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;

/**
 * Checks on an ad's state that decide where its video comes from and how it plays.
 */
public class AdStateChecker {

    /** The ad's video is described by its own material info rather than a separate video part. */
    public static boolean isLocalSource(AdModel ad) {
        return ad != null && VideoMaterialHolder.getMaterialInfo(ad) != null;
    }
}
