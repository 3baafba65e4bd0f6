package com.ss.android.socialbase.downloader.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.chunk.ByteRange;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.ISqlDownloadCache;
import com.ss.android.socialbase.downloader.impls.MemoryDownloadCache;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads kept across restarts, in SQLite. It holds a copy in memory, so the steps of a run
 * change the copy and write the changed rows. The chunk table takes its columns from the values a
 * chunk writes of itself.
 */
public class SqlDownloadCache extends MemoryDownloadCache implements ISqlDownloadCache {
    private static final String TAG = "SqlDownloadCache";
    static final String DB_NAME = "downloader.db";
    static final String TABLE_DOWNLOAD = "downloader";
    static final String TABLE_CHUNK = "downloadChunk";
    static final String TABLE_SEGMENT = "segments";
    private static final String COLUMN_SEGMENT_ID = "_id";
    private static final String COLUMN_SEGMENT_INFO = "info";

    private final DbHelper helper;
    private volatile boolean chunkTableReady;

    public SqlDownloadCache() {
        helper = new DbHelper(DownloaderManager.getAppContext());
    }

    private static final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD + " (" + DownloadInfo.COLUMN_ID + " INTEGER PRIMARY KEY, "
                    + DownloadInfo.COLUMN_URL + " TEXT, " + DownloadInfo.COLUMN_SAVE_PATH + " TEXT, "
                    + DownloadInfo.COLUMN_NAME + " TEXT, " + DownloadInfo.COLUMN_STATUS + " INTEGER, "
                    + DownloadInfo.COLUMN_MIME_TYPE + " TEXT, " + DownloadInfo.COLUMN_DATA + " TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SEGMENT + " (" + COLUMN_SEGMENT_ID + " INTEGER PRIMARY KEY, "
                    + COLUMN_SEGMENT_INFO + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEGMENT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHUNK);
            onCreate(db);
        }
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * The chunk table is made on first use with one column for each value a chunk writes.
     */
    private void ensureChunkTable(ContentValues sample) {
        if (chunkTableReady) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_CHUNK).append(" (");
        boolean first = true;
        for (String column : sample.keySet()) {
            if (!first) {
                sql.append(", ");
            }
            sql.append('"').append(column.replace("\"", "\"\"")).append('"');
            first = false;
        }
        db().execSQL(sql.append(')').toString());
        chunkTableReady = true;
    }

    private void writeInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        try {
            db().insertWithOnConflict(TABLE_DOWNLOAD, null, info.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            DownloadLogger.logWarn(TAG, "write info " + info.getId() + ": " + e);
        }
    }

    private void deleteRows(String table, String idColumn, int downloadId) {
        try {
            db().delete(table, idColumn + " = ?", new String[]{Integer.toString(downloadId)});
        } catch (Exception e) {
            DownloadLogger.logWarn(TAG, "delete from " + table + ": " + e);
        }
    }

    /**
     * Replaces the stored chunks of a download with the given ones, sub-chunks included.
     */
    private void writeChunks(int downloadId, List<DownloadChunk> chunks) {
        if (chunks == null || chunks.isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                String idColumn = null;
                for (DownloadChunk chunk : chunks) {
                    ContentValues values = chunk.toContentValues();
                    ensureChunkTable(values);
                    if (idColumn == null) {
                        idColumn = columnHolding(values, downloadId);
                        if (idColumn != null) {
                            db.delete(TABLE_CHUNK, '"' + idColumn + "\" = ?", new String[]{Integer.toString(downloadId)});
                        }
                    }
                    db.insert(TABLE_CHUNK, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            DownloadLogger.logWarn(TAG, "write chunks " + downloadId + ": " + e);
        }
    }

    /**
     * The column in which a chunk writes its download id.
     */
    private static String columnHolding(ContentValues values, int downloadId) {
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (entry.getValue() instanceof Integer && (Integer) entry.getValue() == downloadId) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void writeChunksOf(int downloadId) {
        writeChunks(downloadId, getChunks(downloadId));
    }

    private void writeSegments(int downloadId, Map<Long, ByteRange> ranges) {
        try {
            JSONArray array = new JSONArray();
            for (ByteRange range : ranges.values()) {
                array.put(range.toJson());
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_SEGMENT_ID, downloadId);
            values.put(COLUMN_SEGMENT_INFO, array.toString());
            db().insertWithOnConflict(TABLE_SEGMENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            DownloadLogger.logWarn(TAG, "write segments " + downloadId + ": " + e);
        }
    }

    // ---- loading ----

    /**
     * Loads every stored download and its chunks into the arrays and this cache's copy, then
     * calls back.
     */
    @Override
    public void init(SparseArray<DownloadInfo> downloadInfos, SparseArray<List<DownloadChunk>> chunks, DbInitCallback callback) {
        try {
            Cursor cursor = db().query(TABLE_DOWNLOAD, null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    DownloadInfo info = new DownloadInfo(cursor);
                    downloadInfos.put(info.getId(), info);
                    super.saveInfo(info);
                }
            } finally {
                cursor.close();
            }
            loadChunks(chunks);
        } catch (Exception e) {
            DownloadLogger.logWarn(TAG, "init: " + e);
        }
        if (callback != null) {
            callback.onInitFinished();
        }
    }

    private void loadChunks(SparseArray<List<DownloadChunk>> chunks) {
        Cursor cursor;
        try {
            cursor = db().query(TABLE_CHUNK, null, null, null, null, null, null);
            chunkTableReady = true;
        } catch (Exception e) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                try {
                    DownloadChunk chunk = new DownloadChunk(cursor);
                    List<DownloadChunk> list = chunks.get(chunk.getIndex());
                    if (list == null) {
                        list = new ArrayList<>();
                        chunks.put(chunk.getIndex(), list);
                    }
                    list.add(chunk);
                    super.addChunk(chunk);
                } catch (Exception e) {
                    DownloadLogger.logWarn(TAG, "read chunk: " + e);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized Map<Long, ByteRange> getByteRangeMap(int downloadId) {
        Map<Long, ByteRange> held = super.getByteRangeMap(downloadId);
        if (held != null) {
            return held;
        }
        try {
            Cursor cursor = db().query(TABLE_SEGMENT, new String[]{COLUMN_SEGMENT_INFO}, COLUMN_SEGMENT_ID + " = ?",
                    new String[]{Integer.toString(downloadId)}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    JSONArray array = new JSONArray(cursor.getString(0));
                    Map<Long, ByteRange> ranges = new HashMap<>();
                    for (int i = 0; i < array.length(); i++) {
                        ByteRange range = new ByteRange(array.getJSONObject(i));
                        ranges.put(range.getStart(), range);
                    }
                    super.saveByteRangeMap(downloadId, ranges);
                    return ranges;
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            DownloadLogger.logWarn(TAG, "read segments " + downloadId + ": " + e);
        }
        return null;
    }

    @Override
    public synchronized List<ByteRange> getByteRanges(int downloadId) {
        Map<Long, ByteRange> ranges = getByteRangeMap(downloadId);
        return ranges == null ? null : new ArrayList<>(ranges.values());
    }

    // ---- writes ----

    @Override
    public synchronized boolean saveInfo(DownloadInfo info) {
        boolean isNew = super.saveInfo(info);
        writeInfo(info);
        return isNew;
    }

    @Override
    public synchronized boolean removeInfo(int downloadId) {
        boolean held = super.removeInfo(downloadId);
        deleteRows(TABLE_DOWNLOAD, DownloadInfo.COLUMN_ID, downloadId);
        return held;
    }

    @Override
    public synchronized boolean removeInfoAndChunks(int downloadId) {
        boolean held = super.removeInfoAndChunks(downloadId);
        deleteRows(TABLE_DOWNLOAD, DownloadInfo.COLUMN_ID, downloadId);
        deleteRows(TABLE_SEGMENT, COLUMN_SEGMENT_ID, downloadId);
        deleteChunkRows(downloadId);
        return held;
    }

    private void deleteChunkRows(int downloadId) {
        if (!chunkTableReady) {
            return;
        }
        DownloadChunk probe = new DownloadChunk.ChunkBuilder(downloadId).build();
        String idColumn = columnHolding(probe.toContentValues(), downloadId);
        if (idColumn != null) {
            deleteRows(TABLE_CHUNK, '"' + idColumn + '"', downloadId);
        }
    }

    @Override
    public synchronized void clearAll() {
        super.clearAll();
        try {
            SQLiteDatabase db = db();
            db.delete(TABLE_DOWNLOAD, null, null);
            db.delete(TABLE_SEGMENT, null, null);
            if (chunkTableReady) {
                db.delete(TABLE_CHUNK, null, null);
            }
        } catch (Exception e) {
            DownloadLogger.logWarn(TAG, "clear: " + e);
        }
    }

    @Override
    public synchronized void clearChunks(int downloadId) {
        super.clearChunks(downloadId);
        deleteChunkRows(downloadId);
    }

    @Override
    public synchronized void addChunk(DownloadChunk chunk) {
        super.addChunk(chunk);
        if (chunk != null) {
            writeChunksOf(chunk.getIndex());
        }
    }

    @Override
    public synchronized void persistChunk(DownloadChunk chunk) {
        if (chunk != null) {
            writeChunksOf(chunk.getIndex());
        }
    }

    @Override
    public synchronized void updateChunkOffset(int downloadId, int chunkIndex, long curOffset) {
        super.updateChunkOffset(downloadId, chunkIndex, curOffset);
        writeChunksOf(downloadId);
    }

    @Override
    public synchronized void updateChunkRetryDelay(int downloadId, int chunkIndex, int hostChunkIndex, long curOffset) {
        super.updateChunkRetryDelay(downloadId, chunkIndex, hostChunkIndex, curOffset);
        writeChunksOf(downloadId);
    }

    @Override
    public synchronized void updateChunkRetryCount(int downloadId, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        super.updateChunkRetryCount(downloadId, chunkIndex, hostChunkIndex, newChunkIndex);
        writeChunksOf(downloadId);
    }

    @Override
    public synchronized void saveChunks(int downloadId, List<DownloadChunk> chunks) {
        super.saveChunks(downloadId, chunks);
        writeChunks(downloadId, chunks);
    }

    @Override
    public synchronized void syncInfoAndChunks(int downloadId, List<DownloadChunk> chunks) {
        if (chunks != null) {
            super.saveChunks(downloadId, chunks);
        }
        writeInfo(getDownloadInfo(downloadId));
        writeChunksOf(downloadId);
    }

    @Override
    public synchronized boolean saveByteRangeMap(int downloadId, Map<Long, ByteRange> ranges) {
        boolean saved = super.saveByteRangeMap(downloadId, ranges);
        if (saved) {
            writeSegments(downloadId, ranges);
        }
        return saved;
    }

    @Override
    public synchronized void removeByteRanges(int downloadId) {
        super.removeByteRanges(downloadId);
        deleteRows(TABLE_SEGMENT, COLUMN_SEGMENT_ID, downloadId);
    }

    private DownloadInfo persist(DownloadInfo info) {
        writeInfo(info);
        return info;
    }

    @Override
    public synchronized DownloadInfo updateInfo(int downloadId) {
        return persist(super.updateInfo(downloadId));
    }

    @Override
    public synchronized DownloadInfo updateInfoValue(int downloadId, int chunkCount) {
        return persist(super.updateInfoValue(downloadId, chunkCount));
    }

    @Override
    public synchronized DownloadInfo updateInfoDetails(int downloadId, long totalBytes, String eTag, String name) {
        return persist(super.updateInfoDetails(downloadId, totalBytes, eTag, name));
    }

    @Override
    public synchronized DownloadInfo updateInfoQuietly(int downloadId, long curBytes) {
        return persist(super.updateInfoQuietly(downloadId, curBytes));
    }

    @Override
    public synchronized DownloadInfo updateInfoWithNewId(int downloadId, long curBytes) {
        return persist(super.updateInfoWithNewId(downloadId, curBytes));
    }

    @Override
    public synchronized DownloadInfo refreshInfo(int downloadId) {
        return persist(super.refreshInfo(downloadId));
    }

    @Override
    public synchronized DownloadInfo updateMd5Status(int downloadId, long curBytes) {
        return persist(super.updateMd5Status(downloadId, curBytes));
    }

    @Override
    public synchronized DownloadInfo updateOptMeta(int downloadId, long totalBytes) {
        return persist(super.updateOptMeta(downloadId, totalBytes));
    }

    @Override
    public synchronized DownloadInfo reloadInfo(int downloadId) {
        return persist(super.reloadInfo(downloadId));
    }

    @Override
    public synchronized DownloadInfo touchInfo(int downloadId) {
        return persist(super.touchInfo(downloadId));
    }
}
