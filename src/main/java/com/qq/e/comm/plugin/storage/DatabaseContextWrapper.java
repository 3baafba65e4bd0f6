/*
 * Places SQLite databases under the app's files directory, in a subdirectory when one is named,
 * instead of the base context's database location. getDatabasePath creates the file ahead of time
 * and falls back to the base path when there is no files directory or creation fails. Both
 * openOrCreateDatabase overloads resolve the path through it, so every database opened through
 * this context follows the same rule.
 */
package com.qq.e.comm.plugin.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;
import java.io.IOException;

public class DatabaseContextWrapper extends ContextWrapper {

  /**
   * When null, databases go straight into the files directory.
   */
  private String subDir;

  public DatabaseContextWrapper(Context base) {
    // The one-argument form always uses the same fixed subdirectory name.
    this(base, decrypt_string.decrypt(new int[]{45193, 238, 237, 253, 214, 237, 232, 253, 232, 235,
        232, 250, 236}));
  }

  public DatabaseContextWrapper(Context base, String subName) {
    super(base);
    this.subDir = subName;
  }

  @Override
  public File getDatabasePath(String name) {
    File dir = getFilesDir();
    String split = decrypt_string.decrypt(new int[]{4968, 65, 72, 85, 72});
    String prelog = decrypt_string.decrypt(new int[]{47891, 116, 118, 103, 87, 114, 103, 114, 113,
        114, 96, 118, 67, 114, 103, 123, 59});
    if (dir == null) {
      File file = super.getDatabasePath(name);
      Logger2.log(prelog + name + split + ((file != null) ? file.getPath() : null),
          new Object[0]);
      return file;
    }

    // If the subdirectory cannot be created, the file goes directly in the files directory; for
    // example, name "a.db" with subDir "x" gives files/x/a.db, or files/a.db when mkdir fails.
    if (subDir != null) {
      File subDirFile = new File(dir, subDir);
      if (subDirFile.exists() || subDirFile.mkdir()) {
        dir = subDirFile;
      }
    }
    File file = new File(dir, name);
    if (!file.exists()) {
      Logger2.log(
          decrypt_string.decrypt(new int[]{44205, 206, 223, 200, 204, 217, 200, 141, 201, 204,
              217, 204, 207, 204, 222, 200, 141, 203, 196, 193, 200}), new Object[0]);
      try {
        // createNewFile returns false if the file appeared in the meantime, and that case also
        // falls back to the base context's path.
        if (!file.createNewFile()) {
          file = super.getDatabasePath(name);
        }
      } catch (IOException e) {
        e.printStackTrace();
        file = super.getDatabasePath(name);
      }
    }
    Logger2.log(prelog + name + split + ((file != null) ? file.getPath() : null)
        + decrypt_string.decrypt(new int[]{22016, 44, 32, 116, 104, 105, 115, 58}) + this,
        new Object[0]);
    return file;
  }

  @Override
  public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
    return openOrCreateDatabase(name, mode, factory, null);
  }

  @Override
  public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
    // CREATE_IF_NECESSARY is always set, so opening a missing database creates it.
    int flag = SQLiteDatabase.CREATE_IF_NECESSARY;
    if ((mode & MODE_ENABLE_WRITE_AHEAD_LOGGING) != 0) {
      // Write-ahead logging is only requested on API level 16 or higher.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        flag |= SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING;
      }
    }

    SQLiteDatabase db;
    // Android 3.0 (API level 11) or higher.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      File file = getDatabasePath(name);
      // A null path yields a null database for the caller rather than an exception.
      db = (file != null) ? SQLiteDatabase.openDatabase(file.getPath(), factory, flag, errorHandler) : null;
    } else {
      // Older levels use the two-argument open, which takes neither the flags nor the error
      // handler.
      db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
    Logger2.log(decrypt_string.decrypt(new int[]{59151, 96, 127, 106, 97, 64, 125, 76, 125, 106,
        110, 123, 106, 75, 110, 123, 110, 109, 110, 124, 106, 39}) + name
        + decrypt_string.decrypt(new int[]{4188, 112, 112, 117, 124, 97, 124}) + ((db != null)
        ? db.getPath() : null), new Object[0]);
    return db;
  }

}
