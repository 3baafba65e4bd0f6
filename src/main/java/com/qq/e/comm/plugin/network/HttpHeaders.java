/*
 * Builds User-Agent strings once, at class load, from a fixed prefix that carries
 * DeviceUtil.getVersion and a suffix built around a system property. getUserAgent joins the two
 * parts, and buildUserAgent wraps an existing agent between them.
 */
package com.qq.e.comm.plugin.network;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DeviceUtil;

public class HttpHeaders {
    private static String USER_AGENT_KEY = "User-Agent";
    private static String uaPrefix = decrypt_string.decrypt(new int[]{8944, 183, 180, 164, 189, 159, 146, 163, 180, 187}) + DeviceUtil.getVersion();
    private static String uaSuffix = new StringBuilder().append(decrypt_string.decrypt(new int[]{59516, 81, 39})).append(System.getProperty(decrypt_string.decrypt(new int[]{53484, 132, 152, 152, 156, 194, 141, 139, 137, 130, 152}))).append(decrypt_string.decrypt(new int[]{45865, 116})).toString();

    public static String getUserAgent() {
        return uaPrefix + uaSuffix;
    }

    public static String buildUserAgent(String oldUA) {
        // With prefix P and suffix S, an oldUA of X gives PXS; a null oldUA puts the text "null"
        // in the middle through string concatenation.
        return uaPrefix + oldUA + uaSuffix;
    }

    public static String getUserAgentKey() {
        return USER_AGENT_KEY;
    }
}
