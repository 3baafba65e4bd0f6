package com.bytedance.sdk.openadsdk.core.device;

import java.lang.reflect.Field;

/**
 * Reads a field that a platform class does not expose.
 */
class ReflectionUtils {

    /** The field of the object, looked up on the named class; the default when it cannot be read. */
    static Object getFieldValue(Object target, String className, String fieldName, Object defaultValue) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
