package com.ss.android.download.api.download;

/**
 * The event config a download gets when none was given: no tags or labels of its own, so the
 * senders fall back to their defaults, and click events on.
 */
public class DefaultDownloadEventConfig implements DownloadEventConfig {
    private String refer;
    private int downloadScene;

    @Override
    public String getClickButtonTag() {
        return null;
    }

    @Override
    public String getClickItemTag() {
        return null;
    }

    @Override
    public String getClickLabel() {
        return null;
    }

    @Override
    public String getClickStartLabel() {
        return null;
    }

    @Override
    public String getClickPauseLabel() {
        return null;
    }

    @Override
    public String getClickContinueLabel() {
        return null;
    }

    @Override
    public String getClickInstallLabel() {
        return null;
    }

    @Override
    public String getStorageDenyLabel() {
        return null;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public boolean isEnableClickEvent() {
        return true;
    }

    @Override
    public boolean isEnableV3Event() {
        return false;
    }

    @Override
    public int getDownloadScene() {
        return downloadScene;
    }

    @Override
    public void setDownloadScene(int downloadScene) {
        this.downloadScene = downloadScene;
    }

    @Override
    public Object getExtraEventObject() {
        return null;
    }
}
