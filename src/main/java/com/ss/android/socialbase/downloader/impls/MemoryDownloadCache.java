package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.chunk.ByteRange;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads and chunks held in memory, keyed by download id. Every method locks on this
 * cache.
 */
public class MemoryDownloadCache implements DownloadDatabase {
    private final SparseArray<DownloadInfo> downloadInfos = new SparseArray<>();
    private final SparseArray<List<DownloadChunk>> chunkLists = new SparseArray<>();
    private final SparseArray<Map<Long, ByteRange>> byteRanges = new SparseArray<>();

    public SparseArray<DownloadInfo> getDownloadInfos() {
        return downloadInfos;
    }

    public SparseArray<List<DownloadChunk>> getChunkLists() {
        return chunkLists;
    }

    private synchronized DownloadInfo setStatus(int downloadId, int status) {
        DownloadInfo info = downloadInfos.get(downloadId);
        if (info != null) {
            info.setStatus(status);
        }
        return info;
    }

    @Override
    public DownloadInfo updateInfo(int downloadId) {
        return setStatus(downloadId, 1);
    }

    @Override
    public boolean waitForInit() {
        return true;
    }

    @Override
    public boolean isInitFinished() {
        return true;
    }

    @Override
    public synchronized DownloadInfo getDownloadInfo(int id) {
        return downloadInfos.get(id);
    }

    private interface Filter {
        boolean accept(DownloadInfo info);
    }

