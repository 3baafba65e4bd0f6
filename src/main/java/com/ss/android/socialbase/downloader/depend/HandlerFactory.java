package com.ss.android.socialbase.downloader.depend;

import android.content.Intent;

/**
 * Lets the host start an install or open intent of the app downloader itself: true when it did.
 */
public interface HandlerFactory {

    boolean handleIntent(Intent intent);
}
