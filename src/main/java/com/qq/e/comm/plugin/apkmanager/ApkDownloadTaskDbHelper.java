/*
 * Keeps APK download tasks in one SQLite table through a single shared helper, and turns rows into
 * ApkDownloadTask objects and back. Each public read or write gets the database from the
 * overridden getReadableDatabase or getWritableDatabase. Those share one connection and count
 * current users in openCount. Each path ends in releaseResources inside a finally block, which
 * closes the connection only when the count drops back to zero. Reads join a decoded SQL prefix
 * with a condition and map rows through cursorToTask, while inserts and updates share
 * buildContentValues. Table name, column names and SQL text are decoded at runtime by
 * decrypt_string.decrypt.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.storage.DatabaseContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper subclass whose open and close are reference counted, so concurrent callers can
 * each release their handle without closing the connection under another caller.
 */
class ApkDownloadTaskDbHelper extends SQLiteOpenHelper {

	/**
	 * volatile so the double-checked locking in getInstance never hands out a reference to a
	 * half-built helper.
	 */
	private static volatile ApkDownloadTaskDbHelper instance;
	/**
	 * The one connection handed to every borrower; it is replaced only when openCount goes from 0
	 * to 1.
	 */
	private static SQLiteDatabase sharedDatabase;
	/**
	 * Number of callers that have obtained the database and not yet passed it to releaseResources.
	 */
	private AtomicInteger openCount = new AtomicInteger();

	private ApkDownloadTaskDbHelper(Context context) {
		// The context is wrapped in DatabaseContextWrapper, the file name is decoded, no cursor
		// factory is used, and schema version 10 is the value onUpgrade checks for.
		super(new DatabaseContextWrapper(context), decrypt_string.decrypt(new int[]{20785, 118, 117, 101, 98, 117, 122, 31, 85, 83}), null, 10);
	}


