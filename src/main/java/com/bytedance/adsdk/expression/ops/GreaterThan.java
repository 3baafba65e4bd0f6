/*
 * Compares a left value against a Number and returns a boxed Boolean for a greater than b, using
 * Java's numeric promotion. greaterThan accepts Integer, Short, Byte, Long, Float or Double on the
 * left, or a String, which is parsed as a float. It then hands off to a helper keyed on the left
 * type, and the helper promotes according to b's type. Any unsupported type, and any String that
 * does not parse, raises UnsupportedOperationException with the class name and text from
 * decrypt_string.decrypt.
 */
package com.bytedance.adsdk.expression.ops;

import com.common.decrypt_string;

public class GreaterThan {

    private static Object greaterThanInt(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            // The int is converted to float before comparing, so ints above 2^24 may compare equal
            // to a nearby float and yield false.
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{11100, 8, 52, 53, 47, 124, 40, 37, 44, 57, 124, 51, 58, 124, 61, 56, 56, 53, 40, 53, 51, 50, 124, 51, 44, 57, 46, 61, 40, 53, 51, 50, 124, 53, 47, 124, 50, 51, 40, 124, 47, 41, 44, 44, 51, 46, 40, 57, 56}));
    }

    private static Object greaterThanLong(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            // The long is converted to float, so Long.MAX_VALUE > 9.223372E18f is false because
            // both round to the same float.
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{43063, 99, 95, 94, 68, 23, 67, 78, 71, 82, 23, 88, 81, 23, 86, 83, 83, 94, 67, 94, 88, 89, 23, 88, 71, 82, 69, 86, 67, 94, 88, 89, 23, 94, 68, 23, 89, 88, 67, 23, 68, 66, 71, 71, 88, 69, 67, 82, 83}));
    }

    private static Object greaterThanFloat(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            // Any comparison involving NaN is false, so NaN > 1f and 1f > NaN both return false.
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{45642, 30, 34, 35, 57, 106, 62, 51, 58, 47, 106, 37, 44, 106, 43, 46, 46, 35, 62, 35, 37, 36, 106, 37, 58, 47, 56, 43, 62, 35, 37, 36, 106, 35, 57, 106, 36, 37, 62, 106, 57, 63, 58, 58, 37, 56, 62, 47, 46}));
    }

    private static Object greaterThanDouble(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{65284, 80, 108, 109, 119, 36, 112, 125, 116, 97, 36, 107, 98, 36, 101, 96, 96, 109, 112, 109, 107, 106, 36, 107, 116, 97, 118, 101, 112, 109, 107, 106, 36, 109, 119, 36, 106, 107, 112, 36, 119, 113, 116, 116, 107, 118, 112, 97, 96}));
    }

    /**
     * The left side is typed Object, unlike the other operation classes, so that String operands
     * can reach the parsing branch. The right side must already be a Number.
     */
    public static Object greaterThan(Object a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            // The cast to Number covers all three of Integer, Short and Byte with a single
            // intValue call.
            return greaterThanInt(((Number) a).intValue(), b);
        } else if (a instanceof Long) {
            return greaterThanLong(((Long) a).longValue(), b);
        } else if (a instanceof Float) {
            return greaterThanFloat(((Float) a).floatValue(), b);
        } else if (a instanceof Double) {
            return greaterThanDouble(((Double) a).doubleValue(), b);
        } else if (a instanceof String) {
            // A string operand is compared by its float value
            try {
                // Parsing goes through float, so large numeric strings round. "16777217" becomes
                // 16777216f, and comparing it with Integer 16777216 yields false.
                return greaterThanFloat(Float.parseFloat((String) a), b);
            } catch (NumberFormatException e) {
                // A parse failure is rethrown as the same UnsupportedOperationException as an
                // unsupported type, so callers only have to catch one exception class. The
                // NumberFormatException is not kept as a cause.
                throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{18055, 211, 239, 238, 244, 167, 243, 254, 247, 226, 167, 232, 225, 167, 230, 227, 227, 238, 243, 238, 232, 233, 167, 232, 247, 226, 245, 230, 243, 238, 232, 233, 167, 238, 244, 167, 233, 232, 243, 167, 244, 242, 247, 247, 232, 245, 243, 226, 227}));
            }
        }
        // A null a reaches this line and throws NullPointerException from getClass().
        throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{18055, 211, 239, 238, 244, 167, 243, 254, 247, 226, 167, 232, 225, 167, 230, 227, 227, 238, 243, 238, 232, 233, 167, 232, 247, 226, 245, 230, 243, 238, 232, 233, 167, 238, 244, 167, 233, 232, 243, 167, 244, 242, 247, 247, 232, 245, 243, 226, 227}));
    }
}
