/*
 * Wraps one ad whose kind is chosen by an integer read from the JSON. The constructor stores that
 * type, then parseAd builds only the matching config object from a nested object: one for type 1,
 * one shared by types 2 to 5, and one for type 6. getAd later switches on the same stored type, so
 * the two switches must stay aligned.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdContainer implements Serializable {
    public AdContainer(JSONObject obj) {
        // The type is read with default 0, and parseAd must run after it is stored; 0 or any value
        // outside 1 to 6 builds no config, so getAd returns null.
        adType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32578, 48, 39, 53, 35, 48, 38, 22, 59, 50, 39}), obj, 0);
        parseAd(obj);
    }

    private AdActionConfig simpleAd;
    private AdTypeConfig groupAd;
    private AdVideoConfig richAd;
    private int adType;

    private void parseAd(JSONObject obj) {
        switch (adType) {
            case 1:
                JSONObject simpleObj = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{33472, 163, 172, 169, 163, 171, 143, 174, 172, 185, 137, 174, 166, 175}), obj);
                simpleAd = new AdActionConfig(simpleObj);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                JSONObject group = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{64762, 136, 159, 141, 155, 136, 158, 169, 142, 131, 150, 159, 179, 148, 156, 149}), obj);
                groupAd = new AdTypeConfig(group, adType);
                break;
            case 6:
                richAd = new AdVideoConfig(JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{60358, 162, 163, 163, 182, 133, 176, 181, 143, 168, 181, 182, 175, 180, 163, 143, 168, 160, 169}), obj));
                break;
        }
    }

    public int getAdType() {
        // Values outside 0 to 6 are reported as 0, so 9 reads as 0, while getAd still switches on
        // the raw value.
        if (adType < 0 || adType > 6)
            return 0;
        return adType;
    }

    /**
     * Changes only the type and reparses nothing, so getAd then returns null for any type whose
     * config was never built.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdConfigBase getAd() {
        switch (adType) {
            case 1:
                return simpleAd;
            case 2:
            case 3:
            case 4:
            case 5:
                return groupAd;
            case 6:
                return richAd;
        }
        return null;
    }

}
