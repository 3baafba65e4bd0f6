package com.bytedance.sdk.component.pipeline.binding.field;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Sets a field from a map of values, converting numbers, booleans and text to the field's type.
 * A missing value, or one that does not convert, leaves the field as it is.
 */
public class FieldBinder {

    public static void bind(Object target, Map<String, Object> values, Field field, String key) {
        if (target == null || values == null || field == null || !values.containsKey(key)) {
            return;
        }
        Object converted = convert(values.get(key), field.getType());
        if (converted == null && (field.getType().isPrimitive() || values.get(key) != null)) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(target, converted);
        } catch (IllegalAccessException | IllegalArgumentException ignored) {
            // Left unchanged, as documented.
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value);
        try {
            if (type == String.class) {
                return text;
            } else if (type == int.class || type == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
            } else if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
            } else if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
            } else if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
            } else if (type == boolean.class || type == Boolean.class) {
                return Boolean.valueOf(text.trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
