/*
 * Adds two boxed numbers using Java's binary numeric promotion. add dispatches on the left
 * operand's type and calls one of four helpers, and each helper dispatches on the right operand's
 * type, does the primitive addition and boxes the result. Byte and Short are widened to int, so
 * every result is an Integer, Long, Float or Double, taking the wider of the two operand kinds.
 * Any other Number subclass on either side raises UnsupportedOperationException, whose message is
 * that operand's class name followed by text from decrypt_string.decrypt.
 */
package com.bytedance.adsdk.expression.ops;

import com.common.decrypt_string;

public class Addition {

    /**
     * The left operand has already been narrowed to int. int plus int stays int and wraps on
     * overflow, so Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
     */
    private static Object addInt(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            // The int is widened to long here, so 2 plus 3L returns a Long 5 instead of an
            // Integer.
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        }
        // A null b matches no instanceof test, so this line throws NullPointerException from
        // getClass() instead of the unsupported-type exception.
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{1065, 125, 65, 64, 90, 9, 93, 80, 89, 76, 9, 70, 79, 9, 72, 77, 77, 64, 93, 64, 70, 71, 9, 70, 89, 76, 91, 72, 93, 64, 70, 71, 9, 64, 90, 9, 71, 70, 93, 9, 90, 92, 89, 89, 70, 91, 93, 76, 77}));
    }

    private static Object addLong(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            // The long is converted to float before adding, so longs above 2^24 can lose their low
            // digits in the Float result.
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{45232, 228, 216, 217, 195, 144, 196, 201, 192, 213, 144, 223, 214, 144, 209, 212, 212, 217, 196, 217, 223, 222, 144, 223, 192, 213, 194, 209, 196, 217, 223, 222, 144, 217, 195, 144, 222, 223, 196, 144, 195, 197, 192, 192, 223, 194, 196, 213, 212}));
    }

    private static Object addFloat(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{64594, 6, 58, 59, 33, 114, 38, 43, 34, 55, 114, 61, 52, 114, 51, 54, 54, 59, 38, 59, 61, 60, 114, 61, 34, 55, 32, 51, 38, 59, 61, 60, 114, 59, 33, 114, 60, 61, 38, 114, 33, 39, 34, 34, 61, 32, 38, 55, 54}));
    }

    private static Object addDouble(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a + b.intValue();
        } else if (b instanceof Long) {
            return a + b.longValue();
        } else if (b instanceof Float) {
            return a + b.floatValue();
        } else if (b instanceof Double) {
            return a + b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{50303, 43, 23, 22, 12, 95, 11, 6, 15, 26, 95, 16, 25, 95, 30, 27, 27, 22, 11, 22, 16, 17, 95, 16, 15, 26, 13, 30, 11, 22, 16, 17, 95, 22, 12, 95, 17, 16, 11, 95, 12, 10, 15, 15, 16, 13, 11, 26, 27}));
    }

    /**
     * Only the left operand's runtime type is checked here; the right one is checked inside the
     * chosen helper. A null a fails with NullPointerException at getClass().
     */
    public static Object add(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return addInt(a.intValue(), b);
        } else if (a instanceof Long) {
            return addLong(a.longValue(), b);
        } else if (a instanceof Float) {
            return addFloat(a.floatValue(), b);
        } else if (a instanceof Double) {
            return addDouble(a.doubleValue(), b);
        }
        throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{29274, 14, 50, 51, 41, 122, 46, 35, 42, 63, 122, 53, 60, 122, 59, 62, 62, 51, 46, 51, 53, 52, 122, 53, 42, 63, 40, 59, 46, 51, 53, 52, 122, 51, 41, 122, 52, 53, 46, 122, 41, 47, 42, 42, 53, 40, 46, 63, 62}));
    }
}
