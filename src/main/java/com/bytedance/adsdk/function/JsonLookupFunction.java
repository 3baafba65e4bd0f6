/*
 * Looks up a text value two levels down in a JSON object, under a named group inside one fixed
 * top-level object. It falls back to the third argument whenever the key is empty, any level is
 * missing, or the value is empty.
 */
package com.bytedance.adsdk.function;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * @desc: 在JSONObject中按分组和键查找值，找不到时返回默认值。
 */
public class JsonLookupFunction implements CustomFunction {
    @Override
    public Object evaluate(JSONObject jsonObject, Object[] args) {
        // 需要键、分组和默认值三个实参
        if (args == null || args.length < 3) {
            return null;
        }

        // Arguments are read as key, group and default in that order; a null default becomes the
        // text "null" through String.valueOf, and arguments past the third are ignored.
        String defValue = String.valueOf(args[2]);
        String lookupgroup = String.valueOf(args[1]);
        String lookupKey = String.valueOf(args[0]);
        if (TextUtils.isEmpty(lookupKey)) {
            return defValue;
        }

        if (jsonObject == null) {
            return defValue;
        }

        JSONObject groups = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{63142, 207, 151, 158, 200}));
        if (groups == null) {
            return defValue;
        }

        // 只查找分组下一层的数据，不继续向下。
        JSONObject lookupJsonGroup = groups.optJSONObject(lookupgroup);
        if (lookupJsonGroup == null) {
            return defValue;
        }

        // optString yields an empty string for a missing key, which also lands on the default.
        String lookupValue = lookupJsonGroup.optString(lookupKey);
        if (TextUtils.isEmpty(lookupValue)) {
            return defValue;
        }
        return lookupValue;
    }
}
