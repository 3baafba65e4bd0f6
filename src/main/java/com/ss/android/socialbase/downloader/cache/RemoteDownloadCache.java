package com.ss.android.socialbase.downloader.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * The download store of the download service, as its clients call it through a binder. Each
 * method is one step of the store (see DownloadCacheClient for which). The service serves it
 * in its own process only; a binder from another process gives no interface.
 */
public interface RemoteDownloadCache extends IInterface {

    void setSyncCallback(SyncCallback callback) throws RemoteException;

    void flush() throws RemoteException;

    DownloadInfo getDownloadInfo(int id) throws RemoteException;

    List<DownloadInfo> getInfosByName(String mimeType) throws RemoteException;

    List<DownloadInfo> getInfosByKey(String url) throws RemoteException;

    List<DownloadInfo> getInfosByMime(String mimeType) throws RemoteException;

    List<DownloadInfo> getInfosByPath(String mimeType) throws RemoteException;

    List<DownloadInfo> getAllInfos() throws RemoteException;

    List<DownloadChunk> getChunks(int id) throws RemoteException;

    void removeInfo(int id) throws RemoteException;

    void cacheChunk(DownloadChunk chunk) throws RemoteException;

    void updateChunk(DownloadChunk chunk) throws RemoteException;

    void updateChunkBytes(int id, int chunkIndex, long offset) throws RemoteException;

    void updateChunkBytesAt(int id, int chunkIndex, int hostChunkIndex, long offset) throws RemoteException;

    void updateChunkStatus(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) throws RemoteException;

    DownloadInfo getInfoForTask(int id, int chunkCount) throws RemoteException;

    boolean saveInfo(DownloadInfo info) throws RemoteException;

    boolean isInfoPaused(int id) throws RemoteException;

    boolean isTaskDone(int id) throws RemoteException;

    void clearAll() throws RemoteException;

    DownloadInfo findInfo(int id) throws RemoteException;

    DownloadInfo findInfoByKey(int id, long totalBytes, String eTag, String name) throws RemoteException;

    DownloadInfo getInfoByIdAndLength(int id, long curBytes) throws RemoteException;

    DownloadInfo findInfoWithLength(int id, long curBytes) throws RemoteException;

    DownloadInfo getInfoByIdOnly(int id) throws RemoteException;

    DownloadInfo findInfoByIdAndSize(int id, long curBytes) throws RemoteException;

    DownloadInfo findInfoByIdAndTime(int id, long totalBytes) throws RemoteException;

    DownloadInfo getInfoByStatus(int id) throws RemoteException;

    DownloadInfo getInfoByTaskId(int id) throws RemoteException;

    boolean isOpen() throws RemoteException;

    boolean isEmpty() throws RemoteException;

    void updateInfo(DownloadInfo info) throws RemoteException;

    void saveChunks(int id, List<DownloadChunk> chunks) throws RemoteException;

    void replaceChunks(int id, List<DownloadChunk> chunks) throws RemoteException;

    abstract class Stub extends Binder implements RemoteDownloadCache {
        private static final String DESCRIPTOR = "com.ss.android.socialbase.downloader.cache.RemoteDownloadCache";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteDownloadCache asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteDownloadCache ? (RemoteDownloadCache) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
