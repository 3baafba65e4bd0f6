/*
 * Extends AdConfigBase with a limit, a priority and a label for one ad type. The constructor's
 * adTypeCode picks the fallback label through getTypeName. setLabel can replace the label later,
 * and getEffectiveLimit combines the limit with the base count.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTypeConfig extends AdConfigBase implements Serializable {
    private int priority;
    private int limit;
    private String label;

    public AdTypeConfig(JSONObject json, int adTypeCode) {
        super(json);
        this.limit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23613,94,81,84,94,86,111,88,74,92,79,89,126,85,92,83,90,88,126,81,84,94,86,105,84,80,88}), json, 0);
        String adTypeName = getTypeName(adTypeCode);
        this.label = com.vivo.mobilead.util.JsonStringUtil.getString(decrypt_string.decrypt(new int[]{17836,205,219,205,222,200,228,197,194,216,252,222,201,202,197,212}), json, adTypeName);
        // Priority falls back to 6 rather than 0.
        this.priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{65262,157,154,129,156,139,173,143,130,130,140,143,141,133,168,143,135,130,189,139,141,175,153,143,156,138}), json, 6);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Same rule as in AdActionConfig: the smaller of limit and the non-negative count. Limit 4
     * with count 2 gives 2, and the fallback limit 0 gives 0.
     */
    public int getEffectiveLimit() {
        return Math.min(limit, getCount());
    }

    public int getPriority() {
        return priority;
    }

    // Default label for the given ad type code
    private String getTypeName(int adTypeCode) {
        // Codes 3 and 4 share one label. Every code outside 2 to 5, including 0 and negatives,
        // takes the default branch.
        switch (adTypeCode) {
            case 2:
                return decrypt_string.decrypt(new int[]{47026,116491,124489,119995,74524,84158,118137,124297,78853,124965,126692,124163});
            case 3:
            case 4:
                return decrypt_string.decrypt(new int[]{18681,79936,71938,71311,67314,116612,112629,78386,72386,117582,71534,70063,72264});
            case 5:
                return decrypt_string.decrypt(new int[]{38668,124853,116471,117114,117893,73673,92160,126407,116023,70843,116891,118362,116157});
            default:
                return decrypt_string.decrypt(new int[]{4024});
        }
    }
}
