/*
 * Evaluates a template expression against JSON data using the engine's shared ExpressionParser.
 * The input comes back unchanged when it is empty or the data is null. It also comes back
 * unchanged when the marker prefix and suffix are absent, no parser or node is available, or
 * evaluation throws.
 */
package com.bytedance.adsdk.ugeno.expression;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.Engine;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 表达式评估器
 *
 */
public class ExpressionEvaluator {

    /**
     * 评估表达式
     *
     * @param expression 需要评估的表达式
     * @param data       模板数据
     */
    public static String evaluate(String expression, JSONObject data) {
        if (TextUtils.isEmpty(expression) || data == null) {
            return expression;
        }
        try {
            String flag = decrypt_string.decrypt(new int[]{375, 83, 12});
            if (expression.startsWith(flag) && expression.endsWith(decrypt_string.decrypt(new int[]{18637, 176}))) {
                Engine engine = Engine.getInstance();
                ExpressionParser parser = engine.getExpressionParser();
                if (parser == null) {
                    return expression;
                }
                // Drops the first two characters and the last one. A 10-character expression
                // passes characters 2 to 8 to the parser.
                ExpressionParser.Node typeNode = parser.parse(expression.substring(2, expression.length() - 1));
                if (typeNode == null) {
                    return expression;
                }
                // A non-String result is converted to its string form; a null result stays null.
                Object value = typeNode.evaluate(data);
                return value == null ? null : String.valueOf(value);
            } else {
                return expression;
            }
        } catch (Throwable e) {
            // Any failure, including in parse or evaluate, falls through to returning the original
            // expression.
            e.printStackTrace();
        }
        return expression;
    }
}
