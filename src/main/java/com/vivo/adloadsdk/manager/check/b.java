package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.f;

/**
 * Progress and result of one plugin download; a(f) reports the finished file.
 */
public interface b {
    void a(f info);

    void onDownloadStart(long downloadSize, long totalSize);

    void onError(int errorType, String errorMsg);

    void onPaused();

    void onProgressUpdate(int percent);
}
