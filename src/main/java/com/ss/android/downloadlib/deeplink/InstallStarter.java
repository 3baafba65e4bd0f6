/*
 * Starts the install flow for an ad download. On Android Q and later it may bring the app to
 * front, and it marks info installed when that brought the main process up. It calls the callback
 * once right away and logs afterIsMain. If the app is still not main, a one-shot foreground
 * listener later checks whether the ad app is installed. If not, it marks the download ended,
 * sends an event and calls the callback a second time.
 */
package com.ss.android.downloadlib.deeplink;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.guide.install.InstallCallback;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;

public class InstallStarter {

    /**
     * callback must be non-null and may be invoked twice; info may be null.
     */
    public static void startInstallFlow(final AdDownloadInfo info, final InstallCallback callback) {
        boolean beforeIsMain = ForegroundTracker.getInstance().isMainProcess();
        if (!beforeIsMain && Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            DownloadUtils.bringAppToFront();
        }
        boolean afterIsMain = ForegroundTracker.getInstance().isMainProcess();
        boolean started = (!beforeIsMain && afterIsMain);
        // Unlike monitorInstall, this only ever sets installed to true and never writes false.
        if (info!=null && started){
            info.setInstalled(true);
        }
        callback.onResult();
        String message = decrypt_string.decrypt(new int[]{967, 134, 183, 183, 142, 169, 180, 179, 166, 171, 171, 136,
                183, 179, 174, 170, 174, 180, 162, 143, 162, 171, 183, 162, 181, 234, 234, 249, 174, 180, 134, 183, 183,
                129, 168, 181, 162, 160, 181, 168, 178, 169, 163, 148, 162, 164, 168, 169, 163, 253, 253, 253})
                + afterIsMain;
        DownloadLogger.logDebug(
                decrypt_string.decrypt(new int[]{24977, 208, 225, 225, 216, 255, 226, 229, 240, 253, 253, 222, 225,
                        229, 248, 252, 248, 226, 244, 217, 244, 253, 225, 244, 227}),
                message);
        // When afterIsMain is true, no listener is added and the first callback is the only one.
        if (!afterIsMain) {
            ForegroundTracker.getInstance().addListener(new ForegroundTracker.Listener() {
                @Override
                public void onForeground() {
                    DownloadLogger.logDebug(
                            decrypt_string.decrypt(new int[]{56205, 204, 253, 253, 196, 227, 254, 249, 236, 225, 225,
                                    194, 253, 249, 228, 224, 228, 254, 232, 197, 232, 225, 253, 232, 255}),
                            decrypt_string.decrypt(new int[]{58864, 177, 128, 128, 185, 158, 131, 132, 145, 156, 156,
                                    191, 128, 132, 153, 157, 153, 131, 149, 184, 149, 156, 128, 149, 130, 221, 221,
                                    206, 159, 158, 177, 128, 128, 182, 159, 130, 149, 151, 130, 159, 133, 158, 148}));
                    // The listener removes itself before the checks, so it runs once even when
                    // info is null or the app is installed.
                    ForegroundTracker.getInstance().removeListener(this);
                    if (info != null && !DownloadUtils.isAdAppInstalled(info)) {
                        info.setEnded(true);
                        DownloadEventSender.getInstance().sendEventWithModel(
                                decrypt_string.decrypt(new int[]{12765, 180, 179, 174, 169, 188, 177, 177, 130, 185,
                                        184, 177, 188, 164, 130, 180, 179, 171, 178, 182, 184}), info);
                        callback.onResult();
                    }
                }

                @Override
                public void onBackground() {
                    //nothing
                }
            });
        }
    }

}
