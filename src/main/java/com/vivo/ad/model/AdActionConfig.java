/*
 * Builds an action configuration from a JSON object: the AdConfigBase constructor runs first and
 * reads the shared enable, count, mode, style and maxCount values, then this constructor reads a
 * limit and five strings. Each string comes from JsonStringUtil.getString with its own fallback
 * string. getEffectiveLimit combines the local limit with the count kept by the base class.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdActionConfig extends AdConfigBase implements Serializable {
    private String title;
    private String deepLink;
    private String description;
    private String iconUrl;
    private String buttonText;
    private int limit;

    public AdActionConfig(JSONObject json) {
        super(json);
        // With the fallback 0, getEffectiveLimit can be at most 0, whatever the count is.
        this.limit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{24420,16,22,13,3,3,1,22,48,13,9,1}), json, 0);
        String iconKey = decrypt_string.decrypt(new int[]{48846,172,171,168,161,188,171,154,171,182,186});
        // Computed once and reused as the fallback for both iconUrl and buttonText, so those two
        // fields share a fallback value.
        String defaultIconUrl = decrypt_string.decrypt(new int[]{49733,96,33,54,104011,111356,103358,106828,87787,102826,82418,102803,105235,102644});
        this.iconUrl = com.vivo.mobilead.util.JsonStringUtil.getString(iconKey, json, defaultIconUrl);
        this.description = com.vivo.mobilead.util.JsonStringUtil.getString(decrypt_string.decrypt(new int[]{43386,27,28,14,31,8,46,31,2,14}), json, decrypt_string.decrypt(new int[]{58406,103583,112093,100143,94344,92049,112624,114032,112279}));
        this.title = com.vivo.mobilead.util.JsonStringUtil.getString(decrypt_string.decrypt(new int[]{4929,32,34,48,52,40,51,36,37,21,36,57,53}), json, decrypt_string.decrypt(new int[]{61924,109590,94803,107058,108722,107349}));
        this.buttonText = com.vivo.mobilead.util.JsonStringUtil.getString(decrypt_string.decrypt(new int[]{1179,249,254,253,244,233,254,201,254,239,254,245,239,242,244,245,207,254,227,239}), json, defaultIconUrl);
        this.deepLink = com.vivo.mobilead.util.JsonStringUtil.getString(decrypt_string.decrypt(new int[]{47865,152,159,141,156,139,171,156,141,156,151,141,144,150,151,173,156,129,141}), json, decrypt_string.decrypt(new int[]{17225,73555,74851,114942,69791,72223,70136,113733,78832,70322,73792,120807,69690,69798,114942,69791,72223,70136}));
    }

    public String getTitle() {
        return title;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Takes the smaller of limit and the base getCount, which never drops below 0. Limit 5 with
     * count 3 gives 3, and limit 5 with count -4 gives 0. A negative limit such as -1 passes
     * through unchanged.
     */
    public int getEffectiveLimit() {
        return Math.min(limit, getCount());
    }
}
