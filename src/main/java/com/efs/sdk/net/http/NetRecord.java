/*
 * Holds what is captured about one network request and its response, filled in piece by piece by
 * the interceptors and shared through RecordPool by request id. toString builds a debug string
 * from url, method, contentEncoding, statusCode, mimeType, startTime and responseBody joined by
 * decoded labels; headers, request body, sizes and responseText are left out.
 */
package com.efs.sdk.net.http;

import com.common.decrypt_string;

import java.io.Serializable;
import java.util.Map;

public final class NetRecord implements Serializable {
    public String contentEncoding;
    public String method;
    public String mimeType;
    public String requestBody;
    /**
     * Set from NetBodyCollector.getBodyLength, so 0 means either an empty body or one that could
     * not be read.
     */
    public long requestBodySize;
    public Map<String, String> requestHeaders;
    public String responseBody;
    /**
     * Byte length of the decoded, newline-joined text, not the size on the wire, so a gzip body is
     * measured after unpacking.
     */
    public long responseBodySize;
    public Map<String, String> responseHeaders;
    public String responseText;
    public int statusCode;
    long startTime;
    String url;

    @Override
    public final String toString() {
        return (new StringBuilder(decrypt_string.decrypt(new int[]{63551, 112, 84, 119, 75, 75, 79, 118, 81, 75, 90, 77, 92, 90, 79, 75, 80, 77, 114, 80, 91, 83, 90, 68, 82, 109, 90, 78, 74, 90, 76, 75, 118, 91, 2, 24}))).append(this.url).append('\'').append(decrypt_string.decrypt(new int[]{63963, 247, 251, 182, 142, 169, 183, 230, 252})).append(this.method).append('\'').append(decrypt_string.decrypt(new int[]{36375, 59, 55, 122, 90, 114, 99, 127, 120, 115, 42, 48})).append(this.contentEncoding).append('\'').append(decrypt_string.decrypt(new int[]{33191, 139, 135, 202, 244, 211, 198, 211, 210, 212, 154})).append(this.statusCode).append(decrypt_string.decrypt(new int[]{8579, 175, 163, 238, 192, 236, 237, 247, 230, 237, 247, 215, 250, 243, 230, 190, 164})).append(this.mimeType).append('\'').append(decrypt_string.decrypt(new int[]{12737, 237, 225, 172, 130, 179, 164, 160, 181, 164, 149, 168, 172, 164, 252})).append(this.startTime).append(decrypt_string.decrypt(new int[]{48433, 29, 17, 92, 114, 100, 99, 125, 12, 22})).append(this.responseBody).append('\'').append('}').toString();
    }
}
