package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;

/**
 * The SDK's receiver of the download engine's data reports, given to the engine when the
 * downloader starts.
 */
final class DownloadReporter {

    static final DownloadConfig.DataReportListener LISTENER = new DownloadConfig.DataReportListener() {
    };

    private DownloadReporter() {
    }
}
