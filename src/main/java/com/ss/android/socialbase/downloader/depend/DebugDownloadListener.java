/*
 * Writes a debug log line with the download's name for each download event, but only while debug
 * logging is enabled.
 */
package com.ss.android.socialbase.downloader.depend;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public abstract class DebugDownloadListener extends AbsDownloadListener implements IDownloadListener2 {
    private static final String TAG = "u";

    @Override
    public void onDownloadEvent(DownloadInfo info) {
        // Both checks come first, so with debug off no message is built, and a null info is
        // skipped before getName could be called on it.
        if (DownloadLogger.isDebugEnabled() && info != null) {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{46877,61,114,115,74,124,116,105,116,115,122,89,114,106,115,113,114,124,121,94,114,112,109,113,120,105,120,85,124,115,121,113,120,111,61,48,48,61}) + info.getName());
        }
    }
}
