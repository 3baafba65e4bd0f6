package com.bytedance.sdk.component.adexpress.template;

/**
 * A template as the server announces it: its id, the cache key it is stored under, where to fetch
 * it (cache and origin URL), and the checksums to verify it with.
 */
public class ExpressConfig {
    public String templateId;
    public String cacheKey;
    public String cacheUrl;
    public String originUrl;
    public String checksum;
    public String webAppMd5;
}
