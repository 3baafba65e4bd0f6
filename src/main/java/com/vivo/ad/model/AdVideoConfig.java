/*
 * Reuses the AdConfigBase parsing but swaps in its own values for the count, the mode check, the
 * style check and the enable check. It also adds a display limit that falls back to 15.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdVideoConfig extends AdConfigBase implements Serializable {
    private int totalCount;
    private int displayLimit;
    private int type;
    private int style2;

    public AdVideoConfig(JSONObject json) {
        super(json);
        this.totalCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{35171,16,11,12,20,55,10,14,6}), json, 2);
        this.displayLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{48758,20,4,25,1,5,19,34,31,27,19}), json, 15);
        this.type = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{24300,143,128,133,143,135,190,141,130,139,137,184,149,156,137}), json, 2);
        this.style2 = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{6627,144,139,140,148,160,143,140,144,134,161,151,141}), json, 0);
    }

    /**
     * Returns totalCount without the clamp to 0 that the base getCount applies, so a negative
     * value passes through.
     */
    @Override
    public int getCount() {
        return totalCount;
    }

    @Override
    public boolean isModeTwo() {
        return type == 2;
    }

    @Override
    public boolean isStyleOne() {
        return style2 == 1;
    }

    public int getDisplayLimit() {
        return displayLimit;
    }

    /**
     * Always true, so the enable flag read by the base constructor has no effect here.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
