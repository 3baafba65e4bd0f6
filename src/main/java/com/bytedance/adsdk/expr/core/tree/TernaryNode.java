package com.bytedance.adsdk.expr.core.tree;

/**
 * A condition with the value taken when it holds and the one taken when it does not.
 */
public interface TernaryNode extends ExprNode {

    void setCondition(ExprNode condition);

    void setTrueValue(ExprNode trueValue);

    void setFalseValue(ExprNode falseValue);
}
