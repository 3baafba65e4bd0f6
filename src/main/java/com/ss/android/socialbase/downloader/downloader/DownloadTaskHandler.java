/*
 * Moves one download task through its lifecycle and reports each status change. Most public entry
 * points update the shared DownloadInfo, write the matching fields through the download database,
 * and then call dispatchStatus. dispatchStatus stores the status and, on success or failure, marks
 * pending retry and async states DONE. It calls the SUB-type listeners at once, then either posts
 * a message to the main-thread Handler or reports straight to the download engine. Progress is
 * throttled by byte and time thresholds that onPrepared sets; until then both are zero, so every
 * update notifies.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadResultCallback;
import com.ss.android.socialbase.downloader.depend.IMonitorDepend;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadDataException;
import com.ss.android.socialbase.downloader.exception.RecoverableException;
import com.ss.android.socialbase.downloader.impls.DownloadRetryManager;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.ListenerDispatcher;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/***
 * 下载任务状态处理类，用于错误判断，回调分发、状态更新、数据库更新等
 * */
public class DownloadTaskHandler {
    private final static String logTag = "ln";
    private final DownloadDatabase downloadDao;
    private final Handler mainHandler;
    /**
     * Read once in the constructor from a per-task setting, and false when the task has no
     * DownloadInfo. It only changes the order of steps, and whether an extra save happens, in the
     * two cache-completion methods.
     */
    private final boolean cacheCheckEnabled;
    private DownloadInfo downloadInfo;
    /**
     * Holds the task's MAIN-type listeners. When this is non-empty, every status posted to the
     * main thread goes through mainHandler.
     */
    private SparseArray<IDownloadListener> subListeners;
    /**
     * Holds NOTIFICATION-type listeners. They are only consulted when there are no MAIN-type
     * listeners.
     */
    private SparseArray<IDownloadListener> progressListeners;
    /**
     * Holds SUB-type listeners, which get every dispatched status on the caller's thread. That
     * includes -4 and progress updates the throttle suppressed for the main thread.
     */
    private SparseArray<IDownloadListener> completeListeners;
    private DownloadTask downloadTask;
    private DownloadDepend depend;
    private IMonitorDepend monitorDepend;
    /**
     * Byte and time thresholds for progress notifications. Both stay zero until onPrepared derives
     * them from the total size.
     */
    private long minByteInterval;
    private int minProgressInterval;
    /**
     * Set by onPrepared so that the first progress update afterwards moves the stored status to 4.
     */
    private boolean progressPending = false;
    private volatile long lastProgressTime = 0;
    /**
     * Counts bytes received since the last notification that passed the throttle. It is cleared
     * when a notification passes and on any failure.
     */
    private final AtomicLong pendingBytes = new AtomicLong();
    /**
     * Makes the very first progress update notify unconditionally.
     */
    private boolean progressInitialized = false;

    public DownloadTaskHandler(DownloadTask task, Handler handler){
        this.downloadTask = task;
        // Listeners and info are read from the task before anything else, and dispatchStatus reads
        // them again before every dispatch. Listeners added to the task later are therefore still
        // reached.
        refreshFromTask();
        this.mainHandler = handler;
        this.downloadDao = DownloaderManager.getDownloadManager();
        final DownloadInfo info = task.getDownloadInfo();
        if (info != null) {
            // The flag comes from the settings of this download's id, so different downloads can
            // differ.
            cacheCheckEnabled = DownloadSettings.getSettings(info.getId())
                    .isEnabled(decrypt_string.decrypt(new int[]{30434, 132, 139, 154, 189, 145, 150, 131, 144, 150, 189, 149,
                    139, 150, 138, 189, 132, 139, 142, 135, 189, 135, 154, 139, 145, 150, 189, 151, 146, 134, 131, 150,
                    135, 189, 135, 144, 144, 141, 144}));
        } else {
            cacheCheckEnabled = false;
        }
    }

