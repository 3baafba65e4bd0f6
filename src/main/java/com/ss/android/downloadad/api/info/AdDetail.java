package com.ss.android.downloadad.api.info;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.List;

import org.json.JSONObject;

/**
 * What the event, settings and jump code read of one ad download, whether it comes from a stored
 * AdDownloadInfo or from the live model, event config and controller of an AdTaskPoster.
 */
public interface AdDetail {

    long getAdId();

    long getExtraValue();

    String getPackageName();

    String getLogExtra();

    boolean isAd();

    JSONObject getExtra();

    int getExtraType();

    boolean isEnableV3Event();

    int getOpenMode();

    String getClickButtonTag();

    String getRefer();

    String getDownloadUrl();

    String getOpenUrl();

    int getErrorCode();

    boolean isEnableNewActivity();

    DownloadModel toDownloadModel();

    DownloadEventConfig toEventConfig();

    DownloadController toDownloadController();

    /**
     * The download settings of this ad, or null when it has none of its own.
     */
    JSONObject getAppSettings();

    JSONObject getDeviceInfo();

    /**
     * The host's extra object for this ad's events.
     */
    Object getPermissionInfo();

    JSONObject getNotifyInfo();

    List<String> getTags();

    /**
     * The download engine's id of this ad's download, 0 or less when it has none yet.
     */
    int getDownloadId();

    int getModelType();

    int getLinkMode();

    String getMimeType();
}
