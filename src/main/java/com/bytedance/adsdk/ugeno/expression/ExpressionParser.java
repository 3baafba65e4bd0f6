package com.bytedance.adsdk.ugeno.expression;

import org.json.JSONObject;

/**
 * Turns a template expression into a node that is evaluated against the template data, through
 * the expression engine (com.bytedance.adsdk.expression).
 */
public class ExpressionParser {

    public interface Node {
        Object evaluate(JSONObject data);
    }

    /** The parsed expression; a malformed one throws. */
    public Node parse(String expression) {
        final com.bytedance.adsdk.expression.ExpressionParser compiled =
                com.bytedance.adsdk.expression.ExpressionParser.compile(expression);
        return new Node() {
            @Override
            public Object evaluate(JSONObject data) {
                return compiled.evaluate(data);
            }
        };
    }
}
