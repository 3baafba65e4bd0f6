package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }
    }

    /**
     * Returns null instead of throwing when the class is missing, so callers must check for null.
     */
    public static Class forName(String className) {
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger2.log(e.toString(), new Object[0]);
        }
        return cls;
    }

    /**
     * Needs an accessible no-argument constructor. A null class or an access or instantiation
     * failure returns null.
     */
    public static Object newInstance(Class cls) {
        if (cls == null) {
            return null;
        }
        Object instance = null;
        try {
            instance = cls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        }
        return instance;
    }

    /**
     * When publicOnly is false, access checks are turned off so private methods can be called. The result
     * is null on failure, and also for void or null-returning methods, so null does not prove the
     * call failed.
     */
    public static Object invokeMethod(Object target, Method method, boolean publicOnly, Object... args) {
        if (target == null || method == null) {
            return null;
        }
        try {
            if (!publicOnly && !method.isAccessible()) {
                method.setAccessible(true);
            }
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults publicOnly to true, which leaves access checks on and suits only accessible methods.
     */
    public static Object invokeMethod(Object target, Method method, Object... args) {
        return invokeMethod(target, method, true, args);
    }

    public static Field findField(Class cls, String name) {
        return findField(cls, name, true);
    }

    /**
     * When publicOnly is true, getField finds public fields, including inherited ones. When publicOnly is false,
     * getDeclaredField finds fields of any access, but only those declared on cls itself.
     */
    public static Field findField(Class cls, String name, boolean publicOnly) {
        if (cls == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            if (publicOnly) {
                return cls.getField(name);
            }
            return cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * publicOnly chooses the lookup the same way as in findField: public and inherited, or declared on cls
     * only.
     */
    public static Method findMethod(Class cls, String name, boolean publicOnly, Class... parameterTypes) {
        if (cls == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            if (publicOnly) {
                return cls.getMethod(name, parameterTypes);
            }
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Method findMethod(Class cls, String name, Class... parameterTypes) {
        return findMethod(cls, name, true, parameterTypes);
    }

    /**
     * publicOnly drives both the lookup and the access override, so a private field needs publicOnly false. This
     * never returns false: a missing field and a failed set throw ReflectException with different
     * messages.
     */
    public static boolean setFieldValue(Class cls, String name, Object target, boolean publicOnly, Object value) throws ReflectException {
        Field field = findField(cls, name, publicOnly);
        if (field == null) {
            throw new ReflectException(decrypt_string.decrypt(new int[]{8946, 180, 155, 151, 158, 150, 210, 155, 129, 210, 156, 135, 158, 158}));
        } else if (setField(field, target, publicOnly, value)) {
            return true;
        } else {
            throw new ReflectException(decrypt_string.decrypt(new int[]{4268, 255, 201, 216, 140, 202, 197, 201, 192, 200, 140, 202, 205, 197, 192, 201, 200}));
        }
    }

    public static boolean setField(Field field, Object target, Object value) {
        return setField(field, target, true, value);
    }

    public static boolean setField(Field field, Object target, boolean publicOnly, Object value) {
        // A null target returns false, so static fields cannot be set through this method.
        if (field == null || target == null) {
            return false;
        }
        try {
            if (!publicOnly && !field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(target, value);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
    }
}
