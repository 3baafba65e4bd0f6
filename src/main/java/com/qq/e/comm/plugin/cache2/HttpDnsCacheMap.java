package com.qq.e.comm.plugin.cache2;

import java.util.regex.Pattern;

/** The host-to-address entries that the HTTP DNS hands out, and the address check they pass. */
public class HttpDnsCacheMap {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]*:[0-9a-fA-F:.]*$");

    /** True for a dotted IPv4 address or an IPv6 address literal. */
    public static boolean isIpAddress(String text) {
        return text != null && (IPV4.matcher(text).matches() || IPV6.matcher(text).matches());
    }
}
