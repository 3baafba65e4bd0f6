package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection for the collectors: fields and methods found by name, declared ones first and then
 * public inherited ones. Every failure is thrown to the caller, which skips that value.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    private static Method method(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        Class<?>[] t = types == null ? new Class<?>[0] : types;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, t);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            }
        }
        return cls.getMethod(name, t);
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return method(target.getClass(), name, types).invoke(target, args == null ? new Object[0] : args);
    }

    public static Object invokeMethod(Object target, String name) throws Exception {
        return invokeMethod(target, name, null, null);
    }

    /** Calls a static method of the named class. */
    public static Object invokeMethod(String className, String name, Class<?>[] types, Object[] args) throws Exception {
        return method(Class.forName(className), name, types).invoke(null, args == null ? new Object[0] : args);
    }

    public static Object callMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethod(target, name, types, args);
    }

    public static Object callMethod(Object target, String name) throws Exception {
        return invokeMethod(target, name, null, null);
    }

    public static Object getFieldValue(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    public static Object getStaticFieldValue(String className, String name) throws Exception {
        return field(Class.forName(className), name).get(null);
    }

    /** The public fields of the named class, inherited ones included. */
    public static Field[] getFields(String className) throws Exception {
        return Class.forName(className).getFields();
    }

    public static Field[] getDeclaredFields(String className) throws Exception {
        return Class.forName(className).getDeclaredFields();
    }
}
