/*
 * Builds a user-agent string from a prefix plus the caller's suffix. The prefix comes from
 * AppContext.getConfig() when non-empty, otherwise from a built-in string.
 */
package com.bytedance.sdk.openadsdk.core.appinfo;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class UserAgentHelper {

    public static String withUserAgentPrefix(String defaultUserAgentSuffix) {
        String userAgent = AppContext.getConfig().getPrefix();
        // Null or empty prefixes use the fallback. A null suffix is appended as the text "null" by
        // Java concatenation.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = decrypt_string.decrypt(new int[]{8053,29,1,1,5,6,79,90,90,6,19,70,88,19,16,88,1,26,6,91,5,18,25,6,1,20,1,5,88,1,26,0,1,28,20,26,91,22,26,24,90,26,23,31,90,22,6,31,88,6,17,30,88,6,1,20,1,28,22,90,22,6,31,42,20,6,6,16,1,6,90})  + defaultUserAgentSuffix;
        } else {
            userAgent = userAgent + defaultUserAgentSuffix;
        }
        return userAgent;
    }
}
