/*
 * Acts as the client side of a bound download cache service: the constructor starts and binds the
 * service, and every ISqlDownloadCache call is forwarded over the binder, returning null, false or
 * nothing while unbound or when the remote call throws. When the connection arrives, a task on the
 * CPU executor hands any sync callback stored by init to the service and then opens connectLatch.
 * init waits on that latch for up to five seconds before flushing the remote cache. If the binder
 * dies, the client tries to rebind under count and time limits, and otherwise tells the listener
 * through onCompleted after a delay. The connected flag and the retry counters are static, so
 * every instance in the process shares them.
 */
package com.ss.android.socialbase.downloader.cache;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.chunk.ByteRange;
import com.ss.android.socialbase.downloader.downloader.ISqlDownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadCacheClient implements ServiceConnection, ISqlDownloadCache {
    /**
     * Static, so one instance's connection state is seen by all; set on connect, cleared on
     * disconnect or binder death, and read by scheduleRetry and retryRunnable.
     */
    private static boolean connected = false;
    /**
     * Rebinds scheduled so far in the process, never reset in this class; scheduleRetry refuses
     * once it exceeds 5, so at most six rebinds (counts 0 through 5) are ever scheduled.
     */
    private static int retryCount = 0;
    /**
     * Wall-clock time of the last scheduled rebind; it starts at 0, so the first retry always
     * passes the 15-second spacing check.
     */
    private static long lastRetryTime = 0;

    /**
     * Binder proxy to the service; null until connected and again after disconnect. Every
     * forwarding method copies it to a local first, so a concurrent clear between the null check
     * and the call cannot cause a NullPointerException.
     */
    private RemoteDownloadCache remoteService;
    private DownloaderManager.ComponentProvider.Callback listener;
    /**
     * Bound to the main looper, so retryRunnable and the delayed rebind run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sync callback waiting for the service; setPendingChunk stores it while remoteService is
     * null, and the connection task hands it over under the same lock.
     */
    private SyncCallback pendingChunk = null;
    /**
     * Future of the hand-over task submitted in onServiceConnected; init cancels it when its wait
     * times out. Null before the first connection.
     */
    private Future<?> syncTask;
    /**
     * Fallback after binder death when no rebind is scheduled: it fires two seconds later and
     * calls listener.onCompleted only if still disconnected, and a reconnect in between also
     * removes it.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!connected && listener != null) {
                listener.onCompleted();
            }
        }
    };
    /**
     * Opened once the first connection task has tried the hand-over; with a count of 1 it stays
     * open afterwards, so only init calls made before the first connection actually wait.
     */
    private CountDownLatch connectLatch = new CountDownLatch(1);

    public DownloadCacheClient() {
        // Binding only starts here; the connection arrives later through onServiceConnected, so
        // forwarding calls made right after construction see a null remoteService and return
        // defaults.
        SqlDownloadCacheService.startAndBind(DownloaderManager.getAppContext(), this);
    }

    public void setListener(DownloaderManager.ComponentProvider.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connected = true;
        // Cancels a pending fallback notification left by an earlier binder death, since the
        // service is back.
        handler.removeCallbacks(retryRunnable);
        try {
            // A failed conversion is only printed and leaves remoteService unchanged.
            remoteService = RemoteDownloadCache.Stub.asInterface(service);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // The hand-over runs off the calling thread and takes the same monitor as setPendingChunk,
        // so a store into pendingChunk and this read do not interleave.
        syncTask = DownloaderManager.getCpuThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadCacheClient.this) {
                    try {
                        if (pendingChunk != null && remoteService != null) {
                            remoteService.setSyncCallback(pendingChunk);
                        }
                    } catch (Throwable throwable) {
                        // If sending the callback throws, the error is logged and the listener is
                        // notified through onCompleted.
                        DownloadLogger.logErrorWithThrowable(decrypt_string.decrypt(new int[]{2162, 33, 3, 30, 54, 29, 5, 28, 30, 29, 19, 22, 49, 19, 17, 26, 23, 51, 27, 22, 30, 37, 0, 19}), decrypt_string.decrypt(new int[]{26544, 223, 222, 227, 213, 194, 198, 217, 211, 213, 243, 223, 222, 222, 213, 211, 196, 213, 212, 144, 214, 209, 217, 220}), throwable);
                        if (listener != null) {
                            listener.onCompleted();
                        }
                    } finally {
                        // Counted down in finally so init stops waiting whether or not the
                        // hand-over succeeded, and before linkToDeath so a failure there cannot
                        // hold init up.
                        connectLatch.countDown();
                        try {
                            // Registers for binder death; linkToDeath throws if the service
                            // process is already gone, and that failure is ignored.
                            service.linkToDeath(new IBinder.DeathRecipient() {
                                @Override
                                public void binderDied() {
                                    connected = false;
                                    // On API 26 and later scheduleRetry always returns false, so
                                    // with a listener set the only reaction is retryRunnable two
                                    // seconds later.
                                    if (!scheduleRetry() && listener != null) {
                                        handler.postDelayed(retryRunnable, 2000L);
                                    }
                                }
                            }, 0);
                        } catch (Throwable throwable) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the proxy makes every forwarding method fall back to null, false or a no-op; no
        // rebind is scheduled here, only from binderDied.
        this.remoteService = null;
        this.connected = false;
    }

    // Rebinds the cache service after it died, limited in count and frequency.
    private boolean scheduleRetry() {
        // Returns true only when a rebind was actually posted; false tells binderDied to fall back
        // to retryRunnable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        } else if (this.connected) {
            return false;
        } else {
            int retries = retryCount;
            String tag = decrypt_string.decrypt(new int[]{48819, 224, 194, 223, 247, 220, 196, 221, 223, 220, 210, 215, 240, 210, 208, 219, 214, 242, 218, 215, 223, 228, 193, 210});
            // After six accepted rebinds retryCount is 6, so this branch refuses every further
            // death.
            if (retries > 5) {
                DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{62565, 7, 12, 11, 1, 40, 4, 12, 11, 53, 23, 10, 6, 0, 22, 22, 95, 69, 7, 12, 11, 1, 69, 17, 10, 10, 69, 8, 4, 11, 28, 69, 17, 12, 8, 0, 22, 68, 68, 68, 69}));
                return false;
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                // Rebinds must be at least 15 seconds apart: a death 10000 ms after the previous
                // rebind is refused and is not counted.
                if (currentTimeMillis - lastRetryTime < 15000) {
                    DownloadLogger.logWarn(tag, decrypt_string.decrypt(new int[]{14333, 159, 148, 147, 153, 176, 156, 148, 147, 173, 143, 146, 158, 152, 142, 142, 199, 221, 137, 148, 144, 152, 221, 137, 146, 146, 221, 142, 149, 146, 143, 137, 221, 142, 148, 147, 158, 152, 221, 145, 156, 142, 137, 221, 159, 148, 147, 153, 220, 220, 220, 221}));
                    return false;
                } else {
                    // Count and time are recorded when the rebind is posted, not when it succeeds.
                    DownloadCacheClient.retryCount = DownloadCacheClient.retryCount + 1;
                    DownloadCacheClient.lastRetryTime = currentTimeMillis;
                    // Rebinds one second later on the main thread through the same startAndBind
                    // call the constructor uses, so onServiceConnected runs again and re-registers
                    // the death link.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SqlDownloadCacheService.startAndBind(DownloaderManager.getAppContext(), DownloadCacheClient.this);
                        }
                    }, 1000L);
                    return true;
                }
            }
        }
    }

    /**
     * Runs on the CPU executor and returns at once. It registers a sync callback that fills infos
     * and chunks from the service's maps, waits for the first connection, and flushes the remote
     * cache. It then calls callback.onInitFinished at most once, either from onLoaded or, after a
     * timeout, from here.
     */
    @Override
    public void init(final SparseArray<DownloadInfo> infos, final SparseArray<List<DownloadChunk>> chunks, final DbInitCallback callback) {
        DownloaderManager.getCpuThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                boolean timedOut = false;
                // Shared by onLoaded and the timeout path; whichever wins compareAndSet reports
                // completion, so onInitFinished is not called twice.
                final AtomicBoolean finished = new AtomicBoolean(false);
                // If the service is already bound, the callback goes straight to it; otherwise it
                // waits in pendingChunk for the connection task.
                setPendingChunk(new SyncCallback.Stub() {
                    @Override
                    public void onLoaded(Map map, Map map2) {
                        DownloadUtils.fillFromMap(infos, map);
                        DownloadUtils.fillFromMap(chunks, map2);
                        if (finished.compareAndSet(false, true)) {
                            callback.onInitFinished();
                        }
                        // Clears the registration after the first load; with the service bound,
                        // this sends null to it.
                        setPendingChunk((SyncCallback) null);
                    }
                });
                // Waits for the service connection; on timeout the pending sync is cancelled.
                try {
                    timedOut = !connectLatch.await(5000L, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    // An interrupt is only printed and leaves timedOut false, so neither the
                    // cancellation nor onInitFinished from this path follows.
                    e.printStackTrace();
                }
                if (timedOut) {
                    // Cancelling interrupts the hand-over if it is still running; the future is
                    // null when no connection has arrived yet.
                    Future<?> con = DownloadCacheClient.this.syncTask;
                    if (con != null) {
                        con.cancel(true);
                    }
                }
                // Runs whether or not the wait timed out, and does nothing while remoteService is
                // null.
                flushRemote();
                // On timeout, completion is reported here unless onLoaded already did; without a
                // timeout, only onLoaded reports it.
                if (timedOut && callback != null && finished.compareAndSet(false, true)) {
                    callback.onInitFinished();
                }
            }
        });
    }

    /**
     * Sends the callback to the bound service, or parks it in pendingChunk until the connection
     * task forwards it. On a RemoteException the trace is printed and the callback is neither sent
     * nor stored.
     */
    public void setPendingChunk(SyncCallback chunk) {
        synchronized (this) {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                try {
                    remote.setSyncCallback(chunk);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                pendingChunk = chunk;
            }
        }
    }

    /**
     * Asks the service to flush; without a binding, or on a RemoteException, nothing happens
     * beyond a printed trace.
     */
    public void flushRemote() {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.flush();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onNotified(int status) {
    }

    /**
     * Null covers an unbound client and a failed call as well as whatever the service itself
     * returns.
     */
    @Override
    public DownloadInfo getDownloadInfo(int id) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getDownloadInfo(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the service's list unchanged, and null rather than an empty list when unbound or
     * when the call fails.
     */
    @Override
    public List<DownloadInfo> getInfosByName(String name) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfosByName(name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the key to the service's getInfosByKey.
     */
    @Override
    public List<DownloadInfo> getInfosByUrl(String key) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfosByKey(key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The argument goes unchanged to the service's getInfosByMime.
     */
    @Override
    public List<DownloadInfo> getInfosByChunkRuleHash(String mime) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfosByMime(mime);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The argument goes unchanged to getInfosByPath.
     */
    @Override
    public List<DownloadInfo> getInfosByNamePrefix(String path) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfosByPath(path);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null, not an empty list, while the service is not bound.
     */
    @Override
    public List<DownloadInfo> getAllInfos() {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getAllInfos();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chunk list for one info id from the service; null when unbound.
     */
    @Override
    public List<DownloadChunk> getChunks(int infoId) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getChunks(infoId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends removeInfo for the id to the service; while unbound it is a no-op and nothing is
     * queued for later.
     */
    @Override
    public void clearChunks(int id) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.removeInfo(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every write here, fire-and-forget: failures are printed, not reported to the caller.
     */
    @Override
    public void addChunk(DownloadChunk chunk) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.cacheChunk(chunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the chunk to the service's updateChunk.
     */
    @Override
    public void persistChunk(DownloadChunk chunk) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.updateChunk(chunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes infoId, chunkIndex and the long value straight to updateChunkBytes.
     */
    @Override
    public void updateChunkOffset(int infoId, int chunkIndex, long flags) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.updateChunkBytes(infoId, chunkIndex, flags);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * All four values go, in order, to updateChunkBytesAt.
     */
    @Override
    public void updateChunkRetryDelay(int infoId, int chunkIndex, int offset, long flags) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.updateChunkBytesAt(infoId, chunkIndex, offset, flags);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to updateChunkStatus with the arguments in the same order.
     */
    @Override
    public void updateChunkRetryCount(int infoId, int chunkIndex, int status, int offset) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.updateChunkStatus(infoId, chunkIndex, status, offset);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<ByteRange> getByteRanges(int infoId) {
        return null;
    }

    /**
     * Like getByteRanges and saveByteRangeMap, ranges are not kept through the client.
     */
    @Override
    public void removeByteRanges(int downloadId) {
        DownloadLogger.logDebug("DownloadCacheClient", "removeByteRanges " + downloadId);
    }

    @Override
    public boolean saveByteRangeMap(int infoId, Map<Long, ByteRange> ranges) {
        // Reports false, so callers see the save as not done.
        return false;
    }

    @Override
    public Map<Long, ByteRange> getByteRangeMap(int infoId) {
        return null;
    }

    /**
     * Returns whatever getInfoForTask gives for the two ints; null when unbound.
     */
    @Override
    public DownloadInfo updateInfoValue(int taskId, int flags) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfoForTask(taskId, flags);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The service's boolean is returned as is; false also when unbound or when the call throws.
     */
    @Override
    public boolean saveInfo(DownloadInfo info) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.saveInfo(info);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's isInfoPaused result for the id; false when unbound.
     */
    @Override
    public boolean removeInfo(int infoId) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.isInfoPaused(infoId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns isTaskDone from the service; false when unbound.
     */
    @Override
    public boolean removeInfoAndChunks(int infoId) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.isTaskDone(infoId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sent only while bound; otherwise the call is dropped.
     */
    @Override
    public void clearAll() {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.clearAll();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadInfo updateInfo(int id) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.findInfo(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All four keys go to findInfoByKey in order.
     */
    @Override
    public DownloadInfo updateInfoDetails(int key1, long key2, String key3, String key4) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.findInfoByKey(key1, key2, key3, key4);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both arguments go to getInfoByIdAndLength.
     */
    @Override
    public DownloadInfo updateInfoQuietly(int url, long id) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfoByIdAndLength(url, id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo updateInfoWithNewId(int url, long length) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.findInfoWithLength(url, length);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Result of getInfoByIdOnly; null when unbound.
     */
    @Override
    public DownloadInfo refreshInfo(int id) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfoByIdOnly(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo updateMd5Status(int id, long size) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.findInfoByIdAndSize(id, size);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo updateOptMeta(int id, long timestamp) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.findInfoByIdAndTime(id, timestamp);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Result of the service's getInfoByStatus for the given int.
     */
    @Override
    public DownloadInfo reloadInfo(int status) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfoByStatus(status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo touchInfo(int taskId) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.getInfoByTaskId(taskId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the service's isOpen answer immediately, without blocking; false while unbound.
     */
    @Override
    public boolean waitForInit() {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.isOpen();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's isEmpty answer; false while unbound.
     */
    @Override
    public boolean isInitFinished() {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                return remote.isEmpty();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards the info to the service's updateInfo.
     */
    @Override
    public void cacheInfo(DownloadInfo info) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.updateInfo(info);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole list in one call.
     */
    @Override
    public void saveChunks(int chunkId, List<DownloadChunk> chunks) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.saveChunks(chunkId, chunks);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the id and list to replaceChunks.
     */
    @Override
    public void syncInfoAndChunks(int chunkId, List<DownloadChunk> chunks) {
        try {
            RemoteDownloadCache remote = remoteService;
            if (remote != null) {
                remote.replaceChunks(chunkId, chunks);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
