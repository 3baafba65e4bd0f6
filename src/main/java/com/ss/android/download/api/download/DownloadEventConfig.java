package com.ss.android.download.api.download;

/**
 * The tags and labels under which a download's events are reported.
 */
public interface DownloadEventConfig {

    String getClickButtonTag();

    String getClickItemTag();

    String getClickLabel();

    String getClickStartLabel();

    String getClickPauseLabel();

    String getClickContinueLabel();

    String getClickInstallLabel();

    String getStorageDenyLabel();

    String getRefer();

    void setRefer(String refer);

    boolean isEnableClickEvent();

    boolean isEnableV3Event();

    int getDownloadScene();

    void setDownloadScene(int downloadScene);

    Object getExtraEventObject();
}
