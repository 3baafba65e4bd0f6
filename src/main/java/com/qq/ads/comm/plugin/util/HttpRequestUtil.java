/*
 * Fires GET requests for a URL through the shared RequestExecutor and does not return any result.
 * The shorter overloads funnel into fetchUrlWithOptions with defaults: high priority, no extra
 * headers, no retry and library type 0. That method builds a ByteArrayRequest, adds headers and
 * optional retry settings, then may add entries to the request's extras map before submitting.
 * When the caller gives no listener, a built-in one only logs the status code or the failure
 * message.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.HttpListener;
import com.qq.e.comm.plugin.network.RequestSubmitter;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.cache2.ErrorReporter;
import com.qq.e.comm.plugin.cache2.NetworkProbe;
import com.qq.e.comm.plugin.http.ByteArrayRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.network2.NetworkSelector;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestUtil {
    public static void fetchUrl(String url) {
        fetchUrl(url, true, null);
    }

    /**
     * Passes a null listener, so responses go to the logging listener built in
     * fetchUrlWithOptions.
     */
    public static void fetchUrl(String url, boolean highPriority) {
        fetchUrl(url, highPriority, null);
    }

    public static void fetchUrl(String url, boolean highPriority, HttpListener pm) {
        fetchUrlWithOptions(url, highPriority, null, pm, false, null, 0, 0);
    }

    public static void fetchUrlWithOptions(String url, boolean highPriority,
            Map<String, String> extraHeaders, HttpListener listener, boolean retryEnabled,
            Policies.RetryPolicy retryPolicy, int maxRetries, int networkLibType) {
        // A null or empty URL is logged and dropped. No request is made and the listener is never
        // called.
        if (TextUtils.isEmpty(url)) {
            Logger2.log(decrypt_string.decrypt(new int[] { 31891, 227, 250, 253, 244, 179, 230,
                    225, 255, 179, 253, 230, 255, 255, 178 }), new Object[0]);
            return;
        }
        Logger2.log(decrypt_string.decrypt(new int[] { 51882, 250, 195, 196, 205, 255, 216, 198,
                255, 222, 195, 198, 138, 138, 138, 138, 138, 138, 138, 138, 218, 195, 196, 205,
                134, 138, 223, 216, 198, 138, 144, 138 }) + url, new Object[0]);
        // A GET with no body. Each extra header is added in the map's iteration order.
        HttpRequest httpRequest = new ByteArrayRequest(url, HttpRequest.Method.GET, null);
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                httpRequest.addHeader(header.getKey(), header.getValue());
            }
        }
        String id = Logger2.getName(httpRequest);
        Logger2.log(decrypt_string.decrypt(new int[] { 55993, 222, 221, 205, 230, 205, 216, 222,
                230, 215, 220, 205 }), id);

        // The retry policy and maxRetries are applied only when retryEnabled is true, and are
        // ignored otherwise.
        if (retryEnabled) {
            httpRequest.setRetryable(retryEnabled);
            httpRequest.setRetryPolicy(retryPolicy);
            httpRequest.setMaxRetries(maxRetries);
        }
        NetworkProbe np = NetworkProbe.getInstance();
        String imgSdk = decrypt_string.decrypt(new int[] { 37015, 225 });
        // When the probe answers true for this key and the value 3, an extras entry carrying the
        // same key string is added and ErrorReporter.report is called with 3.
        if (np.shouldUseHost(imgSdk, 3)) {
            Map<String, String> extraHosts = httpRequest.getExtras();
            // getExtras may return null. A new map is created and attached before writing, and the
            // library-type block below reuses whichever map is attached.
            if (extraHosts == null) {
                extraHosts = new HashMap<String, String>();
                httpRequest.setExtras(extraHosts);
            }
            extraHosts.put(decrypt_string.decrypt(new int[] { 22282, 67, 75, 89, 85, 88, 79, 91,
                    85, 94, 83, 90, 79 }), imgSdk);

            ErrorReporter.report(3, 0, null);
        }
        // Only types 2 and 3 add an extras entry, with 3 choosing one value and 2 the other. The
        // plain fetchUrl overloads pass 0, so they skip this step.
        if (networkLibType == 2 || networkLibType == 3) {
            Map<String, String> extraLibrary = httpRequest.getExtras();
            if (extraLibrary == null) {
                extraLibrary = new HashMap<String, String>();
                httpRequest.setExtras(extraLibrary);
            }
            String libraryType = (networkLibType == 3) ? decrypt_string.decrypt(new int[] { 17080,
                    137 }) : decrypt_string.decrypt(new int[] { 59529, 187 });
            Logger2.log(NetworkSelector.TAG,
                    decrypt_string.decrypt(new int[] { 61049, 28, 1, 9, 22, 10, 28, 89, 20, 28, 28,
                            13, 89, 29, 12, 24, 21, 89, 23, 28, 13, 14, 22, 11, 18, 89 })
                            + (networkLibType == 3));
            extraLibrary.put(decrypt_string.decrypt(new int[] { 54243, 173, 166, 183, 188, 176,
                    183, 177, 162, 183, 166, 164, 186 }), libraryType);
        }
        // highPriority chooses the HIGH_PRIORITY or LOW_PRIORITY request type. A non-null listener
        // replaces the logging default entirely.
        RequestExecutor.getInstance().submit(httpRequest,
                (highPriority) ? RequestSubmitter.RequestType.HIGH_PRIORITY : RequestSubmitter.RequestType.LOW_PRIORITY,
                listener == null ? new HttpListener() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2 response) {
                        Logger2.log(decrypt_string.decrypt(new int[] { 61101, 253, 196, 195, 202,
                                248, 223, 193, 248, 217, 196, 193, 141, 141, 194, 195, 255, 200,
                                222, 221, 194, 195, 222, 200, 129, 141, 216, 223, 193, 141, 151,
                                141 })
                                + url
                                + decrypt_string
                                        .decrypt(new int[] { 32641, 161, 243, 228, 242, 241, 238,
                                                239, 242, 228, 210, 245, 224, 245, 244, 242, 161,
                                                187, 161 }) + response.getStatusCode(),
                                new Object[0]);
                    }

                    @Override
                    public void onFailure(HttpRequest request, Exception error) {
                        Logger2.log(decrypt_string
                                .decrypt(new int[] { 25440, 48, 9, 14, 7, 53, 18, 12, 53, 20, 9,
                                        12, 64, 15, 14, 37, 24, 3, 5, 16, 20, 9, 15, 14, 76, 64,
                                        21, 18, 12, 90 })
                                + url
                                + decrypt_string.decrypt(new int[] { 31449, 249, 188, 171, 171,
                                        148, 170, 190, 249, 227, 249 }) + error.getMessage());
                    }
                } : listener);
    }
}
