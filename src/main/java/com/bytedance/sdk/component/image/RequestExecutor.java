package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.net.ImageResponse;

/**
 * Fetches an image's bytes over the network; the host app supplies it.
 */
public interface RequestExecutor {
    ImageResponse call(ImageRequest request);
}
