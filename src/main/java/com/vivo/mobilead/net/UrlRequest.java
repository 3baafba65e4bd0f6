package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.DiskCacheManager;

/**
 * Downloads a material url (a style's image or file) into the secondary disk cache.
 */
public class UrlRequest extends CacheRequest {

    public UrlRequest(String url, ResponseListener listener) {
        super(url, listener);
    }

    @Override
    protected boolean store(String url, HttpResponse2 response) {
        return DiskCacheManager.getInstance().putToSecondary(url, response.content);
    }
}
