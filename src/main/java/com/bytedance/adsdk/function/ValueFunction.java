package com.bytedance.adsdk.function;

import org.json.JSONObject;

/**
 * @desc: 返回第一个实参的值，没有实参时返回null。
 */
public class ValueFunction implements CustomFunction {
    @Override
    public Object evaluate(JSONObject jsonObject, Object[] args) {
        if (args == null || args.length <= 0) {
            return null;
        }
        return args[0];
    }
}
