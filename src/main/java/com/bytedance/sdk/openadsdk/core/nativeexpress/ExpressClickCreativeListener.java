package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Takes the clicks on an express ad's action (creative) button: they run the ad's footer steps
 * (download or open the app) besides the click flow.
 */
public class ExpressClickCreativeListener extends ExpressClickListener {

    public ExpressClickCreativeListener(Context context, AdModel adModel, String slotId, int adType) {
        super(context, adModel, slotId, adType);
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }
}
