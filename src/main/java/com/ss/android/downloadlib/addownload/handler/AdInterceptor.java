package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.install.DeletableListener;

/**
 * One step of AdInterceptorChain: true when it took the click over.
 */
public interface AdInterceptor {

    boolean intercept(AdDownloadInfo info, int status, ActionListener actionListener, DeletableListener deletableListener);
}
