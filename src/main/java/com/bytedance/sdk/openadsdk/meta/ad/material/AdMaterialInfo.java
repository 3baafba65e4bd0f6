package com.bytedance.sdk.openadsdk.meta.ad.material;

import com.bytedance.sdk.openadsdk.core.config.AdMaterial;

/**
 * The ad's creative data as a splash load result carries it: the parsed material of the ad.
 */
public class AdMaterialInfo extends AdMaterial {
}
