package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * An evaluable that reads the data objects. It keeps the text it was parsed from.
 */
public abstract class Expression extends Evaluable {
    private final String source;

    Expression(String source) {
        this.source = source;
    }

    abstract Object evaluate(JSONObject source);

    public Evaluable getEvaluable() {
        return resolve();
    }

    /**
     * The data objects are tried in order; the first one that gives a value wins.
     */
    @Override
    public Object evaluateRaw(JSONObject... data) {
        if (data == null) {
            return null;
        }
        for (JSONObject item : data) {
            Object result = evaluate(item);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return source;
    }
}
