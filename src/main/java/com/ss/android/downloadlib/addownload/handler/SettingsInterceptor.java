package com.ss.android.downloadlib.addownload.handler;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.WifiReserveHelper;
import com.ss.android.downloadlib.addownload.install.DeletableListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Offers to hold a paused download until Wi-Fi is back, when its settings allow it. In the ad
 * chain the prompt can also delete the download.
 */
public class SettingsInterceptor implements AdInterceptor, DownloadInterceptor {

    @Override
    public boolean intercept(AdDownloadInfo info, int status, ActionListener actionListener, DeletableListener deletableListener) {
        return reserve(info, status, actionListener, true, deletableListener);
    }

    @Override
    public boolean intercept(AdDownloadInfo info, int status, ActionListener actionListener) {
        return reserve(info, status, actionListener, false, null);
    }

    private boolean reserve(AdDownloadInfo info, int status, ActionListener actionListener, boolean isAd, DeletableListener deletableListener) {
        if (info == null) {
            return false;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(info.getDownloadId());
        return WifiReserveHelper.tryReserveOnWifi(info, downloadInfo, status, actionListener, isAd, deletableListener);
    }
}
