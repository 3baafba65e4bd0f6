package com.ss.android.socialbase.downloader.depend;

import android.net.Uri;

/**
 * Gives the content uri through which other apps may read a downloaded file.
 */
public interface IDownloadFileUriProvider {

    Uri getUriForFile(String authority, String path);
}
