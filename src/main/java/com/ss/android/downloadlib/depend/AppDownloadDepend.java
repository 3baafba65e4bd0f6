package com.ss.android.downloadlib.depend;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.deeplink.InstallStarter;
import com.ss.android.socialbase.appdownloader.depend.AppSettings;
import com.ss.android.socialbase.appdownloader.depend.ResultCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The download library's step before the app downloader installs an apk: an ad's download goes
 * through the install flow that watches for the app coming back; any other install goes on at once.
 */
public class AppDownloadDepend implements AppSettings {
    private static final AppDownloadDepend INSTANCE = new AppDownloadDepend();

    public static AppDownloadDepend getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(DownloadInfo downloadInfo, final ResultCallback callback) {
        AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        if (adInfo == null) {
            callback.onResult();
            return;
        }
        InstallStarter.startInstallFlow(adInfo, callback::onResult);
    }
}
