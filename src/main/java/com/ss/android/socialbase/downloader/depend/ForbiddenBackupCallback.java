package com.ss.android.socialbase.downloader.depend;

import java.util.List;

/**
 * Receives the forbidden urls from a ForbiddenHandler, at most once.
 */
public abstract class ForbiddenBackupCallback {
    private volatile boolean handled;

    public void onUrlsForbidden(List<String> forbiddenUrls) {
        handled = true;
    }

    public boolean isHandled() {
        return handled;
    }
}
