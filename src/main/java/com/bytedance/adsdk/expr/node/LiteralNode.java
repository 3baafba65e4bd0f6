/*
 * Constant node for three keyword literals. The constructor compares its text, ignoring case,
 * against three fixed spellings and stores Boolean.TRUE, Boolean.FALSE or null. evaluate returns
 * that stored value whatever the context.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.ValueKind;
import com.bytedance.adsdk.expr.core.types.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class LiteralNode implements ExprNode {
    private final Object value;

    /**
     * Any other text throws IllegalArgumentException, so callers may only pass one of the three
     * keywords; a null argument throws NullPointerException at the first comparison.
     */
    public LiteralNode(String type) {
        if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{41779, 71, 65, 70, 86}))) {
            value = Boolean.TRUE;
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{20343, 17, 22, 27, 4, 18}))) {
            value = Boolean.FALSE;
        } else if (type.equalsIgnoreCase(decrypt_string.decrypt(new int[]{13249, 175, 180, 173, 173}))) {
            value = null;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        return value;
    }

    @Override
    public ValueType getType() {
        return ValueKind.CONSTANT;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{54390, 61, 19, 15, 1, 25, 4, 18, 56, 25, 18, 19, 86, 45, 29, 19, 15, 1, 25, 4, 18, 32, 23, 26, 3, 19, 75}) + value + decrypt_string.decrypt(new int[]{24767, 226});
    }

    @Override
    public String toExpression() {
        // Boolean values print through their own toString. The null case needs a fixed word
        // because null has no toString.
        if (value != null) {
            return value.toString();
        } else {
            return decrypt_string.decrypt(new int[]{58226, 60, 39, 62, 62});
        }
    }
}
