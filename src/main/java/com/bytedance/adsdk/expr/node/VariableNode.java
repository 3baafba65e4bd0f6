package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.ValueKind;
import com.bytedance.adsdk.expr.core.types.ValueType;

import java.util.Map;

import org.json.JSONObject;

/**
 * A number as written in the expression: Integer, Long when past int, Double with a point.
 */
public class VariableNode implements ExprNode {
    private final String text;
    private final Number value;

    public VariableNode(String text) {
        this.text = text;
        this.value = parse(text);
    }

    private static Number parse(String text) {
        if (text.indexOf('.') >= 0) {
            return Double.parseDouble(text);
        }
        long number = Long.parseLong(text);
        if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
            return (int) number;
        }
        return number;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        return value;
    }

    @Override
    public ValueType getType() {
        return ValueKind.NUMBER;
    }

    @Override
    public String toExpression() {
        return text;
    }

    @Override
    public String toString() {
        return toExpression();
    }
}
