package com.ss.android.downloadlib.addownload.event;

/**
 * Marks a download, by its url, as one whose state DownloadStateManager keeps watching.
 */
public interface DownloadStateListener {
}
