package com.vivo.mobilead.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Creates objects and calls methods by reflection, for classes that may come from the ad plugin.
 * Failures come back as exceptions from invoke and newInstance(Class...), as null elsewhere.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    private static Class<?>[] types(Class<?>[] types) {
        return types == null ? new Class<?>[0] : types;
    }

    private static Object[] args(Object[] args) {
        return args == null ? new Object[0] : args;
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types(types));
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        if (target == null) throw new IllegalArgumentException("no target for " + name);
        return findMethod(target.getClass(), name, types).invoke(target, args(args));
    }

    public static Object invokeStaticMethod(Class<?> cls, String name, Class<?>[] types, Object[] args) throws Exception {
        return findMethod(cls, name, types).invoke(null, args(args));
    }

    public static Object newInstance(Class<?> cls, Class<?>[] types, Object[] args) throws Exception {
        Constructor<?> c = cls.getDeclaredConstructor(types(types));
        c.setAccessible(true);
        return c.newInstance(args(args));
    }

    /** A new instance through the no-argument constructor, or null when that fails. */
    public static Object newInstance(String className) {
        try {
            return newInstance(Class.forName(className), null, null);
        } catch (Throwable t) {
            return null;
        }
    }
}
