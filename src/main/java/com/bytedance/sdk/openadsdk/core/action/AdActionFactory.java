package com.bytedance.sdk.openadsdk.core.action;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.oe.z.xz;

/**
 * Builds the controller that takes an ad's clicks and drives its download.
 */
public class AdActionFactory {

    public static BaseBridgeController create(Context context, AdModel model, String adType) {
        if (AdInfoUtils.isMarketDownload(model)) {
            // An app-market download goes through the market handler, which asks the market first.
            return new xz(context, model.getAdId(), model, adType);
        }
        return new AdBridgeController(context, model, adType);
    }

    /** The controller of a download that the ad's page started at downloadUrl. */
    public static BaseBridgeController create(Context context, String downloadUrl, AdModel model, String adType) {
        return new xz(context, downloadUrl, model, adType);
    }
}
