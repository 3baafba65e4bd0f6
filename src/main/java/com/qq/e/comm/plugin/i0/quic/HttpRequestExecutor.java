package com.qq.e.comm.plugin.i0.quic;

import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.network.HttpHeaders;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The last step of every chain: sends the request over a plain HttpURLConnection and builds its
 * response. Timeouts of zero or less become 30 s.
 */
public class HttpRequestExecutor implements HttpInterceptor {
    private static final int DEFAULT_TIMEOUT = 30000;

    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        HttpRequest request = chain.request();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getFullUrl()).openConnection();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestProperty(HttpHeaders.getUserAgentKey(), HttpHeaders.getUserAgent());
        connection.setConnectTimeout(request.getConnectTimeout() > 0 ? request.getConnectTimeout() : DEFAULT_TIMEOUT);
        connection.setReadTimeout(request.getReadTimeout() > 0 ? request.getReadTimeout() : DEFAULT_TIMEOUT);
        connection.setUseCaches(request.getUseCache());
        connection.setInstanceFollowRedirects(request.isFollowRedirects());
        connection.setRequestMethod(request.getMethod().name());
        if (request.getMethod() == HttpRequest.Method.POST) {
            byte[] body = request.getPostData();
            connection.setDoOutput(true);
            if (body != null && body.length > 0) {
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
        }
        request.markSent();
        return request.createResponse(connection);
    }
}
