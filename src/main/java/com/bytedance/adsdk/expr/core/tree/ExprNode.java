package com.bytedance.adsdk.expr.core.tree;

import com.bytedance.adsdk.expr.core.types.ValueType;

import java.util.Map;

import org.json.JSONObject;

/**
 * A node of a parsed expression: evaluates against the named JSON objects of its context.
 */
public interface ExprNode {

    Object evaluate(Map<String, JSONObject> context);

    ValueType getType();

    /** The expression text this node stands for. */
    String toExpression();
}
