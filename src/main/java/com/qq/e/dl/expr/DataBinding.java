package com.qq.e.dl.expr;

import org.json.JSONArray;

/**
 * An animation's data expression and the array it last gave.
 */
public class DataBinding {
    private final Expression expression;
    private volatile JSONArray array;

    public DataBinding(Expression expression) {
        this.expression = expression;
    }

    public Expression getEvaluable() {
        return expression;
    }

    public JSONArray getArray() {
        return array;
    }

    public void setArray(JSONArray array) {
        this.array = array;
    }
}
