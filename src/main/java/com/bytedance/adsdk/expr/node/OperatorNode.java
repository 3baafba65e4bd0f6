package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.OperatorToken;
import com.bytedance.adsdk.expr.core.types.ValueKind;
import com.bytedance.adsdk.expr.core.types.ValueType;
import com.bytedance.adsdk.expression.ops.Addition;
import com.bytedance.adsdk.expression.ops.Division;
import com.bytedance.adsdk.expression.ops.GreaterThan;
import com.bytedance.adsdk.expression.ops.IsEqual;
import com.bytedance.adsdk.expression.ops.IsLessThan;
import com.bytedance.adsdk.expression.ops.Multiplication;
import com.bytedance.adsdk.expression.ops.Remainder;
import com.bytedance.adsdk.expression.ops.Subtract;

import java.util.Map;

import org.json.JSONObject;

/**
 * An operator applied to its operands; the left operand is null for the prefix not.
 */
public class OperatorNode implements ExprNode {
    private final OperatorToken token;
    private final ExprNode left;
    private final ExprNode right;

    public OperatorNode(OperatorToken token, ExprNode left, ExprNode right) {
        this.token = token;
        this.left = left;
        this.right = right;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        switch (token) {
            case NOT:
                return !(Boolean) right.evaluate(context);
            case AND:
                return (Boolean) left.evaluate(context) && (Boolean) right.evaluate(context);
            case OR:
                return (Boolean) left.evaluate(context) || (Boolean) right.evaluate(context);
            default:
                break;
        }
        Object a = left.evaluate(context);
        Object b = right.evaluate(context);
        switch (token) {
            case PLUS:
                if (a instanceof String || b instanceof String) {
                    return String.valueOf(a) + b;
                }
                return Addition.add((Number) a, (Number) b);
            case MINUS:
                return Subtract.subtract((Number) a, (Number) b);
            case MULTIPLY:
                return Multiplication.multiply((Number) a, (Number) b);
            case DIVIDE:
                return Division.divide((Number) a, (Number) b);
            case REMAINDER:
                return Remainder.remainder((Number) a, (Number) b);
            case EQUAL:
                return isEqual(a, b);
            case NOT_EQUAL:
                return !isEqual(a, b);
            case LESS:
                return IsLessThan.isLessThan(a, (Number) b);
            case GREATER:
                return GreaterThan.greaterThan(a, (Number) b);
            case LESS_EQUAL:
                return !(Boolean) GreaterThan.greaterThan(a, (Number) b);
            case GREATER_EQUAL:
                return !(Boolean) IsLessThan.isLessThan(a, (Number) b);
            default:
                throw new IllegalStateException(token.getSymbol());
        }
    }

    private static boolean isEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return IsEqual.isEqual((Number) a, (Number) b);
        }
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public ValueType getType() {
        return ValueKind.OPERATION;
    }

    @Override
    public String toExpression() {
        String operand = right.toExpression();
        return left == null ? token.getSymbol() + operand : "(" + left.toExpression() + token.getSymbol() + operand + ")";
    }

    @Override
    public String toString() {
        return toExpression();
    }
}
