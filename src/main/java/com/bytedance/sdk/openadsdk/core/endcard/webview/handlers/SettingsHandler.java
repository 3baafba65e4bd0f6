package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;

import java.util.Map;

/** Answers from the stored settings: whether they have come and leave the network enabled. */
public class SettingsHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        SdkSettings settings = SdkSettings.getInstance();
        return settings.isLoaded() && settings.isEnabled();
    }
}
