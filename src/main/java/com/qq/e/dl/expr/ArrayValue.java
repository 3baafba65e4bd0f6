package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * A literal: the same value whatever the data. Two literals are equal when their values are.
 */
public class ArrayValue extends Evaluable {
    private final Object value;

    public ArrayValue(Object value) {
        this.value = value;
    }

    @Override
    public Object evaluateRaw(JSONObject... data) {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArrayValue)) {
            return false;
        }
        Object other = ((ArrayValue) o).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
