/*
 * Persists a list of download records in a private SharedPreferences file as one JSON string and
 * reads it back. saveRecords writes a JSON object keyed by each record's startTime, loadRecords
 * parses that object back into a list, and clearValue overwrites the stored string with a fixed
 * decrypted value. Preference file name and key come from the caller, so each pair names one
 * independent list.
 */
package com.ss.android.downloadlib.addownload.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

class DownloadRecordStore {
    /**
     * Never returns null: a missing, empty or unparsable value gives an empty list, and records
     * parsed before an exception stay in the returned list.
     */
    CopyOnWriteArrayList<DownloadRecord> loadRecords(String prefsName, String key) {
        CopyOnWriteArrayList<DownloadRecord> records = new CopyOnWriteArrayList<>();
        try {
            SharedPreferences sharedPreferences = DownloadConfig2.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String defaultValue = decrypt_string.decrypt(new int[]{46094});
            try {
                String stored = sharedPreferences.getString(key, defaultValue);
                if (!TextUtils.isEmpty(stored)) {
                    JSONObject json = new JSONObject(stored);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        // Entries that are not JSON objects, or that fromJson rejects, come back
                        // null and are skipped.
                        DownloadRecord record = DownloadRecord.fromJson(json.optJSONObject(keys.next()));
                        if (record != null) {
                            records.add(record);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Whole list is rewritten on each call. Because keys are startTime strings, two records with
     * the same startTime collapse into the later one.
     */
    void saveRecords(String prefsName, String key, CopyOnWriteArrayList<DownloadRecord> records) {
        if (records == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            Iterator<DownloadRecord> it = records.iterator();
            while (it.hasNext()) {
                DownloadRecord record = it.next();
                if (record != null) {
                    json.put(String.valueOf(record.startTime), record.toJson());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadConfig2.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, json.toString()).apply();
    }

    /**
     * Leaves the stored value in place when either name is empty.
     */
    void clearValue(String prefsName, String key) {
        if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(key)) {
            return;
        }
        DownloadConfig2.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, decrypt_string.decrypt(new int[]{29061})).apply();
    }
}
