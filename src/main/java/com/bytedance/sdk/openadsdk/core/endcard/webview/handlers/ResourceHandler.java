package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.MaterialLoader;
import com.bytedance.sdk.openadsdk.net.ImageInfo;

import java.util.Map;

/** Loads the ad's images ahead, so that the page shows them from the cache. */
public class ResourceHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdModel model = model(params);
        if (model == null || model.getImageList() == null) {
            return false;
        }
        boolean started = false;
        for (AdModel.Image image : model.getImageList()) {
            if (image != null && image.isValid()) {
                MaterialLoader.loadAd(new ImageInfo(image.getUrl(), null), image.getWidth(), image.getHeight(), null, null);
                started = true;
            }
        }
        return started;
    }
}
