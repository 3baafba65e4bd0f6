/*
 * Static helpers for URL-encoding and URL-decoding strings with one fixed charset, for checking
 * buffer range arguments, and for opening an HTTP connection that follows redirects by hand.
 * openConnection5 loops: it opens a connection and reads the response code, which sends the
 * request. On 301, 302 or 303 it takes the next URL from a response header and repeats, throwing
 * CacheException once more than five redirects have been followed. The connection it returns is
 * open, has already received its response, and is left for the caller to read and disconnect.
 */
package com.qq.e.comm.plugin.cache5;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

class HttpUtil {
    static String decode(String value) {
        try {
            // The charset name comes from a decrypted string; an UnsupportedEncodingException is
            // rethrown unchecked, so callers never have to handle it.
            return URLDecoder.decode(value, decrypt_string.decrypt(new int[]{58051, 150, 151, 133, 238, 251}));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{10621, 56, 15, 15, 18, 15, 93, 25, 24, 30, 18, 25, 20, 19, 26, 93, 8, 15, 17}), e);
        }
    }

    // Follows 301/302/303 redirects, giving up after more than five of them
    static HttpURLConnection openConnection5(String url, int timeoutMillis) throws IOException, CacheException {
        // Counts redirects across loop passes: five redirects are allowed, and the sixth throws at
        // the check below.
        int redirectCount = 0;
        String currentUrl = url;
        HttpURLConnection httpURLConnection;
        boolean redirected;
        do {
            Logger2.log(decrypt_string.decrypt(new int[]{16678, 105, 86, 67, 72, 6, 69, 73, 72, 72, 67, 69, 82, 79, 73, 72, 6, 6, 82, 73, 6}) + currentUrl, new Object[0]);
            httpURLConnection = (HttpURLConnection) new URL(currentUrl).openConnection();
            // A timeout of zero or less keeps the connection's default timeouts; a positive value
            // is used for both connecting and reading.
            if (timeoutMillis > 0) {
                httpURLConnection.setConnectTimeout(timeoutMillis);
                httpURLConnection.setReadTimeout(timeoutMillis);
            }
            redirected = false;
            // Only these three codes count as redirects; any other code, including 307, ends the
            // loop and returns that connection as the final one.
            switch (httpURLConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    redirected = true;
                    break;
            }
            if (redirected) {
                // The header value is used as given on the next pass and is not resolved against
                // currentUrl.
                currentUrl = httpURLConnection.getHeaderField(decrypt_string.decrypt(new int[]{56831, 179, 144, 156, 158, 139, 150, 144, 145}));
                redirectCount++;
                // The redirect response is closed before the next URL is opened, so only the final
                // connection is handed back open.
                httpURLConnection.disconnect();
            }
            // Checked after the increment: on the sixth redirect redirectCount becomes 6, and 6 >
            // 5 throws with the count appended to the message.
            if (redirectCount > 5) {
                throw new CacheException(decrypt_string.decrypt(new int[]{26189, 25, 34, 34, 109, 32, 44, 35, 52, 109, 63, 40, 41, 36, 63, 40, 46, 57, 62, 119, 109}) + redirectCount);
            }
        } while (redirected);
        return httpURLConnection;
    }

    /**
     * Fails through Checks when buffer is null, when offset is negative, or when length lies
     * outside 0..buffer.length; a length equal to buffer.length passes.
     */
    static void checkRangeArgs(byte[] buffer, long offset, int length) throws CacheException {
        Checks.checkNotNull(buffer, decrypt_string.decrypt(new int[]{39953, 83, 100, 119, 119, 116, 99, 49, 124, 100, 98, 101, 49, 115, 116, 49, 127, 126, 101, 49, 127, 100, 125, 125, 48}));
        Checks.checkArgument(offset >= 0, decrypt_string.decrypt(new int[]{14499, 231, 194, 215, 194, 131, 204, 197, 197, 208, 198, 215, 131, 206, 214, 208, 215, 131, 193, 198, 131, 211, 204, 208, 202, 215, 202, 213, 198, 130}));
        Checks.checkArgument(length >= 0 && length <= buffer.length, decrypt_string.decrypt(new int[]{33234, 158, 183, 188, 181, 166, 186, 242, 191, 167, 161, 166, 242, 176, 183, 242, 187, 188, 242, 160, 179, 188, 181, 183, 242, 137, 226, 252, 252, 176, 167, 180, 180, 183, 160, 252, 190, 183, 188, 181, 166, 186, 143}));
    }

    static String encode(String value) {
        try {
            // Uses the same decrypted charset name as decode, so encode and decode round-trip.
            return URLEncoder.encode(value, decrypt_string.decrypt(new int[]{6454, 99, 98, 112, 27, 14}));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{9097, 204, 251, 251, 230, 251, 169, 236, 231, 234, 230, 237, 224, 231, 238, 169, 252, 251, 229}), e);
        }
    }
}
