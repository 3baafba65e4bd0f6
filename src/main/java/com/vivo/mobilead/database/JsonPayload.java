/*
 * Collects four string fields and turns them into a JSONObject under fixed keys, returning null if
 * building it throws.
 */
package com.vivo.mobilead.database;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

public class JsonPayload {

    private String name;

    private String code = decrypt_string.decrypt(new int[]{51674});
    /**
     * Field initializers run in order, so data starts with the same default string as code, and a
     * later setCode leaves data unchanged.
     */
    private String data = code;

    private String value;

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * org.json removes a key whose value is null, so an unset name or value is simply absent from
     * the result.
     */
    public JSONObject toJson() {
        try {
        JSONObject json=new JSONObject();
        json.put(decrypt_string.decrypt(new int[]{45620, 71, 91, 65, 70, 87, 81}), name);
        json.put(decrypt_string.decrypt(new int[]{64456, 187, 188, 169, 188, 189, 187}), value);
        json.put(decrypt_string.decrypt(new int[]{16968, 43, 39, 44, 45}), code);
        json.put(decrypt_string.decrypt(new int[]{33801, 123, 108, 104, 122, 102, 103}),data);
        return json;
        }catch (Exception e){
            VADLog.e(decrypt_string.decrypt(new int[]{63882, 216, 239, 250, 229, 248, 254, 218, 235, 248, 235, 231}),decrypt_string.decrypt(new int[]{17525, 1, 26, 63, 6, 26, 27, 58, 23, 31, 16, 22, 1, 85, 63, 38, 58, 59, 48, 13, 22, 16, 5, 1, 28, 26, 27, 85, 79, 85})+e);
        }
        return null;
    }
}
