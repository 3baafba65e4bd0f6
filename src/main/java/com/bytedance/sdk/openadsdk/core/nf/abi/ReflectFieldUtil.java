package com.bytedance.sdk.openadsdk.core.nf.abi;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up fields by name across a class hierarchy and caches hits by class and name.
 */
public class ReflectFieldUtil {

    private static Map<String, Field> fieldCache = new HashMap();

    /**
     * The class's toString is part of the key, so the same field name on different classes gets
     * separate entries.
     */
    private static String buildCacheKey(Class cls, String str) {
        StringBuilder str_tmp = new StringBuilder();
        str_tmp.append(cls.toString()).append(decrypt_string.decrypt(new int[]{63393, 130})).append(str);
        return str_tmp.toString();
    }

    /**
     * Searches cls, then each superclass, and returns the first declared match made accessible, or
     * null. Misses are not cached, so a missing name repeats the whole walk on every call.
     */
    public static Field findField(Class<?> cls, String str) {
        Field field;
        Class<?> cur_cls = cls;
        String cachekey = buildCacheKey(cur_cls, str);
        synchronized (fieldCache) {
            field = fieldCache.get(cachekey);
        }
        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            return field;
        }
        // walk up the class hierarchy until the field is found
        while (cur_cls != null) {
            try {
                Field field2 = cur_cls.getDeclaredField(str);
                if (!field2.isAccessible()) {
                    field2.setAccessible(true);
                }
                synchronized (fieldCache) {
                    fieldCache.put(cachekey, field2);
                }
                return field2;
            } catch (NoSuchFieldException e) {
                cur_cls = cur_cls.getSuperclass();
            }
        }
        return null;
    }

    public static Object readField(Field field, Object obj) throws IllegalAccessException {
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }
        return field.get(obj);
    }

    /**
     * object must not be null; a null result means either the field is missing or its value is
     * null.
     */
    public static Object getFieldValue(Object object, String str) throws IllegalAccessException {
        Class<?> cls = object.getClass();
        Field field = findField(cls, str);
        if (field != null) {
            return readField(field, object);
        }
        return null;
    }
}
