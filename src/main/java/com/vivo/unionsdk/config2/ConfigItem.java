/*
 * Holds one configuration record in seven public fields and converts it to and from a JSON string
 * that uses a key for each field. toString wraps the JSON text, and compareTo orders records by
 * version alone. Both converters catch every exception: fromJson then returns null, and toJson
 * returns a fixed fallback string.
 */
package com.vivo.unionsdk.config2;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 配置项，可与 JSON 互相转换
 */
public class ConfigItem implements Comparable<ConfigItem>{
    public String name;
    public int version;
    public int index;
    public String path;
    public String label;
    public int count;
    public boolean active;

    public ConfigItem(){
    }

    /**
     * Any exception while building the object, including a null argument causing a
     * NullPointerException on the first field read, is swallowed and the fallback below is
     * returned instead.
     */
    public static String toJson(ConfigItem configItem) {
        try {
            JSONObject item = new JSONObject();
            item.put(decrypt_string.decrypt(new int[]{7519, 41, 58, 45, 44, 54, 48, 49, 17, 62, 50, 58}), configItem.name);
            item.put(decrypt_string.decrypt(new int[]{26240, 246, 229, 242, 243, 233, 239, 238, 195, 239, 228, 229}), configItem.version);
            item.put(decrypt_string.decrypt(new int[]{31694, 175, 190, 167, 152, 171, 188, 189, 167, 161, 160}), configItem.index);
            item.put(decrypt_string.decrypt(new int[]{36278, 215, 198, 221, 230, 215, 194, 222}), configItem.path);
            item.put(decrypt_string.decrypt(new int[]{64111, 11, 6, 8, 10, 28, 27}), configItem.label);
            item.put(decrypt_string.decrypt(new int[]{3459, 229, 241, 236, 238}), configItem.count);
            item.put(decrypt_string.decrypt(new int[]{53609, 1, 8, 26, 32, 7, 26, 29, 8, 5, 5, 12, 13}), configItem.active);
            return item.toString();
        } catch (Exception e) {
        }
        // The fallback returned when conversion fails, so callers never receive null from toJson.
        return decrypt_string.decrypt(new int[]{55230});
    }

    @Override
    public int compareTo(ConfigItem configItem) {
        // A non-null item always ranks above null.
        if(configItem == null) return 1;
        // The sign comes from subtracting versions; for example 7 against 3 gives 4, so the first
        // sorts after the second, and equal versions give 0.
        return this.version - configItem.version;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{32227, 181, 134, 145, 144, 138, 140, 141, 170, 141, 133, 140, 152}) + ConfigItem.toJson(this) + decrypt_string.decrypt(new int[]{34062, 115});
    }

    /**
     * Every key is required: JSONObject's getString, getInt and getBoolean throw when a key is
     * missing or has the wrong type, and null or malformed text also throws. Any such failure
     * returns null rather than a partly filled item, so callers must check for null.
     */
    public static ConfigItem fromJson(String item){
        try {
            ConfigItem configItem = new ConfigItem();
            JSONObject jsonObject = new JSONObject(item);
            configItem.name = jsonObject.getString(decrypt_string.decrypt(new int[]{26844, 170, 185, 174, 175, 181, 179, 178, 146, 189, 177, 185}));
            configItem.version = jsonObject.getInt(decrypt_string.decrypt(new int[]{6738, 36, 55, 32, 33, 59, 61, 60, 17, 61, 54, 55}));
            configItem.index = jsonObject.getInt(decrypt_string.decrypt(new int[]{55926, 23, 6, 31, 32, 19, 4, 5, 31, 25, 24}));
            configItem.path = jsonObject.getString(decrypt_string.decrypt(new int[]{18693, 100, 117, 110, 85, 100, 113, 109}));
            configItem.label = jsonObject.getString(decrypt_string.decrypt(new int[]{9125, 193, 204, 194, 192, 214, 209}));
            configItem.count = jsonObject.getInt(decrypt_string.decrypt(new int[]{1000, 142, 154, 135, 133}));
            configItem.active = jsonObject.getBoolean(decrypt_string.decrypt(new int[]{31124, 252, 245, 231, 221, 250, 231, 224, 245, 248, 248, 241, 240}));
            return configItem;
        } catch (Exception e) {
        }
        return null;
    }
}
