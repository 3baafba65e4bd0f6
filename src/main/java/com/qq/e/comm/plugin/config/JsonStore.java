/*
 * Offers the same flat get and put over the shared JSONObject as BasicJsonStore, plus a two-level
 * nested store. Nested values live at root, then section, then key, where root is one fixed
 * top-level key. getNested only reads and returns null when any level is missing. putNested
 * creates missing levels as needed and deletes the key when given null.
 */
package com.qq.e.comm.plugin.config;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

class JsonStore extends JsonStoreBase {
    JsonStore() {
        super();
    }

    JsonStore(String jsonString) {
        super(jsonString);
    }


    Object get(String key) {
        return json.opt(key);
    }

    /**
     * Example: with json {root:{s:{k:5}}}, getNested("k","s") returns 5. If "s" is absent or is
     * not an object, optJSONObject yields null and the result is null, with no exception.
     */
    Object getNested(String key, String section) {
        String rootKey = decrypt_string.decrypt(new int[]{60366, 190, 189});
        JSONObject level1 = null;
        JSONObject level2 = null;
        level1 = this.json.optJSONObject(rootKey);
        if (level1 != null) {
             level2 = level1.optJSONObject(section);
        }

        Object result = null;
        if (level2 != null) {
             result = level2.opt(key);
        }

        return result;
    }

    void put(String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{16280, 221, 224, 251, 253, 232, 236, 241, 247, 246, 184, 239, 240, 241, 244, 253, 184, 237, 232, 252, 249, 236, 253, 184, 235, 253, 236, 236, 241, 246, 255}));
        }

    }

    void putNested(String key, Object value, String section) {
        String rootKey = decrypt_string.decrypt(new int[]{29266, 34, 33});
        JSONObject root = null;
        JSONObject sectionObject = null;

        try {
            root = this.json.optJSONObject(rootKey);
            if (root == null) {
                root = new JSONObject();
                // The new root is attached before it is filled, so the later writes into it show
                // up in this.json through the shared reference.
                this.json.putOpt(rootKey, root);
            }

            sectionObject = root.optJSONObject(section);
            if (sectionObject == null) {
                sectionObject = new JSONObject();
                root.putOpt(section, sectionObject);
            }

            // A null value deletes the key here. This differs from put, where putOpt ignores null
            // and keeps the old entry.
            if (value == null) {
                sectionObject.remove(key);
            } else {
                sectionObject.putOpt(key, value);
            }
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{64553, 108, 81, 74, 76, 89, 93, 64, 70, 71, 9, 94, 65, 64, 69, 76, 9, 92, 89, 77, 72, 93, 76, 9, 90, 76, 93, 93, 64, 71, 78}));
        }

    }
}
