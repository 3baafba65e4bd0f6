/*
 * Base class for one SQLite table holding entities of type T. Subclasses supply the table name, a
 * column-name to column-type map and a mapping from an entity to ContentValues. createTable turns
 * the column map into a single schema statement. insert writes one entity through that mapping.
 * Failures in either path are logged and not rethrown.
 */
package com.ralnevan.insight.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.common.decrypt_string;

import java.util.HashMap;

public abstract class AbstractTable<T> {

    protected final String reservedName = decrypt_string.decrypt(new int[]{53024, 127, 73, 68});
    protected final String tableName;

    protected AbstractTable(String tableName) {
        this.tableName = tableName;
    }

    protected abstract ContentValues toContentValues(T entity);

    protected abstract HashMap<String, String> getColumns();

    public void createTable(SQLiteDatabase db) {
        try {
            // The statement is assembled as fixed prefix, then table name, then fixed text, then
            // one definition per column. Each definition is the name, a separator, the type and a
            // trailing separator.
            StringBuilder created = new StringBuilder(decrypt_string.decrypt(new int[]{51283, 16, 1, 22, 18, 7, 22, 115, 7, 18, 17, 31, 22, 115}))
                    .append(tableName)
                    .append(decrypt_string.decrypt(new int[]{57477, 165, 173, 218, 236, 225, 165, 204, 203, 209, 192, 194, 192, 215, 165, 213, 215, 204, 200, 196, 215, 220, 165, 206, 192, 220, 165, 196, 208, 209, 202, 204, 203, 198, 215, 192, 200, 192, 203, 209, 169, 165}));
            HashMap<String, String> columns = getColumns();
            // A null column map means nothing is executed and no table is created.
            if (columns == null) {
                return;
            }

            // Columns follow HashMap iteration order, not the order in which getColumns added
            // them.
            for (String column : columns.keySet()) created.append(column)
                    .append(decrypt_string.decrypt(new int[]{9725, 221}))
                    .append(columns.get(column))
                    .append(decrypt_string.decrypt(new int[]{28217, 21}));

            // drop the last character appended by the loop
            created.delete(created.length() - 1, created.length());
            created.append(decrypt_string.decrypt(new int[]{57525, 156}));
            db.execSQL(created.toString());
        } catch (Throwable e) {
            // Errors from building or executing the statement are logged here and swallowed, so
            // callers such as onCreate continue even if the table was not created.
            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{31469, 163, 189, 185, 165, 178, 174, 172, 185, 174, 165}), e);
        }
    }

    public void insert(SQLiteDatabase db, T t) {
        // A null database or entity is silently ignored. toContentValues runs inside the try, so
        // an exception in a subclass mapping is only logged as a warning.
        if (db != null && t != null) {
            try {
                db.insert(tableName, null, toContentValues(t));
            } catch (Throwable throwable) {
                InsightLogger.logWarnThrowable(throwable);
            }
        }
    }
}
