package com.bytedance.sdk.openadsdk.core.action;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.oe.z.xz;

/**
 * Builds the controller that takes an ad's clicks and drives its download.
 */
public class AdActionFactory {

    public static FallbackListener create(Context context, AdModel model, String adType) {
        if (AdInfoUtils.isMarketDownload(model)) {
            // An app-market download goes through the market handler, which asks the market first.
            return new xz(context, model.getAdId(), model, adType);
        }
        return new AdBridgeController(context, model, adType);
    }
}
