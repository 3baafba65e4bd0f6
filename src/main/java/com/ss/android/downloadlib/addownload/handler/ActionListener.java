package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

/**
 * Hears that the interceptors are done with a download click, so the click's own action goes on.
 */
public interface ActionListener {

    void onAction(AdDownloadInfo info);
}
