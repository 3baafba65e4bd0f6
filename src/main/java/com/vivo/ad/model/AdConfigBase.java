/*
 * Reads five integer settings from a JSON object and exposes them through checks that compare
 * against fixed codes. AdActionConfig, AdTypeConfig and AdVideoConfig extend it, and AdVideoConfig
 * overrides getCount, isModeTwo, isStyleOne and isEnabled.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdConfigBase implements Serializable {
    private int enableFlag;
    private int maxCount;
    private int count;
    private int mode;
    private int style;

    public AdConfigBase(JSONObject json) {
        this.enableFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{7960,107,112,119,111,76,97,104,125}), json, 0);
        // count and mode fall back to 2, so with those fallbacks isModeTwo returns true. The
        // enable flag and style fall back to 0, so their checks return false.
        this.count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{26439,55,40,55,50,55,20,47,40,48,19,46,42,34}), json, 2);
        this.mode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{61417,153,134,153,156,153,170,133,128,138,130,187,136,135,142,140}), json, 2);
        this.style = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{5575,180,175,168,176,132,171,168,180,162,133,179,169}), json, 0);
        this.maxCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{17575,215,198,210,212,194,241,206,195,194,200}), json, 0);
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Negative counts are clamped to 0, so -3 reads as 0.
     */
    public int getCount() {
        return Math.max(count, 0);
    }

    public boolean isModeTwo() {
        return mode == 2;
    }

    public boolean isStyleOne() {
        return style == 1;
    }

    public boolean isEnabled() {
        return enableFlag == 1;
    }
}
