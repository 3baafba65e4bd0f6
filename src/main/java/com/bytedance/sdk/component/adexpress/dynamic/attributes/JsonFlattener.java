/*
 * Flattens a JSONObject into a single-level HashMap whose keys are paths joined by a fixed
 * separator, which get and has then query. The constructor only stores the object, so flatten must
 * run before any lookup. Each top-level key is handled by kind: one fixed key holding an array of
 * objects, another fixed key holding a JSON string that is parsed and unpacked, any other object
 * expanded one level, and everything else stored as is. flattenNested unpacks one deeper branch of
 * that parsed string, and a later put for the same path replaces an earlier one.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attributes;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFlattener {

    private JSONObject source;
    /**
     * Filled only by flatten and flattenNested; it starts empty, so get and has find nothing until
     * flatten runs.
     */
    private HashMap<String, Object> flatMap = new HashMap<>();

    public JsonFlattener(JSONObject obj) {
        this.source = obj;
    }

    /**
     * Returns null for an absent key; has tells absence apart from a stored value.
     */
    public Object get(String key) {
        if (flatMap.containsKey(key)) {
            return flatMap.get(key);
        } else {
            return null;
        }
    }

    public boolean has(String key) {
        return flatMap.containsKey(key);
    }

    // Flattens nested values into keys joined by a separator.
    public void flatten() {
        Iterator<String> keys = this.source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = this.source.opt(key);

            // Each object in this key's array adds its fields under key, index and field name, so
            // the third object's field w lands under the path key, 2, w; non-object elements are
            // skipped and a non-array value adds nothing.
            if (TextUtils.equals(com.common.decrypt_string.decrypt(new int[]{22573, 68, 64, 76, 74, 72}), key)) {
                if (value instanceof JSONArray) {
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        JSONObject entry = ((JSONArray) value).optJSONObject(i);
                        if (entry != null) {
                            Iterator<String> entryKeys = entry.keys();
                            while (entryKeys.hasNext()) {
                                String entryKey = entryKeys.next();
                                Object entryValue = entry.opt(entryKey);

                                flatMap.put(key + com.common.decrypt_string.decrypt(new int[]{31705, 247}) + i + com.common.decrypt_string.decrypt(new int[]{31705, 247}) + entryKey, entryValue);
                            }
                        }
                    }
                }
            } else if (TextUtils.equals(com.common.decrypt_string.decrypt(new int[]{54341, 33, 60, 43, 36, 40, 44, 38, 26, 38, 55, 32, 36, 49, 44, 51, 32}), key)) {
                // This key must hold JSON text, which is parsed and each child stored under key
                // and child name unless a case below applies; a non-string value adds nothing.
                if (value instanceof String) {
                    try {
                        JSONObject nestedObject = new JSONObject((String) value);
                        Iterator<String> nestedKeys = nestedObject.keys();

                        while (nestedKeys.hasNext()) {
                            String childKey = nestedKeys.next();
                            Object childValue = nestedObject.opt(childKey);

                            // Arrays are spread into one entry per index, except under two fixed
                            // child keys, whose arrays fall through to the last branch and are
                            // stored whole.
                            if (childValue instanceof JSONArray
                                    && !TextUtils.equals(childKey, com.common.decrypt_string.decrypt(new int[]{7886, 189, 166, 161, 188, 186, 145, 190, 166, 188, 175, 189, 171}))
                                    && !TextUtils.equals(childKey, com.common.decrypt_string.decrypt(new int[]{36427, 39, 36, 37, 44, 20, 59, 35, 57, 42, 56, 46}))) {
                                for (int j = 0; j < ((JSONArray) childValue).length(); j++) {
                                    flatMap.put(key + com.common.decrypt_string.decrypt(new int[]{31705, 247}) + childKey + com.common.decrypt_string.decrypt(new int[]{31705, 247}) + j, ((JSONArray) childValue).opt(j));
                                }
                            } else if (childValue instanceof JSONObject && TextUtils.equals(childKey, com.common.decrypt_string.decrypt(new int[]{32355, 0, 12, 22, 19, 12, 13}))) {
                                // One fixed child object is expanded one level further, under key,
                                // child name and inner key.
                                Iterator<String> innerKeys = ((JSONObject) childValue).keys();
                                while (innerKeys.hasNext()) {
                                    String innerKey = innerKeys.next();
                                    Object innerValue = ((JSONObject) childValue).opt(innerKey);

                                    flatMap.put(key + com.common.decrypt_string.decrypt(new int[]{31705, 247}) + childKey + com.common.decrypt_string.decrypt(new int[]{31705, 247}) + innerKey, innerValue);
                                }
                            } else if (childValue instanceof JSONObject && TextUtils.equals(childKey, com.common.decrypt_string.decrypt(new int[]{43699, 223, 218, 197, 214, 236, 193, 220, 220, 222, 236, 215, 210, 199, 210}))) {
                                // Another fixed child object is handed to flattenNested, which
                                // goes up to two levels deeper.
                                flattenNested(key, childKey, childValue);
                            } else {
                                flatMap.put(key + com.common.decrypt_string.decrypt(new int[]{31705, 247}) + childKey, childValue);
                            }
                        }
                    } catch (JSONException e) {
                        // Only the JSONObject constructor can throw here, so malformed text adds
                        // nothing for this key and the loop moves on to the next top-level key.
                        e.printStackTrace();
                    }
                }
            } else if (value instanceof JSONObject) {
                // Any other object is expanded one level, under key and child name.
                if (value != null) {
                    Iterator<String> keys2 = ((JSONObject) value).keys();
                    while (keys2.hasNext()) {
                        String key2 = keys2.next();
                        Object value2 = ((JSONObject) value).opt(key2);

                        flatMap.put(key + com.common.decrypt_string.decrypt(new int[]{31705, 247}) + key2, value2);
                    }
                }
            } else {
                // Strings, numbers, booleans and arrays under other keys are stored whole under
                // their own key.
                flatMap.put(key, value);
                if (value instanceof String) {
                    flatMap.put(key, value);
                }
            }
        }
    }

    /**
     * Stores each field of value under oneKey, twoNestedKey and field name. One fixed array field
     * is expanded per element and field instead; a non-object element makes optJSONObject return
     * null and item.keys() throw NullPointerException.
     */
    private void flattenNested(String oneKey, String twoNestedKey, Object value) {
        Iterator<String> nextLevelKeys = ((JSONObject) value).keys();
        while (nextLevelKeys.hasNext()) {
            String nextLevelKey = nextLevelKeys.next();
            Object nextLevelValue = ((JSONObject) value).opt(nextLevelKey);

            if (nextLevelValue instanceof JSONArray && TextUtils.equals(nextLevelKey, com.common.decrypt_string.decrypt(new int[]{32409, 233, 235, 246, 253, 236, 250, 237, 198, 240, 247, 255, 246, 234}))) {
                for (int j = 0; j < ((JSONArray) nextLevelValue).length(); j++) {
                    JSONObject item = ((JSONArray) nextLevelValue).optJSONObject(j);
                    Iterator<String> itemKeys = item.keys();
                    while (itemKeys.hasNext()) {
                        String itemKey = itemKeys.next();
                        Object itemValue = item.opt(itemKey);

                        // For element 0 with field id, the path is oneKey, twoNestedKey,
                        // nextLevelKey, 0, id, joined by the separator.
                        flatMap.put(oneKey + com.common.decrypt_string.decrypt(new int[]{3237, 139}) + twoNestedKey + com.common.decrypt_string.decrypt(new int[]{3237, 139}) + nextLevelKey + com.common.decrypt_string.decrypt(new int[]{3237, 139}) + j + com.common.decrypt_string.decrypt(new int[]{3237, 139}) + itemKey, itemValue);
                    }
                }
            } else {
                flatMap.put(oneKey + com.common.decrypt_string.decrypt(new int[]{3237, 139}) + twoNestedKey + com.common.decrypt_string.decrypt(new int[]{3237, 139}) + nextLevelKey, nextLevelValue);
            }
        }
    }

}
