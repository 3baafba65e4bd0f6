package com.qq.e.comm.plugin.device;

/** The SIM's mobile operator, as the three known groups of operator codes or another. */
public enum OperatorType {
    OTHER(0), FIRST(1), SECOND(2), THIRD(3);

    private final int code;

    OperatorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getId() {
        return code;
    }

    public int getAdTypeCode() {
        return code;
    }

    public int getValue() {
        return code;
    }
}
