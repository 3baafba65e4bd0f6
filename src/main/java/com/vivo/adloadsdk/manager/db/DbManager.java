/*
 * Persists two kinds of record in a SQLite database: simple integer key/value cache records and
 * full download-info rows, each stored in its own table. The constructor opens the writable
 * database once, and every query, insert and delete later runs on that same handle. Reads turn
 * cursor rows into CacheRecord objects or DownloadInfo2 objects. Writes build ContentValues, using
 * the shared converter fields to turn list and config members into strings that the read path
 * parses back. Table names, column names and the delete selection strings are all produced by
 * decrypt_string.decrypt at each call.
 */
package com.vivo.adloadsdk.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.vivo.adloadsdk.manager.entity.CacheRecord;
import com.vivo.adloadsdk.manager.entity.ConfigJsonConverter;
import com.vivo.adloadsdk.manager.entity.DownloadInfo2;
import com.vivo.adloadsdk.manager.entity.IntegerListConverter;
import com.vivo.adloadsdk.manager.entity.LoaderItemConverter;
import com.vivo.adloadsdk.manager.entity.ResourceItemConverter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class DbManager {

    /**
     * The four converters are shared by queryAllAdInfos and toContentValues, so each list or
     * config column is written and parsed by the same object; changing one side's converter
     * without the other would make stored rows unreadable.
     */
    private final IntegerListConverter intListConverter = new IntegerListConverter();
    private final ConfigJsonConverter stringListConverter = new ConfigJsonConverter();
    private final LoaderItemConverter pathConverter = new LoaderItemConverter();
    private final ResourceItemConverter statusConverter = new ResourceItemConverter();

    private DatabaseHelper openHelper;
    private SQLiteDatabase database;

    /**
     * DbManager
     *
     * @param context context
     */
    public DbManager(Context context) {
        // The database is opened at construction, so creating a DbManager does disk I/O on the
        // calling thread, and any failure to open surfaces from the constructor.
        openHelper = new DatabaseHelper(context);
        // The handle is kept in a field and reused by every method below; none of them reopens it.
        database = openHelper.getWritableDatabase();
    }

    /**
     * queryCacheRecords
     *
     * @return 缓存表记录
     */
    public List<CacheRecord> queryCacheRecords() {
        // Returned as a fresh list on each call; an empty table yields an empty list, not null.
        List<CacheRecord> cacheRecords = new ArrayList<>();
        // Declared outside the try so the finally block can close it; if query itself throws, c is
        // still null and nothing is closed.
        Cursor c = null;
        try {
            // A null projection, selection and order returns every column of every row, in
            // whatever order SQLite yields them.
            c = database.query(decrypt_string.decrypt(new int[]{3632, 64, 92, 69, 87, 89, 94, 111, 66, 85, 81, 84, 73}), null, null, null, null, null, null);
            // Column indexes are resolved only after confirming at least one row, and only once,
            // outside the per-row loop.
            if (c.moveToFirst()) {
                String cachePositionStr = decrypt_string.decrypt(new int[]{2045, 141, 145, 136, 154, 148, 147, 174, 139});
                // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent,
                // so a schema mismatch fails loudly rather than reading the wrong column.
                int cachePositionColIn = c.getColumnIndexOrThrow(cachePositionStr);
                String preloadCountStr = decrypt_string.decrypt(new int[]{44339, 67, 65, 86, 99, 95, 70, 84, 90, 93, 96, 69});
                int preloadCountColIn = c.getColumnIndexOrThrow(preloadCountStr);
                // do/while is needed because moveToFirst already placed the cursor on the first
                // row; a plain while on moveToNext would skip it.
                do {
                    CacheRecord cacheRecord = new CacheRecord();
                    cacheRecord.key = c.getInt(cachePositionColIn);
                    cacheRecord.value = c.getInt(preloadCountColIn);
                    cacheRecords.add(cacheRecord);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return cacheRecords;
    }


    /**
     * queryAllAdInfos
     *
     * @return 以 versionCode 为键的广告信息
     */
    public ConcurrentHashMap<Integer, DownloadInfo2> queryAllAdInfos() {
        // Keyed by versionCode, so if two rows share a versionCode only the last one read survives
        // in the map; for example, rows with versionCode 5 and 5 produce a single entry.
        ConcurrentHashMap<Integer, DownloadInfo2> downloadInfos = new ConcurrentHashMap<>();
        Cursor c = null;
        try {
            // Same full-table, all-column query pattern as queryCacheRecords.
            c = database.query(decrypt_string.decrypt(new int[]{1855, 79, 83, 74, 88, 86, 81}), null, null, null, null, null, null);
            if (c.moveToFirst()) {
                String verCodeStr = decrypt_string.decrypt(new int[]{34999, 199, 219, 194, 208, 222, 217, 228, 193});
                // Every column index is looked up once before the loop; if any one column is
                // missing, the whole read fails before a single DownloadInfo2 is built.
                int verCodeColIn = c.getColumnIndexOrThrow(verCodeStr);
                String packageStr = decrypt_string.decrypt(new int[]{29186, 114, 110, 119, 101, 107, 108, 81, 116, 76});
                int packageColIn = c.getColumnIndexOrThrow(packageStr);
                String statusStr = decrypt_string.decrypt(new int[]{59468, 60, 32, 57, 43, 37, 34, 13, 60, 37, 26, 41, 62, 63, 37, 35, 34});
                int statusColIn = c.getColumnIndexOrThrow(statusStr);
                String typeIdsStr = decrypt_string.decrypt(new int[]{24615, 70, 87, 87, 75, 94, 105, 66, 83, 115, 94, 87, 66});
                int typeIdsColIn = c.getColumnIndexOrThrow(typeIdsStr);
                String loadConfigStr = decrypt_string.decrypt(new int[]{6552, 250, 249, 235, 253, 200, 244, 237, 255, 241, 246});
                int loadConfigColIn = c.getColumnIndexOrThrow(loadConfigStr);
                String postionStr = decrypt_string.decrypt(new int[]{58796, 220, 217, 223, 196, 248, 213, 220, 201});
                int postionColIn = c.getColumnIndexOrThrow(postionStr);
                String savePathStr = decrypt_string.decrypt(new int[]{43506, 130, 135, 129, 154, 187, 150});
                int savePathColIn = c.getColumnIndexOrThrow(savePathStr);
                String errCodeStr = decrypt_string.decrypt(new int[]{4951, 36, 35, 54, 35, 34, 36});
                int errCodeColIn = c.getColumnIndexOrThrow(errCodeStr);
                String sizeStr = decrypt_string.decrypt(new int[]{11583, 81, 90, 71, 75, 109, 90, 78, 74, 90, 76, 75, 107, 86, 82, 90});
                int sizeColIn = c.getColumnIndexOrThrow(sizeStr);
                String titleStr = decrypt_string.decrypt(new int[]{21317, 36, 53, 46, 3, 44, 41, 32, 21, 36, 49, 45});
                int titleColIn = c.getColumnIndexOrThrow(titleStr);
                String urlStr = decrypt_string.decrypt(new int[]{53334, 53, 58, 55, 37, 37, 6, 55, 34, 62, 37});
                int urlColIn = c.getColumnIndexOrThrow(urlStr);
                String pathStr = decrypt_string.decrypt(new int[]{26901, 96, 103, 121});
                int pathColIn = c.getColumnIndexOrThrow(pathStr);
                String enableStr = decrypt_string.decrypt(new int[]{26242, 236, 231, 231, 230, 210, 240, 231, 206, 237, 227, 230});
                int enableColIn = c.getColumnIndexOrThrow(enableStr);
                String md5Str = decrypt_string.decrypt(new int[]{6243, 14, 7, 86});
                int md5ColIn = c.getColumnIndexOrThrow(md5Str);
                String materialsStr = decrypt_string.decrypt(new int[]{61015, 54, 52, 35, 62, 33, 62, 35, 46, 30, 57, 49, 56, 36});
                int materialsColIn = c.getColumnIndexOrThrow(materialsStr);
                String resourcesStr = decrypt_string.decrypt(new int[]{22351, 61, 42, 44, 42, 38, 57, 42, 61, 6, 33, 41, 32, 60});
                int resourcesColIn = c.getColumnIndexOrThrow(resourcesStr);
                String isFinishStr = decrypt_string.decrypt(new int[]{65432, 253, 224, 236, 234, 249, 251, 236, 203, 247});
                int isFinishColIn = c.getColumnIndexOrThrow(isFinishStr);
                do {
                    DownloadInfo2 downloadInfo = new DownloadInfo2();
                    downloadInfo.versionCode = c.getInt(verCodeColIn);
                    downloadInfo.packageName = c.getString(packageColIn);
                    downloadInfo.status = c.getInt(statusColIn);
                    // Stored list and config columns are text and are parsed back through the same
                    // converters that toContentValues used to serialize them.
                    downloadInfo.typeIds = intListConverter.parseIntegers(c.getString(typeIdsColIn));
                    downloadInfo.loadConfig = stringListConverter.parseOne(c.getString(loadConfigColIn));
                    downloadInfo.position = c.getInt(postionColIn);
                    downloadInfo.savePath = c.getString(savePathColIn);
                    downloadInfo.errorCode = c.getInt(errCodeColIn);
                    downloadInfo.size = c.getInt(sizeColIn);
                    downloadInfo.title = c.getString(titleColIn);
                    downloadInfo.url = c.getString(urlColIn);
                    downloadInfo.filePath = c.getString(pathColIn);
                    // Booleans are stored as integers; only the value 1 maps to true, so 0 or any
                    // other number reads as false.
                    downloadInfo.enabled = c.getInt(enableColIn) == 1;
                    downloadInfo.md5 = c.getString(md5ColIn);
                    downloadInfo.materials = pathConverter.parseList(c.getString(materialsColIn));
                    downloadInfo.resources = statusConverter.parseList(c.getString(resourcesColIn));
                    // Mirrors the write in toContentValues, where isFinished() is stored as 1 or
                    // 0.
                    downloadInfo.completed = c.getInt(isFinishColIn) == 1;
                    // Placed after all fields are set so the entry is complete when it enters the
                    // map.
                    downloadInfos.put(downloadInfo.versionCode, downloadInfo);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return downloadInfos;
    }


    /**
     * insertCacheRecord
     *
     * @param record record
     * @return 新行的 rowId，失败时为 -1
     * @throws JSONException              JSONException
     * @throws InvocationTargetException InvocationTargetException
     * @throws NoSuchMethodException     NoSuchMethodException
     * @throws IllegalAccessException    IllegalAccessException
     */
    public long insertCacheRecord(CacheRecord record)
            throws JSONException, InvocationTargetException, NoSuchMethodException,
            IllegalAccessException {
        // The two record fields are written under decrypted column names, and the row goes into
        // the cache-record table.
        ContentValues values = new ContentValues();
        String keyStr = decrypt_string.decrypt(new int[]{32153, 233, 245, 236, 254, 240, 247, 202, 239});
        values.put(keyStr, record.key);
        String valueStr = decrypt_string.decrypt(new int[]{63050, 58, 56, 47, 26, 38, 63, 45, 35, 36, 25, 60});
        values.put(valueStr, record.value);
        // CONFLICT_REPLACE deletes any existing row that violates a uniqueness constraint and
        // inserts the new one, so re-inserting the same record acts as an update; the result is
        // the new rowId, or -1 on failure.
        return database.insertWithOnConflict(decrypt_string.decrypt(new int[]{51351, 231, 251, 226, 240, 254, 249, 200, 229,
                242, 246, 243, 238}), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * insertAdInfo
     *
     * @param downloadInfo downloadInfo
     * @return 新行的 rowId，失败时为 -1
     * @throws JSONException             JSONException
     * @throws InvocationTargetException InvocationTargetException
     * @throws NoSuchMethodException     NoSuchMethodException
     * @throws IllegalAccessException    IllegalAccessException
     */
    public long insertAdInfo(DownloadInfo2 downloadInfo)
            throws JSONException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Every persisted DownloadInfo2 field is copied in by toContentValues, so this insert
        // writes a complete row.
        ContentValues values = new ContentValues();
        toContentValues(downloadInfo, values);
        // Also uses CONFLICT_REPLACE, so a row that collides on a unique column is overwritten
        // rather than rejected.
        return database.insertWithOnConflict(decrypt_string.decrypt(new int[]{41844, 4, 24, 1, 19, 29, 26}), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * deleteAdInfo
     *
     * @param downloadInfo downloadInfo
     */
    public void deleteAdInfo(DownloadInfo2 downloadInfo) {
        // The selection string comes from decrypt_string and is bound to one argument, the
        // versionCode converted to text, e.g. 120 becomes "120"; the returned count of deleted
        // rows is discarded.
        database.delete(decrypt_string.decrypt(new int[]{52743, 119, 107, 114, 96, 110, 105}), decrypt_string.decrypt(new int[]{60243, 35, 63, 38, 52, 58, 61, 0, 37, 115, 110, 115, 108}), new String[]{String.valueOf(downloadInfo.versionCode)});
    }


    /**
     * deleteCacheRecord
     *
     * @param cacheRecord cacheRecord
     */
    public void deleteCacheRecord(CacheRecord cacheRecord) {
        // Matches on cacheRecord.getKey() converted to text; the number of rows removed is not
        // reported to the caller.
        database.delete(decrypt_string.decrypt(new int[]{1039, 127, 99, 122, 104, 102, 97, 80, 125, 106, 110, 107, 118}), decrypt_string.decrypt(new int[]{14151, 55, 43, 50, 32, 46, 41, 20, 49, 103, 122, 103, 120}), new String[]{String.valueOf(cacheRecord.getKey())});
    }

    /**
     * clearCacheRecords
     */
    public void clearCacheRecords() {
        // A null where clause deletes every row in the table, leaving it empty but still present.
        database.delete(decrypt_string.decrypt(new int[]{1343, 79, 83, 74, 88, 86, 81, 96, 77, 90, 94, 91, 70}), null, null);
    }


    /**
     * Fills values in place and returns nothing; callers must pass a fresh ContentValues so stale
     * entries from an earlier use are not written as well.
     */
    private void toContentValues(DownloadInfo2 downloadInfo, ContentValues values) {
        String verCodeStr = decrypt_string.decrypt(new int[]{10541, 93, 65, 88, 74, 68, 67, 126, 91});
        values.put(verCodeStr, downloadInfo.versionCode);
        String packageStr = decrypt_string.decrypt(new int[]{50322, 226, 254, 231, 245, 251, 252, 193, 228, 220});
        values.put(packageStr, downloadInfo.packageName);
        String statusStr = decrypt_string.decrypt(new int[]{65030, 118, 106, 115, 97, 111, 104, 71, 118, 111, 80, 99, 116, 117, 111, 105, 104});
        values.put(statusStr, downloadInfo.status);
        String typeIdsStr = decrypt_string.decrypt(new int[]{36494, 239, 254, 254, 226, 247, 192, 235, 250, 218, 247, 254, 235});
        // Lists are flattened to strings here and parsed back by the matching converter in
        // queryAllAdInfos.
        values.put(typeIdsStr, intListConverter.serializeIntegers(downloadInfo.typeIds));
        String loadConfigStr = decrypt_string.decrypt(new int[]{49040, 242, 241, 227, 245, 192, 252, 229, 247, 249, 254});
        values.put(loadConfigStr, stringListConverter.serializeOne(downloadInfo.loadConfig));
        String postionStr = decrypt_string.decrypt(new int[]{27041, 209, 212, 210, 201, 245, 216, 209, 196});
        values.put(postionStr, downloadInfo.position);
        String savePathStr = decrypt_string.decrypt(new int[]{21762, 114, 119, 113, 106, 75, 102});
        values.put(savePathStr, downloadInfo.savePath);
        String errCodeStr = decrypt_string.decrypt(new int[]{24806, 149, 146, 135, 146, 147, 149});
        values.put(errCodeStr, downloadInfo.errorCode);
        String sizeStr = decrypt_string.decrypt(new int[]{31418, 212, 223, 194, 206, 232, 223, 203, 207, 223, 201, 206, 238, 211, 215, 223});
        // Writes getSize() while the read path assigns the size field directly, so the stored
        // value is whatever that getter returns.
        values.put(sizeStr, downloadInfo.getSize());
        String titleStr = decrypt_string.decrypt(new int[]{45160, 9, 24, 3, 46, 1, 4, 13, 56, 9, 28, 0});
        values.put(titleStr, downloadInfo.title);
        String urlStr = decrypt_string.decrypt(new int[]{55822, 109, 98, 111, 125, 125, 94, 111, 122, 102, 125});
        values.put(urlStr, downloadInfo.url);
        String pathStr = decrypt_string.decrypt(new int[]{14102, 99, 100, 122});
        values.put(pathStr, downloadInfo.filePath);
        String enableStr = decrypt_string.decrypt(new int[]{16022, 248, 243, 243, 242, 198, 228, 243, 218, 249, 247, 242});
        // true is stored as 1 and false as 0, which is exactly what the == 1 check on read
        // expects.
        values.put(enableStr, downloadInfo.enabled ? 1 : 0);
        String md5Str = decrypt_string.decrypt(new int[]{34632, 37, 44, 125});
        values.put(md5Str, downloadInfo.md5);
        String materialsStr = decrypt_string.decrypt(new int[]{37792, 193, 195, 212, 201, 214, 201, 212, 217, 233, 206, 198, 207, 211});
        // pathConverter serializes materials and statusConverter serializes resources, the same
        // pairing that queryAllAdInfos uses to parse them.
        values.put(materialsStr, pathConverter.serializeList(downloadInfo.materials));
        String resourcesStr = decrypt_string.decrypt(new int[]{42085, 23, 0, 6, 0, 12, 19, 0, 23, 44, 11, 3, 10, 22});
        values.put(resourcesStr, statusConverter.serializeList(downloadInfo.resources));
        String isFinishStr = decrypt_string.decrypt(new int[]{37937, 84, 73, 69, 67, 80, 82, 69, 98, 94});
        // Stored from isFinished() and read back into the completed field, so the two must agree
        // for a round trip to keep this flag.
        values.put(isFinishStr, downloadInfo.isFinished() ? 1 : 0);
    }
}
