/*
 * Reads a button's style code and URL from two encoded JSON keys. Style falls back to 0 when
 * absent and is stored boxed as an Integer.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ButtonInfo implements Serializable {
    /**
     * enabled is public and the constructor never sets it, so it stays false until a caller
     * assigns it.
     */
    public boolean enabled;
    private Integer style;
    private String url;

    public ButtonInfo(JSONObject json) {
        this.style = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{45142, 37, 53, 36, 51, 51, 56, 25, 36, 63,
                51, 56, 34, 55, 34, 63, 57, 56}), json, 0);
        this.url = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{17952, 73, 78, 84, 69, 82, 65, 67, 84, 117,
                82, 76}), json);
    }

    public String getUrl() {
        return this.url;
    }

    public Integer getStyle() {
        return this.style;
    }
}
