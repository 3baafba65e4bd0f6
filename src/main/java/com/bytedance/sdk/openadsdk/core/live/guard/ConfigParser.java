/*
 * Reads splash settings either from an already parsed map or from raw JSON text. getCount pulls
 * one integer from the map and falls back to 0. isEligible and hasActiveEntry each parse the same
 * text on their own and look up a child object under a fixed key. isEligible is true only when its
 * child object exists and hasActiveEntry finds no qualifying entry. Every path swallows its
 * exceptions and returns a default, so callers never see a parse error.
 */
package com.bytedance.sdk.openadsdk.core.live.guard;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置解析
 */
public class ConfigParser {

    /**
     * 从配置 Map 中读取次数值
     *
     * @param splashAlwaysRandom 配置 Map（可为 null）
     * @return 次数值；缺失、类型不符或 Map 为 null 时返回 0
     */
    public static int getCount(Map<String, Object> splashAlwaysRandom) {
        String key = decrypt_string.decrypt(new int[]{42586, 54, 51, 44, 63, 5, 41, 59, 59, 41, 5, 42, 59, 40, 59, 55, 5, 51, 52, 46, 63, 40, 59, 57, 46, 51, 53, 52, 5, 46, 35, 42, 63});
        // Starting at 0 covers three failures. A null map throws on get. A missing key unboxes
        // null. A Long value fails the Integer cast. All of these are caught and leave 0.
        int count = 0;
        try {
            count = (Integer) splashAlwaysRandom.get(key);
        } catch (Exception ignored) {
        }
        return count;
    }

    /**
     * 存在指定子对象且其中没有有效条目时返回 true
     *
     * @param splashAlwaysRandom JSON 原文
     * @return 解析失败或子对象缺失时返回 false
     */
    public static boolean isEligible(String splashAlwaysRandom) {
        try {
            if (TextUtils.isEmpty(splashAlwaysRandom)) {
                return false;
            }
            String SMART_AD_KEY = decrypt_string.decrypt(new int[]{12627, 54, 61, 39, 54, 33, 12, 33, 54, 34, 38, 54, 32, 39});
            // Malformed text throws here and the catch turns it into false.
            JSONObject root = new JSONObject(splashAlwaysRandom);
            JSONObject smartNode = root.optJSONObject(SMART_AD_KEY);
            if (smartNode == null) {
                return false;
            }
            // The text is parsed again inside hasActiveEntry rather than reusing root.
            return !hasActiveEntry(splashAlwaysRandom);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 子对象的开关值等于 1，且数组中至少一项满足：
     * 第一个整型字段 == 1、第二个整型字段 > 0、长整型字段 > 0
     * 任一解析异常均返回 false
     */
    private static boolean hasActiveEntry(String splashAlwaysRandom) {
        try {
            if (TextUtils.isEmpty(splashAlwaysRandom)) {
                return false;
            }
            JSONObject root = new JSONObject(splashAlwaysRandom);
            String SMART_AD_KEY = decrypt_string.decrypt(new int[]{24100, 65, 74, 80, 65, 86, 123, 86, 65, 85, 81, 65, 87, 80});
            JSONObject smartAd = root.optJSONObject(SMART_AD_KEY);
            if (smartAd == null) {
                return false;
            }
            String ENABLED_KEY = decrypt_string.decrypt(new int[]{14576, 145, 147, 132, 153, 134, 153, 132, 137, 175, 132, 137, 128, 149});
            // optInt gives 0 when the field is missing or not numeric, so an absent switch means
            // disabled. A numeric string such as "1" is coerced and counts.
            int enabled = smartAd.optInt(ENABLED_KEY);
            String CASES_KEY = decrypt_string.decrypt(new int[]{63950, 167, 160, 173, 188, 145, 173, 161, 187, 190, 161, 160});
            JSONArray cases = smartAd.optJSONArray(CASES_KEY);
            // The switch is tested only after both lookups, but either failing still gives false.
            if (enabled != 1) {
                return false;
            }
            if (cases == null) {
                return false;
            }
            for (int i = 0; i < cases.length(); i++) {
                // A non-object element leaves item null. The optInt call below then throws into
                // the catch, and the whole check ends with false.
                JSONObject item = cases.optJSONObject(i);
                String WEIGHT_KEY = decrypt_string.decrypt(new int[]{35151, 38, 33, 59, 42, 61, 46, 44, 59, 38, 32, 33, 16, 59, 54, 63, 42});
                // Each entry must pass three tests in turn. For example, values 1, 3, 0 fail on
                // the long field and the scan moves on, while 1, 3, 5 return true at once.
                if (item.optInt(WEIGHT_KEY) != 1) {
                    continue;
                }
                String IDX_KEY = decrypt_string.decrypt(new int[]{21988, 144, 133, 151, 143, 187, 144, 141, 137, 129});
                // Zero, negative or missing values skip the entry.
                if (item.optInt(IDX_KEY) <= 0) {
                    continue;
                }
                String URL_KEY = decrypt_string.decrypt(new int[]{2899, 37, 50, 63, 38, 54});
                // optLong gives 0 for a missing field, so such an entry never qualifies.
                if (item.optLong(URL_KEY) > 0) {
                    return true;
                }
            }
            // An empty array, or one where no entry passes all three tests, reports no active
            // entry.
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
