package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static class ReflectException extends Exception {
        public ReflectException(String str) {
            super(str);
        }
    }

    /**
     * Returns null instead of throwing when the class is missing, so callers must check for null.
     */
    public static Class forName(String str) {
        Class cls = null;
        try {
            cls = Class.forName(str);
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
        Object obj = null;
        try {
            obj = cls.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        }
        return obj;
    }

    /**
     * When z is false, access checks are turned off so private methods can be called. The result
     * is null on failure, and also for void or null-returning methods, so null does not prove the
     * call failed.
     */
    public static Object invokeMethod(Object obj, Method method, boolean z, Object... objArr) {
        if (obj == null || method == null) {
            return null;
        }
        try {
            if (!z && !method.isAccessible()) {
                method.setAccessible(true);
            }
            return method.invoke(obj, objArr);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults z to true, which leaves access checks on and suits only accessible methods.
     */
    public static Object invokeMethod(Object obj, Method method, Object... objArr) {
        return invokeMethod(obj, method, true, objArr);
    }

    public static Field findField(Class cls, String str) {
        return findField(cls, str, true);
    }

    /**
     * When z is true, getField finds public fields, including inherited ones. When z is false,
     * getDeclaredField finds fields of any access, but only those declared on cls itself.
     */
    public static Field findField(Class cls, String str, boolean z) {
        if (cls == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            if (z) {
                return cls.getField(str);
            }
            return cls.getDeclaredField(str);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * z chooses the lookup the same way as in findField: public and inherited, or declared on cls
     * only.
     */
    public static Method findMethod(Class cls, String str, boolean z, Class... clsArr) {
        if (cls == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            if (z) {
                return cls.getMethod(str, clsArr);
            }
            return cls.getDeclaredMethod(str, clsArr);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Method findMethod(Class cls, String str, Class... clsArr) {
        return findMethod(cls, str, true, clsArr);
    }

    /**
     * z drives both the lookup and the access override, so a private field needs z false. This
     * never returns false: a missing field and a failed set throw ReflectException with different
     * messages.
     */
    public static boolean setFieldValue(Class cls, String str, Object obj, boolean z, Object obj2) throws ReflectException {
        Field findField = findField(cls, str, z);
        if (findField == null) {
            throw new ReflectException(decrypt_string.decrypt(new int[]{8946, 180, 155, 151, 158, 150, 210, 155, 129, 210, 156, 135, 158, 158}));
        } else if (setField(findField, obj, z, obj2)) {
            return true;
        } else {
            throw new ReflectException(decrypt_string.decrypt(new int[]{4268, 255, 201, 216, 140, 202, 197, 201, 192, 200, 140, 202, 205, 197, 192, 201, 200}));
        }
    }

    public static boolean setField(Field field, Object obj, Object obj2) {
        return setField(field, obj, true, obj2);
    }

    public static boolean setField(Field field, Object obj, boolean z, Object obj2) {
        // A null target returns false, so static fields cannot be set through this method.
        if (field == null || obj == null) {
            return false;
        }
        try {
            if (!z && !field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(obj, obj2);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
    }
}
