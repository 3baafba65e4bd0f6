package com.bytedance.sdk.openadsdk.core;

import android.text.TextUtils;

import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;

import java.io.IOException;

/**
 * Calls an ad's tracking links (show, click, price macros filled in) through the network's HTTP
 * client. A tracking call has no answer to read, so its outcome is not kept.
 */
public class UrlTracker {

    public void trackUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlLoader loader = ConfigHolder.getInstance().getNetClient().newRequest();
        loader.setUrl(url);
        loader.enqueue(new Callback2() {
            @Override
            public void onResponse(BaseRequest req, DownloadResponse resp) {
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
            }
        });
    }
}
