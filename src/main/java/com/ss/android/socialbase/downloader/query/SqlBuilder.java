/*
 * Assembles SQL statement text from table and column names, wrapping each name in double quotes
 * and joining the pieces with fixed fragments returned by decrypt_string.decrypt. Each public
 * append helper writes into the caller's StringBuilder and returns that same builder. buildInsert,
 * buildJoinQuery, buildQuery and buildUpdate chain these helpers and return a finished String. A
 * null column array fails with a NullPointerException when its length is read.
 */
package com.ss.android.socialbase.downloader.query;

import com.common.decrypt_string;

public class SqlBuilder
{
    public static StringBuilder appendColumns(StringBuilder builder, String[] columns)
    {
        // Each column is quoted and followed by a decrypted fragment, with commas only between
        // entries; for example, {a,b} gives "a", fragment, comma, "b", fragment.
        for (int i = 0; i < columns.length; i++)
        {
            appendQuoted(builder, columns[i]).append(decrypt_string.decrypt(new int[]{40179, 206, 204}));
            if (i < columns.length - 1)
            {
                builder.append(',');
            }
        }
        return builder;
    }

    public static StringBuilder appendPair(StringBuilder builder, String table, String column)
    {
        // Writes the table, a decrypted fragment, the column and a closing double quote; the
        // builders pass a table that is already quoted.
        builder.append(table);
        builder.append(decrypt_string.decrypt(new int[]{3200, 174, 162}));
        builder.append(column).append('"');
        return builder;
    }

    public static StringBuilder appendPairs(StringBuilder builder, String table, String[] columns)
    {
        // Same pattern as appendColumns: each pair is followed by a fragment, with a comma between
        // pairs but none after the last.
        for (int i = 0; i < columns.length; i++)
        {
            appendPair(builder, table, columns[i]).append(decrypt_string.decrypt(new int[]{37, 24, 26}));
            if (i < columns.length - 1)
            {
                builder.append(',');
            }
        }
        return builder;
    }

    public static StringBuilder appendPlaceholders(StringBuilder builder, int count)
    {
        // For count 3, this writes the decrypted fragment twice and then a single '?'; a count of
        // 0 or below writes nothing.
        for (int i = 0; i < count; i++)
        {
            if (i < count - 1)
            {
                builder.append(decrypt_string.decrypt(new int[]{63706, 229, 246}));
            }
            else
            {
                builder.append('?');
            }
        }
        return builder;
    }

    public static StringBuilder appendQuoted(StringBuilder builder, String value)
    {
        builder.append('"').append(value).append('"');
        return builder;
    }

    public static StringBuilder appendQuotedList(StringBuilder builder, String[] values)
    {
        int count = values.length;
        // Quotes each value as appendQuoted does, with commas between values and none after the
        // last; an empty array appends nothing.
        for (int i = 0; i < count; i++)
        {
            builder.append('"').append(values[i]).append('"');
            if (i < count - 1)
            {
                builder.append(',');
            }
        }
        return builder;
    }

    public static String buildInsert(String prefix, String table, String[] columns)
    {
        // Starts from the caller's prefix, then adds the quoted table, the column list and one
        // placeholder slot per column, followed by the closing parenthesis.
        StringBuilder stringBuilder = new StringBuilder(prefix);
        stringBuilder.append('"').append(table).append('"').append(decrypt_string.decrypt(new int[]{2504, 232, 224}));
        appendQuotedList(stringBuilder, columns);
        stringBuilder.append(decrypt_string.decrypt(new int[]{62285, 100, 109, 27, 12, 1, 24, 8, 30, 109, 101}));
        appendPlaceholders(stringBuilder, columns.length);
        return stringBuilder.append(')').toString();
    }

    public static String buildJoinQuery(String table, String[] columns, String[] keyColumns)
    {
        // Quoted here, so appendPairs receives the table name with its quotes.
        table = '"' + table + '"';
        StringBuilder stringBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{24408, 13, 8, 28, 25, 12, 29, 120}));
        stringBuilder.append(table).append(decrypt_string.decrypt(new int[]{14757, 133, 246, 224, 241, 133}));
        appendColumns(stringBuilder, columns);
        // The key clause is added only when the key array is non-null and non-empty.
        if (keyColumns != null && keyColumns.length > 0)
        {
            stringBuilder.append(decrypt_string.decrypt(new int[]{41282, 98, 21, 10, 7, 16, 7, 98}));
            appendPairs(stringBuilder, table, keyColumns);
        }
        return stringBuilder.toString();
    }

    public static String buildQuery(String table, String[] keyColumns)
    {
        table = '"' + table + '"';
        StringBuilder stringBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{17579, 239, 238, 231, 238, 255, 238, 139, 237, 249, 228, 230, 139}));
        stringBuilder.append(table);
        // As in buildJoinQuery, a null or empty key array leaves the statement without a key
        // clause.
        if (keyColumns != null && keyColumns.length > 0)
        {
            stringBuilder.append(decrypt_string.decrypt(new int[]{1952, 128, 247, 232, 229, 242, 229, 128}));
            appendPairs(stringBuilder, table, keyColumns);
        }
        return stringBuilder.toString();
    }

    public static String buildUpdate(String table, String[] columns, String[] keyColumns)
    {
        // Same layout as buildInsert, but it opens with a fixed fragment instead of a
        // caller-supplied prefix.
        StringBuilder stringBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{45258, 131, 132, 153, 143, 152, 158, 234, 133, 152, 234, 152, 143, 154, 134, 139, 137, 143, 234, 131, 132, 158, 133, 234}));
        // The quotes are joined to the table by string concatenation before appending.
        stringBuilder.append('"' + table + '"').append(decrypt_string.decrypt(new int[]{20452, 196, 204}));
        appendQuotedList(stringBuilder, columns);
        stringBuilder.append(decrypt_string.decrypt(new int[]{1468, 149, 156, 234, 253, 240, 233, 249, 239, 156, 148}));
        appendPlaceholders(stringBuilder, columns.length);
        return stringBuilder.append(')').toString();
    }
}
