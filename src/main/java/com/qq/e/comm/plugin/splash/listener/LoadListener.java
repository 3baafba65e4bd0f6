package com.qq.e.comm.plugin.splash.listener;

import com.qq.e.comm.plugin.download.DownloadError;

/** Hears whether a splash ad's image and video are ready to show. */
public interface LoadListener {
    void onSuccess();

    void onFailure(DownloadError error);
}
