/*
 * Polls whether an ad's app has been installed and, once it has, reports a download event for the
 * ad id. startDownload queues a RetryTask on AppExecutors.postSerial, rather than running inline,
 * because polling blocks with SystemClock.sleep. The task marks the info as having its event sent
 * for the length of the run. scheduleDownload picks one of two plans from DownloadSettings: a
 * fixed 15 checks 20 s apart, or a window derived from a delay in seconds. If that window fails
 * and the delay is shorter than the validity period, a second round follows with the configured
 * count and timeout. waitForDownloadReady is the blocking loop both plans share.
 */
package com.ss.android.downloadlib.addownload;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.DownloadAdHandler;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.DownloadUtils;

import org.json.JSONObject;

/**
 * 广告下载状态轮询管理器，
 * 在一段时间内定期检查，检查通过时上报事件
 */
public class DownloadRetryManager {

    private static final String TAG = "xz";

    private DownloadRetryManager() {

    }

    /**
     * The holder class is initialised on first access, so the JVM's class-initialisation lock
     * creates exactly one instance without explicit synchronisation.
     */
    public static DownloadRetryManager getInstance() {
        return DownloadRetryManager.SingletonHolder.INSTANCE;
    }

    public void startDownload(AdDownloadInfo adDownloadInfo) {
        DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{25793, 181, 179, 184, 141, 168, 178, 181, 164, 175, 136, 175, 178, 181, 160, 173, 173, 135, 168, 175, 168, 178, 169}), decrypt_string.decrypt(new int[]{9898, 96682, 98145, 112304, 108909, 108996, 109896, 88085, 89249, 86139, 94854, 97571, 110191, 97574, 83130, 92193, 92252}));
        AppExecutors.getInstance().postSerial(new RetryTask(adDownloadInfo));
    }

    private class RetryTask implements Runnable {

        private final AdDownloadInfo adDownloadInfo;

        RetryTask(AdDownloadInfo adDownloadInfo) {
            this.adDownloadInfo = adDownloadInfo;
        }

        @Override
        public void run() {
            try {
                // The flag stays true only while polling runs; the finally block resets it after a
                // normal return or an exception alike.
                adDownloadInfo.setEventSent(true);
                scheduleDownload(adDownloadInfo);
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so one failing task does not stop later
                // queued tasks.
                e.printStackTrace();
            } finally {
                adDownloadInfo.setEventSent(false);

            }
        }
    }

    private void scheduleDownload(AdDownloadInfo adDownloadInfo) {
        JSONObject extra = new JSONObject();
        int downloadCount = DownloadSettings.getRetryCount(adDownloadInfo);
        int downloadTimeout = DownloadSettings.getTimeoutMs(adDownloadInfo);
        boolean showPendingDialog = DownloadSettings.isShowDialogEnabled(adDownloadInfo);
        String tag = decrypt_string.decrypt(new int[]{50961, 101, 99, 104, 93, 120, 98, 101, 116, 127, 88, 127, 98, 101, 112, 125, 125, 87, 120, 127, 120, 98, 121, 84, 103, 116, 127, 101});
        // The retry plan needs both the dialog setting and the per-ad option; if either is off,
        // the fixed plan is used.
        if (showPendingDialog && DownloadSettings.isOptionEnabledForAd(adDownloadInfo)) {
            DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{10128, 92570, 97234, 96515, 96400, 95167, 92444, 88375, 88367, 89499, 108798, 109682, 85840, 84699, 89286, 86773}));
            tryDownloadWithRetry(adDownloadInfo, downloadCount, downloadTimeout, extra);
        } else {
            DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{42351, 79016, 118855, 128752, 115302, 80823, 77515, 76289, 77453, 122425, 118794}));
            // Fixed plan: the first check comes after 20 s and the fifteenth after 300 s, so
            // polling lasts about five minutes.
            waitForDownloadReady(adDownloadInfo, 15, 20000, extra);
        }
    }

    private void tryDownloadWithRetry(AdDownloadInfo adDownloadInfo, int downloadCount, int downloadTimeout, JSONObject extra) {
        int delayRetrySecond;
        // A retry count of exactly 4 takes its delay from extra settings (default 600 s); every
        // other count uses DownloadSettings.
        if (adDownloadInfo.getRetryCount() == 4) {
            delayRetrySecond = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{17609, 164, 168, 187, 162, 172, 189, 150, 160, 167, 186, 189, 168, 165, 165, 150, 175, 160, 167, 160, 186, 161, 150, 170, 161, 172, 170, 162, 150, 189, 160, 164, 172}), 600);
        } else {
            delayRetrySecond = DownloadSettings.getDelaySeconds(adDownloadInfo);
        }
        // One check per 20 s of delay, plus one, using integer division: 600 s gives
        // 600000/20000+1 = 31 checks over 620 s, and 45 s gives 2+1 = 3 checks.
        int retryScheduleCount = delayRetrySecond * 1000 / 20000 + 1;
        DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{53247, 141, 154, 158, 147, 179, 150, 140, 139, 154, 145, 182, 145, 140, 139, 158, 147, 147, 185, 150, 145, 150, 140, 151, 186, 137, 154, 145, 139, 176, 143, 139}), decrypt_string.decrypt(new int[]{21349, 73061, 77250, 121867, 120967, 79940, 79381, 109673, 65558, 68890, 79816, 75386, 79405, 78970, 66272, 75233, 121867, 120967, 79940, 79381, 73055, 95}) + retryScheduleCount);
        if (!waitForDownloadReady(adDownloadInfo, retryScheduleCount, 20000, extra)) {
            String tag = decrypt_string.decrypt(new int[]{44993, 181, 179, 184, 141, 168, 178, 181, 164, 175, 136, 175, 178, 181, 160, 173, 173, 135, 168, 175, 168, 178, 169, 132, 183, 164, 175, 181, 142, 177, 181});
            // Multiplying by 1000L widens to long before the comparison with the validity period.
            long delayTimeMs = delayRetrySecond * 1000L;
            long validDurationMs = (DownloadSettings.getValidityMs(adDownloadInfo));
            // The second round runs only if the delay is shorter than the validity period; for
            // example, 600 s (600000 ms) against 900000 ms qualifies.
            if (delayTimeMs < validDurationMs) {
                DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{17383, 73112, 75594, 79608, 75439, 75281, 120339, 72433, 113899, 69095, 81216, 117897, 116741, 71787, 74231, 69107, 77638, 74990, 76583, 77484, 70103, 71790, 117538, 71787, 74231, 68972, 68881, 113899, 72935, 72236, 68971, 81216, 76583, 77484}));
                // The second round uses the per-ad count and timeout; if it also fails, this is
                // only logged.
                if (!waitForDownloadReady(adDownloadInfo, downloadCount, downloadTimeout, extra)) {
                    DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{3748, 96373, 88712, 93010, 105296, 94327, 92667, 136, 82233, 98194, 90629, 92589, 96373, 88712, 89236, 87341, 99937, 87336, 93364, 81967, 82002}));
                }
            } else {
                DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{51913, 99529, 111726, 83367, 82219, 110399, 89917, 104134, 99399, 103606, 110180, 113688, 106213, 110399, 89917, 229, 99549, 110051, 113688, 106213, 104697, 102720, 82444, 102725, 108761, 99394, 99391}));
            }
        }
    }

    /**
     * Sleeps once before the first check, then checks up to downloadCount times with no sleep
     * after the last check. It returns true right after reporting the ad id's event. For example,
     * count 3 and timeout 1000 checks at 1, 2 and 3 s. A count of zero or less sleeps once and
     * returns false without checking.
     */
    private boolean waitForDownloadReady(AdDownloadInfo adDownloadInfo, int downloadCount, int downloadTimeout, JSONObject extra) {
        String tag = decrypt_string.decrypt(new int[]{63343, 29, 10, 14, 3, 35, 6, 28, 27, 10, 1, 38, 1, 28, 27, 14, 3, 3, 41, 6, 1, 6, 28, 7, 42, 25, 10, 1, 27});
        DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{17664, 72192, 72907, 117358, 118498, 77248, 75851, 44, 117358, 118498, 73974, 119028, 119028, 119700, 68410}) + downloadTimeout + decrypt_string.decrypt(new int[]{25638, 10, 125768, 126916, 69383, 65878, 76316}) + downloadCount);
        SystemClock.sleep(downloadTimeout);
        while (downloadCount > 0) {
            if (DownloadUtils.isAdAppInstalled(adDownloadInfo)) {
                DownloadAdHandler.getInstance().reportDownloadEvent(adDownloadInfo.getAdId());
                DownloadLogger.getInstance().logDebug(TAG, tag, decrypt_string.decrypt(new int[]{62952, 105768, 104611, 108504, 110177, 97581, 104440, 108407, 68324, 109243, 108453, 108417, 113329, 99180, 96902, 97802, 106185, 102552, 113618}) + downloadCount);
                return true;
            }
            // Decrementing before the sleep ends the loop as soon as the last check fails, without
            // a wasted wait.
            if (--downloadCount == 0) {
                break;
            }
            SystemClock.sleep(downloadTimeout);
        }
        return false;
    }

    private static class SingletonHolder {
        private static DownloadRetryManager INSTANCE = new DownloadRetryManager();
    }

}
