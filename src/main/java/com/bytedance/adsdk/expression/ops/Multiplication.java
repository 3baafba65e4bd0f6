/*
 * Multiplies two boxed numbers with Java's binary numeric promotion. multiply dispatches on the
 * left operand's type to a helper, which dispatches on the right operand's type, multiplies the
 * primitives and boxes the product. Byte and Short are treated as int, so results are Integer,
 * Long, Float or Double. Integral products wrap silently on overflow instead of failing. Other
 * Number subclasses, such as BigDecimal, raise UnsupportedOperationException carrying the
 * operand's class name followed by text from decrypt_string.decrypt.
 */
package com.bytedance.adsdk.expression.ops;

import com.common.decrypt_string;

public class Multiplication {

    private static Object multiplyInt(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            // int times int is computed in 32 bits and wraps: 65536 * 65536 returns Integer 0, not
            // 4294967296.
            return a * b.intValue();
        } else if (b instanceof Long) {
            // Widening to long first means 65536 * 65536L returns Long 4294967296, unlike the
            // int-int branch above.
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{2446, 218, 230, 231, 253, 174, 250, 247, 254, 235, 174, 225, 232, 174, 239, 234, 234, 231, 250, 231, 225, 224, 174, 225, 254, 235, 252, 239, 250, 231, 225, 224, 174, 231, 253, 174, 224, 225, 250, 174, 253, 251, 254, 254, 225, 252, 250, 235, 234}));
    }

    private static Object multiplyLong(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            // The long is converted to float before multiplying, so a large long loses precision
            // even when multiplied by 1f.
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{8550, 50, 14, 15, 21, 70, 18, 31, 22, 3, 70, 9, 0, 70, 7, 2, 2, 15, 18, 15, 9, 8, 70, 9, 22, 3, 20, 7, 18, 15, 9, 8, 70, 15, 21, 70, 8, 9, 18, 70, 21, 19, 22, 22, 9, 20, 18, 3, 2}));
    }

    private static Object multiplyFloat(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            // float times double is computed in double, but the float operand keeps its float
            // rounding error: 0.1f * 10.0 is about 1.0000000149, not 1.0.
            return a * b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{53183, 235, 215, 214, 204, 159, 203, 198, 207, 218, 159, 208, 217, 159, 222, 219, 219, 214, 203, 214, 208, 209, 159, 208, 207, 218, 205, 222, 203, 214, 208, 209, 159, 214, 204, 159, 209, 208, 203, 159, 204, 202, 207, 207, 208, 205, 203, 218, 219}));
    }

    private static Object multiplyDouble(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        }
        throw new UnsupportedOperationException(b.getClass().getName() + decrypt_string.decrypt(new int[]{44999, 147, 175, 174, 180, 231, 179, 190, 183, 162, 231, 168, 161, 231, 166, 163, 163, 174, 179, 174, 168, 169, 231, 168, 183, 162, 181, 166, 179, 174, 168, 169, 231, 174, 180, 231, 169, 168, 179, 231, 180, 178, 183, 183, 168, 181, 179, 162, 163}));
    }

    /**
     * The branch is chosen by a's runtime type only; b's type is checked in the helper. A null
     * operand ends in NullPointerException at getClass().
     */
    public static Object multiply(Number a, Number b) {
        if (a instanceof Integer || a instanceof Short || a instanceof Byte) {
            return multiplyInt(a.intValue(), b);
        } else if (a instanceof Long) {
            return multiplyLong(a.longValue(), b);
        } else if (a instanceof Float) {
            return multiplyFloat(a.floatValue(), b);
        } else if (a instanceof Double) {
            return multiplyDouble(a.doubleValue(), b);
        }
        throw new UnsupportedOperationException(a.getClass().getName() + decrypt_string.decrypt(new int[]{32424, 252, 192, 193, 219, 136, 220, 209, 216, 205, 136, 199, 206, 136, 201, 204, 204, 193, 220, 193, 199, 198, 136, 199, 216, 205, 218, 201, 220, 193, 199, 198, 136, 193, 219, 136, 198, 199, 220, 136, 219, 221, 216, 216, 199, 218, 220, 205, 204}));
    }
}
