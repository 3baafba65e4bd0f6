/*
 * Keeps download records and their chunk lists in an in-memory cache and mirrors changes to
 * storage. Storage is reached through a cross-process proxy when DownloadUtils asks for one and
 * the registry returns it; otherwise it goes to a SQL-backed delegate. The constructor picks the
 * delegate and calls restoreCache, which snapshots memory, lets the delegate fill the snapshot
 * from storage, and merges it back under the cache lock. It then marks the manager ready, which
 * wakes waitForInit callers, and posts a delayed main-looper message. That message runs
 * checkReserveWifi on a CPU executor to report stored downloads and pass some to a reserve-Wi-Fi
 * handler. Most writes touch memory first and storage second; removeInfo and removeInfoAndChunks
 * go to storage first. Reads come from memory, except byte ranges, which fall back to the
 * delegate.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DbInitCallback;
import com.ss.android.socialbase.downloader.cache.SqlDownloadCache;
import com.ss.android.socialbase.downloader.chunk.ByteRange;
import com.ss.android.socialbase.downloader.constants.DbInitStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.downloader.ISqlDownloadCache;
import com.ss.android.socialbase.downloader.downloader.IDownloadProxy;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoHandler;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.looper.LooperHandler;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadDataManager implements DownloadDatabase {
    /**
     * Set to true only by markCacheReady once the delegate's init callback has merged storage into
     * memory. It is volatile so the unlocked checks in waitForInit, isInitFinished and
     * checkReserveWifi see the change.
     */
    private volatile boolean cacheReady;
    /**
     * Makes checkReserveWifi do its scan once; onMonitorCallbackChanged clears it so a later
     * scheduled check scans again.
     */
    private volatile boolean reserveChecked;
    /**
     * Besides holding the data, this object is the lock taken for bulk copies in restoreCache and
     * checkReserveWifi and for addChunk.
     */
    private final MemoryDownloadCache downloadCache;
    /**
     * Set in the constructor and, on the component-provider path, replaced later from the provider
     * callback with a local SqlDownloadCache.
     */
    private ISqlDownloadCache dbDelegate;
    private LooperHandler.MessageCallback messageCallback = new
            LooperHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 is handled, the code scheduleReserveCheck posts; the scan is
            // moved to the CPU executor so it does not run on the main thread, and its exceptions
            // are printed rather than thrown.
            if (msg.what == 1) {
                DownloaderManager.getCpuThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            checkReserveWifi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };
    private LooperHandler handler = null;

    public DownloadDataManager() {
        downloadCache = new MemoryDownloadCache();
        // The provider path is taken only when a setting is on, the current process is not the
        // download process and a component provider exists. In that case the delegate comes from
        // connect() until onCompleted swaps in a local SqlDownloadCache.
        if (DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{35611, 125, 114, 99, 68, 104,
                114, 124, 121, 110, 104, 68, 127, 116, 108, 117, 119, 116, 122, 127, 126, 105, 68, 127, 121}))) {
            if (!DownloadUtils.isDownloadProcess() && DownloaderManager.hasComponentProvider()) {
                dbDelegate = DownloaderManager.getComponentProvider().connect(new DownloaderManager.ComponentProvider.Callback() {
                    @Override
                    public void onCompleted() {
                        dbDelegate = new SqlDownloadCache();
                        Log.e(decrypt_string.decrypt(new int[]{36383, 91, 122, 121, 126, 106, 115, 107, 91, 112, 104,
                                113, 115, 112, 126, 123, 92, 126, 124, 119, 122}),
                                decrypt_string.decrypt(new int[]{48682, 88, 79, 72, 67, 68, 78, 10, 79, 88, 88, 69, 88,
                                6, 95, 89, 79, 10, 72, 75, 73, 65, 95, 90, 10, 89, 91, 70, 110, 69, 93, 68, 70, 69, 75,
                                78, 105, 75, 73, 66, 79}));
                    }
                });
            } else {
                dbDelegate = new SqlDownloadCache();
            }
        } else {
            dbDelegate = new SqlDownloadCache();
        }
        // The handler must exist before restoreCache, because the init callback calls
        // scheduleReserveCheck, which posts through it; if the delegate finishes init
        // synchronously inside restoreCache, a null handler would fail there.
        cacheReady = false;
        handler = new LooperHandler(Looper.getMainLooper(), messageCallback);
        restoreCache();
    }

    /**
     * A new monitor callback hears about the stored downloads again once they are loaded.
     */
    public void onMonitorCallbackChanged() {
        // Before the cache is ready nothing is scheduled here, since restoreCache's callback
        // schedules the check itself once loading ends.
        if (cacheReady) {
            reserveChecked = false;
            scheduleReserveCheck();
        }
    }

    public MemoryDownloadCache getDownloadCache() {
        return downloadCache;
    }

    public ISqlDownloadCache getDbDelegate() {
        return dbDelegate;
    }

    @Override
    public DownloadInfo updateInfo(int downloadId) {
        // Mutates memory first and then persists; persistInfo ignores null, so an unknown id
        // returns null and writes nothing.
        DownloadInfo downloadInfo = downloadCache.updateInfo(downloadId);
        persistInfo(downloadInfo);
        return downloadInfo;
    }

    public void restoreCache() {
        // Callers can watch the global init status go from STARTED here to FINISHED at the end of
        // the init callback.
        DownloaderManager.setDbInitStatus(DbInitStatus.STARTED);

        // These local arrays carry the current memory contents into the delegate, which adds the
        // stored records to them before the callback merges them back.
        final SparseArray<DownloadInfo> infos = new SparseArray<>();
        final SparseArray<List<DownloadChunk>> segments = new SparseArray<>();

        // Copying under the cache lock keeps concurrent writers from changing the arrays while
        // they are walked; entries with key 0 are left out both here and in the merge.
        synchronized (downloadCache) {
            SparseArray<DownloadInfo> downloadInfos = downloadCache.getDownloadInfos();
            int key;
            for (int i = 0; i < downloadInfos.size(); i++) {
                key = downloadInfos.keyAt(i);
                if (key != 0) {
                    DownloadInfo info = downloadInfos.get(key);
                    if (info != null) {
                        infos.put(key, info);
                    }
                }
            }

            SparseArray<List<DownloadChunk>> segmentsArray = downloadCache.getChunkLists();
            for (int i = 0; i < segmentsArray.size(); i++) {
                key = segmentsArray.keyAt(i);
                if (key != 0) {
                    List<DownloadChunk> list = segmentsArray.get(key);
                    if (list != null) {
                        // Each chunk list is copied into a CopyOnWriteArrayList, so the delegate
                        // works on its own list rather than on the cache's list object.
                        segments.put(key, new CopyOnWriteArrayList<DownloadChunk>(list));
                    }
                }
            }
        }


        // The callback may run later on another thread; only then does the data become visible and
        // the manager ready.
        dbDelegate.init(infos, segments, new DbInitCallback() {
            @Override
            public void onInitFinished() {
                // The merge uses put, so ids present in the snapshot overwrite memory entries with
                // the same id, while entries added to memory under other ids since the snapshot
                // stay.
                synchronized (downloadCache) {
                    SparseArray<DownloadInfo> downloadInfos = downloadCache.getDownloadInfos();
                    int key;
                    if (infos != null) {
                        for (int i = 0; i < infos.size(); i++) {
                            key = infos.keyAt(i);
                            if (key != 0) {
                                downloadInfos.put(key, infos.get(key));
                            }
                        }
                    }

                    SparseArray<List<DownloadChunk>> segmentList = downloadCache.getChunkLists();

                    if (segments != null) {
                        for (int i = 0; i < segments.size(); i++) {
                            key = segments.keyAt(i);
                            if (key != 0) {
                                segmentList.put(key, segments.get(key));
                            }
                        }
                    }
                }

                // Order matters: waiters are woken first, then the reserve check is queued, and
                // the global status says FINISHED last.
                markCacheReady();
                scheduleReserveCheck();

                DownloaderManager.setDbInitStatus(DbInitStatus.FINISHED);
            }
        });
    }

    private void markCacheReady() {
        // Locking on this pairs with the wait in waitForInit; notifyAll releases every thread
        // blocked there.
        synchronized (this) {
            cacheReady = true;
            notifyAll();
        }

    }

    @Override
    public boolean waitForInit() {
        // The unlocked check is a fast path; the second check under the lock stops a thread from
        // waiting after markCacheReady has already notified.
        if (cacheReady) {
            return true;
        }
        synchronized (this) {
            if (!cacheReady) {
                try {
                    DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{4694, 18, 51, 48, 55, 35, 58, 34, 18, 57, 33,
                            56, 58, 57, 55, 50, 21, 55, 53, 62, 51}),
                            decrypt_string.decrypt(new int[]{12270, 139, 128, 157, 155, 156, 139, 170, 129, 153, 128,
                            130, 129, 143, 138, 173, 143, 141, 134, 139, 189, 151, 128, 141, 189, 155, 141, 141, 139,
                            157, 157, 212, 206, 153, 143, 135, 154, 135, 128, 137, 206, 157, 154, 143, 156, 154, 207,
                            207, 207, 207}));
                    // Gives the loading at most five seconds before going on without it
                    wait(5000);
                } catch (InterruptedException e) {
                    // An interrupt only ends the wait early; the method still falls through and
                    // reports whatever cacheReady is.
                    e.printStackTrace();
                }
                DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{52915, 247, 214, 213, 210, 198, 223, 199, 247,
                        220, 196, 221, 223, 220, 210, 215, 240, 210, 208, 219, 214}),
                        decrypt_string.decrypt(new int[]{33935, 234, 225, 252, 250, 253, 234, 203, 224, 248, 225, 227,
                        224, 238, 235, 204, 238, 236, 231, 234, 220, 246, 225, 236, 220, 250, 236, 236, 234, 252, 252,
                        181, 175, 248, 238, 230, 251, 230, 225, 232, 175, 234, 225, 235, 174, 174, 174, 174}));
            }
        }
        // The result can be false when the wait ran out before init finished, so callers must
        // handle a not-yet-loaded cache.
        return cacheReady;
    }

    @Override
    public boolean isInitFinished() {
        return cacheReady;
    }

    public void scheduleReserveCheck() {
        // The delay is 4000 ms when the setting is on; otherwise it is 1000 ms from API 23 (M) up
        // and 5000 ms below it.
        long delay = 4000;
        if (!DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{57877, 97, 116, 102, 126, 74,
                103, 112, 102, 96, 120, 112, 74, 113, 112, 121, 116, 108}))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                delay = 1000;
            } else {
                delay = 5000;
            }
        }

        // Each call posts a new message with code 1; repeated scans are stopped by reserveChecked,
        // not by deduplicating messages.
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, delay);

    }

    public void checkReserveWifi() {
        // Returns early before init, so a check posted too soon does nothing and does not use up
        // reserveChecked.
        if (!cacheReady) {
            return;
        }
        if (reserveChecked) {
            DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{21805, 105, 72, 75, 76, 88, 65, 89, 105, 66, 90, 67,
                    65, 66, 76, 73, 110, 76, 78, 69, 72}),
                    decrypt_string.decrypt(new int[]{47450, 40, 63, 41, 47, 55, 63, 15, 52, 25, 53, 55, 42, 54, 63,
                    46, 63, 14, 59, 41, 49, 96, 122, 50, 59, 41, 122, 40, 63, 41, 47, 55, 63, 62, 118, 122, 40, 63, 46,
                    47, 40, 52, 123, 123, 123}));
            return;
        }
        // The flag is set before the process check, so outside the download process the check is
        // used up without scanning.
        reserveChecked = true;
        if (!DownloadUtils.isDownloadProcess()) {
            return;
        }
        // Mime-type matching is enabled only when a handler exists and returns a non-empty list;
        // otherwise infoList stays null and nothing is passed on.
        DownloadInfoHandler downloadModelProvider = DownloaderManager.getReserveWifiHandler();
        List<String> reserveMimeTypes = null;
        List<DownloadInfo> infoList = null;

        if (downloadModelProvider != null) {
            reserveMimeTypes = downloadModelProvider.getRequiredPermissions();
            if (reserveMimeTypes != null && !reserveMimeTypes.isEmpty()) {
                infoList = new ArrayList<>();
            }
        }

        // The records are snapshotted under the lock, so reporting and handler calls run without
        // holding the cache lock.
        SparseArray<DownloadInfo> infoCopy = new SparseArray<>();
        synchronized (downloadCache) {
            SparseArray<DownloadInfo> realInfos = downloadCache.getDownloadInfos();
            for (int i = 0; i < realInfos.size(); i++) {
                int key = realInfos.keyAt(i);
                if (key != 0) {
                    DownloadInfo info = realInfos.get(key);
                    if (info != null) {
                        infoCopy.put(key, info);
                    }
                }
            }
        }

        if (infoCopy.size() == 0) {
            return;
        }
        for (int i = 0; i < infoCopy.size(); i++) {
            int key = infoCopy.keyAt(i);
            if (key != 0) {
                DownloadInfo info = infoCopy.get(key);
                if (info != null) {
                    int status = info.getRealStatus();
                    int initialStatus = info.getStatusAtDbInit();
                    // Records whose status at DB init was between 1 and 11 inclusive are reported
                    // to the monitor with code -5.
                    if (initialStatus >= 1 && initialStatus <= 11) {
                        DownloadMonitor.reportToSdkMonitor(DownloaderManager.getDownloadMonitorListener(), info,
                                null, -5);
                    }
                    if (reserveMimeTypes != null && infoList != null && info.getMimeType() != null
                            && reserveMimeTypes.contains(info.getMimeType())) {
                        int reserveWifiStatus = DownloadSettings.getSettings(info.getId()).getIntValue(
                                decrypt_string.decrypt(new int[]{29611, 206, 197, 202, 201, 199, 206, 244, 197, 196,
                                223, 194, 205, 194, 200, 202, 223, 194, 196, 197, 244, 222, 194}));
                        // A matching record is passed on when its per-id setting is 2 or more, its
                        // real status is not -2, or its pause flag is set. For example, status -2,
                        // setting 1 and no pause flag is skipped. Each passed record has its
                        // reserve flag cleared first.
                        if (reserveWifiStatus >= 2 || status != -2 ||
                                info.isPauseReserveOnWifi()) {
                            info.setDownloadFromReserveWifi(false);
                            infoList.add(info);
                        }
                    }
                }
            }
        }

        if (downloadModelProvider != null && infoList != null && !infoList.isEmpty()) {
            // All collected records go to the handler in one call with argument 1.
            downloadModelProvider.onDownloadInfoChanged(infoList, 1);
        }
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        // This and the lookups below read memory only, so until restoreCache has merged storage
        // they see only entries already in memory.
        return downloadCache.getDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getInfosByName(String name) {
        return downloadCache.getInfosByName(name);
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(String url) {
        return downloadCache.getInfosByUrl(url);
    }

    @Override
    public List<DownloadInfo> getInfosByChunkRuleHash(String chunkRuleHash) {
        return downloadCache.getInfosByChunkRuleHash(chunkRuleHash);
    }

    @Override
    public List<DownloadInfo> getInfosByNamePrefix(String namePrefix) {
        return downloadCache.getInfosByNamePrefix(namePrefix);
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        return downloadCache.getAllInfos();
    }

    @Override
    public List<DownloadChunk> getChunks(int downloadId) {
        return downloadCache.getChunks(downloadId);
    }

    @Override
    public void clearChunks(int downloadId) {
        // Memory is cleared first. The storage step below follows the pattern used throughout: the
        // proxy is used when shouldUseDbProxy holds and the registry returns one, and the delegate
        // is used otherwise.
        downloadCache.clearChunks(downloadId);

        if (DownloadUtils.shouldUseDbProxy()) {
            IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
            if (dbProxy != null) {
                dbProxy.removeAllChunks(downloadId);
            } else {
                dbDelegate.clearChunks(downloadId);
            }
        } else {
            dbDelegate.clearChunks(downloadId);
        }
    }

    @Override
    public void addChunk(DownloadChunk downloadChunk) {
        // Taking the cache lock here keeps the add from interleaving with the bulk copies in
        // restoreCache.
        synchronized (downloadCache) {
            downloadCache.addChunk(downloadChunk);
        }

        if (DownloadUtils.shouldUseDbProxy()) {
            IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
            if (dbProxy != null) {
                dbProxy.addDownloadChunk(downloadChunk);
            } else {
                dbDelegate.addChunk(downloadChunk);
            }
        } else {
            dbDelegate.addChunk(downloadChunk);
        }
    }

    @Override
    public void persistChunk(DownloadChunk downloadChunk) {
        // Writes the chunk to storage only; the memory cache is not touched.
        if (DownloadUtils.shouldUseDbProxy()) {
            IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
            if (dbProxy != null) {
                dbProxy.addDownloadChunk(downloadChunk);
            } else {
                dbDelegate.addChunk(downloadChunk);
            }
        } else {
            dbDelegate.addChunk(downloadChunk);
        }
    }

    @Override
    public void updateChunkOffset(int downloadId, int status, long startOffset) {
        downloadCache.updateChunkOffset(downloadId, status, startOffset);

        if (DownloadUtils.shouldUseDbProxy()) {
            IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
            if (dbProxy != null) {
                dbProxy.updateChunkCurBytes(downloadId, status, startOffset);
            } else {
                dbDelegate.updateChunkOffset(downloadId, status, startOffset);
            }
        } else {
            dbDelegate.updateChunkOffset(downloadId, status, startOffset);
        }
    }

    @Override
    public void updateChunkRetryDelay(int downloadId, int chunkIndex, int retryCount, long retryDelayMills) {
        // Storage only; the memory copy of the chunk is left unchanged.
        if (DownloadUtils.shouldUseDbProxy()) {
            IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
            if (dbProxy != null) {
                dbProxy.updateChunkOffset(downloadId, chunkIndex, retryCount, retryDelayMills);
            } else {
                dbDelegate.updateChunkRetryDelay(downloadId, chunkIndex, retryCount, retryDelayMills);
            }
        } else {
            dbDelegate.updateChunkRetryDelay(downloadId, chunkIndex, retryCount, retryDelayMills);
        }
    }

    @Override
    public void updateChunkRetryCount(int downloadId, int chunkIndex, int retryCount, int chunkRetryCount) {
        if (DownloadUtils.shouldUseDbProxy()) {
            IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
            if (dbProxy != null) {
                dbProxy.updateChunkRetryCount(downloadId, chunkIndex, retryCount, chunkRetryCount);
            } else {
                dbDelegate.updateChunkRetryCount(downloadId, chunkIndex, retryCount, chunkRetryCount);
            }
        } else {
            dbDelegate.updateChunkRetryCount(downloadId, chunkIndex, retryCount, chunkRetryCount);
        }
    }

    @Override
    public DownloadInfo updateInfoValue(int downloadId, int value) {
        DownloadInfo downloadInfo = downloadCache.updateInfoValue(downloadId, value);
        persistInfo(downloadInfo);
        return downloadInfo;
    }

    @Override
    public boolean saveInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        // The return value comes from the memory cache, whatever the storage write does.
        boolean inserted = downloadCache.saveInfo(downloadInfo);
        persistInfo(downloadInfo);
        return inserted;
    }

    @Override
    public boolean removeInfo(int downloadId) {
        // Storage goes first; a SQLiteException is printed so the memory removal below still
        // happens and decides the result.
        try {
            if (DownloadUtils.shouldUseDbProxy()) {
                IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
                if (dbProxy != null) {
                    dbProxy.removeDownloadInfo(downloadId);
                } else {
                    dbDelegate.removeInfo(downloadId);
                }
            } else {
                dbDelegate.removeInfo(downloadId);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return downloadCache.removeInfo(downloadId);
    }

    @Override
    public boolean removeInfoAndChunks(int downloadId) {
        // There is no catch here, so an exception from storage propagates and leaves the memory
        // entry in place.
        if (DownloadUtils.shouldUseDbProxy()) {
            IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
            if (dbProxy != null) {
                dbProxy.clearDownloadData(downloadId);
            } else {
                dbDelegate.removeInfoAndChunks(downloadId);
            }
        } else {
            dbDelegate.removeInfoAndChunks(downloadId);
        }
        return downloadCache.removeInfoAndChunks(downloadId);
    }

    @Override
    public void clearAll() {
        try {
            // Only the memory clear is wrapped; storage is then cleared through the proxy or the
            // delegate.
            downloadCache.clearAll();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (DownloadUtils.shouldUseDbProxy()) {
            IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
            if (dbProxy != null) {
                dbProxy.clearDownloadCache();
            } else {
                dbDelegate.clearAll();
            }
        } else {
            dbDelegate.clearAll();
        }
    }

    @Override
    public DownloadInfo updateInfoDetails(int status, long newDownloadId, String reason, String processor) {
        DownloadInfo downloadInfo = downloadCache.updateInfoDetails(status, newDownloadId, reason, processor);
        persistInfo(downloadInfo);
        return downloadInfo;
    }

    @Override
    public DownloadInfo updateInfoQuietly(int id, long newId) {
        DownloadInfo itemInfo = downloadCache.updateInfoQuietly(id, newId);
        // Passing false means that, with the proxy in use, this change stays in memory; without
        // the proxy it is still saved through the delegate.
        persistInfoOptionally(itemInfo, false);
        return itemInfo;
    }

    private void persistInfo(DownloadInfo itemInfo) {
        persistInfoOptionally(itemInfo, true);
    }

    private void persistInfoOptionally(DownloadInfo itemInfo, boolean enabled) {
        if (itemInfo == null) {
            return;
        }
        // With the proxy in use, the info is only written when asked for
        if (DownloadUtils.shouldUseDbProxy()) {
            if (enabled) {
                IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
                if (dbProxy != null) {
                    dbProxy.saveDownloadInfo(itemInfo);
                } else {
                    dbDelegate.saveInfo(itemInfo);
                }
            }
        } else {
            dbDelegate.saveInfo(itemInfo);
        }
    }

    @Override
    public DownloadInfo updateInfoWithNewId(int id, long newId) {
        DownloadInfo downloadInfo = downloadCache.updateInfoWithNewId(id, newId);
        // Passing null makes syncInfoAndChunks reload the chunk list from memory, so the info and
        // all of its chunks are written.
        syncInfoAndChunks(id, null);
        return downloadInfo;
    }

    @Override
    public DownloadInfo refreshInfo(int id) {
        DownloadInfo downloadInfo = downloadCache.refreshInfo(id);
        persistInfo(downloadInfo);
        return downloadInfo;
    }

    @Override
    public DownloadInfo updateMd5Status(int id, long md5Status) {
        DownloadInfo downloadInfo = downloadCache.updateMd5Status(id, md5Status);
        syncInfoAndChunks(id, null);
        return downloadInfo;
    }

    @Override
    public DownloadInfo updateOptMeta(int id, long optMeta) {
        DownloadInfo downloadInfo = downloadCache.updateOptMeta(id, optMeta);
        syncInfoAndChunks(id, null);
        return downloadInfo;
    }

    @Override
    public DownloadInfo reloadInfo(int id) {
        DownloadInfo downloadInfo = downloadCache.reloadInfo(id);
        persistInfo(downloadInfo);
        return downloadInfo;
    }

    @Override
    public DownloadInfo touchInfo(int id) {
        DownloadInfo downloadInfo = downloadCache.touchInfo(id);
        persistInfo(downloadInfo);
        return downloadInfo;
    }

    @Override
    public void cacheInfo(DownloadInfo downloadInfo) {
        // Memory only; nothing is persisted, unlike saveInfo.
        if (downloadInfo == null) {
            return;
        }
        downloadCache.saveInfo(downloadInfo);
    }

    @Override
    public void saveChunks(int downloadId, List<DownloadChunk> chunks) {
        // A null or empty list is ignored, so existing chunks are not replaced with nothing.
        if (chunks == null || chunks.size() == 0) {
            return;
        }
        downloadCache.saveChunks(downloadId, chunks);

        // Storage is written only when DownloadUtils allows it, and always through the delegate,
        // never the proxy.
        if (DownloadUtils.shouldSaveChunksToDb()) {
            dbDelegate.syncInfoAndChunks(downloadId, chunks);
        }
    }

    @Override
    public void syncInfoAndChunks(int downloadId, List<DownloadChunk> chunks) {
        try {
            // saveInfo returns false for a missing record, so an unknown id still goes on to sync
            // chunks; any exception in the whole sync is printed and swallowed.
            saveInfo(downloadCache.getDownloadInfo(downloadId));

            if (chunks == null) {
                chunks = downloadCache.getChunks(downloadId);
            }

            if (DownloadUtils.shouldUseDbProxy()) {
                IDownloadProxy dbProxy = DownloadProcessRegistry.getInstance().getDownloadProxy(true);
                if (dbProxy != null) {
                    dbProxy.syncDownloadChunks(downloadId, chunks);
                } else {
                    dbDelegate.syncInfoAndChunks(downloadId, chunks);
                }
            } else {
                dbDelegate.syncInfoAndChunks(downloadId, chunks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<ByteRange> getByteRanges(int downloadId) {
        List<ByteRange> byteRangeList = downloadCache.getByteRanges(downloadId);
        // A delegate result is returned but not stored in memory, unlike getByteRangeMap.
        if (byteRangeList == null || byteRangeList.size() == 0) {
            byteRangeList = dbDelegate.getByteRanges(downloadId);
        }
        return byteRangeList;
    }

    @Override
    public Map<Long, ByteRange> getByteRangeMap(int downloadId) {
        Map<Long, ByteRange> chunkBoundsMap = downloadCache.getByteRangeMap(downloadId);
        if (chunkBoundsMap == null || chunkBoundsMap.isEmpty()) {
            // The stored map is copied into memory, so later calls for this id are answered from
            // memory.
            chunkBoundsMap = dbDelegate.getByteRangeMap(downloadId);
            downloadCache.saveByteRangeMap(downloadId, chunkBoundsMap);
        }
        return chunkBoundsMap;
    }

    @Override
    public boolean saveByteRangeMap(int downloadId, Map<Long, ByteRange> chunkBoundsMap) {
        downloadCache.saveByteRangeMap(downloadId, chunkBoundsMap);
        dbDelegate.saveByteRangeMap(downloadId, chunkBoundsMap);
        // Writes to both memory and storage, but always returns false.
        return false;
    }

    @Override
    public void removeByteRanges(int downloadId) {
        downloadCache.removeByteRanges(downloadId);
        dbDelegate.removeByteRanges(downloadId);
    }
}
