/*
 * Holds one count read once from an integer key, which is 0 when the key is missing or not a
 * number.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;

import org.json.JSONObject;

public class CountInfo {
    private int count;

    CountInfo(JSONObject json) {
        count = json.optInt(decrypt_string.decrypt(new int[]{36379, 107, 105, 114, 116, 105, 114, 111, 98}));
    }

    public int getCount() {
        return count;
    }
}
