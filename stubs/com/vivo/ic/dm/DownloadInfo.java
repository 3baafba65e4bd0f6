// Stand-in for the download engine of the ic library (see Downloads): one row of the table.
package com.vivo.ic.dm;

import android.content.ContentValues;

public class DownloadInfo {

    public static final String COLUMN_FILE_NAME = "_data";
    public static final String COLUMN_HINT = "hint";

    private final long id;
    final ContentValues values;
    int status = Downloads.Impl.STATUS_PENDING;
    long lastMod;

    DownloadInfo(long id, ContentValues values) {
        this.id = id;
        this.values = values;
        this.lastMod = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public long getLastMod() {
        return lastMod;
    }

    public String getFileName() {
        return values.getAsString(COLUMN_FILE_NAME);
    }

    public String getHint() {
        return values.getAsString(COLUMN_HINT);
    }
}
