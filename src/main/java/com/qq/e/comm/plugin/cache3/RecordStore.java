/*
 * Persists CacheItem records in a single SQLite table named at construction, reaching the database
 * through a DbHelper and rebuilding objects from rows with a RecordFactory. create and drop run
 * statements on a database handed in, while open attaches the helper and seeds an in-memory row
 * count from loadAll. save and removeByIds write through that helper and shift the count by the
 * rows they insert and delete. open must run before save, removeByIds or loadAll, because those
 * three reach the database only through the helper it sets, and they log failures instead of
 * throwing them.
 */
package com.qq.e.comm.plugin.cache3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class RecordStore<DataType extends CacheItem> {
	private final String createSql;
	private final String expiryClause;
	/**
	 * Only open recounts the actual rows; create and drop reset this to zero and the write methods
	 * change it by deltas, so writes made outside this instance are not reflected.
	 */
	private int count = 0;
	private DbHelper dbHelper;
	private RecordFactory<DataType> factory;
	private final String tableName;

	RecordStore(String table, RecordFactory<DataType> factory) {
		this.tableName = table;
		this.createSql = decrypt_string.decrypt(new int[]{
				56986, 249, 232, 255, 251, 238, 255, 186, 238, 251, 248, 246, 255, 186
		}) + table + decrypt_string.decrypt(new int[]{
				37997, 69, 4, 9, 77, 4, 3, 25, 8, 10, 8, 31, 77, 29, 31, 4, 0, 12,
				31, 20, 77, 6, 8, 20, 77, 12, 24, 25, 2, 4, 3, 14, 31, 8, 0, 8, 3,
				25, 65, 14, 2, 3, 25, 8, 3, 25, 77, 25, 8, 21, 25, 77, 3, 2, 25,
				77, 3, 24, 1, 1, 65, 25, 30, 77, 1, 2, 3, 10, 77, 3, 2, 25, 77, 3,
				24, 1, 1, 68
		});
		// Built once as the where clause that save passes to delete after each insert; the table
		// name and the literal 1000 are spliced between decoded pieces.
		this.expiryClause = decrypt_string.decrypt(new int[]{
				4266, 195, 206, 138, 196, 197, 222, 138, 195, 196, 138, 130, 217,
				207, 198, 207, 201, 222, 138, 195, 206, 138, 204, 216, 197, 199, 138
		}) + table + decrypt_string.decrypt(new int[]{
				39459, 3, 76, 81, 71, 70, 81, 3, 65, 90, 3, 87, 80, 3, 71, 70, 80,
				64, 3, 79, 74, 78, 74, 87, 3
		}) + "1000" + decrypt_string.decrypt(new int[]{
				45811, 218
		});
		this.factory = factory;
	}

	/**
	 * The int counter is widened to long on return.
	 */
	public long getCount() {
		return this.count;
	}

	public void create(SQLiteDatabase database) throws Throwable {
		database.execSQL(this.createSql);
		// Reset only if execSQL returned normally; a thrown error leaves the previous count.
		this.count = 0;
	}

	public void open(DbHelper helper) {
		this.dbHelper = helper;
		// Rows for which the factory returned null are not counted, and a failed read leaves only
		// the rows gathered before the failure.
		this.count = loadAll().size();
		Logger2.log(decrypt_string.decrypt(new int[]{
				34361, 106, 77, 88, 77, 25, 93, 91, 25, 80, 87, 80, 77, 3, 25,
				77, 86, 77, 88, 85, 25
		}) + this.tableName + decrypt_string.decrypt(new int[]{
				9095, 167, 228, 232, 242, 233, 243, 186
		}) + this.count, new Object[0]);
	}

	/**
	 * Writes every record with one built statement, then runs the delete clause, committing both
	 * in one transaction.
	 */
	void save(List<DataType> records) {
		String valueSep = decrypt_string.decrypt(new int[]{30919, 224, 235, 231});
		// A null or empty list returns at once without opening the database.
		if (records != null && records.size() > 0) {
			SQLiteDatabase database = null;
			try {
				database = this.dbHelper.getWritableDatabase();
				database.beginTransaction();
				StringBuilder sql = new StringBuilder(decrypt_string.decrypt(new int[]{
						41229, 100, 99, 126, 104, 127, 121, 45, 100, 99, 121, 98, 45
				}) + this.tableName + decrypt_string.decrypt(new int[]{
						2381, 109, 101
				}) + decrypt_string.decrypt(new int[]{
						35859, 112, 124, 125, 103, 118, 125, 103
				}) + decrypt_string.decrypt(new int[]{
						31353, 85, 89
				}) + decrypt_string.decrypt(new int[]{
						32911, 251, 252
				}) + decrypt_string.decrypt(new int[]{
						28214, 31, 22
				}));
				DataType firstRecord = records.get(0);
				// Single quotes in the content are doubled so it can sit inside a quoted SQL
				// literal; the second column value is appended without escaping, and a null
				// content becomes the text null.
				sql.append(decrypt_string.decrypt(new int[]{
						7438, 125, 107, 98, 107, 109, 122, 46, 41
				})).append(String.valueOf(firstRecord.getContent()).replace("'", "''")).append(valueSep).append(firstRecord.getSecondColumnValue());
				int size = records.size();
				// Starts at index 1 because the first record was already appended after a
				// different leading fragment.
				for (int i = 1; i < size; i++) {
					DataType record = records.get(i);
					sql.append(decrypt_string.decrypt(new int[]{
							32260, 36, 113, 106, 109, 107, 106, 36, 101, 104, 104, 36,
							119, 97, 104, 97, 103, 112, 36, 35
					})).append(String.valueOf(record.getContent()).replace("'", "''")).append(valueSep).append(record.getSecondColumnValue());
				}
				database.execSQL(sql.toString());
				// The returned row count feeds the counter update below.
				int affected = database.delete(this.tableName, this.expiryClause, null);
				size = records.size();
				Logger2.log(decrypt_string.decrypt(new int[]{
						23234, 139, 172, 177, 167, 176, 182, 226, 177, 182, 163, 182, 248
				}) + records.size() + decrypt_string.decrypt(new int[]{
						61570, 174, 162, 230, 231, 238, 231, 246, 231, 162, 241, 246, 227, 246,
						184, 162
				}) + affected + decrypt_string.decrypt(new int[]{
						60597, 149, 211, 199, 218, 216, 149, 193, 212, 215, 217, 208, 143, 149
				}) + this.tableName, new Object[0]);
				// Reached only when nothing above threw; otherwise endTransaction rolls back both
				// the insert and the delete.
				database.setTransactionSuccessful();
				// For example, saving 3 records while the delete removes 2 raises the count by 1.
				this.count += size - affected;
			} catch (Throwable e) {
				Logger2.log(decrypt_string.decrypt(new int[]{
						50309, 204, 235, 246, 224, 247, 241, 165, 246, 241, 228, 241,
						165, 225, 231, 165, 227, 228, 236, 233, 224, 225
				}), e);
			} finally {
				// Still null when getWritableDatabase failed, so there is no transaction to end.
				if (database != null) {
					try {
						database.endTransaction();
						database.close();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	/**
	 * Deletes the rows whose ids are in the set using one where clause; a null or empty set does
	 * nothing.
	 */
	void removeByIds(Set<Integer> ids) {
		if (ids != null && ids.size() != 0) {
			Iterator<Integer> iterator = ids.iterator();
			StringBuilder where = new StringBuilder(decrypt_string.decrypt(new int[]{
					36973, 69
			}));
			// The first id goes in without a separator so that every later id can be prefixed by
			// one.
			if (iterator.hasNext()) {
				where.append(iterator.next());
			}
			while (iterator.hasNext()) {
				where.append(decrypt_string.decrypt(new int[]{
						53290, 6
				})).append(iterator.next());
			}
			where.append(decrypt_string.decrypt(new int[]{
					51122, 155
			}));
			SQLiteDatabase database = null;
			try {
				database = this.dbHelper.getWritableDatabase();
				int affected = database.delete(this.tableName, decrypt_string.decrypt(new int[]{
						39034, 19, 30, 90, 19, 20, 90
				}) + where.toString(), null);
				Logger2.log(decrypt_string.decrypt(new int[]{
						54458, 254, 223, 214, 223, 206, 223, 154, 201, 206, 219, 206, 154,
						217, 213, 207, 212, 206, 128, 154
				}) + affected + decrypt_string.decrypt(new int[]{
						12938, 170, 236, 248, 229, 231, 170, 254, 235, 232, 230, 239,
						176, 170
				}) + this.tableName, new Object[0]);
				// For example, a count of 5 with 7 rows deleted would become -2 and is clamped to
				// 0.
				this.count -= affected;
				if (this.count < 0) {
					this.count = 0;
				}
			} catch (Throwable e) {
				Logger2.log(decrypt_string.decrypt(new int[]{
						42327, 19, 50, 59, 50, 35, 50, 119, 36, 35, 54, 35, 119, 51, 53,
						119, 49, 54, 62, 59, 50, 51
				}), e);
			} finally {
				if (database != null) {
					try {
						database.close();
					} catch (Throwable ignored) {
					}
				}
			}
		}
	}

	/**
	 * Reads two columns of every row in sort order and converts each row through the factory;
	 * always returns a list, never null.
	 */
	List<DataType> loadAll() {
		String keyKeyName = decrypt_string.decrypt(new int[]{
				4996, 231, 235, 234, 240, 225, 234, 240
		});
		String keyIntegerId = decrypt_string.decrypt(new int[]{
				51871, 246, 251
		});
		String sortOrder = decrypt_string.decrypt(new int[]{
				34853, 81, 86
		});
		List<DataType> dataTypes = new ArrayList<>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = this.dbHelper.getReadableDatabase();
			cursor = database.query(this.tableName, new String[]{
					keyIntegerId, keyKeyName
			}, null, null, null, null, sortOrder);
			// A null cursor or empty table is logged and yields an empty list.
			if (cursor == null || cursor.getCount() <= 0) {
				Logger2.log(decrypt_string.decrypt(new int[]{
						6185, 123, 76, 72, 77, 9, 90, 93, 72, 93, 9, 25, 9, 79, 91, 70, 68,
						9, 93, 72, 75, 69, 76, 19, 9
				}) + this.tableName, new Object[0]);
			} else {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex(keyIntegerId));
					String jsonBody = cursor.getString(cursor.getColumnIndex(keyKeyName));
					// A null from the factory drops that row from the result.
					DataType dataType = this.factory.fromRow(id, jsonBody);
					if (dataType != null) {
						dataTypes.add(dataType);
					}
				}
			}
		} catch (Throwable e) {
			// After an error the list still holds the rows converted before it.
			Logger2.log(decrypt_string.decrypt(new int[]{
					21849, 11, 60, 56, 61, 121, 42, 45, 56, 45, 121, 61, 59, 121, 63,
					56, 48, 53, 60, 61
			}), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				try {
					database.close();
				} catch (Throwable ignored) {
				}
			}
		}
		Logger2.log(decrypt_string.decrypt(new int[]{
				35451, 41, 30, 26, 31, 91, 8, 15, 26, 15, 91, 31, 26, 15, 26, 65, 91
		}) + dataTypes.size() + decrypt_string.decrypt(new int[]{
				38, 6, 64, 84, 73, 75, 6, 82, 71, 68, 74, 67, 28, 6
		}) + this.tableName, new Object[0]);
		return dataTypes;
	}

	public void drop(SQLiteDatabase database) throws Throwable {
		database.execSQL(decrypt_string.decrypt(new int[]{
				40643, 167, 177, 172, 179, 227, 183, 162, 161, 175, 166, 227, 170, 165, 227, 166,
				187, 170, 176, 183, 176, 227
		}) + this.tableName);
		// Reset only once the statement succeeded.
		this.count = 0;
	}

	/**
	 * Builds an item from a row's integer id and string value; returning null makes loadAll skip
	 * the row.
	 */
	interface RecordFactory<DataType> {
		DataType fromRow(int id, String value);
	}
}
