/*
 * Decides whether an ad's link may be requested by building the link from the ad's action info and
 * testing it against two fixed prefixes. A null ad, null action info or empty link is rejected.
 */
package com.bytedance.sdk.openadsdk.core.live.guard;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

/**
 * 链接前缀校验
 */
public class UrlChecker {

    /**
     * 判断广告的链接是否允许请求
     *
     * @return true=允许；false=拒绝
     */
    public static boolean isAllowedRequest(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        return hasAllowedPrefix(adModel.getActionInfo());
    }

    /**
     * 链接以两个允许前缀之一开头时返回 true
     */
    public static boolean hasAllowedPrefix(ActionInfo actionInfo) {
        if (actionInfo == null) {
            return false;
        }
        // The link is built fresh on each call rather than cached.
        String link = actionInfo.buildUrl();
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        // The match is case-sensitive and checks only the start, so nothing after the prefix is
        // examined.
        return link.startsWith(decrypt_string.decrypt(new int[]{52638, 237, 240, 237, 237, 250, 245, 172, 173, 172, 167})) || link.startsWith(decrypt_string.decrypt(new int[]{50333, 238, 243, 238, 238, 249, 246, 172, 172, 175, 165}));
    }
}
