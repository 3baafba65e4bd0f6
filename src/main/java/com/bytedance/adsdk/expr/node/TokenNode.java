package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.OperatorToken;
import com.bytedance.adsdk.expr.core.types.ValueType;

import java.util.Map;

import org.json.JSONObject;

/**
 * An operator or bracket read from the text; it stands in the token list until the tree is built.
 */
public class TokenNode implements ExprNode {
    private final OperatorToken token;

    public TokenNode(OperatorToken token) {
        this.token = token;
    }

    public OperatorToken getToken() {
        return token;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        throw new IllegalStateException(token.getSymbol());
    }

    @Override
    public ValueType getType() {
        return token;
    }

    @Override
    public String toExpression() {
        return token.getSymbol();
    }

    @Override
    public String toString() {
        return toExpression();
    }
}
