package com.bytedance.sdk.openadsdk.core;

import android.os.Build;

import com.bytedance.sdk.openadsdk.core.device.UserAgentManager;

/** The phone's brand and its WebView's user agent, for the reports. */
public class PhoneInfo {

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getWebViewUserAgent() {
        return UserAgentManager.getUserAgent();
    }
}
