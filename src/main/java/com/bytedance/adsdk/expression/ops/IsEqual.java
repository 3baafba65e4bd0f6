/*
 * Tests two numbers for equality by unboxing the left operand by its runtime class into int, long,
 * float or double, then handing off to a private overload that unboxes the right operand the same
 * way. Short and Byte count as int on both sides. Java's binary numeric promotion then picks the
 * type actually compared, so no explicit casts appear. Any other Number subclass, such as
 * BigDecimal or AtomicInteger, on either side ends in an UnsupportedOperationException whose
 * message starts with that class name.
 */
package com.bytedance.adsdk.expression.ops;

import com.common.decrypt_string;

/**
 * <h1>等于比较运算类</h1>
 * <p>支持不同数值类型之间的等于比较，按左操作数类型分发。</p>
 *
 * <h2>比较规则</h2>
 * <ul>
 *   <li>相同类型：直接比较数值是否相等</li>
 *   <li>不同类型：转换为更高精度类型后比较</li>
 * </ul>
 *
 * <h2>注意事项</h2>
 * <ul>
 *   <li>类型转换可能导致精度损失，特别是大整数转浮点数</li>
 *   <li>不支持null值比较，会产生运行时异常</li>
 * </ul>
 */
public class IsEqual {

    /**
     * 整型左操作数的等于比较
     *
     * @param value 左操作数
     * @param other 右操作数
     * @return 如果相等返回true，否则返回false
     * @throws UnsupportedOperationException 当操作数类型不支持时抛出
     */
    private static boolean isEqual(int value, Number other) {
        // Short and Byte share the int path because intValue holds them exactly.
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return value == other.intValue();
        }
        if (other instanceof Long) {
            // The int is widened to long, so 5 and 5L compare equal.
            return value == other.longValue();
        }
        if (other instanceof Float) {
            // The int is converted to float, which rounds above 2^24: 16777217 against 16777216f
            // returns true.
            return value == other.floatValue();
        }
        if (other instanceof Double) {
            return value == other.doubleValue();
        }
        // A null right operand fails every instanceof check and then throws NullPointerException
        // from getClass instead of this exception.
        throw new UnsupportedOperationException(other.getClass().getName() + decrypt_string.decrypt(new int[]{25664, 20, 40, 41, 51, 96, 52, 57, 48, 37, 96, 47, 38, 96,
                33, 36, 36, 41, 52, 41, 47, 46, 96, 47, 48, 37, 50, 33, 52, 41, 47, 46, 96, 41, 51, 96, 46, 47,
                52, 96, 51, 53, 48, 48, 47, 50, 52, 37, 36}));
    }

    /**
     * 长整型左操作数的等于比较
     *
     * @param value 左操作数（长整型）
     * @param other 右操作数
     * @return 如果相等返回true，否则返回false
     * @throws UnsupportedOperationException 当右操作数类型不支持时抛出
     */
    private static boolean isEqual(long value, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return value == other.intValue();
        }
        if (other instanceof Long) {
            return value == other.longValue();
        }
        if (other instanceof Float) {
            // The long is converted to float, so a very large long can match a float that only
            // approximates it.
            return value == other.floatValue();
        }
        if (other instanceof Double) {
            return value == other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + decrypt_string.decrypt(new int[]{29495, 99, 95, 94, 68, 23, 67, 78, 71, 82, 23, 88, 81, 23,
                86, 83, 83, 94, 67, 94, 88, 89, 23, 88, 71, 82, 69, 86, 67, 94, 88, 89, 23, 94, 68, 23, 89, 88,
                67, 23, 68, 66, 71, 71, 88, 69, 67, 82, 83}));
    }

    /**
     * 浮点型左操作数的等于比较
     *
     * <p>注意：浮点数比较可能存在精度问题。</p>
     *
     * @param value 左操作数（浮点型）
     * @param other 右操作数
     * @return 如果相等返回true，否则返回false
     * @throws UnsupportedOperationException 当右操作数类型不支持时抛出
     */
    private static boolean isEqual(float value, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return value == other.intValue();
        }
        if (other instanceof Long) {
            return value == other.longValue();
        }
        if (other instanceof Float) {
            return value == other.floatValue();
        }
        if (other instanceof Double) {
            // The float is widened to double before comparing, so 0.1f against 0.1d returns false
            // because the float is not the double nearest 0.1.
            return value == other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + decrypt_string.decrypt(new int[]{38481, 5, 57, 56, 34, 113, 37, 40, 33, 52, 113, 62, 55, 113,
                48, 53, 53, 56, 37, 56, 62, 63, 113, 62, 33, 52, 35, 48, 37, 56, 62, 63, 113, 56, 34, 113, 63,
                62, 37, 113, 34, 36, 33, 33, 62, 35, 37, 52, 53}));
    }

    /**
     * 双精度浮点型左操作数的等于比较
     *
     * <p>注意：浮点数比较可能存在精度问题。</p>
     *
     * @param value 左操作数（双精度浮点型）
     * @param other 右操作数
     * @return 如果相等返回true，否则返回false
     * @throws UnsupportedOperationException 当右操作数类型不支持时抛出
     */
    private static boolean isEqual(double value, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return value == other.intValue();
        }
        if (other instanceof Long) {
            return value == other.longValue();
        }
        if (other instanceof Float) {
            return value == other.floatValue();
        }
        if (other instanceof Double) {
            return value == other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + decrypt_string.decrypt(new int[]{63652, 240, 204, 205, 215, 132, 208, 221, 212, 193, 132, 203,
                194, 132, 197, 192, 192, 205, 208, 205, 203, 202, 132, 203, 212, 193, 214, 197, 208, 205, 203,
                202, 132, 205, 215, 132, 202, 203, 208, 132, 215, 209, 212, 212, 203, 214, 208, 193, 192}));
    }
    /**
     * 两个数值操作数的等于比较
     *
     * <p>这是等于比较的入口方法，根据左操作数的类型进行分发。</p>
     *
     * @param currentNum 左操作数
     * @param otherNum 右操作数
     * @return 如果相等返回true，否则返回false
     * @throws UnsupportedOperationException 当操作数类型不支持时抛出
     */
    public static boolean isEqual(Number currentNum, Number otherNum) {
        // Only the left operand's class picks the overload: Byte 3 against Double 3.0 goes to the
        // int overload, whose Double branch widens 3 to 3.0 and returns true.
        if (currentNum instanceof Integer || currentNum instanceof Short || currentNum instanceof Byte) {
            return isEqual(currentNum.intValue(), otherNum);
        }

        if (currentNum instanceof Long) {
            return isEqual(currentNum.longValue(), otherNum);
        }
        if (currentNum instanceof Float) {
            return isEqual(currentNum.floatValue(), otherNum);
        }
        if (currentNum instanceof Double) {
            return isEqual(currentNum.doubleValue(), otherNum);
        }
        // A null left operand throws NullPointerException from getClass here.
        throw new UnsupportedOperationException(currentNum.getClass().getName() + decrypt_string.decrypt(new int[]{22837, 97, 93, 92, 70, 21, 65, 76, 69, 80, 21, 90, 83, 21,
                84, 81, 81, 92, 65, 92, 90, 91, 21, 90, 69, 80, 71, 84, 65, 92, 90, 91, 21, 92, 70, 21, 91, 90,
                65, 21, 70, 64, 69, 69, 90, 71, 65, 80, 81}));
    }
}
