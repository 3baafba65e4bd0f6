/*
 * Constant node that holds a string literal; evaluate ignores the context and returns the stored
 * text unchanged.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.ValueKind;
import com.bytedance.adsdk.expr.core.types.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class StringNode implements ExprNode {
    private final String value;

    public StringNode(String value) {
        this.value = value;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        return value;
    }

    @Override
    public ValueType getType() {
        return ValueKind.STRING;
    }

    @Override
    public String toExpression() {
        // Puts a single quote in front and a fixed suffix after the value, and does no escaping of
        // the inner text.
        return "'" + value + decrypt_string.decrypt(new int[]{65209, 158});
    }

    @Override
    public String toString() {
        return toExpression();
    }

}
