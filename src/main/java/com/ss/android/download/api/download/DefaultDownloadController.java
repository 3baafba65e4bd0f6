package com.ss.android.download.api.download;

/**
 * The controller a download gets when none was given: link and download mode 0, the back dialog
 * on, the compliance dialog, the new activity and both AH and AM enabled.
 */
public class DefaultDownloadController implements DownloadController {
    private int linkMode;
    private int downloadMode;
    private boolean enableNewActivity = true;

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    @Override
    public boolean isEnableBackDialog() {
        return true;
    }

    @Override
    public boolean isAddToDownloadManage() {
        return false;
    }

    @Override
    public boolean isAutoDownloadOnCardShow() {
        return false;
    }

    @Override
    public boolean enableShowComplianceDialog() {
        return true;
    }

    @Override
    public boolean enableNewActivity() {
        return enableNewActivity;
    }

    @Override
    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    @Override
    public boolean enableAH() {
        return true;
    }

    @Override
    public boolean enableAM() {
        return true;
    }
}
