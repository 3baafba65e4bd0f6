/*
 * Fires an ad's tracking URL, with a price and optional values filled into the URL's macros. Both
 * public entry points move the work off the main looper onto TaskExecutor and otherwise run it
 * inline. The private senders only proceed when the model's extras hold a numeric type of 2 and a
 * non-empty URL string. They substitute the macros and pass the result to appendParam, which may
 * add a query suffix and a URL-encoded cached value. Every failure inside the senders is
 * swallowed, so a bad model or URL simply sends nothing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.cache2.ResponseLoader;
import com.common.decrypt_string;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class AdEventDispatcher {


    /**
     * Only the main looper is checked; from any other thread the request runs synchronously on the
     * caller's thread.
     */
    public static void dispatchEvent(final AdModel model, final Double price) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor
                    .execute(new AsyncTask2(decrypt_string.decrypt(new int[]{50163, 132, 154, 157})) {
                        @Override
                        public void run() {
                            sendEventWithPrice(model, price);
                        }
                    });
        } else {
            sendEventWithPrice(model, price);
        }
    }

    private static void sendEventWithPrice(AdModel model, Double price) {
        // A null model or extras map ends the call before the try block.
        if (model == null || model.getExtraMap() == null) {
            return;
        }
        try {
            Map<String, Object> extras = model.getExtraMap();
            String typeKey = decrypt_string.decrypt(new int[]{19055, 28, 11, 4, 48, 13, 6, 11,
                    11, 6, 1, 8, 48, 27, 22, 31, 10});
            Object type = extras.get(typeKey);
            // A type that does not parse as an integer throws NumberFormatException, which the
            // outer catch absorbs, so nothing is sent.
            if (type == null || Integer.parseInt(type.toString()) != 2) {
                return;
            }
            Map<String, Object> urlExtras = model.getExtraMap();
            String urlKey = decrypt_string.decrypt(new int[]{61251, 45, 54, 49, 47});
            // A non-String value under this key throws ClassCastException, which the outer catch
            // absorbs.
            String url = (String) urlExtras.get(urlKey);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // String.valueOf on a Double always keeps a decimal part, e.g. 1.5 gives "1.5" and 2.0
            // gives "2.0"; replace changes every occurrence of the macro.
            if (price != null) {
                String priceMacro = decrypt_string.decrypt(new int[]{34037, 209, 142, 180, 160, 182,
                        161, 188, 186, 187, 170, 183, 188, 177, 170, 161, 186, 170, 162, 188, 187,
                        136});
                url = url.replace(priceMacro,
                        String.valueOf(price));
            }
            String paramMacro = decrypt_string.decrypt(new int[]{35463, 163, 252, 198, 210, 196,
                    211, 206, 200, 201, 216, 194, 223, 211, 250});
            // This must run after the other replacements, since appendParam may append text and
            // then replaces its own macro with the encoded value.
            url = appendParam(model, url, paramMacro);
            // Exceptions from the tracker, or UnsupportedEncodingException from appendParam, land
            // in the catch below and are dropped.
            AppContext.getTracker().trackUrl(url);
        } catch (Throwable e) {
        }
    }

    /**
     * Same threading rule as dispatchEvent; the two extra values are optional, and each macro is
     * only replaced when its value is non-null.
     */
    public static void dispatchEventWithParams(final AdModel model, final Double price,
            final String firstValue, final String secondValue) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.execute(
                    new AsyncTask2(decrypt_string.decrypt(new int[]{58621, 145, 146, 142, 142})) {
                        @Override
                        public void run() {
                            sendEventWithParams(model, price, firstValue,
                                    secondValue);
                        }
                    });
        } else {
            sendEventWithParams(model, price, firstValue, secondValue);
        }
    }

    private static void sendEventWithParams(AdModel model, Double price, String firstValue,
            String secondValue) {
        if (model == null || model.getExtraMap() == null) {
            return;
        }
        try {
            Map<String, Object> extras = model.getExtraMap();
            String typeKey = decrypt_string.decrypt(new int[]{19979, 120, 111, 96, 84, 105,
                    98, 111, 111, 98, 101, 108, 84, 127, 114, 123, 110});
            Object type = extras.get(typeKey);
            // The same type gate as in sendEventWithPrice: only a parsed value of 2 continues.
            if (type == null || Integer.parseInt(type.toString()) != 2) {
                return;
            }
            Map<String, Object> urlExtras = model.getExtraMap();
            String urlKey = decrypt_string.decrypt(new int[]{14322, 158, 135, 128, 158});
            String url = (String) urlExtras.get(urlKey);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (price != null) {
                String priceMacro = decrypt_string.decrypt(new int[]{37057, 229, 186, 128, 148, 130,
                        149, 136, 142, 143, 158, 145, 147, 136, 130, 132, 188});
                url = url.replace(priceMacro,
                        String.valueOf(price));
            }
            // Unlike the price, these values are inserted as given, without URL encoding.
            if (firstValue != null) {
                String firstMacro = decrypt_string.decrypt(new int[]{16027, 191, 224, 218, 206, 216,
                        207, 210, 212, 213, 196, 215, 212, 200, 200, 230});
                url = url.replace(firstMacro, firstValue);
            }
            if (secondValue != null) {
                String secondMacro = decrypt_string.decrypt(new int[]{21157, 129, 222, 228, 240, 230,
                        241, 236, 234, 235, 250, 242, 236, 235, 235, 224, 247, 216});
                url = url.replace(secondMacro, secondValue);
            }
            String paramMacro = decrypt_string.decrypt(new int[]{59340, 232, 183, 141, 153, 143,
                    152, 133, 131, 130, 147, 137, 148, 152, 177});
            // The last macro is resolved after the caller-supplied ones, for the same ordering
            // reason as in sendEventWithPrice.
            url = appendParam(model, url, paramMacro);
            AppContext.getTracker().trackUrl(url);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the URL unchanged when the model or URL is null or the macro is absent. Otherwise it
     * looks up the cached response pair for the model's cache key. If the pair's status differs
     * from 3, one of two suffixes is appended, depending on whether the URL already has a query.
     * The macro is then replaced with the URL-encoded value.
     */
    private static String appendParam(AdModel model, String url, String macro)
            throws Exception {
        if (model == null) {
            return url;
        }
        if (url == null) {
            return url;
        }
        if (url.contains(macro)) {
            String cacheKey = model.getCacheKey();
            String value = decrypt_string.decrypt(new int[]{57733});
            // 3 is the default status, so a missing pair, or a null first element, skips the
            // suffix step.
            int status = 3;
            Pair result =
                    ResponseLoader.getInstance().fetchResponse(cacheKey, false);
            if (result != null) {
                if (result.second != null) {
                    // optString returns an empty string when the field is absent, so a response
                    // without it encodes and inserts "".
                    value = ((JSONObject) result.second).optString(
                            decrypt_string.decrypt(new int[]{6461, 80, 88, 78, 78, 92, 90, 88}));
                }
                if (result.first != null) {
                    // The first element is cast to Integer; any other type throws
                    // ClassCastException out to the caller's catch.
                    status = (Integer) result.first;
                }
            }
            if (status != 3) {
                try {
                    // new URL throws for malformed input; that is printed, and the macro is still
                    // replaced below without a suffix.
                    if (TextUtils.isEmpty(new URL(url).getQuery())) {
                        String noQuerySuffix = decrypt_string.decrypt(new int[]{10057, 118, 40, 43, 38, 59,
                                61, 22, 40, 44, 58, 116, 120});
                        url = url + noQuerySuffix;
                    } else {
                        String querySuffix = decrypt_string.decrypt(new int[]{24978, 180, 243, 240, 253,
                                224, 230, 205, 243, 247, 225, 175, 163});
                        url = url + querySuffix;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String encoded;
            String charset = decrypt_string.decrypt(new int[]{63771, 78, 79, 93, 54, 35});
            // encode throws UnsupportedEncodingException for an unknown charset name; it
            // propagates, and the caller then sends nothing.
            encoded = URLEncoder.encode(value, charset);
            url = url.replace(macro, encoded);
            return url;
        }
        return url;
    }
}
