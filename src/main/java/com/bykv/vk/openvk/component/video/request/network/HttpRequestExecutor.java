/*
 * Sends a RequestData through the app's shared HTTP client and wraps the result as an
 * HttpResponse2. execute copies the header map into a request builder, runs the call
 * synchronously, logs the status code and turns any failure into an IOException.
 */
package com.bykv.vk.openvk.component.video.request.network;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class HttpRequestExecutor implements RequestExecutor {

    private HttpClient client = null;

    public HttpRequestExecutor() {
        // The client is looked up once here and reused for every execute call on this instance.
        client = AppContext.getHttpClient();
    }

    @Override
    public AbstractResponse execute(RequestData requestData) throws IOException {
        Request2.RequestBuilder builder = new Request2.RequestBuilder();
        HttpResponse response = null;
        try {
            if (requestData.headers != null) {
                Iterator<Map.Entry<String, String>> iterator = requestData.headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String name = entry.getKey();
                    // Headers with a null or empty name are skipped; a null value is replaced by a
                    // fixed decoded value rather than dropping the header.
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }

                    String value = entry.getValue();
                    if (value == null) {
                        value = decrypt_string.decrypt(new int[]{64284});
                    }

                    builder.addHeader(name, value);
                }
            }

            // The request is built with get() whatever requestData.method holds, and the url is
            // used as given.
            Request2 request = builder.url(requestData.url).get().build();
            response = client.newCall(request).execute();
            VideoLog.info(decrypt_string.decrypt(new int[]{32346, 20, 63, 46, 45, 53, 40, 49, 9, 53, 47, 40, 63, 12, 53, 54, 54, 63, 35, 19, 55, 42, 54}), decrypt_string.decrypt(new int[]{26980, 22, 1, 23, 20, 11, 10, 23, 1, 68, 7, 11, 0, 1, 68, 89, 68}), response.code());
            return new HttpResponse2(response, requestData);
        } catch (Throwable e) {
            e.printStackTrace();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
