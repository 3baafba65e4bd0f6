package com.ss.android.socialbase.downloader.query;

import com.ss.android.socialbase.downloader.downloader.DownloaderManager;

/**
 * Reads the experiment switches the app hands to the engine as one bit field.
 */
public final class FlagUtils {

    private FlagUtils() {
    }

    public static boolean hasFlag(int flag) {
        return (DownloaderManager.getDownloadExpSwitch() & flag) != 0;
    }
}
