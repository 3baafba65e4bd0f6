package com.qq.e.comm.plugin.download.confirm;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;

/** What the click flow asks of the page that shows an ad: prompts, tips, pages and launches. */
public interface AdRequestConfig {
    ApkStatusListener getDownloadInfo();

    void showDownloadStatus(MediaInfo mediaInfo);

    void showDownloadConfirm(AdInfo adInfo, DownloadConfirmListener listener, ConfirmCallback callback, int pageType);

    void openLandingPage(String landingPageUrl);

    void showConfirmDialog(String text, ConfirmCallback callback);

    void showFailureTip(boolean isValid);

    boolean isAllowedUrl(String url, AdInfo adInfo);

    void showToastMessage();

    void launchIntent(String launchUrl);

    void handleUrl(String url, AdInfo adInfo);

    /** The flow ended without any step handling the ad. */
    void onFailure();
}
