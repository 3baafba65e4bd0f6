/*
 * Wraps an integer code and a message string read from a JSON object. The code falls back to -1,
 * so an absent code reads as -1 rather than 0. The message read passes no fallback.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTagInfo implements Serializable {
    private int code;
    private String message;

    public AdTagInfo(JSONObject json) {
        this.code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32937,203,221,199,232,199,192,196}), json, -1);
        this.message = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{54241,131,149,143,162,142,141,142,147}), json);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
