package com.ss.android.download.api.download;

/**
 * How a download behaves when it is clicked: link and download mode, dialogs and pages.
 */
public interface DownloadController {

    int getLinkMode();

    void setLinkMode(int linkMode);

    int getDownloadMode();

    void setDownloadMode(int downloadMode);

    boolean isEnableBackDialog();

    boolean isAddToDownloadManage();

    boolean isAutoDownloadOnCardShow();

    boolean enableShowComplianceDialog();

    boolean enableNewActivity();

    void setEnableNewActivity(boolean enableNewActivity);

    boolean enableAH();

    boolean enableAM();
}
