package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.core.ImageRequest;

/**
 * Makes a request's cache keys: the memory key tells decoded sizes apart, the disk key only the
 * source.
 */
public interface CacheKeyGenerator {
    String generateMemoryKey(ImageRequest request);

    String generateDiskKey(ImageRequest request);
}
