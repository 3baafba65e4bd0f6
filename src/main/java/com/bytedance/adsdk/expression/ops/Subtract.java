/*
 * Subtracts one number from another by unboxing the minuend by its runtime class, Short and Byte
 * as int, into a typed overload that then branches on the subtrahend's class. Java's numeric
 * promotion fixes the result type, which is boxed into the returned Object: the wider of the two
 * types wins, so int with int gives Integer, int with long gives Long, anything with float gives
 * Float unless the other side is double, and anything with double gives Double. Other Number
 * subclasses such as BigDecimal raise UnsupportedOperationException naming their class.
 */
package com.bytedance.adsdk.expression.ops;

import com.common.decrypt_string;

/**
 * <h1>减法运算类</h1>
 * <p>支持不同数值类型之间的减法计算，按被减数类型分发。</p>
 *
 * <h2>支持的类型</h2>
 * <p>int, long, float, double, short, byte</p>
 */
public class Subtract {

    /**
     * 整型被减数的减法运算
     *
     * @param value 被减数
     * @param other 减数
     * @return 运算结果
     * @throws UnsupportedOperationException 当减数类型不支持时抛出
     */
    private static Object subtract(int value, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            // int arithmetic wraps on overflow instead of widening: Integer.MIN_VALUE minus 1
            // returns Integer.MAX_VALUE, and Short 5 minus Byte 2 returns Integer 3.
            return value - other.intValue();
        }

        if (other instanceof Long) {
            return value - other.longValue();
        }
        if (other instanceof Float) {
            // 7 minus 0.5f promotes to float and returns Float 6.5.
            return value - other.floatValue();
        }
        if (other instanceof Double) {
            return value - other.doubleValue();
        }
        throw new UnsupportedOperationException(
                other.getClass().getName() + decrypt_string.decrypt(new int[]{28325, 241, 205, 204, 214, 133, 209, 220, 213, 192, 133, 202,
                        195, 133, 196, 193, 193, 204, 209, 204, 202, 203, 133, 202, 213, 192, 215, 196, 209, 204, 202,
                        203, 133, 204, 214, 133, 203, 202, 209, 133, 214, 208, 213, 213, 202, 215, 209, 192, 193}));
    }

    /**
     * 长整型被减数的减法运算
     */
    private static Object subtract(long value, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return value - other.intValue();
        }

        if (other instanceof Long) {
            // Long subtraction wraps the same way at the long range.
            return value - other.longValue();
        }
        if (other instanceof Float) {
            // The long is converted to float first, so 10L minus 0.5f returns Float 9.5, and large
            // longs lose low digits.
            return value - other.floatValue();
        }
        if (other instanceof Double) {
            return value - other.doubleValue();
        }
        throw new UnsupportedOperationException(
                other.getClass().getName() + decrypt_string.decrypt(new int[]{34490, 238, 210, 211, 201, 154, 206, 195, 202, 223, 154, 213,
                        220, 154, 219, 222, 222, 211, 206, 211, 213, 212, 154, 213, 202, 223, 200, 219, 206, 211, 213,
                        212, 154, 211, 201, 154, 212, 213, 206, 154, 201, 207, 202, 202, 213, 200, 206, 223, 222}));
    }

    /**
     * 浮点型被减数的减法运算
     */
    private static Object subtract(float value, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return value - other.intValue();
        }

        if (other instanceof Long) {
            return value - other.longValue();
        }
        if (other instanceof Float) {
            return value - other.floatValue();
        }
        if (other instanceof Double) {
            // Float minus double widens to double and returns a Double, so 1.5f minus 0.25 gives
            // 1.25.
            return value - other.doubleValue();
        }
        throw new UnsupportedOperationException(
                other.getClass().getName() + decrypt_string.decrypt(new int[]{55843, 119, 75, 74, 80, 3, 87, 90, 83, 70, 3, 76, 69, 3, 66,
                        71, 71, 74, 87, 74, 76, 77, 3, 76, 83, 70, 81, 66, 87, 74, 76, 77, 3, 74, 80, 3, 77, 76, 87, 3,
                        80, 86, 83, 83, 76, 81, 87, 70, 71}));
    }

    /**
     * 双精度被减数的减法运算
     */
    private static Object subtract(double value, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return value - other.intValue();
        }

        if (other instanceof Long) {
            return value - other.longValue();
        }
        if (other instanceof Float) {
            return value - other.floatValue();
        }
        if (other instanceof Double) {
            return value - other.doubleValue();
        }
        throw new UnsupportedOperationException(
                other.getClass().getName() + decrypt_string.decrypt(new int[]{52776, 124, 64, 65, 91, 8, 92, 81, 88, 77, 8, 71, 78, 8, 73,
                        76, 76, 65, 92, 65, 71, 70, 8, 71, 88, 77, 90, 73, 92, 65, 71, 70, 8, 65, 91, 8, 70, 71, 92, 8,
                        91, 93, 88, 88, 71, 90, 92, 77, 76}));
    }
    /**
     * 分发到具体的基础类型，只支持数值类型。
     *
     * @param currentNum 被减数
     * @param otherNum 减数
     * @return 减法的 【number】 结果
     */
    public static Object subtract(Number currentNum, Number otherNum) {

        // Dispatch looks only at the minuend; the subtrahend's class is checked inside each
        // overload.
        if (currentNum instanceof Integer || currentNum instanceof Short || currentNum instanceof Byte) {
            return subtract(currentNum.intValue(), otherNum);
        }

        if (currentNum instanceof Long) {
            return subtract(currentNum.longValue(), otherNum);
        }
        if (currentNum instanceof Float) {
            return subtract(currentNum.floatValue(), otherNum);
        }
        if (currentNum instanceof Double) {
            return subtract(currentNum.doubleValue(), otherNum);
        }
        // A null minuend throws NullPointerException from getClass here.
        throw new UnsupportedOperationException(
                currentNum.getClass().getName() + decrypt_string.decrypt(new int[]{3141, 17, 45, 44, 54, 101, 49, 60, 53, 32, 101, 42, 35, 101,
                        36, 33, 33, 44, 49, 44, 42, 43, 101, 42, 53, 32, 55, 36, 49, 44, 42, 43, 101, 44, 54, 101, 43,
                        42, 49, 101, 54, 48, 53, 53, 42, 55, 49, 32, 33}));
    }
}
