/*
 * Opens the SQLite database that backs VideoCache, at schema version 3, under a name resolved when
 * the class loads. A new database gets its schema from the single statement in onCreate. An older
 * one goes through onUpgrade, which picks its steps by the stored version and may end by calling
 * onCreate itself. VideoCache reads and writes its rows through this helper.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for existing databases whose
     * stored version is lower.
     */
    private static final int DATABASE_VERSION = 3;
    private final static String DATABASE_NAME ;

    static {
        // Resolved once when the class loads, so every DatabaseHelper instance opens the same
        // database file.
        DATABASE_NAME = decrypt_string.decrypt(new int[]{5819, 207, 207, 228, 212, 203, 222, 213, 228, 200, 223, 208, 228, 205,
                210, 223, 222, 212, 149, 223, 217});
    }

    public DatabaseHelper(Context context) {
        // The null cursor factory makes SQLiteOpenHelper use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no schema yet, or when onUpgrade falls through to
        // its last branch.
        db.execSQL(decrypt_string.decrypt(new int[]{55023, 172, 189, 170, 174, 187, 170, 207, 187, 174, 173, 163,
                170, 207, 166, 169, 207, 161, 160, 187, 207, 170, 183, 166, 188, 187, 188, 207, 153, 134, 139, 138, 128,
                176, 135, 155, 155, 159, 176, 135, 138, 142, 139, 138, 157, 176, 155, 199, 176, 134, 139, 207, 166, 161,
                187, 170, 168, 170, 189, 207, 191, 189, 166, 162, 174, 189, 182, 207, 164, 170, 182, 207, 174, 186, 187,
                160, 166, 161, 172, 189, 170, 162, 170, 161, 187, 195, 132, 138, 150, 207, 187, 170, 183, 187, 195, 130,
                134, 130, 138, 207, 187, 170, 183, 187, 195, 140, 128, 129, 155, 138, 129, 155, 163, 138, 129, 136, 155,
                135, 207, 166, 161, 187, 170, 168, 170, 189, 195, 137, 131, 142, 136, 207, 166, 161, 187, 170, 168, 170,
                189, 195, 138, 151, 155, 157, 142, 207, 187, 170, 183, 187, 198}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Built before the branch because the version 1 path and the version 2 path both run it.
        String CREATE = decrypt_string.decrypt(new int[]{32497, 176, 189, 165, 180, 163, 209, 165, 176, 179, 189, 180, 209,
                135, 152, 149, 148, 158, 174, 153, 133, 133, 129, 174, 153, 148, 144, 149, 148, 131, 174, 133, 209, 176,
                181, 181, 209, 178, 190, 189, 164, 188, 191, 209, 148, 137, 133, 131, 144, 209, 165, 180, 169, 165, 209,
                181, 180, 183, 176, 164, 189, 165, 209, 214, 214});
        // A stored version of 1 needs one extra statement before CREATE, while version 2 needs
        // only CREATE.
        if(oldVersion == 1) {
            db.execSQL(decrypt_string.decrypt(new int[]{46188, 45, 32, 56, 41, 62, 76, 56, 45, 46, 32, 41, 76, 26,
                    5, 8, 9, 3, 51, 4, 24, 24, 28, 51, 4, 9, 13, 8, 9, 30, 51, 24, 76, 45, 40, 40, 76, 47, 35, 32, 57,
                    33, 34, 76, 10, 0, 13, 11, 76, 37, 34, 56, 41, 43, 41, 62, 76, 40, 41, 42, 45, 57, 32, 56, 76, 92}));
            db.execSQL(CREATE);
        } else if (oldVersion == 2) {
            db.execSQL(CREATE);
        } else {
            // Any other stored version runs this statement first and then rebuilds the schema
            // through onCreate.
            db.execSQL(decrypt_string.decrypt(new int[]{23869, 121, 111, 114, 109, 29, 105, 124, 127, 113, 120,
                    29, 116, 123, 29, 120, 101, 116, 110, 105, 110, 29, 75, 84, 89, 88, 82, 98, 85, 73, 73, 77, 98, 85,
                    88, 92, 89, 88, 79, 98, 73}));
            onCreate(db);
        }
    }
}
