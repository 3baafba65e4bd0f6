/*
 * Reports the byte count of an HTTP response body and stores that body in the disk cache under the
 * request URL. The constructor passes 1 and the URL to BaseRequest and keeps the URL for the cache
 * key. parseResponse first reads available() from the content stream and falls back to a header
 * value only when that gives zero. It then hands the stream to DiskCacheManager, all inside one
 * static lock shared by every instance.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.cache2.DiskCacheManager;

import java.io.IOException;
import java.util.Map;

public class LengthRequest extends BaseRequest<LengthRequest.LengthResult> {

    /**
     * Zero-length array used only as a monitor, so parses from different instances run one at a
     * time.
     */
    private static byte[] lock = new byte[0];
    private String url2;

    public LengthRequest(String url, ResponseListener responseListener) {
        super(1, url, responseListener);
        url2 = url;
    }

    @Override
    public LengthResult parseResponse(HttpResponse2 response) {
        synchronized (lock) {
            LengthResult result = new LengthResult();
            if (response != null && response.content != null) {
                try {
                    // available() counts bytes readable without blocking, so it can be zero for a
                    // non-empty body; an IOException leaves the length at 0.
                    result.contentLength = response.content.available();
                } catch (IOException ignore) {
                }
            }

            try {
                // The header is consulted only when the stream gave 0; a non-numeric value makes
                // parseLong throw, which the catch below swallows, leaving 0.
                if (result.contentLength == 0 && response != null && response.headers != null && response.headers.containsKey(decrypt_string.decrypt(new int[]{11191 , 244 , 216 , 217 , 195 , 210 , 217 , 195 , 154 , 251 , 210 , 217 , 208 , 195 , 223}))) {
                    String length = response.headers.get(decrypt_string.decrypt(new int[]{34091 , 104 , 68 , 69 , 95 , 78 , 69 , 95 , 6 , 103 , 78 , 69 , 76 , 95 , 67}));
                    if (!TextUtils.isEmpty(length)) {
                        result.contentLength = Long.parseLong(length);
                    }
                }
            } catch (Exception e) {
            }
            if (response != null && response.content != null) {
                // Caching happens after the length is read, using the URL kept by the constructor.
                DiskCacheManager.getInstance().putFile(url2, response.content);
            }
            return result;
        }
    }

    public static class LengthResult {

        public long contentLength;
    }

    @Override
    public Map<String, String> getParams2() {
        return null;
    }

}
