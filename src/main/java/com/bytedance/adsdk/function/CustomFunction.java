package com.bytedance.adsdk.function;

import org.json.JSONObject;

/**
 * A function that an expression calls by name (see FunctionResolver).
 *
 * @param jsonObject the template data, or null
 * @param args       the evaluated arguments
 */
public interface CustomFunction {

    Object evaluate(JSONObject jsonObject, Object[] args);
}
