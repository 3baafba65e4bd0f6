/*
 * Runs the ad-download bookkeeping for a download start and a download resume. Both entry points
 * check the same force-open and per-ad option settings before doing anything. They then arm a
 * retry window of configurable length on the shared DownloadController2 through
 * scheduleWithCallback. The listener passed in records the outcome on the AdDownloadInfo: an
 * event-sent flag in handleDownload, and a completed flag in handleDownloadResume. Both methods
 * read and write the info's complete time, which marks when the current window started.
 */
package com.ss.android.downloadlib;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.DownloadRetryManager;
import com.ss.android.downloadlib.addownload.model.AdInfoStore;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.depend.LifecycleListener;

public class AdDownloadHandler {

    /**
     * Log tag shared by every message this class writes.
     */
    private static final String TAG = "lb";

    /**
     * Private so the only instance is the one held by InstanceHolder.
     */
    private AdDownloadHandler(){

    }

    /**
     * Returns the single shared handler; the holder class is initialised on first use, and the JVM
     * makes that initialisation thread-safe.
     */
    public static AdDownloadHandler getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        private static AdDownloadHandler INSTANCE = new AdDownloadHandler();
    }

    /**
     * Starts the retry window for a new ad download and saves the info; adTaskPoster is not read
     * in this body.
     */
    public void handleDownload(final AdTaskPoster adTaskPoster, final AdDownloadInfo adInfo){
        boolean optionEnabled = false;
        // Step label passed with every log line this method writes outside the callbacks.
        final String errorLogStep = decrypt_string.decrypt(new int[]{9573, 6, 13, 0, 6, 14, 40, 4, 23, 14, 0, 17, 44, 11, 22, 17, 4, 9, 9, 35, 12, 11, 12, 22, 13, 32, 19, 0, 11, 17});
        // The force-open setting is checked first; when it is off, nothing is logged beyond this
        // line and nothing is saved.
        if (!DownloadSettings.isForceOpen(adInfo)) {
             DownloadLogger.getInstance().logDebug(TAG, errorLogStep, decrypt_string.decrypt(new int[]{10442, 96202, 96697, 85984, 96202, 97509, 230, 234, 91847, 92085, 89570, 96866, 84171, 95925, 85095, 89627, 97510, 108599, 96849}));
             return;
        }
        if (adInfo == null) {
             DownloadLogger.getInstance().logError(TAG, errorLogStep, decrypt_string.decrypt(new int[]{5569, 175, 160, 181, 168, 183, 164, 133, 174, 182, 175, 173, 174, 160, 165, 140, 174, 165, 164, 173, 89083, 94139, 237, 89036, 93927, 82377, 101701, 94942}));
             return;
        }
        // Once a success callback has marked the event as sent, later calls stop here, so a window
        // is armed at most once per successful outcome.
        if (adInfo.isEventSent()) {
            DownloadLogger.getInstance().logError(TAG, errorLogStep, decrypt_string.decrypt(new int[]{42628, 118247, 127404, 118869, 127656, 125097, 168, 125065, 79689, 130953, 118869, 127656}));
            return;
        }
        try {
            DownloadLogger.getInstance().logDebug(TAG, errorLogStep, decrypt_string.decrypt(new int[]{26795, 130083, 78674, 81389, 79420, 73311, 68158, 79572, 81121, 135, 79787, 78176, 65643, 67040, 78626, 122990, 78631, 68283, 75296, 75357}));
            // The per-ad option decides whether a retry window is scheduled; the dialog step below
            // runs either way.
            optionEnabled = DownloadSettings.isOptionEnabledForAd(adInfo);
            if (optionEnabled) {
                DownloadLogger.getInstance().logDebug(TAG, errorLogStep, decrypt_string.decrypt(new int[]{49439, 106015, 104660, 85700, 84307, 103351, 106782, 106336, 107954, 112590, 103731}));
                // The window length is read in seconds and defaults to 600 when the key is absent.
                int maxTimeout = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{32079, 34, 46, 61, 36, 42, 59, 16, 38, 33, 60, 59, 46, 35, 35, 16, 41, 38, 33, 38, 60, 39, 16, 44, 39, 42, 44, 36, 16, 59, 38, 34, 42}), 600);
                // A window is armed only if none was started or the last one has expired. With 600
                // seconds and a start 300000 ms ago, 300000 is not greater than 600000, so nothing
                // is rescheduled and the else branch logs.
                if (adInfo.getCompleteTime() == 0 || System.currentTimeMillis() - adInfo.getCompleteTime() > maxTimeout * 1000L) {
                    // Stamping the start before scheduling makes a repeat call inside the window
                    // take the else branch instead of re-arming it.
                    adInfo.setCompleteTime(System.currentTimeMillis());
                    scheduleWithCallback(maxTimeout, new LifecycleListener() {
                        @Override
                        public void onSuccess() {
                             DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{59021, 238, 229, 232, 238, 230, 192, 236, 255, 230, 232, 249, 196, 227, 254, 249, 236, 225, 225, 203, 228, 227, 228, 254, 229, 200, 251, 232, 227, 249}), decrypt_string.decrypt(new int[]{10017, 84937, 95917, 96606, 82828, 86512, 94989, 83249, 95678, 13, 84937, 95917, 108342, 82647}) + (System.currentTimeMillis() - adInfo.getCompleteTime()));
                            // Success marks the event sent, which makes the early return above
                            // skip later calls, and stores the info in DownloadModelCache rather
                            // than AdInfoStore.
                            adInfo.setEventSent(true);
                            DownloadModelCache.getInstance().putAdInfo(adInfo);
                        }

                        @Override
                        public void onFailure() {
                             DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{20101, 230, 237, 224, 230, 238, 200, 228, 247, 238, 224, 241, 204, 235, 246, 241, 228, 233, 233, 195, 236, 235, 236, 246, 237, 192, 243, 224, 235, 241}), decrypt_string.decrypt(new int[]{18193, 72046, 74684, 78272, 70461, 74471, 119525, 80322, 73806, 61, 67882, 71097, 118514, 119157, 67991, 72046, 74684, 78272, 70461}));
                            if (!DownloadUtils.isAdAppInstalled(adInfo)) {
                                 DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{20101, 230, 237, 224, 230, 238, 200, 228, 247, 238, 224, 241, 204, 235, 246, 241, 228, 233, 233, 195, 236, 235, 236, 246, 237, 192, 243, 224, 235, 241}), decrypt_string.decrypt(new int[]{46313, 115256, 123077, 117306, 119734, 129908, 116191, 120904, 119776, 126821, 120569, 126816, 80940}));
                            }
                            // Failure clears the flag so the next handleDownload call can arm a
                            // new window.
                            adInfo.setEventSent(false);
                            DownloadModelCache.getInstance().putAdInfo(adInfo);
                        }
                    });

                } else {
                    DownloadLogger.getInstance().logDebug(TAG, errorLogStep, decrypt_string.decrypt(new int[]{46668, 114850, 123905, 129153, 123236, 124979, 119521, 114845, 123488, 114888, 115539, 119556, 119123, 124873, 96, 129089, 80279, 81408, 75649, 126785, 121508, 124864}));
                }
            }
            // This runs whether or not a window was scheduled above.
            if (DownloadSettings.isShowDialogEnabled(adInfo)) {
                DownloadLogger.getInstance().logDebug(TAG, errorLogStep, decrypt_string.decrypt(new int[]{47269, 124837, 126090, 79819, 78663, 116250, 115374, 79960, 125502, 137, 129017, 128671, 123676, 116955, 121582, 119568}));
                DownloadRetryManager.getInstance().startDownload(adInfo);
            }
            // The info is saved at the end of every path through the try block, including the one
            // with no window scheduled.
            AdInfoStore.getInstance().save(adInfo);
        } catch (Exception e) {
            // Any exception from the steps above is reported and swallowed, so callers never see
            // it and the save may not have happened.
            ErrorReporter.getInstance().logMessage(false, decrypt_string.decrypt(new int[]{8404, 87557, 95480, 95634, 97859, 96238, 83643, 97117, 108561, 97112, 82628, 93791, 93730, 94981, 87499, 98262, 98028}));
        }
    }

    /**
     * Re-arms the retry window for an info after a resume, using only what remains of the window
     * started in handleDownload.
     */
    public void handleDownloadResume(final AdDownloadInfo adInfo){
        boolean optionEnabled = false;
        final String errorLogStep = decrypt_string.decrypt(new int[]{64649, 234, 225, 236, 234, 226, 196, 232, 251, 226, 236, 253, 192, 231, 250, 253, 232, 229, 229, 207, 224, 231, 224, 250, 225, 204, 255, 236, 231, 253, 207, 230, 251, 219, 236, 235, 230, 230, 253});
        if (!DownloadSettings.isForceOpen(adInfo)) {
             DownloadLogger.getInstance().logDebug(TAG, errorLogStep, decrypt_string.decrypt(new int[]{23087, 74896, 73764, 120129, 119245, 80404, 66863, 68444, 81157, 66863, 69120, 3, 68815, 78155, 70690, 79944, 119395, 68467, 66746, 117268, 120254}));
            return;
        }
        if (adInfo == null) {
             DownloadLogger.getInstance().logError(TAG, errorLogStep, decrypt_string.decrypt(new int[]{37942, 88, 87, 66, 95, 64, 83, 114, 89, 65, 88, 90, 89, 87, 82, 123, 89, 82, 83, 90, 121356, 126540, 26, 121403, 126736, 114750, 68786, 127785}));
            return;
        }
        // A completed download whose window started more than 30 seconds ago is left alone.
        if (adInfo.completed.get() && System.currentTimeMillis() - adInfo.getCompleteTime() > 30 * 1000L) {
            DownloadLogger.getInstance().logDebug(TAG, errorLogStep, decrypt_string.decrypt(new int[]{57309, 102017, 98632, 86042, 102877, 111868, 102747, 241, 102864, 86022, 87953, 85520, 100048, 102017, 98632}));
            return;
        }
        optionEnabled = DownloadSettings.isOptionEnabledForAd(adInfo);
        if (optionEnabled) {
            // Unlike handleDownload, the window is converted to milliseconds here, so the default
            // is 600000 ms.
            long maxTimeout = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{56574, 147, 159, 140, 149, 155, 138, 161, 151, 144, 141, 138, 159, 146, 146, 161, 152, 151, 144, 151, 141, 150, 161, 157, 150, 155, 157, 149, 161, 138, 151, 147, 155}), 600) * 1000L;
            // If the window has already expired, or the complete time is 0 so the elapsed time is
            // the whole clock value, the else branch logs and nothing is scheduled.
            if (System.currentTimeMillis() - adInfo.getCompleteTime() < maxTimeout) {
                // Remaining time is rounded down to whole seconds. A 600000 ms window started
                // 450000 ms ago gives 150000 / 1000 = 150; with only 500 ms left, the delay is 0.
                int delay = (int) ((adInfo.getCompleteTime() + maxTimeout - System.currentTimeMillis()) / 1000);
                scheduleWithCallback(delay, new LifecycleListener() {
                    @Override
                    public void onSuccess() {
                         DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{22657, 226, 233, 228, 226, 234, 204, 224, 243, 234, 228, 245, 200, 239, 242, 245, 224, 237, 237, 199, 232, 239, 232, 242, 233, 196, 247, 228, 239, 245, 199, 238, 243, 211, 228, 227, 238, 238, 245}), decrypt_string.decrypt(new int[]{47978, 79025, 115041, 78785, 121898, 70, 76455, 122586, 120706, 125670, 124181, 122823, 118203, 126790, 121210, 125429, 70, 118793, 124005, 121101, 78630, 125661, 126789, 125494, 124415, 76625, 79099}));
                        // compareAndSet sets completed only if it is still false, so a repeated
                        // success does not change it again.
                        adInfo.completed.compareAndSet(false, true);
                        AdInfoStore.getInstance().save(adInfo);
                    }

                    @Override
                    public void onFailure() {
                         DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{45675, 8, 3, 14, 8, 0, 38, 10, 25, 0, 14, 31, 34, 5, 24, 31, 10, 7, 7, 45, 2, 5, 2, 24, 3, 46, 29, 14, 5, 31, 45, 4, 25, 57, 14, 9, 4, 4, 31}), decrypt_string.decrypt(new int[]{53194, 106134, 102751, 112923, 105446, 109997, 83846, 103494, 107551, 230, 83497, 88494, 102837, 109415, 112923, 105446}));
                        if (!DownloadUtils.isAdAppInstalled(adInfo)) {
                             DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{45675, 8, 3, 14, 8, 0, 38, 10, 25, 0, 14, 31, 34, 5, 24, 31, 10, 7, 7, 45, 2, 5, 2, 24, 3, 46, 29, 14, 5, 31, 45, 4, 25, 57, 14, 9, 4, 4, 31}), decrypt_string.decrypt(new int[]{28394, 71739, 80582, 69689, 68021, 74103, 73692, 66123, 68067, 79206, 68858, 79203, 124463}));
                        }
                        // Failure undoes completed and also clears eventSent, so handleDownload's
                        // early return no longer blocks a fresh window.
                        adInfo.completed.compareAndSet(true, false);
                        adInfo.setEventSent(false);
                        AdInfoStore.getInstance().save(adInfo);
                    }
                });
            } else {
                 // Logged when the window has lapsed or the option is off for this ad.
                 DownloadLogger.getInstance().logDebug(TAG, errorLogStep, decrypt_string.decrypt(new int[]{931, 89328, 86510, 91733, 104023, 102014, 96792, 105013, 92290, 93027, 93928, 91733, 104023, 101926, 86617, 85285, 89564, 91918, 95932, 91883, 91324, 143, 85422, 86574, 90564, 101359, 86783, 89398, 96501, 95942}));
            }
        }
    }

    /**
     * maxResumeSeconds is in seconds. Each call registers its callback in place of the previous
     * one and updates the retry window.
     */
    public void scheduleWithCallback(int maxResumeSeconds, LifecycleListener downloadLifeCallback) {
         // Logs the window length in seconds before handing it to the controller.
         DownloadLogger.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{60127, 173, 186, 184, 182, 172, 171, 186, 173, 146, 190, 173, 180, 186, 171, 150, 177, 172, 171, 190, 179, 179, 153, 182, 177, 182, 172, 183, 157, 173, 176, 190, 187, 188, 190, 172, 171}), decrypt_string.decrypt(new int[]{39440, 116920, 129553, 115823, 130749, 126145, 118332, 126100, 129297, 124157, 131046, 69604, 119850, 42}) + maxResumeSeconds);
        // The controller is a shared singleton holding one listener, so handleDownload and
        // handleDownloadResume replace each other's callbacks.
        DownloadController2.getInstance().setLifecycleListener(downloadLifeCallback);
        // The listener is installed before the window is enabled, so the callback is already
        // registered when the retry starts.
        DownloadController2.getInstance().enableRetry(maxResumeSeconds);
    }
}
