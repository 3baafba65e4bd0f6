/*
 * Loads a class by name at runtime, creates an instance with its no-argument constructor, and
 * invokes a method that takes a Context, returning the result as a String. Any failure in loading,
 * creating, finding or invoking yields the same fallback string.
 */
package com.vivo.mobilead.antifraud.device.id;

import android.content.Context;

import com.common.decrypt_string;

import java.lang.reflect.Method;

/**
 * 基于反射获取的 DeviceId
 */
public final class ReflectIdReader extends IdReader {

    private Context context;

    ReflectIdReader(Context ctx) {
        super();
        this.context = ctx;
    }

    @Override
    public final String readId() {
        String className = decrypt_string.decrypt(new int[]{4911, 76, 64, 66, 1, 78, 65, 75, 93, 64, 70, 75, 1, 70, 75, 1, 70, 66, 95, 67, 1, 102, 75, 127, 93, 64, 89, 70, 75, 74, 93, 102, 66, 95, 67});
        Class<?> clazz;
        Object instance;
        try {
            clazz = Class.forName(className);
            // newInstance needs an accessible no-argument constructor; if it is missing or throws,
            // control goes to the catch and the fallback is returned.
            instance = clazz.newInstance();
        } catch (Exception e) {
            return decrypt_string.decrypt(new int[]{27771});
        }
        try {
            // The method is looked up by name with exactly one Context parameter, so an overload
            // with a different signature is not found.
            Method getId = clazz.getMethod(decrypt_string.decrypt(new int[]{57594, 157, 159, 142, 181, 187, 179, 190}), new Class[]{Context.class});
            // A return value that is not a String throws ClassCastException, which the catch turns
            // into the fallback, while a null return is passed on as null.
            return (String) getId.invoke(instance, new Object[]{this.context});
        } catch (Exception e2) {

        }
        return decrypt_string.decrypt(new int[]{27771});
    }
}
