package com.vivo.mobilead.model;

/**
 * The ad server's endpoints. They hang off one base url, which the SDK's init sets from its
 * config or from the app's resources (string vivo_ad_server).
 */
public final class RequestUrls {

    public static volatile String AdList;
    public static volatile String AdModelInfo;
    public static volatile String PLUGIN_UPDATE_URL;
    public static volatile String REPORT_URL;

    private static volatile String baseUrl;

    private RequestUrls() {
    }

    public static synchronized void setBaseUrl(String url) {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        baseUrl = base;
        AdList = base + "/adx/ads";
        AdModelInfo = base + "/adx/config";
        PLUGIN_UPDATE_URL = base + "/plugin/update";
        REPORT_URL = base + "/report";
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
