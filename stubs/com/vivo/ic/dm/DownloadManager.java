// Stand-in for the download engine of the ic library (a whole download manager with its own
// provider and service, not rebuilt here). It keeps the table of requested downloads and their
// states as the engine's callers drive them, but transfers nothing: a download stays pending
// until it is paused, resumed or cancelled.
package com.vivo.ic.dm;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, DownloadInfo> table = new LinkedHashMap<>();
    private long nextId = 1;
    private DownloadConfig config;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(DownloadConfig config) {
        this.config = config;
    }

    public synchronized long start(ContentValues values) {
        long id = nextId++;
        table.put(id, new DownloadInfo(id, new ContentValues(values)));
        return id;
    }

    private synchronized void setStatus(long id, int status) {
        DownloadInfo info = table.get(id);
        if (info != null) {
            info.status = status;
            info.lastMod = System.currentTimeMillis();
        }
    }

    public void pause(long id) {
        setStatus(id, Downloads.Impl.STATUS_PAUSED_BY_APP);
    }

    public void resume(long id) {
        setStatus(id, Downloads.Impl.STATUS_PENDING);
    }

    public synchronized void cancel(long id) {
        table.remove(id);
    }

    /**
     * The rows holding every selection argument among their values; the selection text is the
     * provider's SQL, which the stand-in does not run.
     */
    public synchronized List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> rows = new ArrayList<>();
        for (DownloadInfo info : table.values()) {
            List<Object> values = new ArrayList<>();
            for (String key : info.values.keySet()) {
                values.add(String.valueOf(info.values.get(key)));
            }
            if (selectionArgs == null || values.containsAll(Arrays.asList(selectionArgs))) {
                rows.add(info);
            }
        }
        return rows;
    }
}
