package com.bytedance.adsdk.function.exception;

/**
 * An expression that could not be parsed, with the failure as cause.
 */
public class ExpressionParseException extends RuntimeException {

    private final String expression;

    public ExpressionParseException(String expression, Throwable cause) {
        super(expression, cause);
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }
}
