package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * Queries the device's web user agent: the WebView's own for a context, or the platform's
 * default one. A failed or empty answer gives code -1, or -2 when the query threw.
 */
public class Cherry {
    public static Cantaloupe queryFor(Context context) {
        long start = System.currentTimeMillis();
        try {
            return result(WebSettings.getDefaultUserAgent(context), start);
        } catch (Throwable ignored) {
            return new Cantaloupe(-2, null, System.currentTimeMillis() - start);
        }
    }

    public static Cantaloupe queryDefault() {
        long start = System.currentTimeMillis();
        try {
            return result(System.getProperty("http.agent"), start);
        } catch (Throwable ignored) {
            return new Cantaloupe(-2, null, System.currentTimeMillis() - start);
        }
    }

    private static Cantaloupe result(String agent, long start) {
        long cost = System.currentTimeMillis() - start;
        return TextUtils.isEmpty(agent) ? new Cantaloupe(-1, null, cost) : new Cantaloupe(0, agent, cost);
    }
}
