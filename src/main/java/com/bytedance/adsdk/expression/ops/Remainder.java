/*
 * Computes the Java % remainder of two boxed numbers after binary numeric promotion. remainder
 * selects a helper by the left operand's type, and the helper selects by the right operand's type
 * and boxes the result. Byte and Short are widened to int. The result takes the sign of the
 * dividend in every branch. An integral zero divisor throws ArithmeticException, while a floating
 * one yields NaN. Unsupported Number subclasses raise UnsupportedOperationException with the class
 * name and text from decrypt_string.decrypt.
 */
package com.bytedance.adsdk.expression.ops;

import com.common.decrypt_string;

public class Remainder {

    private static Object remainderInt(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            // The sign follows the dividend: -7 % 3 is -1 and 7 % -3 is 1. A divisor of 0 throws
            // ArithmeticException.
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            // Floating remainder keeps fractions: 7 % 2.5f gives Float 2.0. A zero divisor gives
            // NaN without throwing.
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{32718, 154, 166, 167, 189, 238, 186, 183, 190, 171, 238, 161, 168, 238, 175, 170, 170, 167, 186, 167, 161, 160, 238, 161, 190, 171, 188, 175, 186, 167, 161, 160, 238, 167, 189, 238, 160, 161, 186, 238, 189, 187, 190, 190, 161, 188, 186, 171, 170}));
    }

    private static Object remainderLong(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            // Long.MIN_VALUE % -1L returns 0 without overflow, although the matching division
            // overflows.
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{60214, 98, 94, 95, 69, 22, 66, 79, 70, 83, 22, 89, 80, 22, 87, 82, 82, 95, 66, 95, 89, 88, 22, 89, 70, 83, 68, 87, 66, 95, 89, 88, 22, 95, 69, 22, 88, 89, 66, 22, 69, 67, 70, 70, 89, 68, 66, 83, 82}));
    }

    private static Object remainderFloat(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            // The remainder is computed in float, so 7.5f % 2 returns 1.5.
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{40678, 178, 142, 143, 149, 198, 146, 159, 150, 131, 198, 137, 128, 198, 135, 130, 130, 143, 146, 143, 137, 136, 198, 137, 150, 131, 148, 135, 146, 143, 137, 136, 198, 143, 149, 198, 136, 137, 146, 198, 149, 147, 150, 150, 137, 148, 146, 131, 130}));
    }

    private static Object remainderDouble(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a % b.intValue();
        } else if (b instanceof Long) {
            return a % b.longValue();
        } else if (b instanceof Float) {
            return a % b.floatValue();
        } else if (b instanceof Double) {
            return a % b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{62210, 86, 106, 107, 113, 34, 118, 123, 114, 103, 34, 109, 100, 34, 99, 102, 102, 107, 118, 107, 109, 108, 34, 109, 114, 103, 112, 99, 118, 107, 109, 108, 34, 107, 113, 34, 108, 109, 118, 34, 113, 119, 114, 114, 109, 112, 118, 103, 102}));
    }

    /**
     * A null a matches no branch and throws NullPointerException at getClass(). A null b does the
     * same inside the helper.
     */
    public static Object remainder(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return remainderInt(a.intValue(), b);
        } else if (a instanceof Long) {
            return remainderLong(a.longValue(), b);
        } else if (a instanceof Float) {
            return remainderFloat(a.floatValue(), b);
        } else if (a instanceof Double) {
            return remainderDouble(a.doubleValue(), b);
        }
        throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{34248, 156, 160, 161, 187, 232, 188, 177, 184, 173, 232, 167, 174, 232, 169, 172, 172, 161, 188, 161, 167, 166, 232, 167, 184, 173, 186, 169, 188, 161, 167, 166, 232, 161, 187, 232, 166, 167, 188, 232, 187, 189, 184, 184, 167, 186, 188, 173, 172}));
    }
}
