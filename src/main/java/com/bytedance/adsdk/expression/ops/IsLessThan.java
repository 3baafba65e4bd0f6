/*
 * Decides whether the left operand is less than a numeric right operand, returning the answer as a
 * Boolean typed as Object. The public entry unboxes a numeric left operand by its runtime class,
 * with Short and Byte counting as int, and parses a String left operand as a float first. A
 * private overload then branches on the right operand's class and lets Java's numeric promotion
 * choose the compared type. Unsupported classes and unparsable strings end in
 * UnsupportedOperationException naming the left or right class.
 */
package com.bytedance.adsdk.expression.ops;

import com.common.decrypt_string;

/**
 * 小于比较运算，按左操作数的类型分发到具体的比较处理。
 */
public class IsLessThan {


    private static Object isLessThan(int value, Number other) {

        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            // For two integer values !(a >= b) equals a < b, since neither side can be NaN.
            return !(value >= other.intValue());
        }

        if (other instanceof Long) {
            return !(value >= other.longValue());
        }
        if (other instanceof Float) {
            // The int is converted to float, so precision above 2^24 is lost before comparing.
            return value < other.floatValue();
        }
        if (other instanceof Double) {
            return value < other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + decrypt_string.decrypt(new int[]{36849, 165, 153, 152, 130, 209, 133, 136, 129, 148, 209, 158,
                151, 209, 144, 149, 149, 152, 133, 152, 158, 159, 209, 158, 129, 148, 131, 144, 133, 152, 158,
                159, 209, 152, 130, 209, 159, 158, 133, 209, 130, 132, 129, 129, 158, 131, 133, 148, 149}));
    }

    private static Object isLessThan(long value, Number other) {

        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return !(value >= other.intValue());
        }

        if (other instanceof Long) {
            return !(value >= other.longValue());
        }

        if (other instanceof Float) {
            return value < other.floatValue();
        }
        if (other instanceof Double) {
            return value < other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + decrypt_string.decrypt(new int[]{58509, 217, 229, 228, 254, 173, 249, 244, 253, 232, 173, 226,
                235, 173, 236, 233, 233, 228, 249, 228, 226, 227, 173, 226, 253, 232, 255, 236, 249, 228, 226,
                227, 173, 228, 254, 173, 227, 226, 249, 173, 254, 248, 253, 253, 226, 255, 249, 232, 233}));
    }

    private static Object isLessThan(float value, Number other) {

        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            // Converting 16777217 to float gives 16777216f, so 16777216f < 16777217 returns false.
            return value < other.intValue();
        }

        if (other instanceof Long) {
            return value < other.longValue();
        }
        if (other instanceof Float) {
            return value < other.floatValue();
        }
        if (other instanceof Double) {
            // A NaN on either side makes the comparison false.
            return value < other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + decrypt_string.decrypt(new int[]{57445, 49, 13, 12, 22, 69, 17, 28, 21, 0, 69, 10, 3, 69, 4,
                1, 1, 12, 17, 12, 10, 11, 69, 10, 21, 0, 23, 4, 17, 12, 10, 11, 69, 12, 22, 69, 11, 10, 17, 69,
                22, 16, 21, 21, 10, 23, 17, 0, 1}));
    }

    private static Object isLessThan(double value, Number other) {

        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return value < other.intValue();
        }

        if (other instanceof Long) {
            return value < other.longValue();
        }
        if (other instanceof Float) {
            return value < other.floatValue();
        }
        if (other instanceof Double) {
            return value < other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + decrypt_string.decrypt(new int[]{3000, 236, 208, 209, 203, 152, 204, 193, 200, 221, 152, 215,
                222, 152, 217, 220, 220, 209, 204, 209, 215, 214, 152, 215, 200, 221, 202, 217, 204, 209, 215,
                214, 152, 209, 203, 152, 214, 215, 204, 152, 203, 205, 200, 200, 215, 202, 204, 221, 220}));
    }

    /**
     * 左操作数可以是数值，也可以是能解析为浮点数的字符串。
     */
    public static Object isLessThan(Object currentNum, Number otherNum) {
        if (currentNum instanceof Integer || currentNum instanceof Short || currentNum instanceof Byte) {
            return isLessThan(((Number) currentNum).intValue(), otherNum);
        }

        if (currentNum instanceof Long) {
            return isLessThan(((Long) currentNum).longValue(), otherNum);
        }
        if (currentNum instanceof Float) {
            return isLessThan(((Float) currentNum).floatValue(), otherNum);
        }
        if (currentNum instanceof Double) {
            return isLessThan(((Double) currentNum).doubleValue(), otherNum);
        }
        // The message is built once and shared by both failure paths below.
        String message = decrypt_string.decrypt(new int[]{62219, 95, 99, 98, 120, 43, 127, 114, 123, 110, 43, 100, 109,
                43, 106, 111, 111, 98, 127, 98, 100, 101, 43, 100, 123, 110, 121, 106, 127, 98, 100, 101, 43, 98,
                120, 43, 101, 100, 127, 43, 120, 126, 123, 123, 100, 121, 127, 110, 111});
        // A null left operand passes this test and then throws NullPointerException from getClass.
        if (!(currentNum instanceof String)) {
            throw new UnsupportedOperationException(currentNum.getClass().getName() + message);
        }
        try {
            // Float.parseFloat trims surrounding whitespace, so " 3.5 " against Integer 4 reaches
            // the float overload and returns true; "NaN" also parses and then compares false
            // against everything.
            return isLessThan(Float.parseFloat((String) currentNum), otherNum);
        } catch (NumberFormatException e) {
            // The NumberFormatException is not kept as a cause; only the class name String and the
            // fixed message remain.
            throw new UnsupportedOperationException(currentNum.getClass().getName() + message);
        }
    }

}
