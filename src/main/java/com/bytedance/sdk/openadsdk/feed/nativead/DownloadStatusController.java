package com.bytedance.sdk.openadsdk.feed.nativead;

/**
 * What the app's own download button does with a feed ad's app download: start, pause or resume it
 * (changeDownloadStatus), or cancel it.
 */
public interface DownloadStatusController {
    void changeDownloadStatus();

    void cancelDownload();
}
