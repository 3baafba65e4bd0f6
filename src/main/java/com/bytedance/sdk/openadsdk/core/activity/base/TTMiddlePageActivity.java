package com.bytedance.sdk.openadsdk.core.activity.base;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The page shown between a click and a deep link, for an ad whose page config asks for one.
 */
public class TTMiddlePageActivity extends TTWebPageActivity {
    /** Whether the ad goes through the middle page rather than straight to its deep link. */
    public static boolean checkMiddlePage(AdModel adModel) {
        return adModel != null && adModel.getPageConfig() != null;
    }
}
