/*
 * A constant that stands for JSON null, built by literal() for JSONObject.NULL. Every numeric
 * conversion gives zero and the raw value is null. Text and toString come from fixed strings
 * rather than from a wrapped value; the parent is given null.
 */
package com.qq.e.dl.expr;

import com.common.decrypt_string;

import org.json.JSONObject;

class NullValue extends ArrayValue {
    NullValue() {
        super(null);
    }

    @Override
    public int toInt(JSONObject... data) {
        return 0;
    }

    @Override
    public int toCount(JSONObject... data) {
        return 0;
    }

    @Override
    public Object evaluateRaw(JSONObject... data) {
        return null;
    }

    @Override
    public float toFloat(JSONObject... data) {
        return 0.0F;
    }

    @Override
    public String evaluateText(JSONObject... data) {
        return decrypt_string.decrypt(new int[]{62314});
    }

    @Override
    public IntResult toIntResult(JSONObject... data) {
        return new IntResult(0);
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{34979});
    }
}
