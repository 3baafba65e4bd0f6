/*
 * Resolves a path string against one JSON object taken from the evaluation context under a fixed
 * key. lookup splits the path into segments, and lookupAt walks them recursively. Each segment is
 * either an object key or a key with an array index. The walk descends into nested objects, or
 * into strings that parse as JSON objects. A missing key, a wrong value type or a bad index each
 * make the result null.
 */
package com.bytedance.adsdk.expr.node;

import android.text.TextUtils;

import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.ValueKind;
import com.bytedance.adsdk.expr.core.types.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPathNode implements ExprNode {
    private final String path;

    public JsonPathNode(String stringValue) {
        this.path = stringValue;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        // A null or empty context gives null without reading the path at all.
        if (context != null && context.size() > 0) {
            Object object = lookup(path, context.get(decrypt_string.decrypt(new int[]{47777, 197, 196, 199, 192, 212, 205, 213, 254, 202, 196, 216})));
            // A JSON null at the end of the path is turned into Java null, so callers only ever
            // see one form of null.
            if (object == JSONObject.NULL) {
                return null;
            }
            return object;
        } else {
            return null;
        }
    }

    @Override
    public ValueType getType() {
        return ValueKind.JSON_PATH;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{63699, 133, 178, 161, 186, 178, 177, 191, 182, 157, 188, 183, 182, 243, 136, 191, 186, 167, 182, 161, 178, 191, 160, 238}) + path + decrypt_string.decrypt(new int[]{17186, 127});
    }

    @Override
    public String toExpression() {
        return path;
    }


    public Object lookup(String jsonPath, JSONObject root) {
        if (TextUtils.isEmpty(jsonPath)) {
            return null;
        }

        // String.split treats this separator as a regular expression, so any regex metacharacters
        // in it keep their regex meaning.
        String separator = decrypt_string.decrypt(new int[]{4315, 135, 245});

        String[] segments = jsonPath.split(separator);

        return lookupAt(segments, 0, root);
    }

    private Object lookupAt(String[] segments, int index, JSONObject json) {
        if (segments == null || segments.length <= 0 || index >= segments.length) {
            return null;
        }

        if (json == null) {
            return null;
        }

        Object next = null;
        String key = segments[index];
        // A segment carries an array index when the opening marker is found at or before the
        // closing marker. The text before the opening marker is the array's key, and the text
        // between the two markers is parsed as the index.
        int start = key.indexOf(decrypt_string.decrypt(new int[]{60166, 93}));
        int end = key.indexOf(decrypt_string.decrypt(new int[]{11661, 208}));

        if (start >= 0 && end >= 0 && start <= end) {
            String arrayKey = key.substring(0, start);
            int jsonArrayIndex = -1;
            try {
                // A non-numeric index ends the whole lookup with null. An out-of-range index only
                // makes opt return null.
                jsonArrayIndex = Integer.parseInt(key.substring(start + 1, end));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
            Object outerJo = json.opt(arrayKey);
            // If the key does not hold an array, next stays null and the lookup yields null.
            if (outerJo instanceof JSONArray) {
                JSONArray ja = (JSONArray) outerJo;
                next = ja.opt(jsonArrayIndex);
            }
        } else {
            next = json.opt(key);
        }

        // The last segment returns its raw value of any type; only the values at intermediate
        // segments must be objects or JSON text.
        if (index == segments.length - 1) {
            return next;
        } else if (next instanceof String) {
            JSONObject nextTodo;
            try {
                nextTodo = new JSONObject((String) next);
                return lookupAt(segments, index + 1, nextTodo);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else if (next instanceof JSONObject) {
            return lookupAt(segments, index + 1, (JSONObject) next);
        } else {
            return null;
        }
    }

}
