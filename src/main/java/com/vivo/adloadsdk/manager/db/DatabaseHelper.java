package com.vivo.adloadsdk.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

/**
 * Opens the plugin loader's database and creates the two tables that DbManager reads: the cache
 * table (position and preload count) and the plugin table, one row per plugin version. The table
 * and column names are the hidden ones DbManager's queries use.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "light_app.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(decrypt_string.decrypt(new int[]{3632, 64, 92, 69, 87, 89, 94, 111, 66, 85, 81, 84, 73})) + " ("
                + quote(decrypt_string.decrypt(new int[]{2045, 141, 145, 136, 154, 148, 147, 174, 139})) + " INTEGER PRIMARY KEY, "
                + quote(decrypt_string.decrypt(new int[]{44339, 67, 65, 86, 99, 95, 70, 84, 90, 93, 96, 69})) + " INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(decrypt_string.decrypt(new int[]{1855, 79, 83, 74, 88, 86, 81})) + " ("
                + quote(decrypt_string.decrypt(new int[]{34999, 199, 219, 194, 208, 222, 217, 228, 193})) + " INTEGER PRIMARY KEY, "
                + quote(decrypt_string.decrypt(new int[]{29186, 114, 110, 119, 101, 107, 108, 81, 116, 76})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{59468, 60, 32, 57, 43, 37, 34, 13, 60, 37, 26, 41, 62, 63, 37, 35, 34})) + " INTEGER, "
                + quote(decrypt_string.decrypt(new int[]{24615, 70, 87, 87, 75, 94, 105, 66, 83, 115, 94, 87, 66})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{6552, 250, 249, 235, 253, 200, 244, 237, 255, 241, 246})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{58796, 220, 217, 223, 196, 248, 213, 220, 201})) + " INTEGER, "
                + quote(decrypt_string.decrypt(new int[]{43506, 130, 135, 129, 154, 187, 150})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{4951, 36, 35, 54, 35, 34, 36})) + " INTEGER, "
                + quote(decrypt_string.decrypt(new int[]{11583, 81, 90, 71, 75, 109, 90, 78, 74, 90, 76, 75, 107, 86, 82, 90})) + " INTEGER, "
                + quote(decrypt_string.decrypt(new int[]{21317, 36, 53, 46, 3, 44, 41, 32, 21, 36, 49, 45})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{53334, 53, 58, 55, 37, 37, 6, 55, 34, 62, 37})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{26901, 96, 103, 121})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{26242, 236, 231, 231, 230, 210, 240, 231, 206, 237, 227, 230})) + " INTEGER, "
                + quote(decrypt_string.decrypt(new int[]{6243, 14, 7, 86})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{61015, 54, 52, 35, 62, 33, 62, 35, 46, 30, 57, 49, 56, 36})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{22351, 61, 42, 44, 42, 38, 57, 42, 61, 6, 33, 41, 32, 60})) + " TEXT, "
                + quote(decrypt_string.decrypt(new int[]{65432, 253, 224, 236, 234, 249, 251, 236, 203, 247})) + " INTEGER)");
    }

    /**
     * Quotes a name for SQL, so that the create statements take whatever text the name holds.
     */
    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * There is only one schema version so far.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
