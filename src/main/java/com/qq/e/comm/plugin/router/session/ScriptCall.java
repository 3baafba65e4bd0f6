/*
 * Builds a plain function-call script from a function name and string arguments.
 */
package com.qq.e.comm.plugin.router.session;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.TextHelper;

class ScriptCall {

    private String functionName;
    private String[] args;

    /**
     * 初始化
     *
     * @param functionName 方法名
     */
    public ScriptCall(String functionName, String... args) {
        this.functionName = functionName;
        this.args = args;
    }

    /**
     * A null functionName yields "", and any args are ignored. Otherwise the args are joined with
     * a fixed separator and appended unescaped, so each must already be valid script text. With no
     * args, only the fixed opening and closing text surround the name.
     */
    public String toScript() {
        StringBuilder buffer = new StringBuilder();
        if (functionName != null) {
            buffer.append(functionName).append(decrypt_string.decrypt(new int[]{38345, 225}));
            if (args != null && args.length > 0) {
                buffer.append(TextHelper.join(decrypt_string.decrypt(new int[]{49976, 20}), args));
            }
            buffer.append(decrypt_string.decrypt(new int[]{38816, 137}));
        }
        return buffer.toString();
    }
}
