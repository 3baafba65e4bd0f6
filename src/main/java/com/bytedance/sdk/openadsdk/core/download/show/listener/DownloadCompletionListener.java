package com.bytedance.sdk.openadsdk.core.download.show.listener;

/** Told once the download prompt of an ad's app was shown, so that the download may go on. */
public interface DownloadCompletionListener {
    void onComplete();
}
