package com.qq.e.dl.expr;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One step of a path: a key of an object or an index of an array.
 */
public class PathSegment {
    private final String key;
    private final int index;

    PathSegment(String key) {
        this.key = key;
        this.index = -1;
    }

    PathSegment(int index) {
        this.key = null;
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The child of current, or null when current is of the other kind or has no such child.
     */
    Object extract(Object current) {
        Object result = null;
        if (key != null && current instanceof JSONObject) {
            result = ((JSONObject) current).opt(key);
        } else if (key == null && current instanceof JSONArray) {
            result = ((JSONArray) current).opt(index);
        }
        return JSONObject.NULL.equals(result) ? null : result;
    }
}
