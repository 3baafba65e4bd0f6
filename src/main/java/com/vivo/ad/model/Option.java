/*
 * Parses options, each with a code, a count and a label, from JSON; parseList turns a whole array
 * into a list of them.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Option implements Serializable {
    public Option(JSONObject obj){
        code = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{35195, 8, 24, 30, 21, 30, 47, 2, 11, 30}), obj, 0);
        count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39029, 1, 20, 7, 18, 16, 1, 52, 7, 16, 20}), obj, 0);
        label = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{31020, 78, 88, 66, 120, 73, 84, 88}), obj);
    }


    private int code;
    private int count;
    private String label;

    public static List<Option> parseList(JSONArray array) {
        // A null or empty array gives null rather than an empty list, so callers must check for
        // null.
        if (array == null || array.length() == 0) {
            return null;
        }

        List<Option> items = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            // An entry that fails to parse is dropped, so an array whose entries all fail yields
            // an empty list rather than null.
            try {
                Option md = new Option(array.getJSONObject(i));
                items.add(md);
            } catch (Throwable e) {
            }
        }

        return items;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
