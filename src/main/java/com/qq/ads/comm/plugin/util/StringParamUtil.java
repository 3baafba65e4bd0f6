/*
 * Adds ad-related query parameters to URLs through Ads.appendParam, and checks whether an ad type
 * appears in an integer list read from plugin settings for a slot.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.HashSet;
import java.util.Set;

public class StringParamUtil {
    private static final String TAG = "n0";

    public static String appendAdParams(String url, AdInfo adInfo, boolean useExtraParams) {
        // Only ad types 1 and 4 are changed. An empty URL, a null ad or any other type returns url
        // unchanged.
        if (!TextUtils.isEmpty(url) && adInfo != null && (adInfo.getAdType() == 1 || adInfo.getAdType() == 4)) {
            // The first parameter takes one of three fixed values. One is used when extras are not
            // requested or the ad has none. When extras are present, one is used while getMaxCount
            // exceeds getState and the third once it does not.
            String firstValue = (useExtraParams && adInfo.hasExtraParams()) ? adInfo.getMaxCount() > adInfo.getState() ? decrypt_string.decrypt(new int[]{44457, 152}) : decrypt_string.decrypt(new int[]{57696, 82}) : decrypt_string.decrypt(new int[]{64998, 214});
            String withFirstParam = Ads.appendParam(url, decrypt_string.decrypt(new int[]{48894, 136, 161, 141, 139, 156, 138, 135, 142, 155}), firstValue);
            String secondKey = decrypt_string.decrypt(new int[]{59719, 38, 35, 24, 51, 62, 55, 34});
            // getLoader() must not be null here, or this line throws before url is reassigned.
            String loaderValue = String.valueOf(adInfo.getLoader().value());
            url = Ads.appendParam(withFirstParam, secondKey, loaderValue);
        }
        return url;
    }

    public static String appendParam(String url, String value) {
        return Ads.appendParam(url, decrypt_string.decrypt(new int[]{56250, 214, 219, 212, 222, 229, 202, 219, 221, 223, 229, 201, 213, 207, 200, 217, 223}), value);
    }

    public static boolean containsId(String adSlot, int adType) {
        // The setting stored for this slot and key is split into tokens, and each token is parsed
        // as an integer below.
        String[] ids = PluginManager.getInstance().getPluginSettings().getStringWithKey(decrypt_string.decrypt(new int[]{27339, 184, 160, 167, 187, 161, 187}), adSlot, decrypt_string.decrypt(new int[]{28185, 40, 53, 45, 53, 46, 53, 40, 41})).split(decrypt_string.decrypt(new int[]{1773, 193}));
        Set set = new HashSet();
        // A token that fails to parse ends the loop: ids parsed before it stay in the set and
        // later ones are dropped.
        try {
            for (String id : ids) {
                set.add(Integer.valueOf(Integer.parseInt(id)));
            }
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
        }
        // For example, the tokens "1", "2", "x", "4" give the set {1, 2}, so adType 4 returns
        // false.
        return set.contains(Integer.valueOf(adType));
    }
}
