package com.ss.android.socialbase.downloader.downloader;

/**
 * Gives a download its id from its url (or task key) and save path.
 */
public interface DownloadIdGenerator {

    int generate(String url, String savePath);
}
