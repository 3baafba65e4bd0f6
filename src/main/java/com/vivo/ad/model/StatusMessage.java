/*
 * Parses a status code and message from a JSON object under encoded keys, both read once in the
 * constructor. Unlike the other models here, it does not implement Serializable.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class StatusMessage {
    private int code;
    private String message;

    public StatusMessage(JSONObject json) {
        this.code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63352, 11, 23, 13, 10, 27, 29, 44, 1, 8,
                29}), json);
        this.message = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{8552, 4, 7, 9, 12, 56, 9, 26, 9, 5}),
                json);
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }
}
