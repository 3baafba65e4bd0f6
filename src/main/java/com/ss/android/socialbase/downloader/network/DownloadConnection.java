package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/**
 * An open GET request of a download: the status and headers of the answer, and its body. end
 * closes it after a normal read, release aborts it.
 */
public interface DownloadConnection extends DownloadResponse {

    InputStream getInputStream() throws IOException;

    void end();
}
