package com.bytedance.adsdk.expr.core.types;

/**
 * The kind of an expression node: an operand kind, a function or an operator token.
 */
public interface ValueType {
}
