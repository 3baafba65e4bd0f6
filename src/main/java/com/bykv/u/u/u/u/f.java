package com.bykv.u.u.u.u;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * The bridge call's value builder (BridgeParamBuilder) as some callers name it: u() makes one,
 * u(key, value) puts a value, f() builds the set.
 */
public class f extends BridgeParamBuilder {

    private f(int capacity) {
        super(capacity);
    }

    public static f u() {
        return new f(0);
    }

    public static f u(int capacity) {
        return new f(capacity);
    }

    /** A builder that starts with the values of the set, if any. */
    public static f u(ValueSet set) {
        f builder = new f(0);
        builder.putAll(set);
        return builder;
    }

    public f u(int key, Object value) {
        put(key, value);
        return this;
    }

    public ValueSet f() {
        return build();
    }
}
