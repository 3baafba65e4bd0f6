/*
 * Converts a JSONArray into a typed list, keeping only elements whose runtime type matches exactly
 * and logging a message for each element it skips.
 */
package com.qq.e.comm.plugin.ad.model;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JsonArrays {
    /**
     * Returns a new list, which is empty for a null array and never null. Only Integer elements
     * pass: a value such as 2.5 or a number too large for int is a different boxed type and is
     * logged and dropped, so [1, "x", 3] yields [1, 3].
     */
    public static List<Integer> parseIntegers(JSONArray array) {
        List<Integer> values = new ArrayList<Integer>();
        if(null != array) {
            for(int i = 0; i < array.length(); ++i) {
                Object value = array.opt(i);
                if(value instanceof Integer){
                    values.add((Integer)value);
                } else {
                    Logger2.log(decrypt_string.decrypt(new int[]{45659,43,58,41,40,62,18,53,47,62,60,62,41,23,50,40,47,123,62,41,41,52,41,123,122,123,47,34,43,62,123,44,41,52,53,60,123,122}));
                }
            }
        }
        return values;
    }
    /**
     * Applies the same rule to strings: JSONObject.NULL and numbers are skipped, so ["a", 1, "b"]
     * yields ["a", "b"] with one log line.
     */
    public static List<String> parseStrings(JSONArray array) {
        List<String> values = new ArrayList<String>();
        if(null != array) {
            for(int i = 0; i < array.length(); ++i) {
                Object value = array.opt(i);
                if(value instanceof String){
                    values.add((String)value);
                } else {
                    Logger2.log(decrypt_string.decrypt(new int[]{20801,49,32,51,50,36,18,53,51,40,47,38,13,40,50,53,97,36,51,51,46,51,97,96,97,53,56,49,36,97,54,51,46,47,38,97,96}));
                }
            }
        }
        return values;
    }
}
