package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.cache.DbInitCallback;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * A store that keeps downloads across restarts. init fills the two arrays with what it holds and
 * then calls the callback.
 */
public interface ISqlDownloadCache extends DownloadDatabase {

    void init(SparseArray<DownloadInfo> downloadInfos, SparseArray<List<DownloadChunk>> chunks, DbInitCallback callback);
}
