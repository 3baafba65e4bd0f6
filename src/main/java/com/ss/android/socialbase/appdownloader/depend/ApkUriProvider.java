package com.ss.android.socialbase.appdownloader.depend;

import android.net.Uri;

/**
 * The host's way of making a content uri for a downloaded apk, when the download has no file uri
 * provider of its own.
 */
public interface ApkUriProvider {

    Uri buildUri(int downloadId, String authority, String filePath);
}
