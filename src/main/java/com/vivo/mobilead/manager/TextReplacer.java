package com.vivo.mobilead.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.util.ReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the macros of report urls, and holds the reports of failed request signing until the
 * network is back: update takes the failures recorded so far, apply sends them.
 */
public class TextReplacer {

    private static final TextReplacer INSTANCE = new TextReplacer();

    private final List<Map<String, String>> pending = new ArrayList<>();
    private final List<Map<String, String>> ready = new ArrayList<>();

    public static TextReplacer getInstance() {
        return INSTANCE;
    }

    /** Replaces every occurrence of the macro key in text by the url-encoded value. */
    public static String replace(String text, String key, String value) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key) || value == null) return text;
        return text.replace(key, Uri.encode(value));
    }

    /** Records that signing a request failed, with the values the request carried. */
    public synchronized void reportException(Throwable throwable, boolean https, String first, String second, String third) {
        Map<String, String> report = new HashMap<>();
        report.put("error", throwable == null ? "" : String.valueOf(throwable));
        report.put("https", https ? "1" : "0");
        report.put("v1", String.valueOf(first));
        report.put("v2", String.valueOf(second));
        report.put("v3", String.valueOf(third));
        pending.add(report);
    }

    /** Moves the failures recorded so far into the batch that apply sends. */
    public synchronized void update() {
        ready.addAll(pending);
        pending.clear();
    }

    /** Sends the batch taken by update and empties it. */
    public void apply() {
        List<Map<String, String>> batch;
        synchronized (this) {
            batch = new ArrayList<>(ready);
            ready.clear();
        }
        for (Map<String, String> report : batch) {
            ReportManager.getInstance().send("sign_error", report);
        }
    }

    public synchronized int pendingCount() {
        return pending.size() + ready.size();
    }
}
