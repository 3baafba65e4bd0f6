/*
 * Lazily compiles and keeps one SQLiteStatement of each kind for a single table, built by
 * SqlBuilder from the table name, the full column list and the key columns. Each getter compiles
 * outside the lock and stores its statement under the lock only if none is stored yet. If another
 * thread won, the getter closes its own copy, so every caller gets the one stored statement.
 */
package com.ss.android.socialbase.downloader.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.query.SqlBuilder;

public class StatementCache {
    /**
     * Each of the four fields starts null and, once set, is never replaced.
     */
    private SQLiteStatement deleteStatement;
    private SQLiteStatement updateStatement;
    private SQLiteStatement queryStatement;
    private SQLiteStatement insertStatement;

    private final String table;
    /**
     * Used with the table in building the update, delete and query statements.
     */
    private final String[] keyColumns;
    private final SQLiteDatabase database;
    private final String[] columns;

    public StatementCache(SQLiteDatabase database, String tableName, String[] allColumns, String[] keyColumns) {
        this.database = database;
        this.table = tableName;
        this.columns = allColumns;
        this.keyColumns = keyColumns;
    }

    public SQLiteStatement getInsertStatement() {
        // The unlocked check only skips work; two threads may both compile here, and the lock
        // decides which statement is kept.
        if (insertStatement == null) {
            String sql = SqlBuilder.buildInsert(decrypt_string.decrypt(new int[]{6185, 96, 103, 122, 108, 123, 125, 9, 96, 103, 125, 102, 9}), table, columns);
            SQLiteStatement stmt = database.compileStatement(sql);
            synchronized (this) {
                if (insertStatement == null) {
                    insertStatement = stmt;
                }
            }
            // The thread whose statement lost closes it, so no extra compiled statement stays
            // open.
            if (insertStatement != stmt) {
                stmt.close();
            }
        }
        return insertStatement;
    }

    public SQLiteStatement getUpdateStatement() {
        if (updateStatement == null) {
            // Built by buildJoinQuery from the table, all columns and key columns.
            String sql = SqlBuilder.buildJoinQuery(table, columns, keyColumns);
            SQLiteStatement stmt = database.compileStatement(sql);
            synchronized (this) {
                if (updateStatement == null) {
                    updateStatement = stmt;
                }
            }
            if (updateStatement != stmt) {
                stmt.close();
            }
        }
        return updateStatement;
    }

    public SQLiteStatement getDeleteStatement() {
        if (deleteStatement == null) {
            // Built from the table and key columns only.
            String sql = SqlBuilder.buildQuery(table, keyColumns);
            SQLiteStatement stmt = database.compileStatement(sql);
            synchronized (this) {
                if (deleteStatement == null) {
                    deleteStatement = stmt;
                }
            }
            if (deleteStatement != stmt) {
                stmt.close();
            }
        }
        return deleteStatement;
    }

    public SQLiteStatement getQueryStatement() {
        if (queryStatement == null) {
            // Built by buildUpdate from the table, all columns and key columns.
            String sql = SqlBuilder.buildUpdate(table, columns, keyColumns);
            SQLiteStatement stmt = database.compileStatement(sql);
            synchronized (this) {
                if (queryStatement == null) {
                    queryStatement = stmt;
                }
            }
            if (queryStatement != stmt) {
                stmt.close();
            }
        }
        return queryStatement;
    }
}
