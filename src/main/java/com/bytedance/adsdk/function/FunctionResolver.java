/*
 * Maps a custom function name to a fresh function instance and runs it with the invocation's
 * arguments; a null invocation, empty name or unknown name resolves to null.
 */
package com.bytedance.adsdk.function;

import android.text.TextUtils;

import com.bytedance.adsdk.expr.call.Invocation;
import com.common.decrypt_string;

public class FunctionResolver {

    /**
     * 把自定义函数调用分发到对应的自定义函数并执行。
     *
     * @param invocation 自定义函数及实参
     * @return 执行结果
     */
    public static Object evaluate(Invocation invocation) {
        if (invocation == null) {
            return null;
        }
        CustomFunction function = createFunction(invocation.getName());
        if (function == null) {
            return null;
        }
        // No JSON object is passed, so a function that reads one gets null; JsonLookupFunction,
        // for instance, then returns its default argument. A null result here cannot be told apart
        // from an unknown name.
        return function.evaluate(null, invocation.getArgs());
    }

    /**
     * 按名称创建自定义函数。
     *
     * @param name 自定义函数名称
     * @return 自定义函数，名称未知时返回null
     */
    public static CustomFunction createFunction(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // 先按哈希值匹配，再比较字符串
        int index = -1;
        // Switching on hashCode first narrows the name to at most one candidate, and the equals
        // check rules out a different string that happens to share that hash.
        switch (name.hashCode()) {
            case 3143097:
                if (name.equals(decrypt_string.decrypt(new int[]{57108, 114, 125, 122, 112}))) {
                    index = 0;
                }
                break;
            case 96955127:
                if (name.equals(decrypt_string.decrypt(new int[]{16268, 233, 244, 229, 255, 248}))) {
                    index = 1;
                }
                break;
            case 1052832078:
                if (name.equals(decrypt_string.decrypt(new int[]{47522, 214, 208, 195, 204, 209, 206, 195, 214, 199}))) {
                    index = 2;
                }
                break;
            case 2056988195:
                if (name.equals(decrypt_string.decrypt(new int[]{31914, 195, 217, 238, 195, 205, 195, 222}))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Each call builds a new instance, so nothing carries over between evaluations.
        switch (index) {
            case 0:
                return new ChainFunction();
            case 1:
                return new FirstNonEmptyArg();
            case 2:
                return new JsonLookupFunction();
            case 3:
                return new ValueFunction();
            default:
                return null;
        }
    }
}
