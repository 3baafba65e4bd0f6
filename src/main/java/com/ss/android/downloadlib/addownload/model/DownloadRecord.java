/*
 * Holds the identifying data and timing of one download and converts it to and from a JSONObject.
 * toJson writes all eight fields, each under its own fixed key. fromJson fills a new record from
 * one key per field and gives up on the whole record if any read fails.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;
import com.ss.android.downloadlib.util.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecord {

    public long downloadId;
    public long startTime;
    public long endTime;
    public String mimeType;
    public String fileName;

    public String packageName;
    public String url;

    /**
     * volatile so that a write from one thread is seen by readers on other threads without
     * locking.
     */
    public volatile long lastUpdated;

    /**
     * Leaves every field at its default of zero or null for fromJson to fill.
     */
    public DownloadRecord() {

    }

    public DownloadRecord(long downloadId, long startTime, long endTime, String mimeType,
                          String fileName, String packageName, String url) {
        this.downloadId = downloadId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.packageName = packageName;
        this.url = url;
    }

    /**
     * All the puts sit in one try, so a JSONException skips the remaining puts and returns the
     * object with only the keys written so far.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(decrypt_string.decrypt(new int[]{42445, 160, 137, 162, 186, 163, 161, 162, 172, 169, 132, 169}), downloadId);
            obj.put(decrypt_string.decrypt(new int[]{457, 164, 136, 173, 128, 173}), startTime);
            obj.put(decrypt_string.decrypt(new int[]{11246, 131, 171, 150, 154, 184, 143, 130, 155, 139}), endTime);
            obj.put(decrypt_string.decrypt(new int[]{32940, 193, 252, 205, 207, 199, 205, 203, 201, 226, 205, 193, 201}), mimeType);
            obj.put(decrypt_string.decrypt(new int[]{7272, 5, 41, 24, 24, 38, 9, 5, 13}), fileName);
            obj.put(decrypt_string.decrypt(new int[]{45350, 75, 106, 73, 65, 99, 94, 82, 84, 71}), packageName);
            obj.put(decrypt_string.decrypt(new int[]{45069, 96, 75, 100, 97, 104, 67, 108, 96, 104}), url);
            obj.put(decrypt_string.decrypt(new int[]{62965, 152, 161, 156, 152, 144, 166, 129, 148, 152, 133}), lastUpdated);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns null for null input, and also when reading any field throws, rather than a partly
     * filled record.
     */
    public static DownloadRecord fromJson(JSONObject downloadJson) {
        if (downloadJson == null) {
            return null;
        }
        DownloadRecord record = new DownloadRecord();
        try {
            record.downloadId = DownloadUtils.optLongValue(downloadJson, decrypt_string.decrypt(new int[]{54721, 172, 133, 174, 182, 175, 173, 174, 160, 165, 136, 165}));
            record.startTime = DownloadUtils.optLongValue(downloadJson, decrypt_string.decrypt(new int[]{55699, 254, 210, 247, 218, 247}));
            record.endTime = DownloadUtils.optLongValue(downloadJson, decrypt_string.decrypt(new int[]{6456, 85, 125, 64, 76, 110, 89, 84, 77, 93}));
            // optString yields an empty string, not null, when the key is absent.
            record.mimeType = downloadJson.optString(decrypt_string.decrypt(new int[]{11807, 114, 79, 126, 124, 116, 126, 120, 122, 81, 126, 114, 122}));
            record.fileName = downloadJson.optString(decrypt_string.decrypt(new int[]{23753, 164, 136, 185, 185, 135, 168, 164, 172}));
            record.packageName = downloadJson.optString(decrypt_string.decrypt(new int[]{31027, 94, 127, 92, 84, 118, 75, 71, 65, 82}));
            record.url = downloadJson.optString(decrypt_string.decrypt(new int[]{44085, 88, 115, 92, 89, 80, 123, 84, 88, 80}));
            record.lastUpdated = DownloadUtils.optLongValue(downloadJson, decrypt_string.decrypt(new int[]{57798, 171, 146, 175, 171, 163, 149, 178, 167, 171, 182}));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return record;
    }
}
