/*
 * Answers whether an object's runtime class declares one specific no-argument method, and caches
 * each answer so reflection runs at most once per key. The two public checks each pass a decoded
 * method name to hasMethod. hasMethod builds a key from the class name, the method name and the
 * parameter type names, then looks it up in the shared static map. On a miss it asks
 * getDeclaredMethod and stores the result.
 */
package com.qq.e.comm.util;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class MethodChecker {
    /**
     * Stores negative results as well as positive ones, so a method found to be missing is not
     * looked up again.
     */
    private static final Map<String, Boolean> methodExistenceCache = new HashMap();

    private static boolean hasMethod(Class cls, String name, Class... parameterTypes) {
        String cacheKey;
        if (cls == null) {
            cacheKey = decrypt_string.decrypt(new int[]{43789});
        } else {
            // The key joins the class name, the method name and each parameter type name with
            // decoded separators, so the same class and name with different parameter lists get
            // different keys.
            StringBuilder sb = new StringBuilder();
            sb.append(cls.getName());
            sb.append(decrypt_string.decrypt(new int[]{43070, 29}));
            sb.append(name);
            int length = parameterTypes.length;
            for (int i = 0; i < length; i++) {
                sb.append(decrypt_string.decrypt(new int[]{24958, 33}));
                sb.append(parameterTypes[i].getName());
            }
            cacheKey = sb.toString();
        }
        Boolean cached = methodExistenceCache.get(cacheKey);
        if (cached == null) {
            try {
                // getDeclaredMethod sees only methods declared on this exact class, so a method
                // inherited from a superclass counts as absent and is cached as false.
                cls.getDeclaredMethod(name, parameterTypes);
                methodExistenceCache.put(cacheKey, Boolean.TRUE);
                return true;
            } catch (NoSuchMethodException unused) {
                methodExistenceCache.put(cacheKey, Boolean.FALSE);
                return false;
            }
        } else {
            return Boolean.TRUE.equals(cached);
        }
    }

    public static boolean hasNoArgMethod(Object target) {
        // A null target returns false without touching the cache.
        if (target == null) {
            return false;
        }
        return hasMethod(target.getClass(), decrypt_string.decrypt(new int[]{30197, 154, 155, 167, 144, 155, 145, 144, 135, 179, 148, 156, 153}), new Class[0]);
    }

    public static boolean hasNoArgMethodAlt(Object target) {
        if (target == null) {
            return false;
        }
        return hasMethod(target.getClass(), decrypt_string.decrypt(new int[]{44875, 36, 37, 25, 46, 37, 47, 46, 57, 24, 62, 40, 40, 46, 56, 56}), new Class[0]);
    }
}
