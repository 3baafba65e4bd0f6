package com.bytedance.sdk.openadsdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Which of the links that the settings track an app on the device can open, checked again once the
 * last check is older than the age asked for.
 */
public class SchemeChecker {
    private static Map<String, Boolean> results;
    private static long checkedAt;

    public static synchronized Map<String, Boolean> getResults(long maxAge) {
        long now = System.currentTimeMillis();
        if (results == null || now - checkedAt > maxAge) {
            Map<String, Boolean> fresh = new HashMap<>();
            Context context = AppContext.getContext();
            Set<String> urls = SdkSettings.getInstance().getTrackedUrls();
            if (context != null && urls != null) {
                for (String url : urls) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    fresh.put(url, intent.resolveActivity(context.getPackageManager()) != null);
                }
            }
            results = Collections.unmodifiableMap(fresh);
            checkedAt = now;
        }
        return results;
    }
}
