package com.bytedance.sdk.openadsdk.core.action;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Builds the controller that takes an ad's clicks and drives its download.
 */
public class AdActionFactory {

    public static FallbackListener create(Context context, AdModel model, String adType) {
        return new AdBridgeController(context, model, adType);
    }
}
