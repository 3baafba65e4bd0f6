package com.bytedance.sdk.openadsdk.core.bridge.controller;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.bridge.BaseDownloadController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;

/**
 * The action of a loaded ad's button. With preload on, binding an ad also loads its download's
 * state at once, so the button shows it before the first click.
 */
public class BaseActionController extends BaseDownloadController {
    private boolean preloadEnabled;

    public BaseActionController(Context context, ITTDownloadAdapter download) {
        super(context, download);
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    @Override
    public void bind(AdModel model, int adType) {
        super.bind(model, adType);
        if (preloadEnabled && download != null && model != null) {
            download.reload();
        }
    }
}
