/*
 * Builds one group from a JSON object: scalar settings first, then three item lists (regular,
 * banner and fallback), each parsed from its own array into AdItem objects. Every item gets this
 * group's name as its source, plus the group's pageSize and refreshInterval. Items that pass
 * SdkVersionGate.isStatusOk are recorded in itemMap from item key to group name. All fields are
 * final and set once in the constructor.
 */
package com.qq.e.comm.plugin.adconfig;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.SdkVersionGate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdGroup {
    private final String name;
    private final int priority;
    private final int count;
    private final int limit;
    private final int maxLoad;
    private final int mode;
    private final int pageSize;
    private final int refreshInterval;
    private final int interval;
    private final List<AdItem> items;
    private final List<AdItem> bannerItems;
    private final List<AdItem> fallbackItems;
    private final HashMap<String, String> itemMap;

    public AdGroup(JSONObject data) {
        this.name = data.optString(decrypt_string.decrypt(new int[]{26240, 237, 229, 228, 233, 225, 244, 233, 239, 238, 223, 233, 228}));
        this.count = data.optInt(decrypt_string.decrypt(new int[]{5025, 213, 206, 213, 192, 205, 254, 213, 200, 204, 196, 206, 212, 213}));
        this.interval = data.optInt(decrypt_string.decrypt(new int[]{46167, 59, 54, 46, 50, 37, 8, 35, 62, 58, 50, 56, 34, 35}));
        this.priority = data.optInt(decrypt_string.decrypt(new int[]{27533, 239, 228, 233, 233, 228, 227, 234, 210, 249, 228, 224, 232, 226, 248, 249}));
        this.limit = data.optInt(decrypt_string.decrypt(new int[]{3329, 114, 51, 114, 94, 109, 110, 96, 101, 94, 96, 101, 94, 117, 104, 108, 100, 110, 116, 117}));
        // maxLoad is at least 1: a missing key yields the default 1, and a stored 0 or -3 is
        // raised to 1 by Math.max.
        this.maxLoad = Math.max(data.optInt(decrypt_string.decrypt(new int[]{3385, 73, 88, 75, 88, 85, 85, 92, 85, 102, 90, 86, 76, 87, 77}), 1), 1);
        this.mode = data.optInt(decrypt_string.decrypt(new int[]{44587, 66, 88, 116, 91, 74, 89, 74, 71, 71, 78, 71}));
        this.pageSize = data.optInt(decrypt_string.decrypt(new int[]{15223, 18, 15, 7, 40, 16, 5, 24, 2, 7, 40, 30, 19}));
        this.refreshInterval = data.optInt(decrypt_string.decrypt(new int[]{4048, 182, 188, 191, 167, 143, 183, 162, 191, 165, 160, 143, 185, 180}));
        // itemMap must exist, and name, pageSize and refreshInterval must already be read, before
        // the parseItems calls below. parseItems passes those values into each AdItem, and
        // registerItem writes into the map.
        this.itemMap = new HashMap<>();
        // Only this first list is built with bidding false; banner and fallback items are all
        // marked as bidding.
        this.items = parseItems(data, false, decrypt_string.decrypt(new int[]{43135, 8, 30, 11, 26, 13, 25, 30, 19, 19, 32, 28, 16, 17, 25, 22, 24}));
        this.bannerItems = parseItems(data, true, decrypt_string.decrypt(new int[]{64951, 213, 222, 211, 211, 222, 217, 208, 232, 212, 216, 217, 209, 222, 208}));
        this.fallbackItems = parseItems(data, true, decrypt_string.decrypt(new int[]{7111, 180, 245, 180, 152, 165, 174, 163, 163, 174, 169, 160, 152, 164, 168, 169, 161, 174, 160}));
    }

    /**
     * Returns an empty list, never null, when the array is missing or empty, and keeps array order
     * otherwise. Items are registered as they are built, so a key found in several lists still
     * maps to this same group name.
     */
    private List<AdItem> parseItems(JSONObject data, boolean bidding, String key) {
        List<AdItem> result = new ArrayList<>();
        JSONArray ja = data.optJSONArray(key);
        if (ja != null && ja.length() > 0) {
            for (int i = 0; i < ja.length(); i++) {
                // pageSize becomes the item's index and refreshInterval its level, so every item
                // in the group shares both values.
                AdItem item = new AdItem(ja.optJSONObject(i), name, bidding, pageSize, refreshInterval);
                result.add(item);
                registerItem(item);
            }
        }
        return result;
    }

    // Maps the item's key to this group's name when the item passes the check
    private void registerItem(AdItem item) {
        if (SdkVersionGate.isStatusOk(item)) {
            itemMap.put(item.getKey(), item.getSource());
        }
    }

    public int getPriority() {
        return priority;
    }

    public List<AdItem> getBannerItems() {
        return bannerItems;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getInterval() {
        return interval;
    }

    public String getName() {
        return name;
    }

    public int getMaxLoad() {
        return maxLoad;
    }

    public List<AdItem> getFallbackItems() {
        return fallbackItems;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    /** The whole load's time limit: the group's count field. */
    public int getTimeout() {
        return count;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public List<AdItem> getItems() {
        return items;
    }

    public HashMap<String, String> getItemMap() {
        return itemMap;
    }

    /**
     * Only a mode of exactly 1 enables the group; a missing mode reads as 0 and disables it.
     */
    public boolean isEnabled() {
        return mode == 1;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{13467, 246, 254, 255, 242, 250, 239, 242, 244, 245, 210, 255, 161, 187}) + name + decrypt_string.decrypt(new int[]{5416, 4, 8, 92, 65, 69, 77, 71, 93, 92, 18, 8}) + count + decrypt_string.decrypt(new int[]{58548, 152, 148, 215, 219, 218, 210, 221, 211, 199, 142, 148}));
        // Only the regular items are listed; banner and fallback items are left out of the text.
        for (AdItem item : items) {
            sb.append(decrypt_string.decrypt(new int[]{59358, 212, 254, 254, 254})).append(item);
        }
        return sb.toString();
    }
}
