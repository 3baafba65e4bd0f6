package com.bytedance.adsdk.function;

import org.json.JSONObject;

/**
 * @desc: 把各实参的文本依次连接起来；null实参不计入。
 */
public class ChainFunction implements CustomFunction {
    @Override
    public Object evaluate(JSONObject jsonObject, Object[] args) {
        if (args == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                builder.append(arg);
            }
        }
        return builder.toString();
    }
}
