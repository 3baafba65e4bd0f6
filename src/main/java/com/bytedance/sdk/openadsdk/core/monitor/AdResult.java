package com.bytedance.sdk.openadsdk.core.monitor;

import com.bytedance.sdk.component.net.DownloadResponse;

/** The server's answer to a monitor's upload. */
public class AdResult {
    private final DownloadResponse response;

    public AdResult(DownloadResponse response) {
        this.response = response;
    }

    public DownloadResponse getResponse() {
        return response;
    }
}
