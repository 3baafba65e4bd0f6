package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;

/**
 * One step of DownloadInterceptorChain: true when it took the click over.
 */
public interface DownloadInterceptor {

    boolean intercept(AdDownloadInfo info, int status, ActionListener actionListener);
}
