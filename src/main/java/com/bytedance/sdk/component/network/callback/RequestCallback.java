package com.bytedance.sdk.component.network.callback;

import com.bytedance.sdk.component.network.request.RequestBuilder;
import com.bytedance.sdk.component.pipeline.request.NetworkRequest;

/**
 * Told the request a builder made, before it starts, or that none could be made.
 */
public interface RequestCallback {
    void onRequest(NetworkRequest request);

    void onFailure(RequestBuilder builder);
}
