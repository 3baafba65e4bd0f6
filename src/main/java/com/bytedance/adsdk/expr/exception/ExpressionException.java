package com.bytedance.adsdk.expr.exception;

/**
 * A malformed expression: the message and the text where the fault lies.
 */
public class ExpressionException extends RuntimeException {

    public ExpressionException(String message, String text) {
        super(message + text);
    }
}
