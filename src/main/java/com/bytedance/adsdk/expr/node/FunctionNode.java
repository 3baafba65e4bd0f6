/*
 * Tree node for a named function call. evaluate computes each argument subtree from left to right
 * and records the name and values in a new Invocation. It then passes the values to the function
 * that FunctionResolver creates for the name, together with the context entry stored under a fixed
 * key. toExpression rebuilds the call text from the argument subtrees.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.function.FunctionResolver;
import com.bytedance.adsdk.expr.call.Invocation;
import com.bytedance.adsdk.expr.core.tree.ExprNode;
import com.bytedance.adsdk.expr.core.types.FunctionKind;
import com.bytedance.adsdk.expr.core.types.ValueType;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class FunctionNode implements ExprNode {

    private String name; // 函数名称
    private ExprNode[] args; // 参数列表

    /**
     * Replaced on every evaluate call, so it holds only the most recent call's name and argument
     * values.
     */
    private Invocation invocation;

    public FunctionNode(String name) {
        this.name = name;
    }

    public void setArgs(ExprNode[] args) {
        this.args = args;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        invocation = new Invocation();
        invocation.setName(name);
        // args must be set before evaluating, since a null array throws here; null slots inside it
        // are skipped and stay null in objects.
        Object[] objects = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                objects[i] = args[i].evaluate(context);
            }
        }
        invocation.setArgs(objects);
        // A new function instance is requested on each evaluation, and the context entry handed to
        // it is null when the map has no such key.
        return FunctionResolver.createFunction(name).evaluate(context.get(decrypt_string.decrypt(new int[]{11081, 45, 44, 47, 40, 60, 37, 61, 22, 34, 44, 48})), objects);
    }


    @Override
    public ValueType getType() {
        return FunctionKind.FUNCTION;
    }

    @Override
    public String toExpression() {
        StringBuilder builder = new StringBuilder();
        builder.append(name).append(decrypt_string.decrypt(new int[]{60252, 116}));
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // Every argument is followed by the separator, including the last one. Unlike
                // evaluate, a null argument slot throws here.
                builder.append(args[i].toExpression()).append(decrypt_string.decrypt(new int[]{27200, 108}));
            }
        }
        builder.append(decrypt_string.decrypt(new int[]{18849, 136}));
        return builder.toString();
    }

}
