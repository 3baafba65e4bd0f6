/*
 * Answers two yes/no questions about ad configuration: whether a JSON array of entries holds any
 * entry whose type field equals one of three fixed strings, and whether an ad's template
 * configuration JSON carries one particular key. Both are stateless static checks. isValidList
 * never throws, because it catches everything and reports valid.
 */
package com.bytedance.sdk.openadsdk.core.live.guard;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.ugeno.carousel.TemplateConfig;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置检测
 */
public class ConfigChecker {

    /**
     * 列表中任一条目的类型命中三个指定值之一时视为非法
     *
     * @return true=合法（含空串）；false=存在命中条目
     */
    public static boolean isValidList(String listJson) {
        // Null or empty input counts as valid, so a caller without a list is never blocked.
        if (TextUtils.isEmpty(listJson)) {
            return true;
        }

        try {
            JSONArray arr = new JSONArray(listJson);
            for (int i = 0; i < arr.length(); i++) {
                // A non-object element throws out of the loop into the catch below, so the whole
                // list is reported valid rather than only that element being skipped.
                JSONObject item = arr.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                // A missing type field yields null here rather than an empty string.
                String type = item.optString(decrypt_string.decrypt(new int[]{3790, 160, 175, 163, 171}), null);
                if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{45717, 240, 246, 202, 231, 240, 226, 244, 231, 241, 202, 242, 250, 249, 241}))
                        || TextUtils.equals(type, decrypt_string.decrypt(new int[]{20273, 67, 84, 70, 80, 67, 85, 110, 86, 94, 93, 85}))
                        || TextUtils.equals(type, decrypt_string.decrypt(new int[]{35484, 253, 233, 232, 244, 195, 238, 249, 235, 253, 238, 248, 195, 251, 243, 240, 248}))) {
                    // The first match ends the scan. In a three-entry list whose second entry
                    // matches, the third is never read.
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            return true;  // 解析异常，按合法处理
        }
    }

    /**
     * 检查模板配置的 JSON 中是否包含指定字段
     *
     * @return true=存在该字段；false=无
     */
    public static boolean hasOptionalField(AdModel adModel) {
        // adModel is dereferenced directly, so it must not be null.
        TemplateConfig tc = adModel.getTemplateConfig();
        if (tc != null) {
            JSONObject ci = tc.getConfigJson();
            // opt returns null only for an absent key, so an explicit JSON null value
            // (JSONObject.NULL) still counts as present.
            if (ci != null && ci.opt(decrypt_string.decrypt(new int[]{14288, 163, 179, 184, 181, 189, 177, 143, 189, 177, 160})) != null) {
                return true;
            }
        }
        return false;
    }
}
