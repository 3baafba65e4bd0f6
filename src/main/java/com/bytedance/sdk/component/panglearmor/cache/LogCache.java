/*
 * Keeps three named lists of timestamped JSON records in memory, loads each from SharedPreferences
 * in the constructor and writes a list back after each change. trackHourlyEvent and recordStatus
 * build one record per clock hour, folding in the list's last record when it lies in the same
 * hour, and pass it to addRecord. addRecord caps the length, drops expired or future-stamped
 * entries and persists the list. Records are joined with a separator on save and split on it on
 * load, and getRecordsSince filters the primary list by age.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.panglearmor.SoftDecTool;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class LogCache {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * object.
     */
    private static volatile LogCache instance = null;
    
    private SharedPreferences prefs = null;
    private LinkedList<JSONObject> primaryRecords = null;
    private LinkedList<JSONObject> secondaryRecords = null;
    private LinkedList<JSONObject> tertiaryRecords = null;
    private long maxRecords = 0L;

    /**
     * If the preferences object is null, all three lists start empty and saveRecords later writes
     * nothing.
     */
    public LogCache() {
        this.prefs = SoftDecTool.getSharedPreferences(decrypt_string.decrypt(new int[]{7128, 168, 177, 172, 176, 185, 170}));
        this.primaryRecords = this.loadRecords(decrypt_string.decrypt(new int[]{58459, 40, 43, 4, 58, 53, 60, 55, 62}));
        this.secondaryRecords = this.loadRecords(decrypt_string.decrypt(new int[]{6625, 146, 145, 190, 146, 130, 147, 132, 132, 143}));
        this.tertiaryRecords = this.loadRecords(decrypt_string.decrypt(new int[]{25084, 143, 140, 163, 146, 153, 136}));
        // Read from CacheConfig only once, so later config updates do not change this cap; a
        // configured window of 0 makes this division throw ArithmeticException.
        this.maxRecords = CacheConfig.getInstance().getExpireMillis() / CacheConfig.getInstance().getWindowMillis();
    }

    public static LogCache getInstance() {
        if (instance == null) {
            synchronized (LogCache.class) {
                if (instance == null) {
                    instance = new LogCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change this cache's
     * state and what saveRecords writes; a name that matches none of the three gives null.
     */
    public LinkedList<JSONObject> getRecords(String cacheName) {
        if (decrypt_string.decrypt(new int[]{18300, 15, 12, 35, 29, 18, 27, 16, 25}).equals(cacheName)) {
            return this.primaryRecords;
        } else if (decrypt_string.decrypt(new int[]{21299, 64, 67, 108, 64, 80, 65, 86, 86, 93}).equals(cacheName)) {
            return this.secondaryRecords;
        } else {
            return decrypt_string.decrypt(new int[]{54047, 108, 111, 64, 113, 122, 107}).equals(cacheName) ? this.tertiaryRecords : null;
        }
    }

    public void addRecord(JSONObject record, String cacheName) {
        LinkedList<JSONObject> records = this.getRecords(cacheName);
        if (records == null) {
            return;
        }

        records.add(record);
        // At most one element is removed per add, so with a cap of 240 the 241st record pushes out
        // the oldest.
        if ((long) records.size() > this.maxRecords) {
            records.removeFirst();
        }

        long currentTime = System.currentTimeMillis();
        // With the default twelve-hour expiry, any record stamped more than 43200000 ms before now
        // counts as expired.
        long cutoffTime = currentTime - CacheConfig.getInstance().getExpireMillis();
        JSONObject tempRecord = null;

        // Drop expired records and records stamped in the future
        Iterator<JSONObject> iterator = records.iterator();
        while (iterator.hasNext()) {
            JSONObject item = iterator.next();
            long timestamp = item.optLong(decrypt_string.decrypt(new int[]{43046, 82}), 0L);
            if (timestamp < cutoffTime) {
                iterator.remove();
                // Ends as the last expired record in iteration order, which is the newest expired
                // one when the list is in time order.
                tempRecord = item;
            } else if (timestamp > currentTime) {
                iterator.remove();
            }
        }

        // Keep the newest expired record when fewer than two remain
        if (tempRecord != null && records.size() < 2) {
            // For example, if one in-window record survives, the expired one goes back at the
            // front and the list holds two.
            records.addFirst(tempRecord);
        }

        // The cacheName passed in is also the preference key the list is stored under.
        this.saveRecords(cacheName, records);
    }

    public synchronized void trackHourlyEvent(String eventId) {
        try {
            // Any other eventId is ignored and nothing is stored.
            if (decrypt_string.decrypt(new int[]{11290, 123, 116, 126, 104, 117, 115, 126, 52, 115, 116, 110, 127, 116, 110, 52, 123, 121, 110, 115, 117, 116, 52, 73, 89, 72, 95, 95, 84, 69, 85, 92, 92}).equals(eventId)) {
                long currentTime = System.currentTimeMillis();
                LinkedList<JSONObject> records = this.getRecords(decrypt_string.decrypt(new int[]{38181, 86, 85, 122, 86, 70, 87, 64, 64, 75}));
                int count = 1;
                if (records != null && records.size() > 0) {
                    JSONObject lastRecord = records.getLast();
                    long lastTimestamp = lastRecord.optLong(decrypt_string.decrypt(new int[]{63068, 40}), 0L);
                    // Merge with the last record if it falls in the same hour
                    if (lastTimestamp / 3600000L == currentTime / 3600000L) {
                        // Epoch milliseconds divided by 3600000 give whole hours since the epoch,
                        // so a record at 10:05 with count 3 and a call at 10:40 share a bucket and
                        // the new record carries count 4.
                        count = lastRecord.optInt(decrypt_string.decrypt(new int[]{27545, 239, 248, 245}), 0) + 1;
                        records.removeLast();
                    }
                }

                JSONObject newRecord = new JSONObject();
                newRecord.put(decrypt_string.decrypt(new int[]{3984, 228}), currentTime);
                newRecord.put(decrypt_string.decrypt(new int[]{40008, 62, 41, 36}), count);
                this.addRecord(newRecord, decrypt_string.decrypt(new int[]{44416, 243, 240, 223, 243, 227, 242, 229, 229, 238}));
            }
        } catch (JSONException exception) {
            // JSONException is rethrown unchecked, so callers need no catch block.
            throw new RuntimeException(exception);
        }

    }

    public synchronized void recordStatus(int status) {
        try {
            long currentTime = System.currentTimeMillis();
            // Status 4 maps to 1, any other positive status to 2, and zero or negative to 0.
            int flag = status == 4 ? 1 : (status > 0 ? 2 : 0);
            LinkedList<JSONObject> records = this.getRecords(decrypt_string.decrypt(new int[]{16367, 156, 159, 176, 129, 138, 155}));
            if (records != null && records.size() > 0) {
                JSONObject lastRecord = records.getLast();
                long lastTimestamp = lastRecord.optLong(decrypt_string.decrypt(new int[]{5968, 36}), 0L);
                // Combine flags with the last record if it falls in the same hour
                if (lastTimestamp / 3600000L == currentTime / 3600000L) {
                    // OR-ing keeps every flag seen in the hour, so an hour with status 4 and
                    // status 2 stores 3.
                    flag |= lastRecord.optInt(decrypt_string.decrypt(new int[]{47023, 217, 206, 195}), 0);
                    records.removeLast();
                }
            }

            JSONObject newRecord = new JSONObject();
            newRecord.put(decrypt_string.decrypt(new int[]{63799, 67}), currentTime);
            newRecord.put(decrypt_string.decrypt(new int[]{17939, 101, 114, 127}), flag);
            this.addRecord(newRecord, decrypt_string.decrypt(new int[]{22742, 165, 166, 137, 184, 179, 162}));
        } catch (JSONException exception) {
            throw new RuntimeException(exception);
        }

    }

    /**
     * Gives an empty list when there are no preferences or no stored string; an entry that fails
     * to parse is logged and skipped, and the rest still load.
     */
    private LinkedList<JSONObject> loadRecords(String key) {
        LinkedList<JSONObject> records = new LinkedList();
        if (this.prefs == null) {
            return records;
        } else {
            String recordsStr = this.prefs.getString(key, decrypt_string.decrypt(new int[]{25732}));
            if (!TextUtils.isEmpty(recordsStr)) {
                // String.split drops trailing empty strings, so the separator saveRecords writes
                // after the last record leaves no empty final entry.
                String[] recordsArr = recordsStr.split(decrypt_string.decrypt(new int[]{14017, 157, 189}));

                for (String recordStr : recordsArr) {
                    if (!TextUtils.isEmpty(recordStr)) {
                        try {
                            JSONObject record = new JSONObject(recordStr);
                            records.add(record);
                        } catch (Exception exception) {
                            Logger2.log(decrypt_string.decrypt(new int[]{55780, 135, 135, 150, 136, 139, 131}), decrypt_string.decrypt(new int[]{13981, 252, 249, 249, 189, 241, 244, 238, 233, 189, 244, 233, 248, 240, 189, 251, 252, 244, 241, 248, 249}));
                        }
                    }
                }
            }

            return records;
        }
    }

    public void saveRecords(String key, LinkedList<JSONObject> records) {
        if (records == null || this.prefs == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        Iterator iterator = records.iterator();

        while (iterator.hasNext()) {
            JSONObject record = (JSONObject) iterator.next();
            builder.append(record.toString());
            // The separator follows every record, including the last, which is the format
            // loadRecords splits.
            builder.append(decrypt_string.decrypt(new int[]{19938, 190, 158}));
        }

        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, builder.toString());
        // apply() commits to memory at once and writes to disk in the background, so the method
        // does not block on I/O.
        editor.apply();
    }

    /**
     * startTime is used as a maximum age in milliseconds, not as a timestamp: a value of 3600000
     * keeps records less than an hour old, and 0 returns the live primary list itself.
     */
    public LinkedList<JSONObject> getRecordsSince(long startTime) {
        if (startTime == 0L) {
            return this.primaryRecords;
        }

        LinkedList<JSONObject> filteredRecords = new LinkedList();
        long currentTime = System.currentTimeMillis();
        JSONObject lastRecord = null;

        for (JSONObject record : this.primaryRecords) {
            // A record stamped in the future has a negative age and is always kept.
            if (currentTime - record.optLong(decrypt_string.decrypt(new int[]{42954, 190}), 0L) < startTime) {
                filteredRecords.add(record);
            } else {
                lastRecord = record;
            }
        }

        if (lastRecord != null && filteredRecords.size() < 2) {
            // As in addRecord, the last too-old record seen is put back at the front when fewer
            // than two records were kept.
            filteredRecords.addFirst(lastRecord);
        }

        return filteredRecords;
    }
}
