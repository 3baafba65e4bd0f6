package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.DiskCacheManager;

import java.util.Map;

/**
 * Downloads a url with GET and stores the body in the primary disk cache under that url.
 */
public class CacheRequest extends BaseRequest<CacheRequest.Result> {

    public static class Result {
        public boolean success;
    }

    public CacheRequest(String url, ResponseListener listener) {
        super(1, url, listener);
    }

    /** Where the body goes; the primary cache, which preloads and images are read from. */
    protected boolean store(String url, HttpResponse2 response) {
        return DiskCacheManager.getInstance().putToPrimary(url, response.content);
    }

    @Override
    public Result parseResponse(HttpResponse2 response) throws RequestException {
        Result result = new Result();
        result.success = response != null && response.content != null && store(getUrl(), response);
        if (!result.success) {
            throw new RequestException(402122, "cache write failed");
        }
        return result;
    }

    @Override
    public Map<String, String> getParams2() {
        return null;
    }
}
