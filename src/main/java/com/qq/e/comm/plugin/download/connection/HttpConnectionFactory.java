/*
 * Builds HttpURLConnection requests for file downloads and wraps each in a ResumableConnection.
 * openConnection rewrites the URL and picks a user agent. That agent is derived from the referer
 * when one is set and passes a prefix check. openConnection also applies both timeouts and, when
 * range requests are enabled, adds a range header built from the offset and length.
 * createConnection then sets GET or an alternate method before wrapping.
 */
package com.qq.e.comm.plugin.download.connection;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.HttpHeaders;
import com.qq.e.comm.plugin.network.UrlRewriter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionFactory {
    private final boolean rangeEnabled;
    private final int connectTimeout;
    private final int readTimeout;
    /**
     * Read on every openConnection call, so setReferer affects only connections created after it.
     */
    private String referer;
    public HttpConnectionFactory(int connectTimeout, int readTimeout, boolean rangeEnabled) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.rangeEnabled = rangeEnabled;
    }
    private HttpURLConnection openConnection(String fileUrl, long offset, long length) throws IOException {
        String requestUrl = UrlRewriter.processUrl(fileUrl, 2);
        HttpURLConnection connection = (HttpURLConnection)new URL(requestUrl).openConnection();

        String userAgentKey;
        String userAgentValue;
        // The referer-based user agent is used only when a referer is set and does not start with
        // a fixed prefix; otherwise the default agent is sent.
        if ((this.referer != null) && (!this.referer.startsWith(decrypt_string.decrypt(new int[]{328, 38, 61, 36, 36})))) {
            userAgentKey = HttpHeaders.getUserAgentKey();
            userAgentValue = HttpHeaders.buildUserAgent(this.referer);
        } else{
            userAgentKey = HttpHeaders.getUserAgentKey();
            userAgentValue = HttpHeaders.getUserAgent();
        }
        connection.setRequestProperty(userAgentKey, userAgentValue);

        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);

        if (rangeEnabled) {
            String rangeHeader = buildRangeHeader(offset, length);
            // A null header, which a negative offset produces, means the request goes out with no
            // range header and asks for the whole resource.
            if (!TextUtils.isEmpty(rangeHeader)) {

                connection.setRequestProperty(decrypt_string.decrypt(new int[]{48387, 81, 98, 109, 100, 102}), rangeHeader);
            }
        }

        return connection;
    }
    /**
     * HTTP byte ranges are inclusive, hence the minus one: offset 100 and length 50 give first
     * byte 100 and last byte 149. A length of 0 or less gives an open-ended range from the offset.
     * A negative offset returns null.
     */
    private String buildRangeHeader(long offset, long length) {
        if (offset >= 0) {
            String delimiter = decrypt_string.decrypt(new int[]{65439, 178});
            String rangeHeader = decrypt_string.decrypt(new int[]{13049, 155, 128, 141, 156, 138, 196}) + offset;
            if (length > 0) {
                return rangeHeader + delimiter + (offset + length - 1);
            } else {
                return rangeHeader + delimiter;
            }
        } else {
            return null;
        }
    }
    public ResumableConnection createConnection(String fileUrl, long offset, long length, boolean useAlternateMethod) throws IOException {
        HttpURLConnection connection = openConnection(fileUrl, offset, length);
        connection.setRequestMethod(useAlternateMethod ? decrypt_string.decrypt(new int[]{44812, 68, 73, 77, 72}) : "GET");
        // Starts with zero flags and a null message, so isSuccess stays true until connect records
        // a failure.
        return new ResumableConnection(connection, 0, null);
    }
    public void setReferer(String referer) {
        this.referer = referer;
    }
}
