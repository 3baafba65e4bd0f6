package com.bytedance.sdk.openadsdk.core.settings.cache;

import com.bytedance.sdk.component.bridge.dispatch.RequestDispatcher;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a click's request to the handler registered under its name (AdUtils2.registerEventHandlers),
 * once the network's settings have come.
 */
public class ConfigCache {

    /** Whether the settings server's answer has been stored. */
    public static boolean isConfigReady() {
        return SdkSettings.getInstance().isLoaded();
    }

    /**
     * The handler gets the params with the report info under "report_info", the ad under
     * "ad_model" and the tag under "tag". False when no handler takes the request.
     */
    public static boolean sendRequestWithParams(AdModel model, Map<String, Object> reportInfo, String name, Map<String, Object> params, String tag) {
        Map<String, Object> request = params == null ? new HashMap<String, Object>() : params;
        request.put("report_info", reportInfo);
        request.put("ad_model", model);
        request.put("tag", tag);
        return RequestDispatcher.getInstance().dispatch(name, request);
    }
}
