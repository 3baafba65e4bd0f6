/*
 * Looks up and reads fields by name through reflection, searching the given class and then each
 * superclass, and caches found Field objects in a static map guarded by synchronizing on that map.
 * getFieldValue resolves the field against the object's runtime class through findField, then
 * reads it with readField, which makes the field accessible first.
 */
package com.bytedance.sdk.openadsdk.core.nf.abi;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ReflectFieldUtil {

    /**
     * Keyed by the requested class string plus the field name, not by the declaring class, so a
     * subclass and its parent each get their own entry for an inherited field. Failed lookups are
     * not cached.
     */
    private static Map<String, Field> fieldCache = new HashMap();

    private static String buildCacheKey(Class cls, String fieldName) {
        StringBuilder key = new StringBuilder();
        key.append(cls.toString()).append(decrypt_string.decrypt(new int[]{63393, 130})).append(fieldName);
        return key.toString();
    }

    /**
     * Returns the first field with that name found walking upward from cls, made accessible, or
     * null when no class in the chain declares it; a miss walks the hierarchy again on every call.
     */
    public static Field findField(Class<?> cls, String fieldName) {
        Field field;
        Class<?> current = cls;
        String cacheKey = buildCacheKey(current, fieldName);
        synchronized (fieldCache) {
            field = fieldCache.get(cacheKey);
        }
        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return field;
        }
        // walk up the class hierarchy until the field is found
        while (current != null) {
            try {
                Field found = current.getDeclaredField(fieldName);
                if (!found.isAccessible()) {
                    found.setAccessible(true);
                }
                synchronized (fieldCache) {
                    fieldCache.put(cacheKey, found);
                }
                return found;
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    public static Object readField(Field field, Object target) throws IllegalAccessException {
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }
        return field.get(target);
    }

    /**
     * The object must be non-null, since its class is read first. The result is null both for a
     * missing field and for a field that holds null.
     */
    public static Object getFieldValue(Object object, String fieldName) throws IllegalAccessException {
        Class<?> cls = object.getClass();
        Field field = findField(cls, fieldName);
        if (field != null) {
            return readField(field, object);
        }
        return null;
    }
}
