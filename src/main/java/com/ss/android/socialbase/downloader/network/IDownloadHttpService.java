package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/**
 * Opens the GET request of a download.
 */
public interface IDownloadHttpService {

    DownloadConnection downloadWithConnection(int downloadId, String url, List<HttpHeader> headers) throws IOException;
}
