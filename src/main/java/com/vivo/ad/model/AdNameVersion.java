/*
 * Reads a name string and an integer version from a JSON object once in the constructor and
 * exposes them read-only. Neither read passes a fallback, so JsonParserUtil decides what a missing
 * key yields.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdNameVersion implements Serializable {
    private String name;
    private int version;

    public AdNameVersion(JSONObject json) {
        this.name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{53190,179,180,170}), json);
        this.version = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{50290,1,6,19,6,7,1}), json);
    }

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }
}
