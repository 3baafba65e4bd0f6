/*
 * Builds AdInfo objects from a few arguments plus an optional params JSON, and turns an AdInfo
 * back into such a params object. createAd takes the app id from the PluginManager plugin info,
 * converts the numeric type with AdType.fromCode and uses LoadPolicy.DEFAULT. It then lets params
 * override four fields. buildParams writes four values read from the AdInfo under the same kind of
 * keys.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.JsonWrapper;

import org.json.JSONObject;

public class AdFactory {

    public static AdInfo createAd(String imageUrl, String pageIndex, int adType, String name, JSONObject params) {
        String appId = PluginManager.getInstance().getPluginInfo().getAppId();
        AdType type = AdType.fromCode(adType);

        AdInfo ad = new AdInfo(appId, pageIndex, null, null, type, params, LoadPolicy.DEFAULT);
        ad.iconUrl = imageUrl;
        ad.name = name;

        // When params is present, all four fields are overwritten even if their keys are missing,
        // giving 0 or an empty string. In that case the pageIndex argument is replaced as well.
        if (params != null) {
            ad.adType = params.optInt(decrypt_string.decrypt(new int[]{43497, 153, 155, 134, 141, 156, 138, 157, 157, 144, 153, 140}));
            ad.pageIndex = params.optString(decrypt_string.decrypt(new int[]{5667, 83, 81, 76, 71, 86, 64, 87, 74, 71}));
            ad.width = params.optInt(decrypt_string.decrypt(new int[]{33991, 177, 174, 163, 162, 168, 152, 163, 178, 181, 166, 179, 174, 168, 169}));
            ad.key = params.optString(decrypt_string.decrypt(new int[]{49461, 80, 77, 65, 6}));
        }

        return ad;
    }

    public static JSONObject buildParams(AdInfo ad) {
        JsonWrapper json = new JsonWrapper();
        // The puts can be chained because each JsonWrapper.put returns the wrapper; getJson then
        // yields the built object.
        return json.put(decrypt_string.decrypt(new int[]{60235, 59, 57, 36, 47, 62, 40, 63, 63, 50, 59, 46}), ad.getAdTypeCode())
                .put(decrypt_string.decrypt(new int[]{23162, 10, 8, 21, 30, 15, 25, 14, 19, 30}), ad.getTrackingUrl())
                .put(decrypt_string.decrypt(new int[]{46762, 220, 195, 206, 207, 197, 245, 206, 223, 216, 203, 222, 195, 197, 196}), ad.getSize())
                .put(decrypt_string.decrypt(new int[]{65221, 160, 189, 177, 246}), ad.getCacheKey())
                .getJson();
    }
}
