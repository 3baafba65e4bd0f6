/*
 * Implements CacheStore by sending every read and write through ProviderClient, so cache rows sit
 * behind a content provider reached with AppContext.getContext(). Each method builds a selection
 * string and positional selection arguments, then runs one query, insert, update or delete, and
 * closes any cursor it opens. save caps how many rows a key may hold by evicting the first row of
 * an ordered query before inserting. query and contains bind the current time as a selection
 * argument, and query returns only the first matching row. The class keeps no fields, so instances
 * share no state.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.u.ProviderClient;
import com.common.decrypt_string;

public class MultiProcessCacheStore implements CacheStore{

    /**
     * Appends one row for cp after making room under clazz.getMaxCount(). A non-positive max count
     * disables saving entirely, so nothing is queried, evicted or inserted.
     */
    @Override
    public void save(String cp, CacheModel.CacheData cacheData, boolean saveMaxTimes, long maxTimes, CacheModel.CacheRequest clazz) {
        if (clazz.getMaxCount()<=0){
            return;
        }
        // Lists the existing rows for cp, with cp as the only selection argument. The sort order
        // passed last decides which row counts as first, and so which one is evicted.
        Cursor c = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{22881, 12, 4, 21, 0, 62, 2, 0, 2, 9, 4}), null, decrypt_string.decrypt(new int[]{2817, 115, 104, 117, 33, 60, 62}), new String[]{cp}, null, null, decrypt_string.decrypt(new int[]{9805, 46, 63, 40, 44, 57, 40, 18, 57, 36, 32, 40, 109, 12, 30, 14}));
        String tablename = decrypt_string.decrypt(new int[]{54150, 235, 227, 242, 231, 217, 229, 231, 229, 238, 227});
        String TAG = decrypt_string.decrypt(new int[]{55193, 203, 252, 238, 248, 235, 253, 223, 236, 245, 245, 213, 246, 248, 253, 212, 248, 247, 248, 254, 252, 235, 180, 221, 219});
        String perfix = decrypt_string.decrypt(new int[]{15078, 147, 147, 143, 130});
        if (c != null) {
            // Drop the first stored entry once the limit is reached
            if ((clazz.getMaxCount()>0) && c.getCount()>=clazz.getMaxCount()){
                c.moveToFirst();
                // For rows written by this method, the value in column perfix is
                // cacheData.entryId, so the delete below targets the evicted entry under the same
                // cp.
                String oldCp = c.getString(c.getColumnIndex(perfix));
                Logger2.f(TAG, decrypt_string.decrypt(new int[]{10262, 114, 116, 54, 54, 100, 115, 102, 122, 119, 117, 115, 44, 54}) + oldCp);
                // Selection arguments are positional: cp fills the first placeholder and oldCp the
                // second, so their order must match the selection string.
                ProviderClient.delete(AppContext.getContext(),tablename,decrypt_string.decrypt(new int[]{14908, 78, 85, 72, 1, 3, 28, 125, 114, 120, 28, 73, 73, 85, 88, 1, 3}), new String[]{cp, oldCp});
            }
            // The cursor is closed only when it is non-null. A null cursor skips eviction, and the
            // insert below still runs.
            c.close();
        }

        // Nine columns are written per row. saveMaxTimes is stored as the integer 1 or 0, and
        // clazz.getType() tags the row with its request type, which is the value clear later
        // passes.
        ContentValues cv = new ContentValues();
        cv.put(decrypt_string.decrypt(new int[]{3239, 213, 206, 211}), cp);
        cv.put(perfix, cacheData.entryId);
        cv.put(decrypt_string.decrypt(new int[]{23391, 60, 45, 58, 62, 43, 58, 0, 43, 54, 50, 58}), cacheData.createTime);
        cv.put(decrypt_string.decrypt(new int[]{51564, 1, 9, 24, 13, 51, 8, 13, 24, 13}), cacheData.data);
        cv.put(decrypt_string.decrypt(new int[]{23255, 164, 182, 161, 178, 136, 161, 178, 165, 164, 190, 184, 185}), cacheData.version);
        cv.put(decrypt_string.decrypt(new int[]{18206, 123, 102, 110, 119, 108, 123, 65, 106, 119, 115, 123}), cacheData.expireTime);
        cv.put(decrypt_string.decrypt(new int[]{23440, 227, 252, 255, 228, 207, 228, 233, 224, 245}), clazz.getType());
        cv.put(decrypt_string.decrypt(new int[]{23158, 31, 5, 41, 3, 5, 31, 24, 17}), saveMaxTimes?1:0);
        cv.put(decrypt_string.decrypt(new int[]{4327, 151, 149, 142, 136, 149, 142, 147, 158}),maxTimes);
        Logger2.f(TAG, decrypt_string.decrypt(new int[]{28212, 80, 86, 20, 71, 85, 66, 81, 20, 14, 20}) + cacheData.entryId);
        ProviderClient.insert(AppContext.getContext(), tablename, cv);
    }

    /**
     * Returns the first row that matches p and the current time, or null when the provider returns
     * no cursor or no rows. The sort mode only changes the order string, and with it which
     * matching row comes first.
     */
    @Override
    public CacheModel.CacheData query(String p, CacheModel.CacheRequest clazz) {
        Cursor c = null;
        // Read once, so every selection in this call compares against the same instant. It is
        // always bound as the first selection argument.
        long now =  System.currentTimeMillis();
        switch (clazz.getSortMode()){
            case PRIMARY_ORDER:
                // With an extra filter, a third argument (the constant 6466 as a string) is bound
                // after now and p. The selection string for that branch therefore needs three
                // placeholders against two in the else branch.
                if (clazz.hasExtraFilter()) {
                    c = ProviderClient.query(AppContext.getContext(),decrypt_string.decrypt(new int[]{30886, 203, 195, 210, 199, 249, 197, 199, 197, 206, 195}), null, decrypt_string.decrypt(new int[]{32587, 46, 51, 59, 34, 57, 46, 20, 63, 34, 38, 46, 107, 117, 116, 107, 10, 5, 15, 107, 57, 34, 63, 107, 118, 116, 107, 10, 5, 15, 107, 56, 42, 61, 46, 20, 61, 46, 57, 56, 34, 36, 37, 107, 118, 116, 107, 10, 5, 15, 107, 34, 56, 20, 62, 56, 34, 37, 44, 107, 118, 107, 123}), new String[]{String.valueOf(now), p, String.valueOf(6466)}, null, null, decrypt_string.decrypt(new int[]{30423, 180, 165, 178, 182, 163, 178, 136, 163, 190, 186, 178, 247, 147, 146, 132, 148}));
                } else {
                    c = ProviderClient.query(AppContext.getContext(),
                            decrypt_string.decrypt(new int[]{45198, 227, 235, 250, 239, 209, 237, 239, 237, 230, 235}), null, decrypt_string.decrypt(new int[]{34503, 162, 191, 183, 174, 181, 162, 152, 179, 174, 170, 162, 231, 249, 248, 231, 134, 137, 131, 231, 181, 174, 179, 231, 250, 248, 231, 134, 137, 131, 231, 174, 180, 152, 178, 180, 174, 169, 160, 231, 250, 231, 247}), new String[]{String.valueOf(now), p}, null, null, decrypt_string.decrypt(new int[]{5892, 103, 118, 97, 101, 112, 97, 91, 112, 109, 105, 97, 36, 64, 65, 87, 71}));
                }
                break;
            // Same argument layout as PRIMARY_ORDER; only the order string passed as the last
            // parameter differs.
            case SECONDARY_ORDER:
                if (clazz.hasExtraFilter()) {
                    c = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{47695, 34, 42, 59, 46, 16, 44, 46, 44, 39, 42}), null, decrypt_string.decrypt(new int[]{11841, 36, 57, 49, 40, 51, 36, 30, 53, 40, 44, 36, 97, 127, 126, 97, 0, 15, 5, 97, 51, 40, 53, 97, 124, 126, 97, 0, 15, 5, 97, 50, 32, 55, 36, 30, 55, 36, 51, 50, 40, 46, 47, 97, 124, 126, 97, 0, 15, 5, 97, 40, 50, 30, 52, 50, 40, 47, 38, 97, 124, 97, 113}), new String[]{String.valueOf(now), p, String.valueOf(6466)}, null, null, decrypt_string.decrypt(new int[]{8834, 242, 240, 235, 237, 240, 235, 246, 251, 162, 198, 199, 209, 193}));
                } else {
                    c = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{64730, 183, 191, 174, 187, 133, 185, 187, 185, 178, 191}), null, decrypt_string.decrypt(new int[]{21310, 91, 70, 78, 87, 76, 91, 97, 74, 87, 83, 91, 30, 0, 1, 30, 127, 112, 122, 30, 76, 87, 74, 30, 3, 1, 30, 127, 112, 122, 30, 87, 77, 97, 75, 77, 87, 80, 89, 30, 3, 30, 14}), new String[]{String.valueOf(now), p}, null, null, decrypt_string.decrypt(new int[]{22151, 247, 245, 238, 232, 245, 238, 243, 254, 167, 195, 194, 212, 196}));
                }
                break;
            // Any other sort mode passes a null order, which leaves row order to the provider.
            // Which row is returned among several matches is then not fixed by this code.
            default:
                if (clazz.hasExtraFilter()) {
                    c = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{57292, 161, 169, 184, 173, 147, 175, 173, 175, 164, 169}), null, decrypt_string.decrypt(new int[]{33523, 150, 139, 131, 154, 129, 150, 172, 135, 154, 158, 150, 211, 205, 204, 211, 178, 189, 183, 211, 129, 154, 135, 211, 206, 204, 211, 178, 189, 183, 211, 128, 146, 133, 150, 172, 133, 150, 129, 128, 154, 156, 157, 211, 206, 204, 211, 178, 189, 183, 211, 154, 128, 172, 134, 128, 154, 157, 148, 211, 206, 211, 195}), new String[]{String.valueOf(now), p, String.valueOf(6466)}, null, null, null);
                } else {
                    c = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{54976, 173, 165, 180, 161, 159, 163, 161, 163, 168, 165}), null, decrypt_string.decrypt(new int[]{18583, 242, 239, 231, 254, 229, 242, 200, 227, 254, 250, 242, 183, 169, 168, 183, 214, 217, 211, 183, 229, 254, 227, 183, 170, 168, 183, 214, 217, 211, 183, 254, 228, 200, 226, 228, 254, 249, 240, 183, 170, 183, 167}), new String[]{String.valueOf(now), p}, null, null, null);
                }
                break;
        }
        if (c != null) {
            // Only the first row is read, and any further matching rows are ignored.
            if (c.getCount() > 0) {
                c.moveToFirst();
                String md5 = c.getString(c.getColumnIndex(decrypt_string.decrypt(new int[]{43816, 69, 77, 92, 73, 119, 76, 73, 92, 73})));
                long createTime = c.getLong(c.getColumnIndex(decrypt_string.decrypt(new int[]{28846, 205, 220, 203, 207, 218, 203, 241, 218, 199, 195, 203})));
                long expireTime = c.getLong(c.getColumnIndex(decrypt_string.decrypt(new int[]{53421, 200, 213, 221, 196, 223, 200, 242, 217, 196, 192, 200})));
                String cp = c.getString(c.getColumnIndex(decrypt_string.decrypt(new int[]{8838, 243, 243, 239, 226})));
                Logger2.f(decrypt_string.decrypt(new int[]{43004, 174, 153, 139, 157, 142, 152, 186, 137, 144, 144, 176, 147, 157, 152, 177, 157, 146, 157, 155, 153, 142, 209, 184, 190}), decrypt_string.decrypt(new int[]{32713, 173, 171, 233, 174, 172, 189, 243, 233}) + cp);
                c.close();
                // Every value is read out before the cursor is closed, and the four values are
                // passed to the CacheData constructor in this order.
                return new CacheModel.CacheData(md5, createTime, expireTime, cp);
            }
            c.close();
        }
        // Reached for a null cursor or an empty result, so callers must handle null rather than an
        // empty CacheData.
        return null;
    }

    /**
     * Removes rows matched by key as the single selection argument. The number of rows removed is
     * neither returned nor logged.
     */
    @Override
    public void delete(String key) {
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{5392, 125, 117, 100, 113, 79, 115, 113, 115, 120, 117}), decrypt_string.decrypt(new int[]{35457, 243, 232, 245, 161, 188, 190}), new String[]{key});
    }

    /**
     * Deletes by clazz.getType(), the same value save stores in each row it inserts, with no key
     * or time argument.
     */
    @Override
    public void clear(CacheModel.CacheRequest clazz) {
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{43864, 53, 61, 44, 57, 7, 59, 57, 59, 48, 61}), decrypt_string.decrypt(new int[]{6088, 187, 164, 167, 188, 151, 188, 177, 184, 173, 232, 245, 247}), new String[]{clazz.getType()});
    }

    /**
     * Removes rows for cp using the current time. The argument order here is cp, then 6466 when
     * filtered, then now, whereas query binds now first. Each selection string must match its own
     * order.
     */
    @Override
    public void deleteExpired(String cp, CacheModel.CacheRequest clazz) {
        long now =  System.currentTimeMillis();
        String tablename = decrypt_string.decrypt(new int[]{32762, 151, 159, 142, 155, 165, 153, 155, 153, 146, 159});
        // The extra filter adds the constant 6466 between cp and now, mirroring the extra argument
        // query and contains bind.
        if (clazz.hasExtraFilter()) {
            ProviderClient.delete(AppContext.getContext(),tablename,decrypt_string.decrypt(new int[]{16920, 106, 113, 108, 56, 37, 39, 56, 89, 86, 92, 56, 48, 107, 121, 110, 125, 71, 110, 125, 106, 107, 113, 119, 118, 57, 37, 39, 56, 87, 74, 56, 125, 96, 104, 113, 106, 125, 71, 108, 113, 117, 125, 56, 36, 39, 49}), new String[]{cp, String.valueOf(6466), String.valueOf(now)});
        } else {
            ProviderClient.delete(AppContext.getContext(), tablename, decrypt_string.decrypt(new int[]{49396, 134, 157, 128, 212, 201, 203, 212, 181, 186, 176, 212, 145, 140, 132, 157, 134, 145, 171, 128, 157, 153, 145, 212, 200, 203}), new String[]{cp, String.valueOf(now)});
        }
    }

    /**
     * Deletes rows matched by both cp and origin, logging origin first. Unlike delete(key), it
     * narrows by two arguments.
     */
    @Override
    public void delete(String cp, String origin) {
        Logger2.f(decrypt_string.decrypt(new int[]{61029, 55, 0, 18, 4, 23, 1, 35, 16, 9, 9, 41, 10, 4, 1, 40, 4, 11, 4, 2, 0, 23, 72, 33, 39}), decrypt_string.decrypt(new int[]{8386, 166, 160, 226, 176, 167, 175, 173, 180, 167, 226, 248, 226}) + origin);
        ProviderClient.delete(AppContext.getContext(), decrypt_string.decrypt(new int[]{55364, 41, 33, 48, 37, 27, 39, 37, 39, 44, 33}), decrypt_string.decrypt(new int[]{39626, 184, 163, 190, 234, 247, 245, 234, 139, 132, 142, 234, 191, 191, 163, 174, 234, 247, 245}), new String[]{cp, origin});
    }


    /**
     * Sets one column to 0 for rows matching key. The row count returned by update is logged and
     * is 0 when nothing matched.
     */
    @Override
    public void resetFlag(String key) {
        ContentValues cv = new ContentValues();
        cv.put(decrypt_string.decrypt(new int[]{43030, 127, 101, 73, 99, 101, 127, 120, 113}), 0);
        int n = ProviderClient.update(AppContext.getContext(), decrypt_string.decrypt(new int[]{3349, 120, 112, 97, 116, 74, 118, 116, 118, 125, 112}), cv, decrypt_string.decrypt(new int[]{7610, 200, 211, 206, 154, 135, 133}), new String[]{key});
        Logger2.f(decrypt_string.decrypt(new int[]{34706, 192, 247, 229, 243, 224, 246, 212, 231, 254, 254, 222, 253, 243, 246, 223, 243, 252, 243, 245, 247, 224, 191, 214, 208}), decrypt_string.decrypt(new int[]{36727, 19, 21, 87, 5, 18, 20, 24, 1, 18, 5, 14, 87, 20, 24, 2, 25, 3, 77}) + n);
    }

    /**
     * Writes used as a Boolean into ContentValues for rows matched by oldCp and newCp together,
     * logging the new flag and newCp before the update. The number of updated rows is not checked.
     */
    @Override
    public void updateFlag(String oldCp, String newCp, boolean used) {
        ContentValues cv = new ContentValues();
        cv.put(decrypt_string.decrypt(new int[]{35278, 167, 189, 145, 187, 189, 167, 160, 169}), used);
        Logger2.f(decrypt_string.decrypt(new int[]{60799, 45, 26, 8, 30, 13, 27, 57, 10, 19, 19, 51, 16, 30, 27, 50, 30, 17, 30, 24, 26, 13, 82, 59, 61}), decrypt_string.decrypt(new int[]{26702, 42, 44, 110, 61, 58, 47, 58, 59, 61, 110, 116, 110}) + used + decrypt_string.decrypt(new int[]{13649, 125, 113, 36, 36, 56, 53, 113, 107, 113}) + newCp);
        ProviderClient.update(AppContext.getContext(), decrypt_string.decrypt(new int[]{54847, 82, 90, 75, 94, 96, 92, 94, 92, 87, 90}), cv, decrypt_string.decrypt(new int[]{24625, 67, 88, 69, 17, 12, 14, 17, 112, 127, 117, 17, 68, 68, 88, 85, 17, 12, 14}), new String[]{oldCp, newCp});
    }

    /**
     * Binds the same arguments as query: now and cacheKey, plus 6466 when clazz has an extra
     * filter. No sort order is passed, since only the row count is used.
     */
    @Override
    public boolean contains(String cacheKey, CacheModel.CacheRequest clazz) {
        boolean isExist = false;
        Cursor c = null;
        long now =  System.currentTimeMillis();
        if (clazz.hasExtraFilter()) {
            c = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{209, 188, 180, 165, 176, 142, 178, 176, 178, 185, 180}), null, decrypt_string.decrypt(new int[]{48368, 149, 136, 128, 153, 130, 149, 175, 132, 153, 157, 149, 208, 206, 207, 208, 177, 190, 180, 208, 130, 153, 132, 208, 205, 207, 208, 177, 190, 180, 208, 131, 145, 134, 149, 175, 134, 149, 130, 131, 153, 159, 158, 208, 205, 207, 208, 177, 190, 180, 208, 153, 131, 175, 133, 131, 153, 158, 151, 208, 205, 208, 192}), new String[]{String.valueOf(now), cacheKey, String.valueOf(6466)}, null, null, null);
        } else {
            c = ProviderClient.query(AppContext.getContext(), decrypt_string.decrypt(new int[]{5109, 152, 144, 129, 148, 170, 150, 148, 150, 157, 144}), null, decrypt_string.decrypt(new int[]{41243, 126, 99, 107, 114, 105, 126, 68, 111, 114, 118, 126, 59, 37, 36, 59, 90, 85, 95, 59, 105, 114, 111, 59, 38, 36, 59, 90, 85, 95, 59, 114, 104, 68, 110, 104, 114, 117, 124, 59, 38, 59, 43}), new String[]{String.valueOf(now), cacheKey}, null, null, null);
        }
        if (c != null) {
            // Any positive count means present and the rows themselves are not read. A null cursor
            // leaves isExist false.
            isExist = c.getCount() <= 0 ? false : true;
            c.close();
        }
        return isExist;
    }
}
