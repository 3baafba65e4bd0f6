/*
 * Returns the string form of the first argument whose text is non-empty and differs from one fixed
 * literal, or null when none qualifies.
 */
package com.bytedance.adsdk.function;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * @desc: 选择第一个非空实参。
 */
public class FirstNonEmptyArg implements CustomFunction {
    @Override
    public Object evaluate(JSONObject jsonObject, Object[] args) {
        if (args == null || args.length <= 0) {
            return null;
        }

        for (int i = 0; i < args.length; i++) {
            // A null argument becomes the text "null" here, and numbers come back as text, so
            // Integer 5 yields "5".
            String argStr = String.valueOf(args[i]);
            if (!TextUtils.isEmpty(argStr)
                    && !TextUtils.equals(argStr, decrypt_string.decrypt(new int[]{40208, 126, 101, 124, 124}))) {
                return argStr;
            }
        }
        return null;
    }
}
