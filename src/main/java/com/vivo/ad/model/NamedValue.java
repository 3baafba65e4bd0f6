/*
 * Holds a name and a value string read from a JSON object under two decoded keys; both fields are
 * public and any caller can change them.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NamedValue implements Serializable {

    public NamedValue(JSONObject obj){
        name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{24649, 38, 59, 32, 46, 32, 39, 0, 45}), obj);
        value = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{823, 71, 86, 67, 95}), obj);
    }

    public String name;
    public String value;
}
