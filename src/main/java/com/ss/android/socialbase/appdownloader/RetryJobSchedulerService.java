/*
 * Schedules and runs download retries through Android's JobScheduler. scheduleRetryJob replaces
 * any job whose id equals the download id with a new one constrained by network type, minimum
 * latency and an optional deadline, and notifies the reserve-on-WiFi listener around that step.
 * When the system runs the job, onStartJob passes the same id to
 * DownloadRetryManager.retryDownload and reports the work as finished.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiListener;
import com.ss.android.socialbase.downloader.impls.DownloadRetryManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;

public class RetryJobSchedulerService extends JobService {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the service as the downloader's context, so DownloaderManager calls made while
        // a job runs have a context to use.
        DownloaderManager.setAppContext(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (params != null) {
            int jobId = params.getJobId();
            String message = decrypt_string.decrypt(new int[]{15099, 148, 149, 168, 143, 154, 137, 143, 177, 148, 153, 215, 219, 146, 159, 219, 198, 219}) + jobId;
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{55461, 247, 192, 209, 215, 220, 246, 198, 205, 192, 193, 208, 201, 192, 215, 246, 192, 215, 211, 204, 198, 192}), message);
            DownloadRetryManager.getInstance().retryDownload(jobId);
        }
        // Returning false tells JobScheduler that no work continues in the background, so the job
        // counts as finished once retryDownload returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means the system does not reschedule a job it stops early.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int onStartCommand = super.onStartCommand(intent, flags, startId);
        // 2 is Service.START_NOT_STICKY, so with debug logging enabled the service is not
        // restarted after being killed; otherwise the superclass's choice stands.
        return DownloaderManager.isDebugLogEnabled() ? 2 : onStartCommand;
    }

    /**
     * Does nothing for null info, a non-positive delay or a null application context. retryType
     * and requireUnmetered choose between a short fixed latency and a delay-plus-deadline job, and
     * requireUnmetered also picks the network constraint.
     */
    static void scheduleRetryJob(DownloadInfo downloadInfo, long delay, boolean requireUnmetered, int retryType) {
        if (downloadInfo != null) {
            long deadline;
            if (delay > 0) {
                Context appContext = DownloaderManager.getAppContext();
                if (appContext != null) {
                    // The listener is notified before scheduling and again after a successful
                    // schedule, with different status arguments each time.
                    if (downloadInfo.isPauseReserveOnWifi()) {
                        ReserveWifiListener reserveWifiStatusListener = Downloader.getInstance(DownloaderManager.getAppContext()).getReserveWifiStatusListener();
                        if (reserveWifiStatusListener != null) {
                            reserveWifiStatusListener.onStatusChanged(downloadInfo, 2, 3);
                        }
                    }
                    String serviceName = decrypt_string.decrypt(new int[]{51573, 31, 26, 23, 6, 22, 29, 16, 17, 0, 25, 16, 7});
                    try {
                        JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(serviceName);
                        if (jobScheduler != null) {
                            try {
                                // Cancelling any old job with the same id first leaves one pending
                                // retry per download; a failure to cancel is printed and
                                // scheduling continues.
                                jobScheduler.cancel(downloadInfo.getId());
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            // Either a short fixed latency with no deadline, or the given delay with a one-minute deadline window
                            if (retryType == 0 || (requireUnmetered && retryType != 2)) {
                                delay = 1000;
                                deadline = 0;
                            } else {
                                deadline = 60000 + delay;
                            }
                            JobInfo.Builder builder = new JobInfo.Builder(downloadInfo.getId(), new ComponentName(appContext.getPackageName(), RetryJobSchedulerService.class.getName()));
                            // Network type 2 is JobInfo.NETWORK_TYPE_UNMETERED and 1 is
                            // NETWORK_TYPE_ANY; charging and device idle are explicitly not
                            // required.
                            builder.setMinimumLatency(delay).setRequiredNetworkType(requireUnmetered ? 2 : 1).setRequiresCharging(false).setRequiresDeviceIdle(false);
                            // A deadline of 0 leaves the job without an override deadline, so only
                            // latency and network conditions gate it.
                            if (deadline > 0) {
                                builder.setOverrideDeadline(deadline);
                            }
                            // JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE
                            // (0); only failures are logged as a warning with the result appended.
                            int schedule = jobScheduler.schedule(builder.build());
                            if (schedule > 0 && downloadInfo.isPauseReserveOnWifi()) {
                                ReserveWifiListener reserveWifiStatusListener2 = Downloader.getInstance(DownloaderManager.getAppContext()).getReserveWifiStatusListener();
                                if (reserveWifiStatusListener2 != null) {
                                    reserveWifiStatusListener2.onStatusChanged(downloadInfo, 3, 3);
                                }
                            }
                            if (schedule <= 0) {
                                String tag = decrypt_string.decrypt(new int[]{24749, 255, 200, 217, 223, 212, 254, 206, 197, 200, 201, 216, 193, 200, 223, 254, 200, 223, 219, 196, 206, 200});
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(decrypt_string.decrypt(new int[]{64037, 86, 70, 77, 64, 65, 80, 73, 64, 5, 64, 87, 87, 5, 64, 87, 87, 102, 74, 65, 64, 5, 24, 5}));
                                stringBuilder.append(schedule);
                                DownloadLogger.logWarn(tag, stringBuilder.toString());
                            }
                        }
                    } catch (Throwable t2) {
                        // Any failure from the system service lookup, the cast or scheduling is
                        // printed and swallowed, so callers never see an exception.
                        t2.printStackTrace();
                    }
                }
            }
        }
    }
}
