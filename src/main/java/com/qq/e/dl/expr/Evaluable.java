package com.qq.e.dl.expr;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A value of the layout: a literal or an expression over the data objects. Every conversion goes
 * through evaluateRaw, so a subclass supplies only that.
 */
public abstract class Evaluable {

    /**
     * The instance to evaluate; a cached parse result hands itself out.
     */
    public Evaluable resolve() {
        return this;
    }

    public abstract Object evaluateRaw(JSONObject... data);

    public Object evaluate(JSONObject... data) {
        return evaluateRaw(data);
    }

    public String evaluateText(JSONObject... data) {
        Object value = evaluateRaw(data);
        return value == null ? null : value.toString();
    }

    /**
     * The value as a dimension: a number, or a percentage of the parent's width or height.
     */
    public IntResult toIntResult(JSONObject... data) {
        return IntResult.parse(evaluateRaw(data));
    }

    /**
     * A number, or the leading number of a text; 0 for anything else.
     */
    public int toInt(JSONObject... data) {
        return (int) toDouble(evaluateRaw(data));
    }

    public float toFloat(JSONObject... data) {
        return (float) toDouble(evaluateRaw(data));
    }

    /**
     * The number of entries of an array value, else the value as an int.
     */
    public int toCount(JSONObject... data) {
        Object value = evaluateRaw(data);
        return value instanceof JSONArray ? ((JSONArray) value).length() : (int) toDouble(value);
    }

    static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            int end = 0;
            while (end < text.length() && ("+-.".indexOf(text.charAt(end)) >= 0 || Character.isDigit(text.charAt(end)))) {
                end++;
            }
            try {
                return Double.parseDouble(text.substring(0, end));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
