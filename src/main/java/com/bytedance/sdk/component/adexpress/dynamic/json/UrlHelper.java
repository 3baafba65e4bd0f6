package com.bytedance.sdk.component.adexpress.dynamic.json;

/**
 * Makes a template resource address loadable: an address without a scheme ("//host/path") gets
 * https.
 */
public class UrlHelper {

    public static String buildUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }
}
