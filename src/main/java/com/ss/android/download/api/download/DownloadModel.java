package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What an app download is: where it comes from, what it is called, how it is stored and shown.
 */
public interface DownloadModel {

    long getId();

    long getExtraValue();

    String getLogExtra();

    JSONObject getExtra();

    boolean isAd();

    int getModelType();

    String getDownloadUrl();

    List<String> getBackupUrls();

    String getName();

    String getFileName();

    String getFilePath();

    void setFilePath(String filePath);

    String getPackageName();

    int getVersionCode();

    String getVersionName();

    String getAppIcon();

    String getMimeType();

    String getMd5();

    long getExpectFileLength();

    Map<String, String> getHeaders();

    DeepLink getDeepLink();

    DeepLink getQuickAppModel();

    JSONObject getDownloadSettings();

    String getNotificationJumpUrl();

    String getSdkMonitorScene();

    String getStartToast();

    int getExecutorGroup();

    boolean isShowToast();

    boolean isShowNotification();

    boolean autoInstallWithoutNotification();

    boolean isAutoInstall();

    boolean isNeedWifi();

    boolean needIndependentProcess();

    boolean distinctDir();

    boolean enablePause();

    boolean shouldDownloadWithPatchApply();

    IDownloadFileUriProvider getDownloadFileUriProvider();
}
