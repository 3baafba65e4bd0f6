package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/** The price an ad was bought at. */
public class AdPriceInfo {
    private final String price;

    public AdPriceInfo(JSONObject json) {
        price = json.optString("price", null);
    }

    public String getPrice() {
        return price;
    }
}
