package com.bykv.bridge.proto.value.builder;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builds the ValueSet of a bridge call, value by int key. put and add are the same.
 */
public class BridgeParamBuilder {

    /** A set with no values. */
    public static final ValueSet EMPTY = new BridgeParamBuilder().build();
    public static final ValueSet DEFAULT = EMPTY;
    public static final ValueSet DEFAULT_VALUE_SET = EMPTY;

    private final SparseArray<Object> values;

    protected BridgeParamBuilder() {
        this(0);
    }

    protected BridgeParamBuilder(int capacity) {
        values = new SparseArray<>(capacity);
    }

    public static BridgeParamBuilder create() {
        return new BridgeParamBuilder();
    }

    public static BridgeParamBuilder create(int capacity) {
        return new BridgeParamBuilder(capacity);
    }

    protected void putAll(ValueSet set) {
        if (set != null) {
            for (int key : set.keys()) {
                values.put(key, set.objectValue(key, Object.class));
            }
        }
    }

    public BridgeParamBuilder put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public BridgeParamBuilder add(int key, Object value) {
        return put(key, value);
    }

    public ValueSet build() {
        return new Values(values.clone());
    }

    private static final class Values implements ValueSet {
        private final SparseArray<Object> values;

        Values(SparseArray<Object> values) {
            this.values = values;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object value = values.get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        @Override
        public String stringValue(int key) {
            Object value = values.get(key);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public int intValue(int key) {
            Object value = values.get(key);
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        @Override
        public long longValue(int key) {
            Object value = values.get(key);
            return value instanceof Number ? ((Number) value).longValue() : 0;
        }

        @Override
        public boolean booleanValue(int key) {
            Object value = values.get(key);
            return value instanceof Boolean && (Boolean) value;
        }

        @Override
        public boolean containsKey(int key) {
            return values.indexOfKey(key) >= 0;
        }

        @Override
        public boolean isEmpty() {
            return values.size() == 0;
        }

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public int[] keys() {
            int[] keys = new int[values.size()];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = values.keyAt(i);
            }
            return keys;
        }
    }
}
