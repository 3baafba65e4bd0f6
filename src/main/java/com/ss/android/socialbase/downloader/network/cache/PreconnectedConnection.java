package com.ss.android.socialbase.downloader.network.cache;

import com.ss.android.socialbase.downloader.network.DownloadConnection;

/**
 * A GET connection opened ahead of its download, kept in the connection cache until taken.
 */
public interface PreconnectedConnection extends DownloadConnection {
}
