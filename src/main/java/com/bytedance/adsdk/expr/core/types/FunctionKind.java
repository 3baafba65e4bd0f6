package com.bytedance.adsdk.expr.core.types;

public enum FunctionKind implements ValueType {
    FUNCTION
}
