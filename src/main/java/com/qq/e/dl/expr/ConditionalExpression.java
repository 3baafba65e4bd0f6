package com.qq.e.dl.expr;

import org.json.JSONObject;

/**
 * ";{condition?onTrue:onFalse}": the branch chosen by the truth of the condition. An empty true
 * branch gives null.
 */
class ConditionalExpression extends Expression {
    private final Evaluable condition;
    private final Evaluable onTrue;
    private final Evaluable onFalse;

    ConditionalExpression(Evaluable condition, Evaluable onTrue, Evaluable onFalse, String source) {
        super(source);
        this.condition = condition;
        this.onTrue = onTrue;
        this.onFalse = onFalse;
    }

    @Override
    Object evaluate(JSONObject source) {
        Evaluable branch = AnimationUtils.isTrue(condition.evaluateRaw(source)) ? onTrue : onFalse;
        return branch == null ? null : branch.evaluateRaw(source);
    }
}
