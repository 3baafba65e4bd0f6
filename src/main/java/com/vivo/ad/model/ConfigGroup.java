/*
 * Parses a click area and a list of AdRectList entries from one JSON object. The ClickArea is
 * built from a nested object before the array is read. Array entries are then added in order, and
 * a failure partway through is logged rather than thrown.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.VOpenLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigGroup implements Serializable {

    private ClickArea config;

    /**
     * Initialized here, so getItems returns a list even when the array is missing or parsing
     * fails.
     */
    private List<AdRectList> items = new ArrayList<>();


    public ConfigGroup(JSONObject obj) {

        JSONObject temp = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{17040, 241, 244, 194, 245, 254, 244, 245, 226, 194, 245, 243, 228}), obj);
        config = new ClickArea(temp);
        String nodeName = decrypt_string.decrypt(new int[]{1427, 225, 250, 224, 248, 193, 246, 240, 231, 224});
        try {
            JSONArray array = JsonParserUtil.getJSONArray(nodeName, obj);
            if (array != null && array.length() > 0) {
                for (int i = 0, count = array.length(); i < count; i++) {
                    // optJSONObject yields null for an entry that is not an object, so such
                    // entries are skipped.
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        AdRectList adRectList = new AdRectList(item);
                        items.add(adRectList);
                    }
                }
            }
        } catch (Throwable e) {
            // Items added before the failure stay in the list.
            String msg = decrypt_string.decrypt(new int[]{21159, 215, 198, 213, 212, 194, 135, 194, 213, 213, 200, 213, 157, 135}) + e.getMessage();
            VOpenLog.e(decrypt_string.decrypt(new int[]{31775, 94, 123, 77, 122, 113, 123, 122, 109, 77, 118, 108, 116, 77, 122, 124, 107}), msg);
        }
    }

    public ClickArea getConfig() {
        return config;
    }

    public List<AdRectList> getItems() {
        return items;
    }
}
