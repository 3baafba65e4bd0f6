package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/**
 * Sends the HEAD request that tells a download's size and headers before the body is fetched.
 */
public interface IDownloadHeadHttpService {

    DownloadResponse requestHead(String url, List<HttpHeader> headers) throws IOException;
}
