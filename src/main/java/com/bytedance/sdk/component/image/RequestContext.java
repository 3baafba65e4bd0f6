package com.bytedance.sdk.component.image;

import java.util.Map;

/** What a step listener may read of the image request in progress. */
public interface RequestContext {
    String getUrl();

    String getCacheKey();

    Map<String, Object> getOptions();

    /** What the current step found, such as the cache that answered. */
    String getDetail();
}
