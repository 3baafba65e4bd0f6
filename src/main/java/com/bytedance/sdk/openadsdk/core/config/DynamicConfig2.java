/*
 * Holds one flat JSON record of strings, longs, ints and a flag, filled by the static parse
 * method. It serializes back either in full with toJson or as a smaller subset with toBriefJson.
 * parse and both writers handle their fields one by one, in matching groups. Apart from
 * serialization, the only logic is isEnabled, which combines the stored flag with a positive
 * interval.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicConfig2 {

    private String name;
    private String channel;
    private String icon;
    private String path;
    private String md5;
    private String url;
    private String title;
    private String content;
    private long size;
    private long updateTime;
    private long duration;
    private long startTime;
    /**
     * Besides being serialized, this value gates isEnabled: it must be greater than 0.
     */
    private long interval;
    private int count;
    private long offset;
    private int type;

    private boolean enabled;
    private int level;





    /**
     * Returns null for null input. Otherwise every field is read with an opt method, so a missing
     * key gives 0, false or an empty string instead of throwing.
     */
    public static DynamicConfig2 parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        DynamicConfig2 config = new DynamicConfig2();
        config.updateTime = json.optLong(decrypt_string.decrypt(new int[]{15391, 106, 108, 122, 109, 64, 118, 123}));
        config.title = json.optString(decrypt_string.decrypt(new int[]{25883, 120, 116, 110, 107, 116, 117, 68, 118, 126, 111, 122, 68, 114, 127}));
        config.content = json.optString(decrypt_string.decrypt(new int[]{57788, 201, 210, 213, 205, 201, 217, 227, 213, 216}));
        config.duration = json.optLong(decrypt_string.decrypt(new int[]{23872, 36, 37, 54, 41, 35, 37, 31, 41, 36}));

        config.enabled = json.optBoolean(decrypt_string.decrypt(new int[]{21174, 222, 215, 197, 233, 213, 217, 195, 198, 217, 216}));
        config.level = json.optInt(decrypt_string.decrypt(new int[]{37810, 209, 221, 199, 194, 221, 220, 237, 193, 209, 215, 220, 215}));
        config.type = json.optInt(decrypt_string.decrypt(new int[]{19159, 163, 174, 167, 178}));
        config.size = json.optLong(decrypt_string.decrypt(new int[]{22199, 195, 223, 197, 210, 196, 223, 216, 219, 211}));
        config.url = json.optString(decrypt_string.decrypt(new int[]{15455, 44, 60, 58, 49, 58, 0, 52, 58, 38}));

        config.offset = json.optLong(decrypt_string.decrypt(new int[]{47215, 14, 12, 27, 6, 25, 6, 27, 22, 48, 6, 11}));
        config.interval = json.optLong(decrypt_string.decrypt(new int[]{5304, 217, 213, 215, 205, 214, 204}));
        config.count = json.optInt(decrypt_string.decrypt(new int[]{937, 200, 202, 221, 192, 198, 199}));
        config.startTime = json.optLong(decrypt_string.decrypt(new int[]{35265, 178, 181, 184, 173, 164}));

        config.path = json.optString(decrypt_string.decrypt(new int[]{14600, 123, 124, 105, 122, 124, 87, 124, 97, 101, 109}));
        config.icon = json.optString(decrypt_string.decrypt(new int[]{5313, 164, 185, 177, 168, 179, 164, 158, 181, 168, 172, 164}));
        config.md5 = json.optString(decrypt_string.decrypt(new int[]{41580, 14, 25, 24, 24, 3, 2, 51, 24, 9, 20, 24}));

        config.channel = json.optString(decrypt_string.decrypt(new int[]{64559, 74, 87, 91, 93, 78}));
        config.name = json.optString(decrypt_string.decrypt(new int[]{29190, 114, 105, 103, 117, 114}));
        return config;
    }

    /**
     * Writes every field, including enabled, level, count, startTime, path, icon, md5 and name,
     * which toBriefJson leaves out. A JSONException is printed and the object built so far is
     * still returned. On an instance created directly rather than through parse, the string fields
     * are null, and put drops those keys.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{3254, 195, 197, 211, 196, 233, 223, 210}), updateTime);
            json.put(decrypt_string.decrypt(new int[]{22291, 112, 124, 102, 99, 124, 125, 76, 126, 118, 103, 114, 76, 122, 119}), title);
            json.put(decrypt_string.decrypt(new int[]{50386, 167, 188, 187, 163, 167, 183, 141, 187, 182}), content);
            json.put(decrypt_string.decrypt(new int[]{46952, 12, 13, 30, 1, 11, 13, 55, 1, 12}), duration);

            json.put(decrypt_string.decrypt(new int[]{24119, 95, 86, 68, 104, 84, 88, 66, 71, 88, 89}), enabled);
            json.put(decrypt_string.decrypt(new int[]{35485, 254, 242, 232, 237, 242, 243, 194, 238, 254, 248, 243, 248}), level);
            json.put(decrypt_string.decrypt(new int[]{24714, 254, 243, 250, 239}), type);
            json.put(decrypt_string.decrypt(new int[]{9401, 205, 209, 203, 220, 202, 209, 214, 213, 221}), size);
            json.put(decrypt_string.decrypt(new int[]{6003, 0, 16, 22, 29, 22, 44, 24, 22, 10}), url);

            json.put(decrypt_string.decrypt(new int[]{60686, 111, 109, 122, 103, 120, 103, 122, 119, 81, 103, 106}), offset);
            json.put(decrypt_string.decrypt(new int[]{64764, 157, 145, 147, 137, 146, 136}), interval);
            json.put(decrypt_string.decrypt(new int[]{22773, 148, 150, 129, 156, 154, 155}), count);
            json.put(decrypt_string.decrypt(new int[]{47670, 69, 66, 79, 90, 83}), startTime);

            json.put(decrypt_string.decrypt(new int[]{11163, 232, 239, 250, 233, 239, 196, 239, 242, 246, 254}), path);
            json.put(decrypt_string.decrypt(new int[]{65000, 141, 144, 152, 129, 154, 141, 183, 156, 129, 133, 141}), icon);
            json.put(decrypt_string.decrypt(new int[]{36631, 117, 98, 99, 99, 120, 121, 72, 99, 114, 111, 99}), md5);

            json.put(decrypt_string.decrypt(new int[]{50907, 190, 163, 175, 169, 186}), channel);
            json.put(decrypt_string.decrypt(new int[]{39993, 77, 86, 88, 74, 77}), name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Writes ten fields: updateTime, title, content, duration, type, url, offset, interval, size
     * and channel. Errors are handled as in toJson, so a partial object can come back.
     */
    public JSONObject toBriefJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{49055, 234, 236, 250, 237, 192, 246, 251}), updateTime);
            json.put(decrypt_string.decrypt(new int[]{59595, 168, 164, 190, 187, 164, 165, 148, 166, 174, 191, 170, 148, 162, 175}), title);
            json.put(decrypt_string.decrypt(new int[]{3278, 187, 160, 167, 191, 187, 171, 145, 167, 170}), content);
            json.put(decrypt_string.decrypt(new int[]{56325, 97, 96, 115, 108, 102, 96, 90, 108, 97}), duration);

            json.put(decrypt_string.decrypt(new int[]{17191, 83, 94, 87, 66}), type);
            json.put(decrypt_string.decrypt(new int[]{39767, 36, 52, 50, 57, 50, 8, 60, 50, 46}), url);
            json.put(decrypt_string.decrypt(new int[]{20801, 32, 34, 53, 40, 55, 40, 53, 56, 30, 40, 37}), offset);
            json.put(decrypt_string.decrypt(new int[]{53029, 83, 68, 73, 80, 64}), interval);
            json.put(decrypt_string.decrypt(new int[]{57913, 77, 81, 75, 92, 74, 81, 86, 85, 93}), size);

            json.put(decrypt_string.decrypt(new int[]{39347, 214, 203, 199, 193, 210}), channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Both conditions must hold. The flag true with interval 0 gives false, and the flag false
     * with interval 60 also gives false.
     */
    public boolean isEnabled() {
        return enabled && interval > 0;
    }
}
