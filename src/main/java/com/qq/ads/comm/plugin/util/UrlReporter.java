/*
 * Requests a URL taken from either an ad response JSON or a loaded AdInfo, and skips null inputs
 * and empty URLs. HttpRequestUtil.fetchUrl performs the request.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.ad.model.AdInfo;

import org.json.JSONObject;

public class UrlReporter {
    public static void reportFromJson(AdRequestParams adRequestParams, JSONObject response) {
        // Nothing is sent when getAdCount returns 1.
        if (adRequestParams == null || response == null || adRequestParams.getAdCount() == 1) {
            return;
        }
        handleUrl(response.optString(decrypt_string.decrypt(new int[]{41753, 112, 105, 70, 105, 112, 119, 126, 70, 108, 107, 117})));
    }

    public static void reportUrl(AdInfo adInfo) {
        if (adInfo == null || !adInfo.isLoaded()) {
            return;
        }
        handleUrl(adInfo.getDetailUrl());
    }

    private static void handleUrl(String url) {
        // optString returns an empty string for a missing key, so an absent field stops here too.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpRequestUtil.fetchUrl(url, true);
    }
}
