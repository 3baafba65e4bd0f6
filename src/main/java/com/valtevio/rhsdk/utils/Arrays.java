package com.valtevio.rhsdk.utils;

/**
 * Array lookups.
 */
public class Arrays {
    /**
     * Whether the array holds an element equal to value; a null array holds nothing.
     */
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String element : array) {
            if (element == null ? value == null : element.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
