/*
 * Builds an invocation script from fixed text fragments with a name and a JSON payload. The
 * payload is turned into a quoted string literal by JSONObject.quote, or replaced by fixed text
 * when it is null.
 */
package com.qq.e.comm.plugin.router.session;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ScriptInvocation {
    private String name;
    private JSONObject payload;

    public ScriptInvocation(String name, JSONObject payload) {
        this.name = name;
        this.payload = payload;
    }

    /**
     * name is appended as-is, without the quoting applied to payload, so it must not contain
     * characters that would break the surrounding script text.
     */
    public String toScript() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(decrypt_string.decrypt(new int[]{54215, 179, 181, 190, 231, 188}))
                .append(decrypt_string.decrypt(new int[]{13511, 165, 181, 174, 163, 160, 162, 233, 163, 174, 180, 183, 166, 179, 164, 175}))
                .append(decrypt_string.decrypt(new int[]{4246, 190, 237, 177, 226, 239, 230, 243, 177, 172, 177}))
                .append(name)
                .append(decrypt_string.decrypt(new int[]{44772, 195, 200, 195, 148, 133, 150, 133, 137, 195, 222}))
                .append(payload == null ? decrypt_string.decrypt(new int[]{58034, 220, 199, 222, 222}) : JSONObject.quote(payload.toString()))
                .append(decrypt_string.decrypt(new int[]{35455, 2, 86}))
                .append(decrypt_string.decrypt(new int[]{62047, 34, 127, 60, 62, 43, 60, 55, 119, 58, 118, 127, 36, 127, 60, 48, 49, 44, 48, 51, 58, 113, 51, 48, 56, 119, 58, 118, 127, 34}));
        return buffer.toString();
    }
}
