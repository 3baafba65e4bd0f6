/*
 * Decides whether an ad download qualifies for automatic install. Every condition in one
 * short-circuit chain must hold, from device checks through global monitor config to a per-ad
 * setting and the ad flag.
 */
package com.ss.android.downloadlib.deeplink;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.socialbase.appdownloader.install.RomDetector;

public class AutoInstallChecker {

    public static boolean canAutoInstall(AdDetail adDetail) {
        // The null check must come before isEnabled, because the monitor config is fetched twice,
        // and a missing config then gives false instead of throwing. Only Android versions before
        // Q pass, and the per-ad setting must equal exactly 1.
        return RomDetector.matchesCachedRom()
                && Build.VERSION.SDK_INT<Build.VERSION_CODES.Q
                && DownloadConfig2.getMonitorConfig()!=null
                && DownloadConfig2.getMonitorConfig().isEnabled()
                && DownloadSettings.getDownloaderConfigForAd(adDetail)
                .getIntValue(decrypt_string.decrypt(new int[]{30433, 136, 143, 151, 142, 138, 132, 190, 128, 145, 145, 190,
                        135, 142, 147, 140, 190, 131, 128, 130, 138, 134, 147, 142, 148, 143, 133, 190, 146, 150, 136,
                        149, 130, 137})) == 1
                && adDetail.isAd();
    }
}