    private void refreshFromTask(){
        if (downloadTask != null) {
            downloadInfo = downloadTask.getDownloadInfo();
            subListeners = downloadTask.getDownloadListeners(ListenerType.MAIN);
            progressListeners = downloadTask.getDownloadListeners(ListenerType.NOTIFICATION);
            completeListeners = downloadTask.getDownloadListeners(ListenerType.SUB);
            depend = downloadTask.getDepend();
            monitorDepend = downloadTask.getMonitorDepend();
        }
    }

    public void start(){
        // A skipped task gets no status change and no database update.
        if (downloadInfo.canSkipStatusHandler()) {
            return;
        }
        // Status 1 is set on the caller's thread straight away. The database update and the
        // listener dispatch happen later on the CPU executor, and if no executor exists nothing is
        // dispatched.
        downloadInfo.setStatus(1);
        startAsync();
    }

    private void startAsync() {
        final Executor executor = DownloaderManager.getCpuThreadExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadDao.updateInfo(downloadInfo.getId());
                    setStatusAndNotify(1, null);
                }
            });
        }
    }

    public void resume(){
        // Consumes the skip once: it toggles the skip state so that a later resume proceeds
        // normally.
        if (downloadInfo.canSkipStatusHandler()) {
            downloadInfo.changeSkipStatus();
            return;
        }
        downloadDao.touchInfo(downloadInfo.getId());
        // A first download first dispatches 6, which dispatchStatus stores as 2, and then 2.
        // Listeners receive both codes, while the stored status stays 2.
        if (downloadInfo.isFirstDownload()) {
            setStatusAndNotify(6, null);
        }
        setStatusAndNotify(2, null);
    }

    public void onPrepared(long totalBytes,String eTag,String fileName){
        downloadInfo.setTotalBytes(totalBytes);
        downloadInfo.seteTag(eTag);

        // A name from the server is only used when one is given and no name was set before.
        if (!TextUtils.isEmpty(fileName) && TextUtils.isEmpty(downloadInfo.getName())) {
            downloadInfo.setName(fileName);
        }

        try{
            //更新总字节数和eTag到数据库
            downloadDao.updateInfoDetails(downloadInfo.getId(),totalBytes,eTag,fileName);
        }
        catch (Exception e){
            // A failed database write is only printed. The in-memory totals and the dispatch of
            // status 3 still go ahead.
            e.printStackTrace();
        }

        setStatusAndNotify(3, null);
        // These thresholds feed shouldThrottleProgress. Setting them after status 3 means progress
        // can only be throttled once the total size is known.
        minByteInterval = downloadInfo.getMinByteIntervalForPostToMainThread(totalBytes);
        minProgressInterval = downloadInfo.getMinProgressTimeMsInterval();
        progressPending = true;

        DownloadRetryManager.getInstance().onConnectivityChanged();
    }

    /**
     * Returns whether this update passed the throttle and was posted towards the main thread. It
     * returns false once the current bytes equal the total.
     */
    public boolean addProgressBytes(long delta) {
        pendingBytes.addAndGet(delta);
        downloadInfo.increaseCurBytes(delta);

        final long now = SystemClock.uptimeMillis();
        // The throttle runs before notifyProgress so that its decision, and the counter reset it
        // may cause, apply to this very update.
        return notifyProgress(now, shouldThrottleProgress(now));
    }

    public void onInterrupted(){
        // Status -4 reaches only the SUB-type listeners. dispatchStatus returns before it posts to
        // the main thread or reports to the engine.
        setStatusAndNotify(-4, null);
    }

    public void onPauseDownload() {
        // The status is set before the database write, so anything reading the info during the
        // write already sees the download as paused.
        downloadInfo.setStatus(-2);
        try{
            //把当前已下载的字节数更新到数据库
            downloadDao.updateMd5Status(downloadInfo.getId(),downloadInfo.getCurBytes());
        }
        catch (SQLiteException ex){
            ex.printStackTrace();
        }
        setStatusAndNotify(-2, null);
    }

    public void onCancelDownload() {
        downloadInfo.setStatus(-7);
        try{
            downloadDao.reloadInfo(downloadInfo.getId());
        }
        catch (SQLiteException ex){
            ex.printStackTrace();
        }
        setStatusAndNotify(-7, null);//回调之前一定要更新任务的状态
    }

    /**
     * Here `retrying` selects status 7, meaning another attempt will follow, and otherwise 5.
     * Clearing pendingBytes makes the next throttle window count only bytes from the new attempt.
     */
    public void onFailure(BaseException exception, boolean retrying) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(0L);
        onRetryableError(exception, retrying);
    }

    public void onAsyncFailure(DownloadChunk chunk, BaseException exception, boolean retrying) {
        downloadInfo.setFirstDownload(false);
        pendingBytes.set(0L);
        downloadDao.refreshInfo(downloadInfo.getId());
        // A chunk failure uses its own codes: 10 when retrying, 9 otherwise. It always posts
        // towards the main thread.
        dispatchStatus(retrying ? 10 : 9, exception, true);
    }

    public void onException(BaseException exception) {
        downloadInfo.setFirstDownload(false);
        handleFailure(exception);
    }

    private void handleFailure(BaseException exception) {
        Log.d(logTag, decrypt_string.decrypt(new int[]{15409, 89, 80, 95, 85, 93, 84, 116, 67, 67, 94, 67, 11, 11}) + exception
                + decrypt_string.decrypt(new int[]{22045, 61, 16, 23}) + Log.getStackTraceString(new Throwable()));
        // A full database removes the task's record and chunks instead of writing progress, since
        // that write would also fail.
        if (exception != null && exception.getCause() != null && exception.getCause() instanceof SQLiteFullException) {
            try {
                downloadDao.removeInfoAndChunks(downloadInfo.getId());//数据库写满时移除任务
            } catch (SQLiteException ex1) {
                ex1.printStackTrace();
            }
        } else {
            try {
                //更新任务当前的字节数
                downloadDao.updateInfoWithNewId(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (SQLiteException ex) {
                try {
                    downloadDao.removeInfoAndChunks(downloadInfo.getId());//数据库读写错误时移除任务
                } catch (SQLiteException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
        // The wrapped exception is what gets stored and what listeners receive. A
        // RecoverableException is reported as a pause (-2) instead of a failure (-1).
        exception = wrapNetworkError(exception);
        downloadInfo.setFailedException(exception);
        setStatusAndNotify(exception instanceof RecoverableException ? -2 : -1, exception);
        // Automatic retry is scheduled only when a per-task integer setting is above zero, and
        // only after the failure has been dispatched.
        boolean autoRetry = DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{42612, 6, 17, 0, 6, 13, 43, 7, 23, 28, 17, 16, 1, 24, 17}), 0) > 0;
        if (autoRetry) {
            DownloadRetryManager.getInstance().scheduleRetry(downloadInfo);
        }
    }

    private BaseException wrapNetworkError(BaseException exception) {
        final int mobileOpt = DownloadSettings.getSettings(downloadInfo.getId())
                .getInt(decrypt_string.decrypt(new int[]{61699, 103, 108, 116, 109, 111, 108, 98, 103, 92, 101, 98, 106, 111,
                102, 103, 92, 96, 107, 102, 96, 104, 92, 109, 102, 119}), 1);
        // The setting defaults to 1, so wrapping is on unless it is configured otherwise. The
        // rewrite happens only for network errors while the device reports no connection, and it
        // keeps the original message.
        if (mobileOpt == 1 && DownloadUtils.isNetworkError(exception)) {
            final Context context = DownloaderManager.getAppContext();
            if (context != null) {
                boolean connected = DownloadUtils.isNetworkAvailable(context);
                if (!connected) {
                    // Uses code 1013 when the task is restricted to Wi-Fi and 1049 otherwise.
                    int code = downloadInfo.isOnlyWifi() ? 1013 : 1049;
                    return new BaseException(code, exception.getErrorMessage());
                }
            }
        }
        return exception;
    }

    public void checkAndFinish() {
        downloadInfo.setFirstDownload(false);

        // Verification starts only when the current bytes match the total, or when the task
        // ignores data checks. Otherwise, for example 900 of 1000 bytes, it fails with 1027.
        if (downloadInfo.isIgnoreDataVerify() || downloadInfo.getCurBytes() == downloadInfo.getTotalBytes()) {
            // Zero received bytes counts as a failure with 1026, even when data checks are
            // ignored.
            if (downloadInfo.getCurBytes() <= 0) {
                DownloadLogger.logDebug(logTag, downloadInfo.getErrorBytesLog());
                onException(
                        new DownloadDataException(
                                1026,
                                decrypt_string.decrypt(new int[]{53397, 246, 224, 231, 215, 236, 225, 240, 230, 181, 252, 230, 181,
                                165, 185, 181, 247, 236, 225, 240, 230, 181, 246, 253, 244, 251, 242, 240, 241, 181, 226, 252, 225,
                                253, 181, 229, 231, 250, 246, 240, 230, 230, 181, 175, 181}) + downloadInfo.getByteInvalidRetryStatus()
                        )
                );
            } else if (!downloadInfo.isIgnoreDataVerify() && downloadInfo.getTotalBytes() <= 0) {
                DownloadLogger.logDebug(logTag, downloadInfo.getErrorBytesLog());
                onException(
                        new DownloadDataException(
                                1044,
                                decrypt_string.decrypt(new int[]{56981, 193, 250, 225, 244, 249, 215, 236, 225, 240, 230, 181, 252,
                                230, 181, 165, 185, 181, 247, 236, 225, 240, 230, 181, 246, 253, 244, 251, 242, 240, 241, 181, 226,
                                252, 225, 253, 181, 229, 231, 250, 246, 240, 230, 230, 181, 175, 181}) + downloadInfo.getByteInvalidRetryStatus()
                        )
                );
            } else {
                DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{53300}) + downloadInfo.getName() + decrypt_string.decrypt(new int[]{47220, 84,
                        27, 26, 55, 27, 25, 4, 24, 17, 0, 17, 16, 84, 7, 0, 21, 6, 0, 84, 7, 21, 2, 17, 84, 18, 29, 24, 17, 84,
                        21, 7, 84, 0, 21, 6, 19, 17, 0, 84, 26, 21, 25, 17}));
                // The monitor dependency is read fresh from the task when one exists, and falls
                // back to the cached field.
                IMonitorDepend monitorDepend = this.monitorDepend;
                final DownloadTask task = downloadTask;
                if (task != null) {
                    monitorDepend = task.getMonitorDepend();
                }
                // The callback decides the outcome: success leads to finishDownload, failure goes
                // through the normal failure path.
                DownloadUtils.verifyDownloadData(downloadInfo, monitorDepend, new IDownloadResultCallback() {
                    @Override
                    public void onSuccess() {
                        finishDownload();
                    }

                    @Override
                    public void onFailed(BaseException exception) {
                        //下载错误
                        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{25871, 124, 110, 121, 106, 73, 102, 99, 106, 78, 124,
                                91, 110, 125, 104, 106, 123, 65, 110, 98, 106, 47, 96, 97, 73, 110, 102, 99, 106, 107, 47, 53,
                                47}) + (exception != null ? exception.getErrorMessage() : decrypt_string.decrypt(new int[]{5456})));
                        onException(exception);
                    }
                });
            }
        } else {//数据校验失败，回调错误
            DownloadLogger.logDebug(logTag, downloadInfo.getErrorBytesLog());
            onException(
                    new DownloadDataException(
                            1027,
                            decrypt_string.decrypt(new int[]{51748, 71, 81, 86, 86, 65, 74, 80, 4, 70, 93, 80, 65, 87, 4, 77,
                            87, 4, 74, 75, 80, 4, 65, 85, 81, 69, 72, 87, 4, 80, 75, 4, 80, 75, 80, 69, 72, 4, 70, 93, 80, 65,
                            87, 8, 4, 70, 93, 80, 65, 87, 4, 71, 76, 69, 74, 67, 65, 64, 4, 83, 77, 80, 76, 4, 84, 86, 75, 71,
                            65, 87, 87, 4, 30, 4}) + downloadInfo.getByteInvalidRetryStatus()
                    )
            );
        }
    }

    private void finishDownload() {
        try {
            DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{49409, 114, 96, 119, 100, 71, 104, 109, 100, 64, 114, 85, 96,
                    115, 102, 100, 117, 79, 96, 108, 100, 33, 110, 111, 82, 116, 98, 98, 100, 114, 114}));
            try {
                // Completion handlers run before the success status. If one fails, the download is
                // reported as failed and never reaches -3.
                runCompleteHandlers();
            } catch (BaseException ex) {//下载完成的handler执行失败
                onException(ex);
                return;
            }
            downloadInfo.setFirstSuccess(false);
            downloadInfo.setSuccessByCache(false);
            // The success status is dispatched before the database cleanup below. If the cleanup
            // throws, the catch then reports a 1008 failure after the success.
            setStatusAndNotify(-3, null);

            downloadDao.updateOptMeta(downloadInfo.getId(), downloadInfo.getTotalBytes());
            downloadDao.removeByteRanges(downloadInfo.getId());

            // Byte ranges and chunk records are only needed to resume a download, so they are
            // cleared once it has finished.
            downloadDao.clearChunks(downloadInfo.getId());
        } catch (Throwable t) {
            onException(new BaseException(1008, DownloadUtils.buildErrorMessage(t, decrypt_string.decrypt(new int[]{32962, 173, 172, 129, 173, 175, 178, 174, 167, 182, 167, 166}))));
        }
    }

    /**
     * Failures from the completion handlers propagate to the caller, and the success status is
     * never dispatched.
     */
    public void completeFromCache() throws BaseException {
        if (cacheCheckEnabled) {
            runCompleteHandlers();
            DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{30061, 2, 3, 46, 2, 0, 29, 1, 8, 25, 8, 43, 2, 31, 43, 4, 1, 8, 40,
                    21, 4, 30, 25}));

            downloadInfo.setSuccessByCache(true);
            setStatusAndNotify(-3, null);

            downloadDao.updateOptMeta(downloadInfo.getId(), downloadInfo.getTotalBytes());
            downloadDao.removeByteRanges(downloadInfo.getId());
            // The only difference from the other branch is this full save of the info before the
            // chunks are cleared.
            downloadDao.saveInfo(downloadInfo);//更新到数据库
            downloadDao.clearChunks(downloadInfo.getId());
        } else {
            runCompleteHandlers();
            DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{30061, 2, 3, 46, 2, 0, 29, 1, 8, 25, 8, 43, 2, 31, 43, 4, 1, 8, 40,
                    21, 4, 30, 25}));
            downloadInfo.setSuccessByCache(true);
            setStatusAndNotify(-3, null);
            downloadDao.updateOptMeta(downloadInfo.getId(), downloadInfo.getTotalBytes());
            downloadDao.removeByteRanges(downloadInfo.getId());
            downloadDao.clearChunks(downloadInfo.getId());
        }
    }

    public void completeWithMessage(String message) throws BaseException {
        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{31779, 76, 77, 96, 76, 78, 83, 79, 70, 87, 70, 101, 76, 81, 101, 74,
                79, 70, 102, 91, 74, 80, 87, 3, 70, 91, 74, 80, 87, 119, 66, 81, 68, 70, 87, 101, 74, 79, 70, 109, 66,
                78, 70, 3, 74, 80, 3}) + message + decrypt_string.decrypt(new int[]{30584, 88, 26, 13, 12, 88, 27, 13, 10, 54,
                25, 21, 29, 88, 17, 11, 88}) + downloadInfo.getName());

        // With the flag set, completion is prepared and the handlers run before the single save at
        // the end. Without it, the info is saved first and the handlers run after the cache flag
        // is set.
        if (cacheCheckEnabled) {
            DownloadUtils.prepareCompletion(downloadInfo, message);
            runCompleteHandlers();

            downloadInfo.setSuccessByCache(true);
            setStatusAndNotify(-3, null);

            downloadDao.saveInfo(downloadInfo);//更新到数据库
        } else {
            downloadDao.saveInfo(downloadInfo);//更新到数据库
            DownloadUtils.prepareCompletion(downloadInfo, message);
            downloadInfo.setSuccessByCache(true);
            runCompleteHandlers();
            setStatusAndNotify(-3, null);
        }
    }

    private void runCompleteHandlers() throws BaseException {
        // An empty list skips status 11 and every save, so completion goes straight on to the
        // success status.
        final List<IDownloadCompleteHandler> handlers = downloadTask.getDownloadCompleteHandlers();
        if (!handlers.isEmpty()) {
            DownloadInfo downloadInfo = this.downloadInfo;
            // Status 11 and a save come before the handlers, so the stored state shows that
            // handling is in progress.
            setStatusAndNotify(11, null);
            downloadDao.saveInfo(downloadInfo);//更新到数据库
            for (IDownloadCompleteHandler handler : handlers) {
                try {
                    // A handler that declines is skipped. The info is saved after each handler
                    // that runs, so its changes persist even if a later handler fails.
                    if (!handler.needHandle(downloadInfo)) {
                        continue;
                    }
                    handler.handle(downloadInfo);
                    downloadDao.saveInfo(downloadInfo);//更新到数据库
                } catch (BaseException e) {
                    // The first failure stops the loop, and later handlers do not run. A
                    // non-BaseException error is wrapped with code 1071.
                    throw e;
                } catch (Throwable e) {
                    throw new BaseException(1071, e);
                }
            }
        }
    }

    private boolean notifyProgress(long currentTime, boolean forceNotify) {
        // When the current bytes reach the total, the count is saved and nothing is dispatched.
        // Completion is left to checkAndFinish.
        if (downloadInfo.getCurBytes() == downloadInfo.getTotalBytes()) {
            try {
                downloadDao.updateInfoQuietly(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
        if (progressPending) {
            progressPending = false;
            downloadInfo.setStatus(4);
        }
        // Progress always reaches the SUB-type listeners. It is posted to the main thread only
        // when the task wants progress posts and the throttle passed. Otherwise it goes to the
        // engine directly.
        dispatchStatus(4, null, downloadInfo.isNeedPostProgress() && forceNotify);
        return forceNotify;
    }

    private boolean shouldThrottleProgress(long currentTime) {
        if (!progressInitialized) {
            progressInitialized = true;
            return true;
        }
        // Example with 100 KB and 500 ms thresholds: 60 KB after 300 ms gives false. A further 50
        // KB makes 110 KB, which gives true and resets both counters.
        final boolean shouldNotify = pendingBytes.get() >= minByteInterval || currentTime - lastProgressTime >= minProgressInterval;
        if (shouldNotify) {
            lastProgressTime = currentTime;
            pendingBytes.set(0L);
        }
        return shouldNotify;
    }

    private void onRetryableError(BaseException exception, boolean willRetry) {
        downloadDao.refreshInfo(downloadInfo.getId());
        setStatusAndNotify(willRetry ? 7 : 5, exception);
    }

    private void setStatusAndNotify(int status, BaseException exception) {
        dispatchStatus(status, exception, true);
    }

    public void onPostProcess() {
        // Status 8 is reported only to the download engine. No listener is called, and
        // dispatchStatus is skipped.
        downloadInfo.setStatus(8);
        downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.WAITING);
        final DownloadTaskManager downloadTaskManager = DownloaderManager.getDownloadEngine();
        if (downloadTaskManager != null) {
            downloadTaskManager.onStatusChanged(downloadInfo.getId(), downloadTask.getHashCodeForSameTask(),
                    8);
        }
    }

    /**
     * 回调状态的分发
     * */
    private void dispatchStatus(int status, BaseException exception, boolean postToMain) {
        int preStatus = downloadInfo.getStatus();
        // Drops progress that arrives after success, so a late update cannot overwrite the
        // finished status -3.
        if (preStatus == -3 && status == 4) {
            return;
        }
        refreshFromTask();
        // Download times are updated for status changes other than progress, and only for the
        // kinds of status that DownloadStatus marks for them.
        if (status != 4 && DownloadStatus.isRealTimeUploadStatus(status)) {
            downloadInfo.updateRealDownloadTime(false);
            if (DownloadStatus.isTimeUploadStatus(status)) {
                downloadInfo.updateDownloadTime();
            }
        }

        if (!downloadInfo.isAddListenerToSameTask()) {
            DownloadMonitor.reportStatus(downloadTask, exception, status);
        }

        // The stored status maps 6 to 2 and -6 to -3. Listeners and messages still receive the
        // original code.
        if (status == 6) {
            downloadInfo.setStatus(2);
        } else if (status == -6) {
            downloadInfo.setStatus(-3);
        } else {
            downloadInfo.setStatus(status);
        }

        // Only a transition into -3 or -1 closes an in-flight retry delay, async handling or
        // byte-invalid retry by marking it DONE.
        if (downloadInfo.getStatus() == -3 || downloadInfo.getStatus() == -1) {
            if (downloadInfo.getRetryDelayStatus() == RetryDelayStatus.DELAYING) {
                downloadInfo.setRetryDelayStatus(RetryDelayStatus.DONE);
            }

            if (downloadInfo.getAsyncHandleStatus() == AsyncHandleStatus.RUNNING) {
                downloadInfo.setAsyncHandleStatus(AsyncHandleStatus.DONE);
            }

            if (downloadInfo.getByteInvalidRetryStatus() == ByteInvalidRetryStatus.RETRYING) {
                downloadInfo.setByteInvalidRetryStatus(ByteInvalidRetryStatus.DONE);
            }
        }

        ListenerDispatcher.dispatch(status, completeListeners, true, downloadInfo, exception);

        if (status == -4) {
            return;
        }

        if (postToMain && mainHandler != null) {
            if (subListeners != null && subListeners.size() > 0) {
                // The message carries the status in what, the download id in arg1, the same-task
                // hash in arg2 and the exception as obj.
                mainHandler.obtainMessage(status, downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), exception).sendToTarget();
            } else if (progressListeners != null && progressListeners.size() > 0) {
                // Notification listeners are reached through the main thread only when a
                // notification may be shown or auto-install runs without one. Otherwise the engine
                // is told directly.
                if (downloadInfo.canShowNotification() || downloadInfo.isAutoInstallWithoutNotification()) {
                    mainHandler.obtainMessage(status, downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), exception).sendToTarget();
                } else {
                    DownloadTaskManager downloadTaskManager = DownloaderManager.getDownloadEngine();
                    if (downloadTaskManager != null) {
                        downloadTaskManager.onStatusChanged(downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), status);
                    }
                }
            } else {
                DownloadTaskManager downloadTaskManager = DownloaderManager.getDownloadEngine();
                if (downloadTaskManager != null) {
                    downloadTaskManager.onStatusChanged(downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), status);
                }
            }
        } else {
            DownloadTaskManager downloadTaskManager = DownloaderManager.getDownloadEngine();
            if (downloadTaskManager != null) {
                downloadTaskManager.onStatusChanged(downloadInfo.getId(), downloadTask.getHashCodeForSameTask(), status);
            }
        }
    }
}
