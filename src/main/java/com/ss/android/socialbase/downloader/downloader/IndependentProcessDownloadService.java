package com.ss.android.socialbase.downloader.downloader;

/**
 * The download service declared to run in the separate download process.
 */
public class IndependentProcessDownloadService extends DownloadService {
}
