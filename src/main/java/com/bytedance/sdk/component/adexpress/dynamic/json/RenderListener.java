package com.bytedance.sdk.component.adexpress.dynamic.json;

import com.bytedance.sdk.component.adexpress.dynamic.config.DynamicConfig;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;

/**
 * Parses and lays out an ad's template off the main thread, and tells the set config the result.
 */
public interface RenderListener {
    void setConfig(DynamicConfig dynamicConfig);

    void renderResult(ExpressAdModel model);
}
