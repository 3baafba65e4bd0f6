/*
 * Mutable holder that pairs a function name with its evaluated argument values; FunctionNode fills
 * a fresh one on each evaluation. Both fields stay null until the setters run.
 */
package com.bytedance.adsdk.expr.call;

import com.common.decrypt_string;

import java.util.Arrays;

public class Invocation {

    private String name;

    private Object[] args;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    @Override
    public String toString() {
        // Joins the name and Arrays.toString(args) between fixed text pieces; a null args array
        // prints as null rather than failing.
        return decrypt_string.decrypt(new int[]{55501, 128, 168, 185, 165, 162, 169, 159, 168, 190, 184, 161, 185, 182, 160, 168, 185, 165, 162, 169, 131, 172, 160, 168, 240, 234}) + name + '\'' + decrypt_string.decrypt(new int[]{20647, 139, 135, 198, 213, 192, 212, 154}) + Arrays.toString(args) + '}';
    }
}
