/*
 * Divides two boxed numbers under Java's binary numeric promotion. divide picks a helper by the
 * left operand's type, and the helper picks the operation by the right operand's type and boxes
 * the quotient. Byte and Short count as int. When both sides are integral, division truncates and
 * a zero divisor throws ArithmeticException. When either side is Float or Double, a zero divisor
 * gives Infinity or NaN. Unsupported Number subclasses raise UnsupportedOperationException naming
 * the operand's class, with text from decrypt_string.decrypt appended.
 */
package com.bytedance.adsdk.expression.ops;

import com.common.decrypt_string;

public class Division {

    private static Object divideInt(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            // Integer division truncates toward zero: 7 / 2 is 3 and -7 / 2 is -3. A divisor of 0
            // throws ArithmeticException, not this class's exception.
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            // Floating division keeps the fraction: 7 / 2.0f gives Float 3.5. A zero divisor
            // returns Infinity, or NaN when a is also 0, without throwing.
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{20657, 229, 217, 216, 194, 145, 197, 200, 193, 212, 145, 222, 215, 145, 208, 213, 213, 216, 197, 216, 222, 223, 145, 222, 193, 212, 195, 208, 197, 216, 222, 223, 145, 216, 194, 145, 223, 222, 197, 145, 194, 196, 193, 193, 222, 195, 197, 212, 213}));
    }

    private static Object divideLong(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            // long by long can overflow in one case: Long.MIN_VALUE / -1L returns Long.MIN_VALUE.
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{21381, 209, 237, 236, 246, 165, 241, 252, 245, 224, 165, 234, 227, 165, 228, 225, 225, 236, 241, 236, 234, 235, 165, 234, 245, 224, 247, 228, 241, 236, 234, 235, 165, 236, 246, 165, 235, 234, 241, 165, 246, 240, 245, 245, 234, 247, 241, 224, 225}));
    }

    private static Object divideFloat(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            // The quotient is computed in float, so 7.0f / 2 gives 3.5 even though the divisor is
            // integral.
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{55649, 53, 9, 8, 18, 65, 21, 24, 17, 4, 65, 14, 7, 65, 0, 5, 5, 8, 21, 8, 14, 15, 65, 14, 17, 4, 19, 0, 21, 8, 14, 15, 65, 8, 18, 65, 15, 14, 21, 65, 18, 20, 17, 17, 14, 19, 21, 4, 5}));
    }

    private static Object divideDouble(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a / b.intValue();
        } else if (b instanceof Long) {
            return a / b.longValue();
        } else if (b instanceof Float) {
            return a / b.floatValue();
        } else if (b instanceof Double) {
            return a / b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{6101, 129, 189, 188, 166, 245, 161, 172, 165, 176, 245, 186, 179, 245, 180, 177, 177, 188, 161, 188, 186, 187, 245, 186, 165, 176, 167, 180, 161, 188, 186, 187, 245, 188, 166, 245, 187, 186, 161, 245, 166, 160, 165, 165, 186, 167, 161, 176, 177}));
    }

    /**
     * A null a matches no branch and throws NullPointerException at getClass(). A null b does the
     * same inside the helper.
     */
    public static Object divide(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return divideInt(a.intValue(), b);
        } else if (a instanceof Long) {
            return divideLong(a.longValue(), b);
        } else if (a instanceof Float) {
            return divideFloat(a.floatValue(), b);
        } else if (a instanceof Double) {
            return divideDouble(a.doubleValue(), b);
        }
        throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{41609, 221, 225, 224, 250, 169, 253, 240, 249, 236, 169, 230, 239, 169, 232, 237, 237, 224, 253, 224, 230, 231, 169, 230, 249, 236, 251, 232, 253, 224, 230, 231, 169, 224, 250, 169, 231, 230, 253, 169, 250, 252, 249, 249, 230, 251, 253, 236, 237}));
    }
}
