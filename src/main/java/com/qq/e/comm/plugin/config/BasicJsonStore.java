/*
 * Wraps the JSONObject held by JsonStoreBase with flat key reads and writes, and a toString that
 * puts the JSON text between a fixed prefix and suffix.
 */
package com.qq.e.comm.plugin.config;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;

class BasicJsonStore extends JsonStoreBase {
    BasicJsonStore() {
        super();
    }

    BasicJsonStore(String jsonString) {
        super(jsonString);
    }

    Object get(String key) {
        return this.json.opt(key);
    }

     /**
      * putOpt skips the write when the key or value is null, so a null value leaves any existing
      * entry as it was; a JSONException is only logged.
      */
     void put(String key, Object value) {
        try {
            this.json.putOpt(key, value);
        } catch (JSONException e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{46908, 121, 68, 95, 89, 76, 72, 85, 83, 82, 28, 75, 84, 85, 80, 89, 28, 73, 76, 88, 93, 72, 89, 28, 79, 89, 72, 72, 85, 82, 91}));
        }

    }

    @Override
    public String toString() {
        String prefix = decrypt_string.decrypt(new int[]{24579, 68, 71, 87, 80, 71, 72, 80, 102, 119, 119, 106, 109, 100, 88});
        return prefix + this.json.toString() + decrypt_string.decrypt(new int[]{62947, 190});
    }
}
