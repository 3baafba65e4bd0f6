/*
 * Decides whether an ID passes one rule parsed from a JSON object, which combines a master switch,
 * an exact ID list, a group list matched against ID/1000 and a white list checked against a
 * caller-supplied group ID. ConfigManager builds one filter per settings key and queries it
 * through isAllowed.
 */
package com.qq.e.comm.plugin.cache3;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class IdFilter {
    private static final String TAG = "f";

    private boolean enabled; // 总开关，为true时全部放行
    private final Set<Integer> ids; // 直接匹配的ID
    private final Set<Integer> groupIds; // 按照 ID/1000 的规则进行匹配
    private final Set<Integer> whiteIds; // 非空时，groupId须在其中

    /**
     * The switch is parsed first; a non-numeric item stops parsing, so lists after it stay empty,
     * and a null object leaves every set empty and the switch off, so no ID is admitted.
     */
    public IdFilter(JSONObject json) {
        String split = decrypt_string.decrypt(new int[]{31913, 133});
        String defaultValue = decrypt_string.decrypt(new int[]{6548});
        ids = new HashSet<Integer>();
        groupIds = new HashSet<Integer>();
        whiteIds = new HashSet<Integer>();
        try {
            // 解析总开关
            enabled = json.optInt(decrypt_string.decrypt(new int[]{59365, 128, 132})
                    , 0) == 1;
            // 解析ID列表的配置
            for (String id : json.optString(decrypt_string.decrypt(new int[]{54593, 36, 40})
                    , defaultValue).split(split)) {
                if (!TextUtils.isEmpty(id)) {
                    ids.add(Integer.parseInt(id));
                }
            }
            // 解析 ID/1000 列表的配置
            for (String id : json.optString(decrypt_string.decrypt(new int[]{10710, 179, 189})
                    , defaultValue).split(split)) {
                if (!TextUtils.isEmpty(id)) {
                    groupIds.add(Integer.parseInt(id));
                }
            }
            // 解析白名单列表的配置
            for (String id : json.optString(decrypt_string.decrypt(new int[]{59980, 45, 40, 56})
                    , defaultValue).split(split)) {
                if (!TextUtils.isEmpty(id)) {
                    whiteIds.add(Integer.parseInt(id));
                }
            }
        } catch (Exception e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{44821, 101, 116, 103, 102, 112, 53, 112, 103, 103, 122, 103}), new Object[]{e});
        }
    }

    /**
     * Integer division maps ID 1234567 to group 1234, so it passes when 1234 is in groupIds even
     * though the ID itself is not listed.
     */
    boolean isAllowed(int id, Integer groupId) {
        if (enabled) { // 开关开启时全部放行
            return true;
        }
        // A null or zero group ID, or an empty white list, skips this check.
        if (!(groupId == null || groupId == 0 || whiteIds.isEmpty() || whiteIds.contains(groupId))) {
            return false; // 设定了白名单且未命中时不放行
        }
        if (ids.contains(id)) {
            return true;
        }
        return groupIds.contains(id / 1000);
    }
}