    private synchronized List<DownloadInfo> select(Filter filter) {
        List<DownloadInfo> list = new ArrayList<>();
        for (int i = 0; i < downloadInfos.size(); i++) {
            DownloadInfo info = downloadInfos.valueAt(i);
            if (info != null && filter.accept(info)) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public List<DownloadInfo> getInfosByName(final String mimeType) {
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return TextUtils.equals(mimeType, info.getMimeType())
                        && (info.getRealStatus() == -1 || info.getRealStatus() == -2);
            }
        });
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(final String url) {
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return TextUtils.equals(url, info.getUrl());
            }
        });
    }

    @Override
    public List<DownloadInfo> getInfosByChunkRuleHash(final String mimeType) {
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return TextUtils.equals(mimeType, info.getMimeType()) && info.getRealStatus() == -3;
            }
        });
    }

    @Override
    public List<DownloadInfo> getInfosByNamePrefix(final String mimeType) {
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return TextUtils.equals(mimeType, info.getMimeType()) && info.getRealStatus() != -3;
            }
        });
    }

    @Override
    public List<DownloadInfo> getAllInfos() {
        return select(new Filter() {
            @Override
            public boolean accept(DownloadInfo info) {
                return true;
            }
        });
    }

    @Override
    public synchronized List<DownloadChunk> getChunks(int downloadId) {
        return chunkLists.get(downloadId);
    }

    @Override
    public synchronized void clearChunks(int downloadId) {
        chunkLists.remove(downloadId);
    }

    @Override
    public synchronized void addChunk(DownloadChunk chunk) {
        if (chunk == null) {
            return;
        }
        List<DownloadChunk> list = chunkLists.get(chunk.getIndex());
        if (list == null) {
            list = new ArrayList<>();
            chunkLists.put(chunk.getIndex(), list);
        }
        list.add(chunk);
    }

    /**
     * The chunk held in memory is the stored one already.
     */
    @Override
    public void persistChunk(DownloadChunk chunk) {
        addChunk(chunk);
    }

    private synchronized DownloadChunk findChunk(int downloadId, int chunkIndex) {
        List<DownloadChunk> list = chunkLists.get(downloadId);
        if (list != null) {
            for (DownloadChunk chunk : list) {
                if (chunk != null && chunk.getRetryCount() == chunkIndex) {
                    return chunk;
                }
            }
        }
        return null;
    }

    /**
     * The sub-chunk with the given chunk index below the host chunk with the given index.
     */
    private DownloadChunk findSubChunk(int downloadId, int chunkIndex, int hostChunkIndex) {
        DownloadChunk host = findChunk(downloadId, hostChunkIndex);
        if (host == null || !host.hasSubChunks()) {
            return null;
        }
        for (DownloadChunk sub : host.getSubChunks()) {
            if (sub != null && sub.getRetryCount() == chunkIndex) {
                return sub;
            }
        }
        return null;
    }

    @Override
    public void updateChunkOffset(int downloadId, int chunkIndex, long curOffset) {
        DownloadChunk chunk = findChunk(downloadId, chunkIndex);
        if (chunk != null) {
            chunk.setDownloadedBytes(curOffset);
        }
    }

    @Override
    public void updateChunkRetryDelay(int downloadId, int chunkIndex, int hostChunkIndex, long curOffset) {
        DownloadChunk sub = findSubChunk(downloadId, chunkIndex, hostChunkIndex);
        if (sub != null) {
            sub.setDownloadedBytes(curOffset);
        }
    }

    @Override
    public void updateChunkRetryCount(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        DownloadChunk sub = findSubChunk(downloadId, chunkIndex, hostChunkIndex);
        if (sub != null) {
            sub.setRetryCount(newChunkIndex);
        }
    }

    @Override
    public synchronized DownloadInfo updateInfoValue(int downloadId, int chunkCount) {
        DownloadInfo info = downloadInfos.get(downloadId);
        if (info != null) {
            info.setChunkCount(chunkCount);
        }
        return info;
    }

    /**
     * Returns true when the download was not held before.
     */
    @Override
    public synchronized boolean saveInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        boolean isNew = downloadInfos.get(info.getId()) == null;
        downloadInfos.put(info.getId(), info);
        return isNew;
    }

    @Override
    public synchronized boolean removeInfo(int downloadId) {
        boolean held = downloadInfos.get(downloadId) != null;
        downloadInfos.remove(downloadId);
        return held;
    }

    @Override
    public synchronized boolean removeInfoAndChunks(int downloadId) {
        boolean held = removeInfo(downloadId);
        chunkLists.remove(downloadId);
        byteRanges.remove(downloadId);
        return held;
    }

    @Override
    public synchronized void clearAll() {
        downloadInfos.clear();
        chunkLists.clear();
        byteRanges.clear();
    }

    @Override
    public synchronized DownloadInfo updateInfoDetails(int downloadId, long totalBytes, String eTag, String name) {
        DownloadInfo info = setStatus(downloadId, 3);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.seteTag(eTag);
            if (TextUtils.isEmpty(info.getName()) && !TextUtils.isEmpty(name)) {
                info.setName(name);
            }
        }
        return info;
    }

    private synchronized DownloadInfo setStatusAndBytes(int downloadId, int status, long curBytes) {
        DownloadInfo info = setStatus(downloadId, status);
        if (info != null) {
            info.setCurBytes(curBytes);
        }
        return info;
    }

    @Override
    public DownloadInfo updateInfoQuietly(int downloadId, long curBytes) {
        return setStatusAndBytes(downloadId, 4, curBytes);
    }

    @Override
    public DownloadInfo updateInfoWithNewId(int downloadId, long curBytes) {
        return setStatusAndBytes(downloadId, -1, curBytes);
    }

    @Override
    public DownloadInfo refreshInfo(int downloadId) {
        return setStatus(downloadId, 5);
    }

    @Override
    public DownloadInfo updateMd5Status(int downloadId, long curBytes) {
        return setStatusAndBytes(downloadId, -2, curBytes);
    }

    @Override
    public synchronized DownloadInfo updateOptMeta(int downloadId, long totalBytes) {
        DownloadInfo info = setStatusAndBytes(downloadId, -3, totalBytes);
        if (info != null) {
            info.setTotalBytes(totalBytes);
            info.setFirstDownload(false);
        }
        return info;
    }

    @Override
    public DownloadInfo reloadInfo(int downloadId) {
        return setStatus(downloadId, -4);
    }

    @Override
    public DownloadInfo touchInfo(int downloadId) {
        return setStatus(downloadId, 2);
    }

    @Override
    public void cacheInfo(DownloadInfo info) {
        saveInfo(info);
    }

    @Override
    public synchronized void saveChunks(int downloadId, List<DownloadChunk> chunks) {
        if (chunks == null) {
            return;
        }
        chunkLists.put(downloadId, new ArrayList<>(chunks));
    }

    /**
     * Nothing to write: memory holds the current state.
     */
    @Override
    public void syncInfoAndChunks(int downloadId, List<DownloadChunk> chunks) {
        if (chunks != null) {
            saveChunks(downloadId, chunks);
        }
    }

    @Override
    public synchronized List<ByteRange> getByteRanges(int downloadId) {
        Map<Long, ByteRange> ranges = byteRanges.get(downloadId);
        return ranges == null ? null : new ArrayList<>(ranges.values());
    }

    @Override
    public synchronized Map<Long, ByteRange> getByteRangeMap(int downloadId) {
        return byteRanges.get(downloadId);
    }

    @Override
    public synchronized boolean saveByteRangeMap(int downloadId, Map<Long, ByteRange> ranges) {
        if (ranges == null) {
            return false;
        }
        byteRanges.put(downloadId, new HashMap<>(ranges));
        return true;
    }

    @Override
    public synchronized void removeByteRanges(int downloadId) {
        byteRanges.remove(downloadId);
    }
}
