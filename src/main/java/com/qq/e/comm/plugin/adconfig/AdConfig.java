/*
 * Parses a JSON config object into an app id, version, timeout and a list of AdGroup objects, one
 * per element of a JSON array. While each group is built, its item map is merged into one
 * config-wide map, so a caller can look up any registered item key without walking the groups.
 * State is set only in the constructor, and the getters return the live list and map fields
 * themselves.
 */
package com.qq.e.comm.plugin.adconfig;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
    private String appId;
    /**
     * This 30000 survives only when the constructor gets null data; otherwise optInt replaces it,
     * and a missing key gives 0.
     */
    private int timeout = 30000;
    private List<AdGroup> groups;
    private String version;
    private HashMap<String, String> itemMap;

    public AdConfig(JSONObject data) {
        // With null data, appId, version, groups and itemMap all stay null and timeout stays
        // 30000.
        if (data != null) {
            this.appId = data.optString(decrypt_string.decrypt(new int[]{10511, 121, 106, 125, 124, 102, 96, 97}));
            this.version = data.optString(decrypt_string.decrypt(new int[]{8661, 166, 160, 188, 177}));
            this.timeout = data.optInt(decrypt_string.decrypt(new int[]{39938, 119, 114, 102, 99, 118, 103, 93, 107, 108, 118, 103, 112, 116, 99, 110}));
            this.itemMap = new HashMap<>();
            this.groups = new ArrayList<>();
            JSONArray ja = data.optJSONArray(decrypt_string.decrypt(new int[]{51718, 107, 99, 98, 111, 103, 114, 111, 105, 104, 89, 106, 111, 117, 114}));
            // A missing or empty array leaves groups as an empty list and itemMap as an empty map.
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    AdGroup group = new AdGroup(ja.optJSONObject(i));
                    groups.add(group);
                    // Groups are merged in array order, so when two groups register the same key,
                    // the later group's entry wins.
                    itemMap.putAll(group.getItemMap());
                }
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public List<AdGroup> getGroups() {
        return groups;
    }

    public String getVersion() {
        return version;
    }

    /** The config's token, sent back with the next config request: its version field. */
    public String getToken() {
        return version;
    }

    public int getTimeout() {
        return timeout;
    }

    public HashMap<String, String> getItemMap() {
        return itemMap;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{32608, 22, 5, 18, 19, 9, 15, 14, 90, 64}) + appId + decrypt_string.decrypt(new int[]{9044, 120, 116, 33, 36, 48, 53, 32, 49, 29, 58, 32, 49, 38, 34, 53, 56, 110, 116}) + timeout + decrypt_string.decrypt(new int[]{56811, 199, 203, 134, 142, 143, 130, 138, 159, 130, 132, 133, 180, 135, 130, 152, 159, 209}));
        for (AdGroup group : groups) {
            sb.append(decrypt_string.decrypt(new int[]{34913, 107})).append(group);
        }
        return sb.toString();
    }
}
