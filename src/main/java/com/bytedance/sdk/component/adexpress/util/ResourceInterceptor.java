package com.bytedance.sdk.component.adexpress.util;

import android.text.TextUtils;

/**
 * Sorts the resources a template page asks for by kind, each with the MIME type it is served as.
 */
public class ResourceInterceptor {

    public enum InterceptRequest {
        HTML("text/html"),
        CSS("text/css"),
        JS("application/javascript"),
        IMAGE("image/*"),
        OTHER("");

        private final String type;

        InterceptRequest(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The kind of a resource by its URL's file extension.
     */
    public static InterceptRequest forUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return InterceptRequest.OTHER;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        path = path.toLowerCase();
        if (path.endsWith(".html") || path.endsWith(".htm")) {
            return InterceptRequest.HTML;
        } else if (path.endsWith(".css")) {
            return InterceptRequest.CSS;
        } else if (path.endsWith(".js")) {
            return InterceptRequest.JS;
        } else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")
                || path.endsWith(".gif") || path.endsWith(".webp")) {
            return InterceptRequest.IMAGE;
        }
        return InterceptRequest.OTHER;
    }
}
