package com.ss.android.download.api.config;

/**
 * The host's handling of the compliance dialog for a download button.
 */
public interface IDownloadButtonClickListener {

    void handleComplianceDialog(boolean show);

    void handleMarketFailedComplianceDialog();
}
