/*
 * Makes sure a URL's content is in the disk cache, returning 0 on success and 1 on failure. The
 * same outcome goes to the optional ErrorCallback. A null URL fails at once with error 402122. A
 * URL already in the primary disk cache succeeds without any request. Otherwise a CacheRequest is
 * run through HttpRequestTask.requestWithRetry(3).
 */
package com.vivo.mobilead.net;

import com.common.decrypt_string;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.util.VADLog;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {

    private String url;
    private ErrorCallback listener;

    public PreloadTask(String tag, String url, ErrorCallback listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        if (url == null) {
            if (listener != null) {
                listener.onError(new AdError(402122, decrypt_string.decrypt(new int[]{18299, 76762, 73842, 23, 20, 28, 20, 74251, 74773}), null,null));
            }
            return 1;
        }
        // The cache check comes before any request, so a cached URL costs no network traffic.
        boolean primary = DiskCacheManager.getInstance().containsPrimary(url);
        VADLog.i(decrypt_string.decrypt(new int[]{20491, 74, 79, 70, 106, 121, 96, 71, 100, 108, 100, 89, 110, 122, 126, 110, 120, 127}),
                decrypt_string.decrypt(new int[]{7679, 158, 155, 223, 146, 158, 141, 148, 223, 147, 144, 152, 144, 223, 150, 140, 223, 155, 144, 136, 145, 147, 144, 158, 155, 154, 155, 223, 197, 223}) + primary);
        if (primary) {
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }

        CacheRequest request = new CacheRequest(url, null);

        HttpRequestTask task = new HttpRequestTask(request);
        try {
            // A RequestException is turned into an AdError with the same code and message, and the
            // call returns 1. Other exceptions propagate from call() without a callback.
            task.requestWithRetry(3);
        } catch (RequestException e) {
            if (listener != null) {
                listener.onError(new AdError(e.getErrorCode(), e.getErrorMessage(), null, null));
            }
            return 1;
        }

        if (listener != null) {
            listener.onSuccess();
        }

        return 0;
    }

}
