/*
 * Builds an ad bundle from a JSON object by looking up two nested objects under encoded keys and
 * wrapping one in an ItemContainer and the other in an AdCreativeInfo. The two getters return
 * these models.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdBundle implements Serializable {
    private ItemContainer splash;
    private AdCreativeInfo banner;

    public AdBundle(JSONObject json) {
        JSONObject splashJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{45119, 90, 92, 80, 81, 124, 83,
                86, 92, 84, 124, 80, 81, 89, 86, 88}), json);
        // A missing nested object leaves its field null, so callers of either getter must check
        // for null.
        if (splashJson != null) {
            this.splash = new ItemContainer(splashJson);
        }

        JSONObject bannerJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{16082, 160, 187, 161, 185, 145,
                190, 187, 177, 185, 145, 189, 188, 182, 187, 166, 187, 189, 188}), json);
        if (bannerJson != null) {
            this.banner = new AdCreativeInfo(bannerJson);
        }

    }

    public ItemContainer getSplashInfo() {
        return this.splash;
    }

    public AdCreativeInfo getBannerInfo() {
        return this.banner;
    }
}
