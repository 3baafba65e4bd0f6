package com.vivo.unionsdk;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Server addresses of the SDK and text helpers. Every address is built on one base URL, taken
 * from the system property "unionsdk.server" or set with setServer, so tests point the SDK at a
 * server on this machine.
 */
public class SdkConfig {

    private static final String CHARSET = "UTF-8";

    public static String CONFIG_URL;
    public static String SHORTCUT_RULES_URL;
    public static String PLUGIN_INFO_URL;
    public static String PLUGIN_STATUS_URL;
    /** Site whose cookies carry the logged-in account. */
    public static String ACCOUNT_URL;
    public static String payReportUrl;
    public static String orderUrl;
    public static String reportUrl;
    public static String dataUrl;

    static {
        setServer(System.getProperty("unionsdk.server", ""));
    }

    /**
     * Rebuilds every address on a new base, e.g. "http://127.0.0.1:8080".
     */
    public static void setServer(String base) {
        String root = base == null ? "" : (base.endsWith("/") ? base.substring(0, base.length() - 1) : base);
        CONFIG_URL = root + "/config/query";
        SHORTCUT_RULES_URL = root + "/shortcut/rules";
        PLUGIN_INFO_URL = root + "/plugin/info";
        PLUGIN_STATUS_URL = root + "/plugin/status";
        ACCOUNT_URL = root + "/account";
        payReportUrl = root + "/pay/report";
        orderUrl = root + "/order/query";
        reportUrl = root + "/order/report";
        dataUrl = root + "/device/report";
    }

    /**
     * Texts shown to the user are kept URL-encoded (UTF-8); this gives them back readable. Text
     * that is not validly encoded is returned as it is.
     */
    public static String getString(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        }
        try {
            return URLDecoder.decode(encoded, CHARSET);
        } catch (Exception e) {
            return encoded;
        }
    }

    /**
     * A cookie value must not hold separators: the value is URL-encoded, and null becomes empty.
     */
    public static String formatCookieValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (Exception e) {
            return "";
        }
    }
}
