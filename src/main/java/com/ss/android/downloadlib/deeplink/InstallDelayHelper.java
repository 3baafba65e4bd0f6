/*
 * Reports whether an install started for an ad download, through an InstallMonitor and sent
 * events. monitorInstall compares main-process state before and after possibly bringing the app to
 * front and reports that result at once. It then starts a chain of delayed checks and, if the app
 * is still not main, re-evaluates on the next foreground switch within a time window. Limits and
 * the retry count come from per-ad downloader config through the private getters. The public
 * switch methods read other per-ad flags.
 */
package com.ss.android.downloadlib.deeplink;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallDelayHelper {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * monitor is called unconditionally, so it must be non-null. A null info reports only the
     * immediate result and starts nothing else.
     */
    public static void monitorInstall(final AdDownloadInfo info, final InstallMonitor monitor) {
        boolean beforeIsMain = ForegroundTracker.getInstance().isMainProcess();
        // Only on Android Q and later, and only when not already main, is the app brought to
        // front. started is true only when this call moved the state from not-main to main.
        if (!beforeIsMain && Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            DownloadUtils.bringAppToFront();
        }
        boolean afterIsMain = ForegroundTracker.getInstance().isMainProcess();
        boolean started = (!beforeIsMain && afterIsMain);
        if (info!=null){
            info.setInstalled(started);
        }
        monitor.onInstallResult(started);
        if (info == null) return;

        // The retry chain starts whatever afterIsMain is. The foreground listener below is added
        // only while still not main.
        scheduleRetryCheck(info, getRetryCount(info));

        if (afterIsMain) return;
        final long startTime = System.currentTimeMillis();
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.Listener() {
            @Override
            public void onForeground() {
                // Removing itself first makes the listener one-shot. The check then runs on
                // AppExecutors rather than on the tracker's callback thread.
                ForegroundTracker.getInstance().removeListener(this);

                AppExecutors.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean installedConfig = DownloadUtils.isApkFileOutdated(info.getPackageName());
                        long firstDelayMillis = getFirstDelayMillis(info);
                        // The window is entered if the check is false or the return came within
                        // the first delay; otherwise nothing happens. Example, with 3000 ms first
                        // delay and 300000 ms max wait: a return at 2000 ms marks installed,
                        // notifies true and starts a second retry chain. A return at 600000 ms
                        // with a false check sends only the first event.
                        if (!installedConfig || firstDelayMillis >= System.currentTimeMillis() - startTime) {
                            long maxWait = getMaxWaitMillis(info);
                            if ((System.currentTimeMillis() - startTime) > maxWait) {
                                DownloadEventSender.getInstance().sendEventWithModel(
                                        decrypt_string.decrypt(new int[]{34221, 201, 200, 200, 221, 193, 196, 195, 198,
                                                242, 201, 200, 193, 204, 212, 242, 217, 196, 192, 200, 194, 216, 217}),
                                        info);
                            } else {
                                info.setInstalled(true);
                                DownloadEventSender.getInstance().sendEventWithModel(
                                        decrypt_string.decrypt(new int[]{18491, 95, 94, 94, 75, 87, 82, 85, 80, 100, 95,
                                                94, 87, 90, 66, 100, 82, 85, 77, 84, 80, 94}), info);
                                monitor.onInstallResult(true);
                                scheduleRetryCheck(info, getRetryCount(info));
                            }
                        }
                    }
                });
            }

            @Override
            public void onBackground() {
                //nothing
            }
        });
    }

    /**
     * Polls every configured interval, up to retry times, and stops at the first poll where the
     * package check is true. That poll sends one event flagging 1 if info is marked installed,
     * else 2. With the defaults of 10 retries and 1 second, there are at most 10 polls over about
     * 10 seconds.
     */
    private static void scheduleRetryCheck(final AdDownloadInfo info, final int retry){
        if (retry<=0) return;
        int intervalSeconds = getCheckIntervalSeconds(info);
        int millis = intervalSeconds * 1000;
        AppExecutors.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean installedConfig = DownloadUtils.isApkFileOutdated(info.getPackageName());
                if (installedConfig){
                    JSONObject json = new JSONObject();
                    String key = decrypt_string.decrypt(new int[]{45216, 196, 197, 197, 208, 204, 201, 206, 203, 255,
                            211, 207, 213, 210, 195, 197});
                    try {
                        // A JSONException is only printed, and the event is still sent.
                        json.putOpt(key, info.isInstalled()?1:2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(
                            new int[]{42995, 151, 150, 150, 131, 159, 154, 157, 152, 172, 128, 134, 144, 144, 150,
                                    128, 128, 172, 193}), json, info);
                    return;
                }
                scheduleRetryCheck(info, retry - 1);
            }
        }, millis);
    }

    private static long getMaxWaitMillis(AdDownloadInfo info) {
        // The default is 5 minutes, 300000 ms, compared against time since monitorInstall began.
        return DownloadSettings.getDownloaderConfigForAd((AdDetail) info).getLong(
                decrypt_string.decrypt(new int[]{46709, 20, 5, 5, 42, 25, 28, 27, 30, 42, 22, 29, 16, 22, 30, 42, 1,
                        28, 24, 16, 26, 0, 1}), (long) (60 * 5 * 1000));
    }

    private static int getCheckIntervalSeconds(AdDownloadInfo info) {
        // The value is in seconds, default 1, and the caller multiplies it by 1000 as an int.
        return DownloadSettings.getDownloaderConfigForAd((AdDetail) info).getInt(
                decrypt_string.decrypt(new int[]{64276, 117, 100, 100, 75, 120, 125, 122, 127, 75, 119, 124, 113,
                        119, 127, 75, 112, 113, 120, 117, 109}), 1);
    }

    private static int getRetryCount(AdDownloadInfo info) {
        // The number of polls per retry chain, default 10. A value of zero or less makes
        // scheduleRetryCheck return at once.
        return DownloadSettings.getDownloaderConfigForAd((AdDetail) info).getInt(
                decrypt_string.decrypt(new int[]{6834, 211, 194, 194, 237, 222, 219, 220, 217, 237, 209, 218, 215,
                        209, 217, 237, 209, 221, 199, 220, 198}), 10);
    }

    /**
     * Each switch method is on only when its per-ad int setting equals exactly 1. Each also casts
     * the AdDownloadInfo to AdDetail to look up the config.
     */
    public static boolean isMainSwitchOn(AdDownloadInfo info){
        return DownloadSettings.getDownloaderConfigForAd((AdDetail) info)
                .getIntValue(decrypt_string.decrypt(new int[]{47090, 147, 130, 130, 173, 158, 155, 156, 153, 173, 157, 130,
                        134, 173, 129, 133, 155, 134, 145, 154})) == 1;
    }

    public static boolean isSilentInstallOn(AdDownloadInfo info){
        return DownloadSettings.getDownloaderConfigForAd((AdDetail) info)
                .getIntValue(decrypt_string.decrypt(new int[]{40952, 153, 136, 136, 167, 148, 145, 150, 147, 167, 151, 136,
                        140, 167, 145, 150, 139, 140, 153, 148, 148, 167, 139, 143, 145, 140, 155, 144})) == 1;
    }

    public static boolean isSilentOpenOn(AdDownloadInfo info){
        return DownloadSettings.getDownloaderConfigForAd((AdDetail) info)
                .getIntValue(decrypt_string.decrypt(new int[]{28910, 143, 158, 158, 177, 130, 135, 128, 133, 177, 129, 158,
                        154, 177, 135, 128, 152, 129, 133, 139, 177, 157, 153, 135, 154, 141, 134})) == 1;
    }

    public static boolean isNotifyOn(AdDownloadInfo info){
        return DownloadSettings.getDownloaderConfigForAd((AdDetail) info)
                .getIntValue(decrypt_string.decrypt(new int[]{64720, 177, 160, 160, 143, 188, 185, 190, 187, 143, 191, 160,
                        164, 143, 180, 185, 177, 188, 191, 183, 143, 163, 167, 185, 164, 179, 184})) == 1;
    }

    /**
     * A null info gives 3000 ms. Otherwise the configured seconds, default 3, are multiplied by
     * 1000 as an int before widening to long.
     */
    public static long getFirstDelayMillis(AdDownloadInfo info) {
        if (info == null){
            return 3 * 1000;
        }
        return DownloadSettings.getDownloaderConfigForAd((AdDetail) info).getInt(
                decrypt_string.decrypt(new int[]{22647, 22, 7, 7, 40, 27, 30, 25, 28, 40, 24, 7, 3, 40, 21, 22, 20,
                        28, 40, 3, 30, 26, 18, 40, 27, 30, 26, 30, 3}), 3)*1000;
    }
}