	/**
	 * 单例，getWritableDatabase和getReadableDatabase都会获取到同一个数据库对象
	 *
	 * @return ApkDownloadTaskDbHelper
	 */
	static ApkDownloadTaskDbHelper getInstance(Context context) {
		// The first check skips locking once the instance exists; the second check inside the lock
		// stops two racing threads from both building a helper.
		if (instance == null) {
			synchronized (ApkDownloadTaskDbHelper.class) {
				if (instance == null) {
					instance = new ApkDownloadTaskDbHelper(context);
				}
			}
		}
		return instance;
	}
	/**
	 * 释放资源
	 * @param db 数据库
	 * @param cursor 游标
	 */
	private void releaseResources(SQLiteDatabase db, Cursor cursor) {
		// Locks the same monitor as the two database getters, so a decrement-and-close can never
		// interleave with an increment-and-open.
		synchronized (this) {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				// Only the last borrower closes. Example: two overlapping queries raise the count
				// to 2; the first release lowers it to 1 and the connection stays open; the second
				// lowers it to 0 and closes it.
				if (openCount.decrementAndGet() == 0) {
					db.close();
				}
			}
		}
	}
	/**
	 *
	 * @param cursor 游标
	 * @return 如果数据还没取完，返回true
	 */
	private boolean hasMoreRows(Cursor cursor) {
		// Used as a while condition before cursorToTask advances the cursor. With two rows: at
		// position -1 it is not last, so row 0 is read; at 0 it is not last, so row 1 is read; at
		// 1 it is last, so the loop stops. An empty cursor stops at once.
		return cursor.getCount() > 0 && !cursor.isLast();
	}
	/**
	 *
	 * @param cursor 数据库查询的游标
	 * @return 下载任务
	 */
	private ApkDownloadTask cursorToTask(Cursor cursor) {
		// This one decoded key serves both as the JSON field that is read and as the boolean extra
		// written onto the task.
		String smartDownload = decrypt_string.decrypt(new int[]{47140, 69, 81, 80, 75, 109, 74, 87, 80, 69, 72, 72});
		// Moves to the next row; returns null only when no row is left, which the hasMoreRows
		// guard in callers prevents.
		if (cursor.moveToNext()) {
			String appName = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{14535, 179, 166, 181, 160, 162, 179, 152, 174, 163})));
			String iconUrl = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{1394, 17, 30, 27, 17, 25, 45, 27, 22})));
			String packageName = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{25789, 212, 222, 210, 211})));
			final String md5 = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{53028, 81, 86, 72})));
			final String downUrl = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{33381, 11, 4, 8, 0})));
			final String clickUrl = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{18880, 176, 171, 167})));
			final long timestamp = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{23338, 73, 88, 79, 75, 94, 79, 117, 94, 67, 71, 79})));
			final int autoInstall = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{41366, 255, 229, 201, 228, 243, 226, 227, 228, 248, 243, 242})));
			final String secretKey = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{12360, 60, 33, 60, 36, 45})));
			final String uiType = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{27325, 217, 216, 206, 222, 207, 212, 205, 201, 212, 210, 211})));
			// The version code comes from the running plugin, not from the stored row.
			final int appVersion = PluginManager.getInstance().getPluginVersion().getVersionCode();
			final int taskType = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{64850, 33, 38, 51, 38, 39, 33})));
			// Builds the task from stored columns plus the values read above, with a fresh empty
			// Bundle for extras.
			ApkDownloadTask apkDownloadTask = new ApkDownloadTask(cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{18501, 36, 33, 26, 44, 33}))), cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{32049, 80, 85, 110, 69, 72, 65, 84}))),
					cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{65149, 13, 18, 14, 34, 20, 25}))), cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{51846, 242, 244, 231, 229, 227, 217, 239, 226}))),
					appName, iconUrl, packageName, md5, downUrl, clickUrl, new Bundle(), appVersion, timestamp, taskType, secretKey, uiType);
			apkDownloadTask.setExtraInfo(cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{36630, 98, 100, 119, 117, 115, 100}))));
			apkDownloadTask.setId(cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{65057, 72, 69}))));
			apkDownloadTask.setDescription(cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30681, 191, 184, 176, 181, 134, 171, 188, 184, 170, 182, 183}))));
			long attachTime = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{28196, 80, 75, 80, 69, 72, 123, 87, 77, 94, 65})));
			// The stored attach time is exposed as a long extra rather than a constructor field.
			apkDownloadTask.putLongExtra(decrypt_string.decrypt(new int[]{64653, 249, 226, 249, 236, 225, 222, 228, 247, 232}), attachTime);
			String versionCode = decrypt_string.decrypt(new int[]{58431, 79, 77, 80, 88, 77, 90, 76, 76});
			// The same decoded name is both the column read and the int extra key written.
			apkDownloadTask.putIntExtra(versionCode, cursor.getInt(cursor.getColumnIndex(versionCode)));
			// The column is stored as an integer, so any nonzero value restores autoInstall as
			// true.
			apkDownloadTask.setAutoInstall(autoInstall != 0);
			String extraData = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{7511, 59, 54, 34, 57, 52, 63, 8, 39, 54, 37, 54, 58})));
			try {
				// Null or empty extra data yields no JSON, so neither setExtraJson nor the boolean
				// extra is applied.
				JSONObject json = TextUtils.isEmpty(extraData) ? null : new JSONObject(extraData);
				if (json != null) {
					apkDownloadTask.setExtraJson(json);
					// When the JSON lacks the key the extra defaults to true.
					apkDownloadTask.putBooleanExtra(smartDownload, json.optBoolean(smartDownload, true));
				}
			} catch (JSONException e) {
				// A parse failure is only logged; the task is still returned, without JSON-derived
				// extras.
				Logger2.log(decrypt_string.decrypt(new int[]{19384, 232, 217, 202, 203, 221, 152, 236, 217, 203, 211, 152, 244, 217, 205, 214, 219, 208, 232, 217, 202, 217, 213, 152, 253, 202, 202, 215, 202}), e);
			}
			return apkDownloadTask;
		}
		return null;
	}

	/**
	 *
	 * @param where 查询条件
	 * @return 查询到的数据列表
	 */
	private List<ApkDownloadTask> queryTaskList(String where) {
		// Never returns null: the list is empty when there are no rows or the query fails at once.
		List<ApkDownloadTask> result = new ArrayList<ApkDownloadTask>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// The condition is appended straight to the decoded prefix with no bound arguments;
			// every caller passes a fixed decoded string.
			cursor = db.rawQuery(new StringBuilder().append(decrypt_string.decrypt(new int[]{7735, 68, 82, 91, 82, 84, 67, 23, 29, 23, 81, 69, 88, 90, 23, 67, 86, 68, 92, 68, 23, 64, 95, 82, 69, 82, 23, 68, 67, 86, 67, 66, 68, 23, 94, 89, 23})).append(where).toString(), null);
			// Each pass maps one row; cursorToTask cannot return null here because hasMoreRows saw
			// a row still ahead.
			while (hasMoreRows(cursor)) {
				result.add(cursorToTask(cursor));
			}

		} catch (final Throwable throwable) {
			// Any Throwable is caught, including one thrown partway through the loop, in which
			// case the rows mapped so far are still returned.
			Logger2.log(decrypt_string.decrypt(new int[]{6178, 101, 71, 86, 2, 69, 71, 86, 118, 67, 81, 73, 81, 96, 91, 113, 86, 67, 86, 87, 81, 2, 103, 80, 80, 77, 80}), throwable);
		} finally {
			// Runs on every path; if opening failed, db is still null, so nothing is decremented,
			// and the getter has already undone its own increment.
			releaseResources(db, cursor);
		}
		return result;
	}



	/**
	 * 获取ApkDownloadTask对象
	 *
	 * @param taskId id
	 * @return 下载任务
	 */
	private ApkDownloadTask queryTask(int taskId, String operation) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// The decoded prefix plus the chosen operation form the query; taskId is bound as the
			// only selection argument.
			cursor = db.rawQuery(new StringBuilder().append(decrypt_string.decrypt(new int[]{63161, 202, 220, 213, 220, 218, 205, 153, 147, 153, 223, 203, 214, 212, 153, 205, 216, 202, 210, 202, 153, 206, 209, 220, 203, 220, 153, 208, 221, 153, 132, 134, 153, 216, 215, 221, 153, 202, 205, 216, 205, 204, 202, 153, 208, 215, 153})).append(operation).toString(), new String[]{String.valueOf(taskId)});
			// Only the first matching row is mapped; returning from inside try still runs the
			// finally release.
			if (hasMoreRows(cursor)) {
				return cursorToTask(cursor);
			}
		} catch (Throwable throwable) {
			Logger2.log(decrypt_string.decrypt(new int[]{11580, 123, 89, 72, 28, 91, 89, 72, 104, 93, 79, 87, 126, 69, 104, 93, 78, 91, 89, 72, 105, 78, 80, 125, 111, 72, 93, 72, 73, 79, 28, 121, 78, 78, 83, 78}), throwable);
		} finally {
			releaseResources(db, cursor);
		}
		// Reached when no row matched or the query threw.
		return null;
	}

	/**
	 * 获取ApkDownloadTask对象
	 *
	 * @param taskId id
	 * @return 下载任务
	 */
	private ApkDownloadTask queryTaskWhere(String where, String taskId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// The caller's column condition sits between a decoded prefix and a decoded suffix,
			// and the value is bound as the single argument.
			cursor = db.rawQuery(new StringBuilder().append(decrypt_string.decrypt(new int[]{20139, 216, 206, 199, 206, 200, 223, 139, 129, 139, 205, 217, 196, 198, 139, 223, 202, 216, 192, 216, 139, 220, 195, 206, 217, 206, 139})).append(where).append(decrypt_string.decrypt(new int[]{135, 186, 184})).toString(), new String[]{taskId});
			if (hasMoreRows(cursor)) {
				return cursorToTask(cursor);
			}
		} catch (Throwable throwable) {
			// The log message carries the condition, so failures for different lookups can be told
			// apart.
			Logger2.log(new StringBuilder().append(decrypt_string.decrypt(new int[]{2643, 20, 54, 39, 115, 7, 50, 32, 56, 17, 42, 16, 60, 63, 38, 62, 61, 115})).append(where).append(decrypt_string.decrypt(new int[]{18794, 74, 47, 24, 24, 5, 24})).toString(), throwable);
		} finally {
			releaseResources(db, cursor);
		}
		return null;
	}

	/**
	 * includeKey is true for inserts and false for updates; it only changes how the size column is
	 * handled.
	 */
	private ContentValues buildContentValues(ApkDownloadTask apk, boolean includeKey) {
		ContentValues values = new ContentValues();
		String downUrl = apk.getDownloadUrl();
		values.put(decrypt_string.decrypt(new int[]{9925, 177, 164, 183, 162, 160, 177, 154, 172, 161}), downUrl);
		String md5 = apk.getMd5();
		values.put(decrypt_string.decrypt(new int[]{18144, 131, 140, 137, 131, 139, 191, 137, 132}), md5);
		String appLogoUrl = apk.getAppId();
		values.put(decrypt_string.decrypt(new int[]{20511, 106, 109, 115}), appLogoUrl);
		String path = apk.getFilePath();
		values.put(decrypt_string.decrypt(new int[]{6737, 63, 48, 60, 52}), path);
		String clickUrl = apk.getClickUrl();
		values.put(decrypt_string.decrypt(new int[]{18015, 47, 52, 56}), clickUrl);
		String appName = apk.getAppName();
		values.put(decrypt_string.decrypt(new int[]{1654, 31, 21, 25, 24}), appName);
		long timeStamp = apk.getTimestamp();
		values.put(decrypt_string.decrypt(new int[]{2055, 100, 117, 98, 102, 115, 98, 88, 115, 110, 106, 98}), timeStamp);
		boolean isAutoInstall = apk.isAutoInstall();
		values.put(decrypt_string.decrypt(new int[]{63045, 44, 54, 26, 55, 32, 49, 48, 55, 43, 32, 33}), isAutoInstall);
		String extraData = apk.getExtraData();
		values.put(decrypt_string.decrypt(new int[]{58411, 95, 66, 95, 71, 78}), extraData);
		String type = apk.getNote();
		values.put(decrypt_string.decrypt(new int[]{37294, 202, 203, 221, 205, 220, 199, 222, 218, 199, 193, 192}), type);
		int taskType = apk.getTaskType();
		values.put(decrypt_string.decrypt(new int[]{19274, 36, 47, 62, 61, 37, 56, 33}), taskType);
		int fileState = apk.getState();
		values.put(decrypt_string.decrypt(new int[]{1183, 236, 235, 254, 235, 234, 236}), fileState);
		String apkName = apk.getStringExtra(decrypt_string.decrypt(new int[]{58199, 49, 54, 62, 59, 5, 50, 54, 36, 56, 57}));
		values.put(decrypt_string.decrypt(new int[]{23888, 54, 49, 57, 60, 15, 34, 53, 49, 35, 63, 62}), apkName);
		String packageNameKey = apk.getStringExtra(decrypt_string.decrypt(new int[]{9613, 225, 236, 248, 227, 238, 229, 221, 236, 255, 236, 224}));
		// A missing extra is replaced by a decoded default, so this column is never written as
		// null.
		if (packageNameKey == null) {
			packageNameKey = decrypt_string.decrypt(new int[]{20128});
		}
		values.put(decrypt_string.decrypt(new int[]{48732, 48, 61, 41, 50, 63, 52, 3, 44, 61, 46, 61, 49}), packageNameKey);
		String packageName = apk.getPackageName();
		values.put(decrypt_string.decrypt(new int[]{9513, 72, 77, 118, 64, 77}), packageName);
		int versionCode = apk.getVersionCode();
		values.put(decrypt_string.decrypt(new int[]{54000, 145, 148, 175, 132, 137, 128, 149}), versionCode);

		String iconUrl = apk.getIconUrl();
		values.put(decrypt_string.decrypt(new int[]{60438, 102, 121, 101, 73, 127, 114}), iconUrl);
		String appLogo = apk.getTitle();
		values.put(decrypt_string.decrypt(new int[]{47229, 9, 15, 28, 30, 24, 34, 20, 25}), appLogo);
		// This column is reset to 0 on every insert and every update.
		values.put(decrypt_string.decrypt(new int[]{53474, 134, 135, 142, 131, 155, 189, 134, 141, 149, 140, 142, 141, 131, 134}), 0);
		int downChannel = apk.getIntExtra(decrypt_string.decrypt(new int[]{23600, 93, 81, 94, 69, 81, 92, 96, 81, 69, 67, 85}));
		values.put(decrypt_string.decrypt(new int[]{1012, 153, 149, 154, 129, 149, 152, 171, 132, 149, 129, 135, 145, 144}), downChannel);
		long apkSize = apk.getLongExtra(decrypt_string.decrypt(new int[]{28074, 222, 197, 222, 203, 198, 249, 195, 208, 207}));
		// On insert the size is written even when it is 0. On update it is written only when
		// positive, so a task whose size is 0 leaves the stored value untouched.
		if (includeKey || apkSize > 0) {
			values.put(decrypt_string.decrypt(new int[]{57931, 63, 36, 63, 42, 39, 20, 56, 34, 49, 46}), apkSize);
		}
		// Skipped when empty, so an update does not blank extra info already stored.
		if (!TextUtils.isEmpty(apk.getExtraInfo())) {
			values.put(decrypt_string.decrypt(new int[]{7191, 99, 101, 118, 116, 114, 101}), apk.getExtraInfo());
		}
		// The same decoded name is used as both the int extra read and the column written.
		String extra = decrypt_string.decrypt(new int[]{11429, 213, 215, 202, 194, 215, 192, 214, 214});
		values.put(extra, apk.getIntExtra(extra));
		return values;
	}

	/**
	 * 插入APK下载任务，insert方法会返回该条记录的id
	 *
	 * @param apk 要插入的APK
	 * @return 该条记录的id
	 */
	public int insertTask(ApkDownloadTask apk) {
		SQLiteDatabase db = null;
		// Stays -1 if opening or inserting throws, and that value is then returned.
		long key = -1;
		try {
			db = getWritableDatabase();
			key = db.insert(decrypt_string.decrypt(new int[]{61892, 176, 165, 183, 175, 183}), null, buildContentValues(apk, true));
			// SQLiteDatabase.insert returns -1 on failure, so only a real row id is copied back
			// onto the task.
			if (key > 0) {
				apk.setId((int) key);  // 将id设置回apk
			}
			Logger2.log(new StringBuilder().append(decrypt_string.decrypt(new int[]{59520, 212, 197, 211, 212, 223, 196, 194, 186, 238, 229, 247, 160, 244, 225, 243, 235, 201, 196, 189})).append(key).toString(), new Object[0]);
		} catch (Throwable throwable) {
			Logger2.log(decrypt_string.decrypt(new int[]{34820, 69, 96, 96, 36, 74, 97, 115, 36, 80, 101, 119, 111, 36, 65, 118, 118, 107, 118}));
		} finally {
			releaseResources(db, null);
		}
		// The row id is narrowed to int; callers get -1 when nothing was inserted.
		return (int) key;
	}

	/**
	 * 按条件更新任务的一个整型字段
	 *
	 * @param key  查询条件的值
	 * @param taskState 整形数据
	 */
	public int updateIntColumn(String key, int taskState) {
		SQLiteDatabase db = null;
		int result = 0;
		try {
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(decrypt_string.decrypt(new int[]{49413, 118, 113, 100, 113, 112, 118}), taskState);
			String downState = decrypt_string.decrypt(new int[]{9499, 111, 122, 104, 112, 104});
			String whereClause = decrypt_string.decrypt(new int[]{2092, 92, 71, 75, 17, 19});
			// The key is bound as the only argument of the decoded where clause; the result is the
			// number of rows changed, or 0 after an error.
			result = db.update(downState, values, whereClause, new String[]{key});
		} catch (Throwable throwable) {
			Logger2.log(decrypt_string.decrypt(new int[]{10062, 27, 62, 42, 47, 58, 43, 110, 26, 47, 61, 37, 110, 11, 60, 60, 33, 60}), throwable);
		} finally {
			releaseResources(db, null);
		}
		return result;
	}

	/**
	 * 获取ApkDownloadTask对象
	 *
	 * @param taskId id
	 * @return 下载任务
	 */
	public ApkDownloadTask getTaskById(int taskId) {
		// Delegates to queryTask with a decoded clause ending and binds taskId as text.
		return queryTask(taskId, decrypt_string.decrypt(new int[]{49477, 109, 113, 108}));
	}

	/**
	 * 按条件查询下载任务
	 *
	 * @param url  查询条件的值
	 * @return 下载任务
	 */
	public ApkDownloadTask getTaskByKey(String url) {
		// Looks up one task by matching the given string against a decoded column.
		return queryTaskWhere(decrypt_string.decrypt(new int[]{40958, 142, 149, 153}), url);
	}



	/**
	 * 按条件获取ApkDownloadTask列表
	 *
	 * @return 数据
	 */
	public List<ApkDownloadTask> getAllTasks() {
		// Returns a possibly empty list for a fixed decoded condition.
		return queryTaskList(decrypt_string.decrypt(new int[]{10768, 56, 40, 60, 33, 57}));
	}

	/**
	 * @param index id
	 * @return 数据
	 */
	public ApkDownloadTask getTaskByIndex(int index) {
		// Uses the same lookup path as getTaskById with a different decoded clause ending.
		return queryTask(index, decrypt_string.decrypt(new int[]{26216, 64, 91, 90, 68, 89, 94, 65}));
	}

	/**
	 * 按条件获取下载任务列表
	 *
	 * @return data list
	 */
	public List<ApkDownloadTask> getUnfinishedTasks() {
		// Returns a possibly empty list for a fixed decoded condition.
		return queryTaskList(decrypt_string.decrypt(new int[]{28544, 168, 184, 169}));
	}

	/**
	 * 删除apk下载任务记录
	 *
	 * @param apk 要删除的APK
	 * @return 被删除的记录数
	 */
	public int deleteTask(ApkDownloadTask apk) {

		SQLiteDatabase db = null;
		int result = 0;
		try {
			// Errors are logged, and the result is then 0.
			db = getWritableDatabase();
			String tableItem = decrypt_string.decrypt(new int[]{55298, 118, 99, 113, 105, 113});
			String whereClause = decrypt_string.decrypt(new int[]{60987, 82, 95, 6, 4});
			// Rows are matched on the task's id, bound as text.
			result = db.delete(tableItem, whereClause, new String[]{String.valueOf(apk.getId())});
		} catch (Throwable throwable) {
			// 记录删除失败
			Logger2.log("Delete task error", throwable);
		} finally {
			// The write handle is released even when the delete failed.
			releaseResources(db, null);
		}

		return result;
	}

	/**
	 * 更新apk下载任务；没有id时按状态决定是否插入
	 *
	 * @param apk 要保存的APK
	 * @return 被更新的记录数或插入记录的id
	 */
	public int saveTask(ApkDownloadTask apk) {
		int rowsUpdated = 0;
		int id = apk.getId();
		// A positive id means the task was inserted before and has a row to update; includeKey
		// false keeps a zero size from overwriting the stored one.
		if (id > 0) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				String tableDownApk = decrypt_string.decrypt(new int[]{45527, 163, 182, 164, 188, 164});
				ContentValues values = buildContentValues(apk, false);
				String whereClause = decrypt_string.decrypt(new int[]{53017, 112, 125, 36, 38});
				// The id is bound as the single argument of the decoded where clause.
				rowsUpdated = db.update(tableDownApk, values, whereClause, new String[]{String.valueOf(id)});
			} catch (Throwable throwable) {
				// Logged only; rowsUpdated stays 0 after a failure.
				Logger2.log(decrypt_string.decrypt(new int[]{59005, 40, 13, 25, 28, 9, 24, 93, 41, 28, 14, 22, 93, 56, 15, 15, 18, 15}), throwable);
			} finally {
				releaseResources(db, null);
			}
		} else if (apk.getState() == 1) {
			// 还没有记录，插入数据库
			rowsUpdated = insertTask(apk);
		}
		// The return value mixes meanings: rows updated on the update path, the new row id (or -1)
		// on the insert path, and 0 when the id is not positive and the state is not 1.
		return rowsUpdated;
	}

	/**
	 * 获取ApkDownloadTask对象
	 *
	 * @param code 查询条件的值
	 * @return 下载任务
	 */
	public ApkDownloadTask getTaskByCode(int code) {

		// The numeric code is joined with a decoded string and bound as text for the lookup.
		String taskCode = code + decrypt_string.decrypt(new int[]{35602});
		return queryTaskWhere(decrypt_string.decrypt(new int[]{60848, 217, 212}), taskCode);
	}

	/**
	 * 按条件获取下载任务列表
	 *
	 * @return 数据
	 */
	public List<ApkDownloadTask> getRunningTasks() {
		// Returns a possibly empty list for a fixed decoded condition.
		return queryTaskList(decrypt_string.decrypt(new int[]{23561, 33, 61, 37, 58, 59, 37, 56, 63, 32}));
	}

	/**
	 * 按条件获取下载任务列表
	 *
	 * @return 数据
	 */
	public List<ApkDownloadTask> getPausedTasks() {
		// Returns a possibly empty list for a fixed decoded condition.
		return queryTaskList(decrypt_string.decrypt(new int[]{53022, 54, 42, 55}));
	}

	/**
	 * getWritableDatabase方法中没有close，close在releaseResources释放资源时执行
	 *
	 * @return getWritableDatabase
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (this) {
			// Only the borrower that lifts the count from 0 to 1 opens the connection; later
			// callers reuse sharedDatabase.
			if (openCount.incrementAndGet() == 1) {
				try {
					sharedDatabase = super.getWritableDatabase();
				} catch (RuntimeException e) {
					// Undoes the increment when opening fails, so the count returns to 0 and the
					// next caller tries to open again.
					openCount.decrementAndGet();
					throw e;
				}
			}
			// A later caller gets whichever connection the first borrower opened, even if that was
			// through getReadableDatabase.
			return sharedDatabase;
		}
	}

	/**
	 * Called when the database file is first created; runs one decoded SQL statement to set up the
	 * schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(decrypt_string.decrypt(new int[]{16277, 246, 231, 240, 244, 225, 240, 181, 225, 244, 247, 249, 240, 181, 225, 244, 230, 254, 230, 189, 252, 241, 181, 252, 251, 225, 240, 242, 240, 231, 181, 229, 231, 252, 248, 244, 231, 236, 181, 254, 240, 236, 181, 244, 224, 225, 250, 252, 251, 246, 231, 240, 248, 240, 251, 225, 185, 244, 241, 202, 252, 241, 181, 225, 240, 237, 225, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 244, 241, 202, 225, 236, 229, 240, 181, 252, 251, 225, 240, 242, 240, 231, 185, 229, 250, 230, 202, 252, 241, 181, 225, 240, 237, 225, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 225, 231, 244, 246, 240, 202, 252, 241, 181, 225, 240, 237, 225, 185, 225, 244, 231, 242, 240, 225, 202, 252, 241, 181, 225, 240, 237, 225, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 246, 249, 252, 246, 254, 202, 252, 241, 181, 225, 240, 237, 225, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 224, 231, 249, 181, 225, 240, 237, 225, 181, 251, 250, 225, 181, 251, 224, 249, 249, 181, 224, 251, 252, 228, 224, 240, 185, 251, 244, 248, 240, 181, 225, 240, 237, 225, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 229, 254, 242, 181, 225, 240, 237, 225, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 225, 231, 244, 246, 240, 231, 181, 225, 240, 237, 225, 185, 252, 246, 250, 251, 181, 225, 240, 237, 225, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 246, 231, 240, 244, 225, 240, 202, 225, 252, 248, 240, 181, 252, 251, 225, 240, 242, 240, 231, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 252, 230, 202, 231, 240, 225, 224, 231, 251, 240, 241, 181, 252, 251, 225, 240, 242, 240, 231, 185, 225, 252, 225, 249, 240, 181, 225, 240, 237, 225, 185, 241, 240, 230, 246, 231, 252, 229, 225, 252, 250, 251, 181, 225, 240, 237, 225, 185, 251, 240, 225, 226, 250, 231, 254, 181, 252, 251, 225, 240, 242, 240, 231, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 230, 225, 244, 225, 224, 230, 181, 252, 251, 225, 240, 242, 240, 231, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 243, 244, 252, 249, 202, 231, 240, 244, 230, 250, 251, 181, 225, 240, 237, 225, 185, 249, 244, 224, 251, 246, 253, 202, 229, 244, 231, 244, 248, 181, 225, 240, 237, 225, 185, 241, 240, 249, 244, 236, 202, 241, 250, 226, 251, 249, 250, 244, 241, 181, 252, 251, 225, 240, 242, 240, 231, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 248, 244, 251, 224, 244, 249, 202, 229, 244, 224, 230, 240, 241, 181, 252, 251, 225, 240, 242, 240, 231, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 229, 231, 250, 242, 231, 240, 230, 230, 181, 252, 251, 225, 240, 242, 240, 231, 181, 251, 250, 225, 181, 251, 224, 249, 249, 185, 225, 250, 225, 244, 249, 202, 230, 252, 239, 240, 181, 252, 251, 225, 240, 242, 240, 231, 181, 251, 250, 225, 181, 251, 224, 249, 249, 188}));
	}

	/**
	 * getReadableDatabase方法中没有close，close在releaseResources释放资源时执行
	 *
	 * @return getReadableDatabase
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (this) {
			// Same counting as getWritableDatabase; both store into the one shared connection.
			if (openCount.incrementAndGet() == 1) {
				try {
					sharedDatabase = super.getReadableDatabase();
				} catch (RuntimeException e) {
					// Rolls the count back so a failed open does not leave a borrower that will
					// never release.
					openCount.decrementAndGet();
					throw e;
				}
			}
			return sharedDatabase;
		}
	}

	/**
	 * The constructor always passes 10, so newVersion is 10 whenever this runs, whatever the old
	 * version was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion == 10) {
			String sql = decrypt_string.decrypt(new int[]{25226, 206, 216, 197, 218, 170, 222, 203, 200, 198, 207, 170, 195, 204, 170, 207, 210, 195, 217, 222, 217, 170, 254, 235, 249, 225, 249});
			// Runs one decoded statement, then calls onCreate so the schema is set up again on the
			// same connection.
			db.execSQL(sql);
			onCreate(db);
		}
	}

}
