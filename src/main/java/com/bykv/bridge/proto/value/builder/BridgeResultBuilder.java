package com.bykv.bridge.proto.value.builder;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builds the Result of a bridge event.
 */
public class BridgeResultBuilder {
    private boolean success;
    private int code;
    private String message;
    private ValueSet values = BridgeParamBuilder.EMPTY;

    public static BridgeResultBuilder create() {
        return new BridgeResultBuilder();
    }

    public BridgeResultBuilder success(boolean success) {
        this.success = success;
        return this;
    }

    public BridgeResultBuilder code(int code) {
        this.code = code;
        return this;
    }

    public BridgeResultBuilder message(String message) {
        this.message = message;
        return this;
    }

    public BridgeResultBuilder values(ValueSet values) {
        this.values = values;
        return this;
    }

    public Result build() {
        final boolean success = this.success;
        final int code = this.code;
        final String message = this.message;
        final ValueSet values = this.values;
        return new Result() {
            @Override
            public boolean isSuccess() {
                return success;
            }

            @Override
            public int code() {
                return code;
            }

            @Override
            public String message() {
                return message;
            }

            @Override
            public ValueSet values() {
                return values;
            }
        };
    }
}
