package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.bridge.api.AdAction;
import com.bytedance.sdk.openadsdk.core.bridge.controller.BaseActionController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;

/**
 * Builds the action behind a loaded ad's button, over the controller that drives the ad's
 * download (core.action.AdActionFactory).
 */
public class AdActionFactory {

    public static AdAction create(Context context, AdModel model, String slot) {
        Object controller = com.bytedance.sdk.openadsdk.core.action.AdActionFactory.create(context, model, slot);
        return new BaseActionController(context, controller instanceof ITTDownloadAdapter ? (ITTDownloadAdapter) controller : null);
    }
}
