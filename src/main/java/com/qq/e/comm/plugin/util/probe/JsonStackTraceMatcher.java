/*
 * Builds StackTraceMatcher's key-to-code table from a JSON setting whose keys are numeric group
 * strings and whose values are arrays of substrings. It also adds findCode, which matches a trace
 * string that is already built and reports the hit under a fixed id. The table is read once, in
 * the superclass constructor, so the setting stays fixed for the life of the object.
 */
package com.qq.e.comm.plugin.util.probe;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonStackTraceMatcher extends StackTraceMatcher {
    public JsonStackTraceMatcher(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getId() {
        return 1130012;
    }

    /**
     * Unlike match, this has no enabled check. On a hit it reports the matched key together with
     * the whole trace and returns that key's code; otherwise it returns -1.
     */
    int findCode(String stackTrace) {
        Pair<String, Integer> match = findMatch(stackTrace);
        if (match != null) {
            StatReporter.report(1130040, null, 0, new ReportParams2().put(decrypt_string.decrypt(new int[]{51691, 155, 138, 136, 128, 138, 140, 142}), match.first).put(decrypt_string.decrypt(new int[]{7255, 35, 37, 54, 52, 50}), stackTrace));
            return match.second;
        }
        return -1;
    }

    @Override
    protected Map<String, Integer> getCodeMap() {
        Map<String, Integer> ret = new HashMap<>();
        JsonWrapper jw = new JsonWrapper(PluginManager.getInstance().getPluginSettings().getOptionalString(decrypt_string.decrypt(new int[]{41261, 64, 78, 99, 72, 90, 100, 64, 93, 125, 76, 78, 70, 99, 76})));
        JSONObject json = jw.getJson();
        if (json.length() > 0) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String groupStr = keys.next();
                // A non-numeric group key or a non-array value throws, is logged and skips only
                // that group. If getString fails partway through an array, the entries already put
                // for that group stay in the map.
                try {
                    int group = Integer.parseInt(groupStr);
                    JSONArray keyArray = json.getJSONArray(groupStr);

                    for (int i = 0, l = keyArray.length(); i < l; i++) {
                        String key = keyArray.getString(i);
                        // The code is the group times 100 plus the index in the array: for group
                        // "12" holding two strings, they map to 1200 and 1201. A key repeated
                        // across groups keeps the last value written.
                        int value = group * 100 + i;
                        ret.put(key, value);
                        Logger2.log(tag, decrypt_string.decrypt(new int[]{20230, 98, 105, 69, 110, 99, 101, 109, 79, 107, 118, 105, 116, 114, 103, 104, 114, 86, 109, 97, 60, 38}) + key + decrypt_string.decrypt(new int[]{30878, 178, 190, 247, 240, 250, 251, 230, 164, 190}) + value);
                    }
                } catch (Exception e) {
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{8239, 95, 78, 93, 92, 74, 15, 66, 92, 75, 68, 15, 70, 65, 75, 74, 87, 15, 74, 93, 93, 64, 93}), e);
                }
            }
        }
        return ret;
    }
}
