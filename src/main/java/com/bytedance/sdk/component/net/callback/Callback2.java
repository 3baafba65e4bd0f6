package com.bytedance.sdk.component.net.callback;

import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.net.DownloadResponse;

import java.io.IOException;

/**
 * Told how a request of the network client ended, and, for downloads, how far it has got.
 */
public interface Callback2 {
    void onResponse(BaseRequest request, DownloadResponse response);

    void onFailure(BaseRequest request, IOException e);

    /**
     * Bytes received so far out of total; listeners that do not show progress leave it.
     */
    default void onProgress(BaseRequest request, long received, long total) {
    }
}
