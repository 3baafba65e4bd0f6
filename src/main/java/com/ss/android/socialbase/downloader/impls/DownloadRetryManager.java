/*
 * Keeps track of failed downloads and restarts them when a timer runs out, the network comes back
 * or the app changes between foreground and background. scheduleRetry and handleFailedDownload
 * create a RetryState for each download from its settings and mark it pending. They then either
 * pass the delay to a registered RetryListener or post a delayed main-thread message whose code is
 * the download id. Network callbacks, foreground changes and the public trigger methods post one
 * shared check message; its sweep runs on the CPU executor and picks the states that are ready.
 * handleDownloadStatus clears the pending flag and then restarts the download, re-arms the state
 * or drops it, based on the download's real status. activeRetryCount tracks how many states are
 * pending, and a zero count stops both posting and sweeping.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadMonitorCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.LengthMismatchException;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the callback of its own main-thread handler and as a foreground listener, so timed
 * messages and app visibility changes both arrive at this one object.
 */
public class DownloadRetryManager implements Handler.Callback, ForegroundTracker.Listener {

    /**
     * Message code for a sweep over every pending retry. Per-download timers use the download id
     * as the message code, and handleMessage sends every other code to retryDownload.
     */
    private static final int MSG_WHAT_CHECK_RETRY = 0;
    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile DownloadRetryManager instance;

    /**
     * Used for states with autoRetry set, in place of the internal delayed message. The delay it
     * receives is the state's interval before any growth from that call.
     */
    public interface RetryListener {
        void onDownloadRetryScheduled(DownloadInfo info, long delayMillis, boolean retryOnWifi, int networkType);
    }

    /**
     * Read into a local before each call. A state gets autoRetry only if a listener was already
     * set when that state was created, so set this before downloads are scheduled.
     */
    private static RetryListener retryListener;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread and only hands work off
     * to the CPU executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Keyed by download id. Changes to the map, to each pending flag and to activeRetryCount are
     * made while holding this array's monitor.
     */
    private final SparseArray<RetryState> retryStates = new SparseArray<>();
    /**
     * Rises when a state goes from not pending to pending and falls when handleDownloadStatus
     * clears it, with a floor of zero.
     */
    private int activeRetryCount = 0;
    private final Context context;
    /**
     * Filled lazily, either by the network-listener task or by getNetworkType, whichever runs
     * first.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Guarded by synchronized(this) in sendRetryMessage; it limits triggers without wifi to one
     * every 10 seconds.
     */
    private long lastNetworkRetryTime;

    /**
     * When set, retries handed to the listener also record the retry time and count
     * and grow the retry interval.
     */
    private final boolean retryEnabled;

    /**
     * context is assigned first because the network-listener task and getNetworkType both read it.
     */
    private DownloadRetryManager() {
        context = DownloaderManager.getAppContext();
        registerNetworkListener();
        retryEnabled = DownloadUtils.isRetryEnabled();
        ForegroundTracker.getInstance().addListener(this);
    }

    public static DownloadRetryManager getInstance() {
        if (instance == null) {
            synchronized (DownloadRetryManager.class) {
                if (instance == null) {
                    instance = new DownloadRetryManager();
                }
            }
        }
        return instance;
    }

