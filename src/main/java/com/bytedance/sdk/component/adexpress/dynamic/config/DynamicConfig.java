package com.bytedance.sdk.component.adexpress.dynamic.config;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * Told when a template's layout has been parsed and measured; null when it could not be.
 */
public interface DynamicConfig {
    void onLayoutParsed(LayoutNode2 layoutNode);
}
