package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * The client's persisted values, as text under their keys in one preferences file. The keys read
 * here are the ones Ginkgo writes them under (the same hidden names).
 */
public class Gooseberry {
    /** The preferences file; its real name is not known from the callers, so it is the plainest one. */
    public static final String storeName = "fd_" + Bilberry.NAME;

    /** Where setUidState keeps its value; no caller reads it back, so its real name is not known. */
    public static final String UID_STATE_KEY = "uid_state";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when nothing is stored under the key. */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void putAll(Context context, Map<String, String> values) {
        write(context, values, false);
    }

    /** The stored number; a missing or unparsable value gives 0. */
    public long getLong(Context context, String key) {
        try {
            return Long.parseLong(getString(context, key));
        } catch (Throwable unused) {
            return 0L;
        }
    }

    public void putString(Context context, String key, String value, boolean commit) {
        finish(preferences(context).edit().putString(key, value), commit);
    }

    public void saveAll(Context context, Map<String, String> values, boolean commit) {
        write(context, values, commit);
    }

    private static void write(Context context, Map<String, String> values, boolean commit) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        finish(editor, commit);
    }

    /** commit writes before returning; otherwise the write is applied in the background. */
    private static void finish(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** Keeps the latest diagnostic line of one kind. */
    public void record(Context context, String key, String value) {
        putString(context, key, value, false);
    }

    /** The token that Ginkgo.parseResponse stored last; its token is empty when there is none. */
    public Dew loadDew(Context context) {
        Dew.Builder builder = new Dew.Builder(0);
        builder.token = orEmpty(getString(context, decrypt_string.decrypt(new int[]{57349, 52, 53, 52})));
        builder.expireTime = getLong(context, decrypt_string.decrypt(new int[]{28760, 105, 104, 106}));
        builder.detail = orEmpty(getString(context, decrypt_string.decrypt(new int[]{4620, 61, 60, 56})));
        builder.extra = orEmpty(getString(context, decrypt_string.decrypt(new int[]{5096, 217, 216, 221})));
        builder.info = orEmpty(getString(context, decrypt_string.decrypt(new int[]{33882, 107, 106, 108})));
        builder.meta = orEmpty(getString(context, decrypt_string.decrypt(new int[]{59715, 114, 114, 115})));
        return new Dew(builder);
    }

    /** The time of the last stored check, read back by Ginkgo's refresh. */
    public void saveCheckTime(Context context, long time) {
        putString(context, decrypt_string.decrypt(new int[]{52320, 89, 80, 82}), String.valueOf(time), true);
    }

    /** The recorded request times, oldest first, as doRequestDew joins and stores them. */
    public Gemini<Long> loadHistory(Context context, int capacity) {
        Gemini<Long> history = new Gemini<>(capacity);
        String stored = getString(context, decrypt_string.decrypt(new int[]{3764, 128, 132, 134}));
        if (!TextUtils.isEmpty(stored)) {
            for (String item : stored.split(Pattern.quote(decrypt_string.decrypt(new int[]{56147, 12})))) {
                try {
                    history.add(Long.parseLong(item));
                } catch (NumberFormatException unused) {
                }
            }
        }
        return history;
    }

    /** 0: no uid saved, -1: the saved uid is another process's, 1: it is this one's. */
    public void setUidState(Context context, long state) {
        putString(context, UID_STATE_KEY, String.valueOf(state), true);
    }

    /** The count of failed requests in a row, which doRequestDew reads back for its back-off. */
    public void saveFailureCount(Context context, long count) {
        putString(context, decrypt_string.decrypt(new int[]{22395, 79, 75, 74}), String.valueOf(count), true);
    }

    private static String orEmpty(String value) {
        return value == null ? Dew.EMPTY : value;
    }
}