    public static void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * Registers only when a settings value equals 1, and does the work on the CPU executor. Each
     * network that becomes available posts trigger 1 with the wifi flag set, which skips the
     * throttle and replaces any queued check.
     */
    private void registerNetworkListener() {
        if (DownloadSettings.getDefault().getInt(
                decrypt_string.decrypt(new int[]{5951, 74, 76, 90, 96, 81, 90, 75, 72, 80, 77, 84, 96, 92, 94, 83, 83, 93, 94, 92, 84}),
                0) != 1) {
            return;
        }
        DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // ConnectivityManager.NetworkCallback and registerNetworkCallback need API 21,
                    // so older devices get no callback and rely on the other triggers.
                    if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        return;
                    }
                    connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{39812, 231, 235, 234, 234, 225, 231, 240, 237, 242, 237, 240, 253}));
                    // The request is built with no extra criteria; onAvailable fires on the
                    // system's callback thread.
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{2357, 103, 80, 65, 71, 76, 102, 86, 93, 80, 81, 64, 89, 80, 71}), decrypt_string.decrypt(new int[]{51868, 242, 249, 232, 235, 243, 238, 247, 188, 243, 242, 221, 234, 253, 245, 240, 253, 254, 240, 249, 166, 188}));
                            sendRetryMessage(1, true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns at once for a null info, an empty retry MIME constant or any other MIME type.
     * Retries are bound to wifi when the download is wifi-only or reserved for wifi after a pause.
     */
    public void scheduleRetry(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(DownloadConstants.RETRY_MIME_TYPE)
                || !DownloadConstants.RETRY_MIME_TYPE.equals(info.getMimeType())) {
            return;
        }
        handleFailedDownload(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), getNetworkType());
    }

    /**
     * Arms a retry for a download that has a failed exception. handleDownloadStatus also calls
     * this again when an attempt cannot run yet.
     */
    private void handleFailedDownload(DownloadInfo info, boolean retryOnWifi, int networkType) {
        BaseException failedException = info.getFailedException();
        if (failedException == null) {
            return;
        }
        RetryState state = getOrCreateState(info.getId());
        // A count equal to the maximum passes this check and only a higher count stops re-arming,
        // while shouldRetry already stops sweeps at equality.
        if (state.retryCount > state.maxRetryCount) {
            DownloadLogger.logWarn(decrypt_string.decrypt(new int[]{7125, 135, 176, 161, 167, 172, 134, 182, 189, 176, 177, 160, 185, 176, 167}), decrypt_string.decrypt(new int[]{60490, 62, 56, 51, 25, 62, 43, 56, 62, 25, 41, 34, 47, 46, 63, 38, 47, 24, 47, 62, 56, 51, 102, 106, 35, 46, 106, 119, 106}) + state.downloadId + decrypt_string.decrypt(new int[]{31240, 36, 40, 101, 90, 109, 124, 122, 113, 75, 103, 125, 102, 124, 40, 53, 40}) + state.retryCount + decrypt_string.decrypt(new int[]{40324, 168, 164, 233, 229, 252, 199, 235, 241, 234, 240, 164, 185, 164}) + state.maxRetryCount);
            return;
        }
        int errorCode = failedException.getErrorCode();
        // Insufficient-space errors, network errors and paused downloads reserved for wifi qualify
        // straight away. Any other failure needs its error code in the state's configured list.
        if (!DownloadUtils.isInsufficientSpaceError(failedException) && !DownloadUtils.isNetworkError(failedException)
                && (!info.statusInPause() || !info.isPauseReserveOnWifi())) {
            // Other failures are retried only for configured error codes
            if (!containsErrorCode(state, errorCode)) {
                return;
            }
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{23748, 150, 161, 176, 182, 189, 151, 167, 172, 161, 160, 177, 168, 161, 182}), decrypt_string.decrypt(new int[]{8884, 213, 216, 216, 219, 195, 148, 209, 198, 198, 219, 198, 148, 215, 219, 208, 209, 152, 148, 221, 208, 148, 137, 148}) + state.downloadId + decrypt_string.decrypt(new int[]{14785, 237, 225, 164, 179, 179, 174, 179, 225, 162, 174, 165, 164, 225, 252, 225}) + errorCode);
        }
        // Overwritten on every arm, so the latest call decides whether sweeps require wifi.
        state.wifiOnly = retryOnWifi;
        // The flag and the counter change together under the lock, so arming a state that is
        // already pending is not counted twice.
        synchronized (retryStates) {
            if (!state.pending) {
                state.pending = true;
                activeRetryCount++;
            }
        }
        // Read before any growth, so the first retry with default settings uses the base of 60000
        // ms.
        int scheduledDelay = state.getCurrentInterval();
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{9564, 14, 57, 40, 46, 37, 15, 63, 52, 57, 56, 41, 48, 57, 46}), decrypt_string.decrypt(new int[]{39193, 109, 107, 96, 74, 109, 120, 107, 109, 74, 122, 113, 124, 125, 108, 117, 124, 75, 124, 109, 107, 96, 35, 57, 112, 125, 57, 36, 57}) + state.downloadId + decrypt_string.decrypt(new int[]{51597, 161, 173, 233, 232, 225, 236, 244, 217, 228, 224, 232, 192, 228, 225, 225, 254, 173, 176, 173}) + scheduledDelay + decrypt_string.decrypt(new int[]{60842, 134, 138, 199, 253, 203, 195, 222, 195, 196, 205, 248, 207, 222, 216, 211, 254, 203, 217, 193, 217, 138, 151, 138}) + activeRetryCount);
        // The listener does the waiting here, and no handler message is posted.
        if (state.autoRetry) {
            // With no network the interval drops back to the base, so the next attempt carries no
            // built-up backoff.
            if (networkType == 0) {
                state.resetInterval();
            }
            RetryListener listener = retryListener;
            if (listener != null) {
                listener.onDownloadRetryScheduled(info, scheduledDelay, retryOnWifi, networkType);
            }
            // Example with base 60000 and step 60000: this call passes 60000 to the listener and
            // leaves 120000 for the next call.
            if (retryEnabled) {
                state.setLastRetryTime(System.currentTimeMillis());
                state.incrementRetryCount();
                state.increaseInterval();
            }
        } else if (!retryOnWifi) {
            // Removing first keeps at most one timer per download, and arming again restarts the
            // countdown.
            handler.removeMessages(info.getId());
            handler.sendEmptyMessageDelayed(info.getId(), scheduledDelay);
        }
    }

    /**
     * Runs on the main thread. Code 0 carries the trigger in arg1 and the wifi flag as 1 in arg2;
     * any other code is a download id.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_WHAT_CHECK_RETRY) {
            retryReadyDownloads(msg.arg1, msg.arg2 == 1);
        } else {
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{43502, 188, 139, 154, 156, 151, 189, 141, 134, 139, 138, 155, 130, 139, 156}), decrypt_string.decrypt(new int[]{58465, 9, 0, 15, 5, 13, 4, 44, 4, 18, 18, 0, 6, 4, 77, 65, 5, 14, 50, 2, 9, 4, 5, 20, 13, 4, 19, 51, 4, 21, 19, 24, 77, 65, 8, 5, 65, 92, 65}) + msg.what);
            retryDownload(msg.what);
        }
        return true;
    }

    /**
     * Posts a sweep tagged with the trigger type (1 network available, 2 retryAllPending, 3
     * background, 4 foreground, 5 connectivity change) and does nothing while no retry is pending.
     */
    private void sendRetryMessage(int msgArg1, boolean wifiAvailable) {
        if (activeRetryCount <= 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        synchronized (this) {
            // For example, foreground and background changes 4 seconds apart post only the first
            // check. Wifi-flagged triggers skip this test but still reset the timestamp.
            if (!wifiAvailable && currentTime - lastNetworkRetryTime < 10000) {
                return;
            }
            lastNetworkRetryTime = currentTime;
        }
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{18639, 157, 170, 187, 189, 182, 156, 172, 167, 170, 171, 186, 163, 170, 189}), decrypt_string.decrypt(new int[]{39158, 133, 149, 158, 147, 146, 131, 154, 147, 183, 154, 154, 162, 151, 133, 157, 164, 147, 130, 132, 143, 218, 214, 154, 147, 128, 147, 154, 214, 203, 214, 173}) + msgArg1 + decrypt_string.decrypt(new int[]{30444, 177, 192, 204, 138, 131, 158, 143, 137, 204, 209, 204, 183}) + wifiAvailable + decrypt_string.decrypt(new int[]{20776, 117}));
        if (wifiAvailable) {
            // A wifi-flagged check replaces queued checks, so its flag is not lost behind an
            // earlier check without wifi.
            handler.removeMessages(MSG_WHAT_CHECK_RETRY);
        }
        Message retryMessage = Message.obtain();
        retryMessage.what = MSG_WHAT_CHECK_RETRY;
        retryMessage.arg1 = msgArg1;
        retryMessage.arg2 = wifiAvailable ? 1 : 0;
        // The 2000 ms delay lets several triggers close together be handled by the queued check.
        handler.sendMessageDelayed(retryMessage, 2000);
    }

    /**
     * Collects the ready states under the lock and acts on them afterwards, because
     * handleDownloadStatus may remove entries, which would shift indices in the middle of the
     * loop.
     */
    private void retryReadyDownloads(int triggerType, boolean wifiAvailable) {
        DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (activeRetryCount <= 0) {
                        return;
                    }
                    int networkType = getNetworkType();
                    // Offline sweeps change nothing, so the states stay pending for the next
                    // trigger.
                    if (networkType == 0) {
                        return;
                    }
                    DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{4894, 76, 123, 106, 108, 103, 77, 125, 118, 123, 122, 107, 114, 123, 108}), decrypt_string.decrypt(new int[]{7473, 85, 94, 98, 82, 89, 84, 85, 68, 93, 84, 112, 93, 93, 101, 80, 66, 90, 99, 84, 69, 67, 72, 11, 17, 92, 102, 80, 88, 69, 88, 95, 86, 99, 84, 69, 67, 72, 101, 80, 66, 90, 66, 114, 94, 68, 95, 69, 17, 12, 17}) + activeRetryCount);
                    long currentTime = System.currentTimeMillis();
                    List<RetryState> readyList = new ArrayList<>();
                    synchronized (retryStates) {
                        for (int i = 0; i < retryStates.size(); i++) {
                            RetryState state = retryStates.valueAt(i);
                            if (state != null && state.shouldRetry(currentTime, triggerType, networkType, wifiAvailable)) {
                                // A wifi-flagged sweep drops the backoff of each state it selects
                                // back to the base interval.
                                if (wifiAvailable) {
                                    state.resetInterval();
                                }
                                readyList.add(state);
                            }
                        }
                    }
                    if (readyList.size() > 0) {
                        for (RetryState state : readyList) {
                            // Passes false, so retries started by a sweep do not grow the
                            // interval.
                            handleDownloadStatus(state.downloadId, networkType, false);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Public entry point and the target of each per-download timer. It passes true, so these
     * attempts grow the interval.
     */
    public void retryDownload(final int downloadId) {
        DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleDownloadStatus(downloadId, getNetworkType(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decides the outcome for one download by its real status, using the network type the caller
     * measured.
     */
    private void handleDownloadStatus(final int targetId, final int networkType, final boolean checkMaxTime) {
        if (context == null) {
            return;
        }
        final RetryState state;
        boolean hasNetworkType;
        synchronized (retryStates) {
            state = retryStates.get(targetId);
            if (state == null) {
                return;
            }
            // The pending flag is cleared before the outcome is known. Only the branch that calls
            // handleFailedDownload sets it again, so other early returns leave the state idle
            // until it is armed again.
            hasNetworkType = state.pending;
            if (hasNetworkType) {
                state.pending = false;
                activeRetryCount--;
                // Keeps the counter from going below zero even if flags and counter ever disagree.
                if (activeRetryCount < 0) {
                    activeRetryCount = 0;
                }
            }
        }
        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{28017, 35, 20, 5, 3, 8, 34, 18, 25, 20, 21, 4, 29, 20, 3}), decrypt_string.decrypt(new int[]{49978, 94, 85, 105, 89, 82, 95, 94, 79, 86, 95, 72, 104, 95, 78, 72, 67, 115, 84, 105, 79, 88, 110, 82, 72, 95, 91, 94, 0, 26, 94, 85, 77, 84, 86, 85, 91, 94, 115, 94, 26, 7, 26}) + targetId + decrypt_string.decrypt(new int[]{61605, 137, 133, 215, 192, 209, 215, 220, 230, 202, 208, 203, 209, 133, 152, 133}) + state.retryCount + decrypt_string.decrypt(new int[]{49424, 60, 48, 125, 71, 113, 121, 100, 121, 126, 119, 66, 117, 100, 98, 105, 68, 113, 99, 123, 99, 83, 127, 101, 126, 100, 48, 45, 48}) + activeRetryCount);
        DownloadInfo downloadInfo = Downloader.getInstance(context).getDownloadInfo(targetId);
        // The download no longer exists, so its state is dropped.
        if (downloadInfo == null) {
            removeState(targetId);
        } else {
            DownloadLogger.logVerbose(decrypt_string.decrypt(new int[]{24445, 47, 24, 9, 15, 4, 46, 30, 21, 24, 25, 8, 17, 24, 15}), decrypt_string.decrypt(new int[]{46825, 141, 134, 186, 138, 129, 140, 141, 156, 133, 140, 155, 187, 140, 157, 155, 144, 160, 135, 186, 156, 139, 189, 129, 155, 140, 136, 141, 84453, 128, 141, 211}) + targetId);
            int realStatus = downloadInfo.getRealStatus();
            switch (realStatus) {
                // Statuses -4 and -3 end retrying for this download.
                case -4:
                case -3:
                    removeState(targetId);
                    return;
                // Statuses -5 and -2 are reported to the monitor callback with 3, and then the
                // state is dropped. For -2 this happens only when the download is reserved on
                // wifi, and the reserve-wifi listener is told (4, 3) first.
                case -5:
                case -2:
                    if (realStatus == -2) {
                        if (!downloadInfo.isPauseReserveOnWifi()) {
                            // For a -2 download not reserved on wifi, the state is kept but no
                            // longer pending.
                            return;
                        }
                        ReserveWifiListener reserveWifiStatusListener = Downloader.getInstance(DownloaderManager.getAppContext()).getReserveWifiStatusListener();
                        if (reserveWifiStatusListener != null) {
                            reserveWifiStatusListener.onStatusChanged(downloadInfo, 4, 3);
                        }
                    }
                    DownloadMonitorCallback monitorCallback = DownloaderManager.getMonitorCallback();
                    if (monitorCallback != null) {
                        monitorCallback.report(Collections.singletonList(downloadInfo), 3);
                    }
                    removeState(targetId);
                    return;
                // Status -1: try to restart now, or re-arm the state if the attempt cannot go
                // ahead.
                case -1:
                    boolean isNetworkReady = true;
                    // Offline: a state without autoRetry just waits. An autoRetry state goes to
                    // re-arming, where networkType 0 resets the interval and informs the listener.
                    if (networkType == 0) {
                        if (!state.autoRetry) {
                            return;
                        }
                        isNetworkReady = false;
                    }
                    BaseException bizException = downloadInfo.getFailedException();
                    // Space failures restart only if canResumeDownload finds enough free space.
                    if (isNetworkReady && DownloadUtils.isInsufficientSpaceError(bizException)) {
                        isNetworkReady = canResumeDownload(downloadInfo, bizException);
                    }
                    // Counts every attempt, whether it is made now or deferred.
                    state.incrementRetryCount();
                    if (isNetworkReady) {
                        DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{31803, 105, 94, 79, 73, 66, 104, 88, 83, 94, 95, 78, 87, 94, 73}), decrypt_string.decrypt(new int[]{63720, 140, 135, 187, 139, 128, 141, 140, 157, 132, 141, 154, 186, 141, 156, 154, 145, 210, 200, 154, 141, 155, 156, 137, 154, 156, 200, 156, 137, 155, 131, 196, 200, 194, 194, 194, 194, 194, 194, 200, 129, 140, 200, 213, 200}) + state.downloadId);
                        state.setLastRetryTime(System.currentTimeMillis());
                        // Only the per-download timer path grows the interval; the sweep path
                        // keeps it.
                        if (checkMaxTime) {
                            state.increaseInterval();
                        }
                        downloadInfo.setRetryScheduleCount(state.retryCount);
                        // Restarts only when the plain status is still -1, since the branch was
                        // chosen by the real status.
                        if (downloadInfo.getStatus() == -1) {
                            Downloader.getInstance(context).restart(downloadInfo.getId());
                        }
                    } else {
                        if (checkMaxTime) {
                            state.increaseInterval();
                        }
                        // Sets the pending flag again and arms a new timer or listener call, under
                        // the same wifi rule as scheduleRetry.
                        handleFailedDownload(downloadInfo, downloadInfo.isOnlyWifi() || downloadInfo.isPauseReserveOnWifi(), networkType);
                    }
                    return;
                default:
            }
        }
    }

    /**
     * Linear scan. A null or empty list matches nothing, so then only space errors, network errors
     * and reserved pauses qualify.
     */
    private boolean containsErrorCode(RetryState state, int targetCode) {
        if (state.errorCodes == null || state.errorCodes.length == 0) {
            return false;
        }
        for (int code : state.errorCodes) {
            if (code == targetCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads without the lock on the fast path, then checks again under the lock so two threads
     * cannot create two states for one id.
     */
    private RetryState getOrCreateState(int downloadId) {
        RetryState state = retryStates.get(downloadId);
        if (state == null) {
            synchronized (retryStates) {
                state = retryStates.get(downloadId);
                if (state == null) {
                    state = createState(downloadId);
                }
                // Runs inside the lock for both outcomes of the second check, so an existing state
                // is simply stored again under the same key.
                retryStates.put(downloadId, state);
            }
        }
        return state;
    }

    private void removeState(int downloadId) {
        synchronized (retryStates) {
            retryStates.remove(downloadId);
        }
    }

    /**
     * Build the RetryState for the given downloadId from its settings.
     */
    private RetryState createState(int downloadId) {
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        int minErrorStatus = settings.getInt(decrypt_string.decrypt(new int[]{4601, 139, 156, 141, 139, 128, 166, 138, 154, 145, 156, 157, 140, 149, 156}), 0);
        JSONObject retrySetting = settings.getJsonObject(decrypt_string.decrypt(new int[]{52601, 11, 28, 13, 11, 0, 38, 10, 26, 17, 28, 29, 12, 21, 28, 38, 26, 22, 23, 31, 16, 30}));
        // Defaults of 60 retries and 60 for both the base and the step apply when the JSON object
        // is missing, and optInt applies them to each missing key.
        int maxRetryTimes = 60;
        int baseIntervalMin = 60;
        int stepIntervalMin = 60;
        boolean autoRetry = false;
        int[] errorCodes = null;
        if (retrySetting != null) {
            maxRetryTimes = retrySetting.optInt(decrypt_string.decrypt(new int[]{12059, 118, 122, 99, 68, 120, 116, 110, 117, 111}), 60);
            baseIntervalMin = retrySetting.optInt(decrypt_string.decrypt(new int[]{50322, 251, 252, 230, 247, 224, 228, 243, 254, 205, 225, 247, 241}), 60);
            stepIntervalMin = retrySetting.optInt(decrypt_string.decrypt(new int[]{41396, 221, 218, 192, 209, 198, 194, 213, 216, 235, 199, 209, 215, 235, 213, 215, 215, 209, 216, 209, 198, 213, 192, 221, 219, 218}), 60);
            // autoRetry needs API 21, a listener already set and a flag of 1 in the JSON.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && retryListener != null
                    && retrySetting.optInt(decrypt_string.decrypt(new int[]{37458, 39, 33, 55, 13, 56, 61, 48, 13, 33, 49, 58, 55, 54, 39, 62, 55, 32}), 0) == 1) {
                autoRetry = true;
            }
            // A missing or empty code list leaves null, which containsErrorCode treats as matching
            // nothing.
            errorCodes = parseErrorCodes(retrySetting.optString(decrypt_string.decrypt(new int[]{10558, 95, 82, 82, 81, 73, 97, 91, 76, 76, 81, 76, 97, 93, 81, 90, 91})));
        }
        // The JSON values are multiplied by 1000, so the default 60 becomes 60000 ms. The
        // constructor then raises small values: a configured base of 2 becomes 2000 and then 3000.
        return new RetryState(downloadId, minErrorStatus, maxRetryTimes, baseIntervalMin * 1000, stepIntervalMin * 1000, autoRetry, errorCodes);
    }

    /**
     * Parse an error code list string into an int array.
     * Returns null for null/empty input or on parse failure.
     */
    private int[] parseErrorCodes(String errorCodeString) {
        // Null or empty input yields null before any splitting.
        if (TextUtils.isEmpty(errorCodeString)) {
            return null;
        }
        String splitter = decrypt_string.decrypt(new int[]{2358, 26});
        try {
            // split takes a regular expression. A single part that is not an integer throws, and
            // the catch discards the whole list by returning null.
            String[] codeArr = errorCodeString.split(splitter);
            // A string made only of separators splits into an empty array.
            if (codeArr.length <= 0) {
                return null;
            }
            int[] arr = new int[codeArr.length];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = Integer.parseInt(codeArr[i]);
            }
            return arr;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Trigger 4 without the wifi flag, so it is throttled and does not reset intervals.
     */
    @Override
    public void onForeground() {
        sendRetryMessage(4, false);
    }

    @Override
    public void onBackground() {
        // Trigger 3 without the wifi flag, with the same throttling.
        sendRetryMessage(3, false);
    }

    /**
     * Trigger an immediate re-check of all pending retries.
     */
    public void retryAllPending() {
        // Trigger 2 with the wifi flag. It skips the throttle, replaces queued checks and resets
        // the interval of each state it selects, but still waits the 2000 ms message delay.
        sendRetryMessage(2, true);
    }

    /**
     * Trigger a re-check of all pending retries.
     */
    public void onConnectivityChanged() {
        // Trigger 5 without the wifi flag, so it is limited to one check every 10 seconds along
        // with the other non-wifi triggers.
        sendRetryMessage(5, false);
    }

    /**
     * Synchronously detect the current network type.
     * <p>
     * 0 for none, 1 for other connections, 2 for WIFI
     */
    private int getNetworkType() {
        try {
            if (connectivityManager == null) {
                // Uses the same lazily filled field as the network listener, so whichever runs
                // first obtains the service.
                connectivityManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(decrypt_string.decrypt(new int[]{24581, 102, 106, 107, 107, 96, 102, 113, 108, 115, 108, 113, 124}));
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // Any connected type other than TYPE_WIFI counts as 1, for example mobile data.
                return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
            }
        } catch (Exception e) {
            // Any failure reports 0, so callers treat the device as offline.
            return 0;
        }
        return 0;
    }

    /**
     * Whether enough free space is left to retry the failed download.
     */
    private boolean canResumeDownload(DownloadInfo failedDownloadInfo, BaseException failedException) {
        // Holds the free space reported for the temp path and stays 0 if that query throws.
        long chunkDownloadedBytes = 0;
        try {
            chunkDownloadedBytes = DownloadUtils.getAvailableSpace(failedDownloadInfo.getTempPath());
        } catch (BaseException chunkBytesException) {
            chunkBytesException.printStackTrace();
        }
        // Example: total 500 MB with 200 MB downloaded needs 300 MB; a length mismatch supplies
        // its own required size instead.
        long needDataBytes = failedException instanceof LengthMismatchException ?
                ((LengthMismatchException) failedException).getRequiredBytes() :
                failedDownloadInfo.getTotalBytes() - failedDownloadInfo.getCurBytes();
        if (chunkDownloadedBytes >= needDataBytes) {
            return true;
        }
        DownloadSettings settings = DownloadSettings.getSettings(failedDownloadInfo.getId());
        // When free space is short, a second chance is given only if this setting equals 1.
        if (settings.getInt(decrypt_string.decrypt(new int[]{29562, 9, 10, 27, 25, 31, 37, 28, 19, 22, 22, 37, 10, 27, 8, 14, 37, 30, 21, 13, 20, 22, 21, 27, 30}), 0) != 1) {
            return false;
        }
        // With no reported free space, a separate flag alone decides the result.
        if (chunkDownloadedBytes <= 0) {
            if (settings.getInt(decrypt_string.decrypt(new int[]{41973, 145, 154, 130, 155, 153, 154, 148, 145, 170, 130, 157, 144, 155, 170, 134, 133, 148, 150, 144, 170, 155, 144, 146, 148, 129, 156, 131, 144}), 0) == 1) {
                return true;
            } else {
                return false;
            }
        }
        // A reserve size in megabytes that defaults to 100; zero or less turns the reserve check
        // off.
        int aggressiveResumeSize = settings.getInt(decrypt_string.decrypt(new int[]{21898, 249, 250, 235, 233, 239, 213, 236, 227, 230, 230, 213, 231, 227, 228, 213, 225, 239, 239, 250, 213, 231, 232}), 100);
        if (aggressiveResumeSize <= 0) {
            return true;
        }
        // The cast to long comes before the multiplications, so a value like 4096 MB does not
        // overflow int.
        long thresholdBytes = (long) aggressiveResumeSize * 1024 * 1024;
        // Example with a 100 MB reserve: 150 MB free leaves 50 MB and allows the retry, while 80
        // MB free leaves -20 MB and refuses it.
        long thresholdRemain = chunkDownloadedBytes - thresholdBytes;
        String log = decrypt_string.decrypt(new int[]{14531, 177, 166, 183, 177, 186, 227, 176, 160, 171, 166, 167, 182, 175, 166, 249, 227, 162, 181, 162, 170, 175, 162, 161, 175, 166, 227, 254, 227}) + DownloadUtils.formatSize(chunkDownloadedBytes) + decrypt_string.decrypt(new int[]{4376, 85, 90, 52, 56, 117, 113, 118, 83, 125, 125, 104, 56, 37, 56}) + aggressiveResumeSize + decrypt_string.decrypt(new int[]{65434, 215, 216, 182, 186, 249, 251, 244, 222, 245, 237, 244, 246, 245, 251, 254, 186, 167, 186}) + DownloadUtils.formatSize(thresholdRemain) + decrypt_string.decrypt(new int[]{5261, 192, 207});
        String tag = decrypt_string.decrypt(new int[]{54615, 5, 50, 35, 37, 46, 4, 52, 63, 50, 51, 34, 59, 50, 37});
        DownloadLogger.logInfo(tag, log);
        if (thresholdRemain <= 0) {
            DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{7543, 19, 24, 36, 20, 31, 18, 19, 2, 27, 18, 5, 37, 18, 3, 5, 14, 62, 25, 36, 2, 21, 35, 31, 5, 18, 22, 19, 77, 87, 20, 22, 25, 51, 24, 0, 25, 27, 24, 22, 19, 87, 75, 74, 87, 71, 87, 91, 87, 20, 22, 25, 37, 18, 3, 5, 14, 87, 74, 87, 17, 22, 27, 4, 18, 87, 86, 86, 86, 86}));
            return false;
        }
        return true;
    }

    /**
     * Per-download retry state snapshot.
     */
    private static class RetryState {
        /**
         * Fixed when the state is created from the download's settings.
         */
        final int downloadId, minErrorStatus, maxRetryCount, baseIntervalMillis, backoffStepMillis;
        final boolean autoRetry;
        final int[] errorCodes;

        private long lastRetryTime;
        private int retryCount;
        private int currentIntervalMillis;
        /**
         * Read and written only while holding the manager's retryStates monitor.
         */
        private boolean pending;
        /**
         * Set on every arm by handleFailedDownload and read by shouldRetry.
         */
        private boolean wifiOnly;

        RetryState(int downloadId, int minErrorStatus, int maxRetryCount, int baseIntervalMillis,
                   int backoffStepMillis, boolean autoRetry, int[] errorCodes) {
            // Raises the base to at least 3000 ms and the step to at least 5000 ms, whatever the
            // settings say.
            if (baseIntervalMillis < 3 * 1000) {
                baseIntervalMillis = 3 * 1000;
            }
            if (backoffStepMillis < 5 * 1000) {
                backoffStepMillis = 5 * 1000;
            }
            this.downloadId = downloadId;
            this.minErrorStatus = minErrorStatus;
            this.maxRetryCount = maxRetryCount;
            this.baseIntervalMillis = baseIntervalMillis;
            this.backoffStepMillis = backoffStepMillis;
            this.autoRetry = autoRetry;
            this.errorCodes = errorCodes;
            // Backoff starts at the base and grows by the step: 60000, 120000, 180000 with the
            // defaults.
            this.currentIntervalMillis = baseIntervalMillis;
        }

        /**
         * Decide whether this download should be retried in the current network state.
         */
        boolean shouldRetry(long currentTime, int triggerType, int networkType, boolean force) {
            // Checks in order: pending, trigger allowed, retries left, wifi requirement, then
            // time.
            if (!pending) {
                DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{49186, 112, 71, 86, 80, 91, 113, 65, 74, 71, 70, 87, 78, 71, 80}), decrypt_string.decrypt(new int[]{28032, 227, 225, 238, 210, 229, 244, 242, 249, 186, 160, 237, 201, 243, 215, 225, 233, 244, 233, 238, 231, 210, 229, 244, 242, 249, 160, 233, 243, 160, 230, 225, 236, 243, 229, 172, 160, 242, 229, 244, 245, 242, 238, 160, 230, 225, 236, 243, 229, 161, 161, 161}));
                return false;
            }
            // The trigger type must not exceed minErrorStatus. With the default of 0, triggers 1
            // to 5 all fail here; a value of 3 admits triggers 1, 2 and 3.
            if (minErrorStatus < triggerType) {
                return false;
            }
            // Uses >= here, while handleFailedDownload uses >, so a state at the maximum can still
            // be armed but is not picked by sweeps.
            if (retryCount >= maxRetryCount) {
                return false;
            }
            // Wifi-only states need network type 2.
            if (wifiOnly && networkType != 2) {
                return false;
            }
            // A wifi-flagged sweep skips the time test. Otherwise the base interval must have
            // passed since the last retry: with a base of 60000, a check 45000 ms after the last
            // retry fails and one at 60000 ms passes.
            return force || currentTime - lastRetryTime >= baseIntervalMillis;
        }

        /**
         * Synchronized on the state itself, as are setLastRetryTime and incrementRetryCount.
         */
        synchronized void increaseInterval() {
            currentIntervalMillis += backoffStepMillis;
        }

        synchronized void setLastRetryTime(long lastRetryTime) {
            this.lastRetryTime = lastRetryTime;
        }

        synchronized void incrementRetryCount() {
            retryCount++;
        }

        void resetInterval() {
            // Drops the accumulated backoff, as done when there is no network or on a wifi-flagged
            // sweep.
            currentIntervalMillis = baseIntervalMillis;
        }

        int getCurrentInterval() {
            return currentIntervalMillis;
        }
    }

}
