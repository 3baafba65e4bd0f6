/*
 * Sends an HTTP HEAD request through the OkHttp client held by DownloaderManager. It wraps the
 * result as a DownloadResponse: header and status-code reads go to the OkHttp Response, and
 * release cancels the call.
 */
package com.ss.android.socialbase.downloader.impls;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.DownloadResponse;
import com.ss.android.socialbase.downloader.network.IDownloadHeadHttpService;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.FlagUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpNetworkClient implements IDownloadHeadHttpService {


    @Override
    public DownloadResponse requestHead(final String url, List<HttpHeader> headers) throws IOException {
        OkHttpClient okHttpClient = DownloaderManager.getOkHttpClient();
        // Fails with an IOException before building anything when no client has been set.
        if (okHttpClient == null) {
            throw new IOException(com.common.decrypt_string.decrypt(new int[]{29263, 44, 46, 33, 104, 59, 111, 40, 42, 59, 111, 39, 59, 59, 63, 12, 35, 38, 42, 33, 59}));
        }

        Request.Builder builder = new Request.Builder().url(url).head();
        if (headers != null && headers.size() > 0) {
            for (HttpHeader header : headers) {
                // Each header value passes through DownloadUtils.formatHeaderValue before it is
                // added.
                builder.addHeader(header.getName(), DownloadUtils.formatHeaderValue(header.getValue()));
            }
        }
        final Call call = okHttpClient.newCall(builder.build());
        // execute blocks until the response headers arrive, so this must not run on the main
        // thread.
        final Response response = call.execute();

        if (response == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{6154, 105, 107, 100, 45, 126, 42, 109, 111, 126, 42, 120, 111, 121, 122, 101, 100, 121, 111}));
        }

        // When flag 2097152 is set the body is closed at once; headers and status code are already
        // held in the Response object, so the wrapper still answers them.
        if (FlagUtils.hasFlag(2097152)) {
            response.close();
        }

        return new DownloadResponse() {
            @Override
            public String getHeader(String name) {
                return response.header(name);
            }

            @Override
            public int getResponseCode() throws IOException {
                return response.code();
            }

            @Override
            public void release() {
                // Cancels only if the call has not already been cancelled.
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        };
    }
}
