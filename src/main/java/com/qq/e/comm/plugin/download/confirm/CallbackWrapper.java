package com.qq.e.comm.plugin.download.confirm;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;

/**
 * Passes each call on to the page's config; with no config, calls do nothing and queries answer
 * null or false, so a flow that has no page still runs.
 */
public class CallbackWrapper implements AdRequestConfig {
    private final AdRequestConfig delegate;

    public CallbackWrapper(AdRequestConfig delegate) {
        this.delegate = delegate;
    }

    @Override
    public ApkStatusListener getDownloadInfo() {
        return delegate == null ? null : delegate.getDownloadInfo();
    }

    @Override
    public void showDownloadStatus(MediaInfo mediaInfo) {
        if (delegate != null) {
            delegate.showDownloadStatus(mediaInfo);
        }
    }

    @Override
    public void showDownloadConfirm(AdInfo adInfo, DownloadConfirmListener listener, ConfirmCallback callback, int pageType) {
        if (delegate != null) {
            delegate.showDownloadConfirm(adInfo, listener, callback, pageType);
        } else if (callback != null) {
            callback.onShow(false);
        }
    }

    @Override
    public void openLandingPage(String landingPageUrl) {
        if (delegate != null) {
            delegate.openLandingPage(landingPageUrl);
        }
    }

    @Override
    public void showConfirmDialog(String text, ConfirmCallback callback) {
        if (delegate != null) {
            delegate.showConfirmDialog(text, callback);
        } else if (callback != null) {
            callback.onShow(false);
        }
    }

    @Override
    public void showFailureTip(boolean isValid) {
        if (delegate != null) {
            delegate.showFailureTip(isValid);
        }
    }

    @Override
    public boolean isAllowedUrl(String url, AdInfo adInfo) {
        return delegate != null && delegate.isAllowedUrl(url, adInfo);
    }

    @Override
    public void showToastMessage() {
        if (delegate != null) {
            delegate.showToastMessage();
        }
    }

    @Override
    public void launchIntent(String launchUrl) {
        if (delegate != null) {
            delegate.launchIntent(launchUrl);
        }
    }

    @Override
    public void handleUrl(String url, AdInfo adInfo) {
        if (delegate != null) {
            delegate.handleUrl(url, adInfo);
        }
    }

    @Override
    public void onFailure() {
        if (delegate != null) {
            delegate.onFailure();
        }
    }
}
