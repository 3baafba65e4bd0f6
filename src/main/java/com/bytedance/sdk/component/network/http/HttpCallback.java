package com.bytedance.sdk.component.network.http;

import java.io.IOException;

/**
 * Told how a queued request ended: its response, or the failure that stopped it.
 */
public interface HttpCallback {
    void onFailure(Chain call, IOException e);

    void onResponse(Chain call, HttpResponse response) throws IOException;
}
