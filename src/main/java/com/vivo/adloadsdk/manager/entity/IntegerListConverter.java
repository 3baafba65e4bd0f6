/*
 * Stores a list of integers as JSON array text and reads it back. serializeIntegers produces the
 * text that parseIntegers consumes.
 */
package com.vivo.adloadsdk.manager.entity;

import com.common.decrypt_string;
import com.vivo.adloadsdk.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class IntegerListConverter {
    /**
     * Reads the JSON array that serializeIntegers writes. Empty or unreadable text gives an
     * immutable empty list, which callers must not add to.
     */
    public List<Integer> parseIntegers(String valueList) {
        if (valueList == null || valueList.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            JSONArray jsonArray = new JSONArray(valueList);
            List<Integer> result = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optInt turns a non-numeric or null element into 0 instead of failing, so one bad
                // entry does not discard the whole list.
                result.add(jsonArray.optInt(i));
            }
            return result;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public String serializeIntegers(List<Integer> list) {
        try {
            // A null list also reaches the JSONArray constructor here. Any exception it raises is
            // logged, and the method then returns null instead of text.
            JSONArray jsonArray = new JSONArray(list);
            return jsonArray.toString();
        } catch (Exception e) {
            Logger2.warn(decrypt_string.decrypt(new int[]{ 52421, 137, 172, 182, 177, 134, 170, 171, 179, 160, 183, 177, 160, 183 }), decrypt_string.decrypt(new int[]{ 65325, 78, 66, 67, 91, 72, 95, 89, 121, 66, 105, 76, 89, 76, 79, 76, 94, 72, 123, 76, 65, 88, 72, 13, 72, 95, 95, 66, 95 }), e);
        }
        return null;
    }
}
