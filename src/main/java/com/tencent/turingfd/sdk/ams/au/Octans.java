package com.tencent.turingfd.sdk.ams.au;

import android.util.SparseArray;

/**
 * Reads the slots of a native call's result array. The native side puts its status code under
 * CODE, its output bytes under BYTES and the call's own values under their ids (2, 101 to 108,
 * 205).
 */
public class Octans {
    public static final int CODE = 0;
    public static final int BYTES = 1;

    /** The status code; an array without one gives -1, so it never reads as success. */
    public static int getCode(SparseArray<Object> array) {
        Integer code = get(array, CODE, Integer.class);
        return code == null ? -1 : code.intValue();
    }

    /** The output bytes, or an empty array when there are none. */
    public static byte[] getBytes(SparseArray<Object> array) {
        byte[] bytes = get(array, BYTES, byte[].class);
        return bytes == null ? new byte[0] : bytes;
    }

    /** The value under id when it is of the given type, else null. */
    public static <T> T get(SparseArray<Object> array, int id, Class<T> type) {
        if (array == null) {
            return null;
        }
        Object value = array.get(id);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
