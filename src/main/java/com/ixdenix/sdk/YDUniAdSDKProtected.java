/*
 * Loads a native library in a static initializer and exposes native methods. getString2 turns an
 * integer, or its decimal text, into a string from the native interface14, and it caches each
 * result per key so later lookups skip the native call.
 */
package com.ixdenix.sdk;

import android.app.Application;

import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YDUniAdSDKProtected {

    static {
        System.loadLibrary(decrypt_string.decrypt(new int[]{
            2634, 32, 35, 43, 45, 63, 21, 57, 46, 33,
            21, 19, 14, 31, 36, 35, 11, 46, 25, 14,
            1, 26, 56, 37, 62, 47, 41, 62, 47, 46,
        }));
    }

    /**
     * Cache shared by all callers and keyed by the integer passed to getString2. The concurrent
     * map lets threads read and write it without locking.
     */
    private static Map<Integer, String> strings = new ConcurrentHashMap<>();


    public static native void interface11(int n);

    public static native String interface14(int n);

    /**
     * On a miss the native result is stored, so a second call with the same n returns the cached
     * string. Two threads that miss together may both call interface14, and the later put wins.
     */
    public static String getString2(int n) {
        String ret = strings.get(n);
        if (ret != null) {
            return ret;
        }
        ret = interface14(n);
        strings.put(n, ret);
        return ret;
    }

    public static String getString2(String n) {
        String ret = null;
        try {
            // Only decimal text parses: "42" looks up 42. Any other text is logged and null is
            // returned.
            int nn = Integer.parseInt(n);
            ret = getString2(nn);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void install(Application application) {
    }

}
