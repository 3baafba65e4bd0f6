package com.bytedance.adsdk.expr.core.types;

public enum ValueKind implements ValueType {
    CONSTANT, STRING, NUMBER, JSON_PATH, CONDITION, OPERATION
}
