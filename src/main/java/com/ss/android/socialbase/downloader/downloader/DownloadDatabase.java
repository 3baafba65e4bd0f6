package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.chunk.ByteRange;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * The store of downloads and their chunks: kept in memory, in SQLite, or in another process. The
 * methods that take an id and return the info change the stored state of that download at one
 * step of its run and return the changed info, or null when the download is unknown.
 */
public interface DownloadDatabase {

    /** Marks the download as preparing (status 1). */
    DownloadInfo updateInfo(int downloadId);

    /** Waits a while for stored downloads to be loaded; true once they are. */
    boolean waitForInit();

    boolean isInitFinished();

    DownloadInfo getDownloadInfo(int id);

    /** Failed or paused downloads of a mime type. */
    List<DownloadInfo> getInfosByName(String mimeType);

    /** Downloads of a url. */
    List<DownloadInfo> getInfosByUrl(String url);

    /** Succeeded downloads of a mime type. */
    List<DownloadInfo> getInfosByChunkRuleHash(String mimeType);

    /** Downloads of a mime type that have not succeeded. */
    List<DownloadInfo> getInfosByNamePrefix(String mimeType);

    List<DownloadInfo> getAllInfos();

    List<DownloadChunk> getChunks(int downloadId);

    void clearChunks(int downloadId);

    void addChunk(DownloadChunk downloadChunk);

    /** Writes a chunk to storage only, without touching the one held in memory. */
    void persistChunk(DownloadChunk downloadChunk);

    /** Sets the bytes written by one chunk. */
    void updateChunkOffset(int downloadId, int chunkIndex, long curOffset);

    /** Sets the bytes written by a sub-chunk, found by its index and its host chunk's index. */
    void updateChunkRetryDelay(int downloadId, int chunkIndex, int hostChunkIndex, long curOffset);

    /** Gives a sub-chunk, found by its index and its host chunk's index, a new index. */
    void updateChunkRetryCount(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex);

    /** Sets the number of chunks. */
    DownloadInfo updateInfoValue(int downloadId, int chunkCount);

    boolean saveInfo(DownloadInfo downloadInfo);

    boolean removeInfo(int downloadId);

    boolean removeInfoAndChunks(int downloadId);

    void clearAll();

    /** The server answered: total size, eTag and file name are known (status 3). */
    DownloadInfo updateInfoDetails(int downloadId, long totalBytes, String eTag, String name);

    /** Progress (status 4) with the bytes written so far. */
    DownloadInfo updateInfoQuietly(int downloadId, long curBytes);

    /** The run failed (status -1) with the bytes written so far. */
    DownloadInfo updateInfoWithNewId(int downloadId, long curBytes);

    /** The run is retried (status 5). */
    DownloadInfo refreshInfo(int downloadId);

    /** The run is paused (status -2) with the bytes written so far. */
    DownloadInfo updateMd5Status(int downloadId, long curBytes);

    /** The run succeeded (status -3) with all its bytes. */
    DownloadInfo updateOptMeta(int downloadId, long totalBytes);

    /** The run is canceled (status -4). */
    DownloadInfo reloadInfo(int downloadId);

    /** The run is started again (status 2). */
    DownloadInfo touchInfo(int downloadId);

    /** Keeps the info in memory without writing it to storage. */
    void cacheInfo(DownloadInfo downloadInfo);

    void saveChunks(int downloadId, List<DownloadChunk> chunks);

    /** Writes the info and the given chunks, or the held chunks when null, to storage. */
    void syncInfoAndChunks(int downloadId, List<DownloadChunk> chunks);

    List<ByteRange> getByteRanges(int downloadId);

    Map<Long, ByteRange> getByteRangeMap(int downloadId);

    boolean saveByteRangeMap(int downloadId, Map<Long, ByteRange> byteRanges);

    void removeByteRanges(int downloadId);
}
