package com.ss.android.socialbase.appdownloader;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of one step of the unknown-sources install guide: a code (0 when the step can be
 * taken), the guide's status (0 shown, 1 install started, 2 guide clicked, 3 guide dismissed)
 * and the guide type it came from.
 */
public class DownloadRecord {
    private static final String KEY_CODE = "guide_code";
    private static final String KEY_STATUS = "guide_status";
    private static final String KEY_TYPE = "guide_type";

    public int code;
    public int status;
    public String type;

    public void fillJson(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            json.put(KEY_CODE, code);
            json.put(KEY_STATUS, status);
            json.putOpt(KEY_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        fillJson(json);
        return json.toString();
    }

    /**
     * The record that toString wrote, or null when text is empty or not such a record.
     */
    public static DownloadRecord parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            DownloadRecord record = new DownloadRecord();
            record.code = json.optInt(KEY_CODE);
            record.status = json.optInt(KEY_STATUS);
            record.type = json.optString(KEY_TYPE, null);
            return record;
        } catch (JSONException e) {
            return null;
        }
    }
}
