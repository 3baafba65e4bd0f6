/*
 * Tree node for a ternary choice. The condition subtree is evaluated first and decides which one
 * of the two branch subtrees runs, so the other branch is never evaluated. All three children must
 * be set through the setters before evaluate or toExpression, because both methods use them
 * without null checks.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.tree.TernaryNode;
import com.bytedance.adsdk.expr.core.types.ValueKind;
import com.bytedance.adsdk.expr.core.types.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class ConditionalNode implements TernaryNode {

    private ExprNode condition;
    private ExprNode trueValue;
    private ExprNode falseValue;

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        Object bool = condition.evaluate(context);
        // A null condition makes the whole expression null, and neither branch is evaluated.
        if (bool == null) {
            return null;
        }
        // A condition result that is neither null nor a Boolean throws ClassCastException here.
        if (((Boolean) bool)) {
            return trueValue.evaluate(context);
        } else {
            return falseValue.evaluate(context);
        }

    }

    @Override
    public ValueType getType() {
        return ValueKind.CONDITION;
    }

    @Override
    public void setCondition(ExprNode condition) {
        this.condition = condition;
    }

    @Override
    public void setTrueValue(ExprNode trueValue) {
        this.trueValue = trueValue;
    }

    @Override
    public void setFalseValue(ExprNode falseValue) {
        this.falseValue = falseValue;
    }

    @Override
    public String toExpression() {
        // Joins the condition and both branches with two fixed separators and adds no parentheses,
        // so nested conditionals print without grouping.
        return condition.toExpression() + decrypt_string.decrypt(new int[]{49028, 187}) + trueValue.toExpression() + decrypt_string.decrypt(new int[]{59575, 141}) + falseValue.toExpression();
    }

    @Override
    public String toString() {
        return toExpression();
    }
}
