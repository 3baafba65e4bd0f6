package com.qq.e.comm.plugin.splash.listener;

import com.qq.e.comm.plugin.download.DownloadError;

/**
 * Passes a splash loader's one result on to the listener bound now; a loader with no listener is
 * released, and its late results go nowhere.
 */
public class LoadNotifier implements LoadListener {
    public volatile LoadListener listener;

    @Override
    public void onSuccess() {
        LoadListener current = listener;
        if (current != null) {
            current.onSuccess();
        }
    }

    @Override
    public void onFailure(DownloadError error) {
        LoadListener current = listener;
        if (current != null) {
            current.onFailure(error);
        }
    }
}
