package com.vivo.mobilead.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The integers of a JSON array; entries that are no numbers are skipped. */
public final class JsonArrayUtils {

    private JsonArrayUtils() {
    }

    public static List<Integer> toIntegerList(JSONArray array) {
        List<Integer> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            Object v = array.opt(i);
            if (v instanceof Number) {
                list.add(((Number) v).intValue());
            } else if (v instanceof String) {
                try {
                    list.add(Integer.parseInt(((String) v).trim()));
                } catch (NumberFormatException ignored) {
                    // not a number: skipped
                }
            }
        }
        return list;
    }
}
