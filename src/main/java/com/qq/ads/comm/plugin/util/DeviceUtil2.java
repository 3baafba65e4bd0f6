/*
 * Produces a device identifier and a secure-setting integer, both gated by isSupported, which
 * reflectively calls a no-argument method on a class looked up by name and compares its result
 * with an expected string. getIdentifier and isSupported cache their results in static fields, so
 * the reflective work normally runs once per process. When unsupported, getIdentifier returns a
 * fixed fallback string and getSettingInt returns -1.
 */
package com.qq.ads.comm.plugin.util;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.lang.reflect.Method;

public class DeviceUtil2 {

    /**
     * Null means not yet computed; a null identifier from the lookup leaves it null, so the next
     * call repeats the lookup.
     */
    private static String cachedIdentifier;
    /**
     * Boxed so null can mark "not yet checked" apart from true and false.
     */
    private static Boolean cachedSupported;

    public static String getIdentifier() {
        if (cachedIdentifier != null) {
            return cachedIdentifier;
        }
        String identifier;
        // The unsupported branch skips reflection entirely but still caches its fallback.
        if (!isSupported()) {
            identifier = decrypt_string.decrypt(new int[]{61506});
        } else {
            // The second argument is the default returned if the reflective call fails.
            identifier = invokeStringMethod(decrypt_string.decrypt(new int[]{11245, 133, 154, 178, 158, 142, 195, 143, 152, 132, 129, 137, 195, 157, 129, 140, 153, 139, 130, 159, 128, 195, 155, 136, 159, 158, 132, 130, 131}), decrypt_string.decrypt(new int[]{48172, 28, 2, 28, 2, 28}));
        }
        cachedIdentifier = identifier;
        return identifier;
    }

    // Reflectively calls a static String lookup with the given argument; falls back to defaultValue on failure.
    private static String invokeStringMethod(String methodName, String defaultValue) {
        String result = defaultValue;
        if (!TextUtils.isEmpty(methodName)) {
            try {
                Class<?> clazz = Class.forName(decrypt_string.decrypt(new int[]{29609, 200, 199, 205, 219, 198, 192, 205, 135, 198, 218, 135, 250, 208, 218, 221, 204, 196, 249, 219, 198, 217, 204, 219, 221, 192, 204, 218}));
                // The receiver passed to invoke is ignored for a static method; if the returned
                // object isn't a String the cast throws, is caught below, and result keeps
                // defaultValue.
                result = (String) clazz.getDeclaredMethod(decrypt_string.decrypt(new int[]{20926, 217, 219, 202}), new Class[]{String.class}).invoke(clazz, new Object[]{methodName});
                StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{42383, 232, 234, 251, 220, 246, 252, 251, 234, 226, 223, 253, 224, 255, 234, 253, 251, 246, 175, 249, 238, 227, 250, 234, 181, 175}));
                sb.append(result);
                Logger2.log(sb.toString(), new Object[0]);
            } catch (Throwable e) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(decrypt_string.decrypt(new int[]{3346, 117, 119, 102, 65, 107, 97, 102, 119, 127, 66, 96, 125, 98, 119, 96, 102, 107, 50, 119, 96, 96, 125, 96, 40, 50}));
                sb2.append(e.getMessage());
                Logger2.log(sb2.toString());
            }
        }
        return result;
    }

    public static int getSettingInt() {
        if (!isSupported()) {
            return -1;
        }
        ContentResolver contentResolver = PluginManager.getInstance().getAppContext().getContentResolver();
        // The same -1 is the default when the setting is absent, so callers can't tell that apart
        // from the unsupported case.
        return Settings.Secure.getInt(contentResolver, decrypt_string.decrypt(new int[]{49362, 162, 167, 160, 183, 141, 191, 189, 182, 183, 141, 161, 166, 179, 166, 183}), -1);
    }

    public static boolean isSupported() {
        if (cachedSupported != null) {
            return cachedSupported.booleanValue();
        }
        try {
            Class<?> clazz = Class.forName(decrypt_string.decrypt(new int[]{14221, 238, 226, 224, 163, 229, 248, 236, 250, 232, 228, 163, 254, 244, 254, 249, 232, 224, 163, 207, 248, 228, 225, 233, 200, 245}));
            // getMethod finds only public methods, including inherited ones.
            Method method = clazz.getMethod(decrypt_string.decrypt(new int[]{61826, 229, 231, 246, 205, 241, 192, 240, 227, 236, 230}), new Class[0]);
            method.setAccessible(true);
            String expected = decrypt_string.decrypt(new int[]{49854, 214, 223, 204, 211, 209, 208, 199});
            Object result = method.invoke(clazz, new Object[0]);
            // Calling equals on the expected string handles a null result, giving false.
            cachedSupported = Boolean.valueOf(expected.equals(result));
            return cachedSupported.booleanValue();
        } catch (Exception e) {
            // any reflection failure means not supported
        }
        // Reached only through the catch, so a failed check is cached as false and never retried.
        cachedSupported = Boolean.valueOf(false);
        return cachedSupported.booleanValue();
    }
}
