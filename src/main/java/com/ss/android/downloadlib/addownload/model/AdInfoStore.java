/*
 * Persists AdDownloadInfo records in a private SharedPreferences file, one string entry per ad id
 * whose value is the record's JSON. loadAll rebuilds an id-to-info map from every stored entry on
 * the calling thread. save, saveAll and deleteKeys batch their edits into one editor inside a task
 * handed to AppExecutors.postOrRun and finish with apply. The preference file is opened anew on
 * each call through DownloadConfig2.getContext(), so that context has to be available before any
 * method here runs.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.addownload.DownloadConfig2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 将AdDownloadInfo持久化到SharedPreferences的工具类
 */
public class AdInfoStore {
    /**
     * Initialization-on-demand holder: the single instance is built when getInstance first touches
     * Holder, and JVM class initialization guarantees it is built once.
     */
    private static class Holder {
        private static AdInfoStore instance = new AdInfoStore();
    }
    public static AdInfoStore getInstance() {
        return Holder.instance;
    }
    private AdInfoStore() {
    }

    private SharedPreferences getPrefs() {
        return DownloadConfig2.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{33472,179,176,159,161,164,159,164,175,183,174,172,175,161,164,159,165,182,165,174,180}), Context.MODE_PRIVATE);
    }

    /**
     * Entries are skipped when the value is null, the key does not parse as a long, the id is not
     * positive, the JSON fails to parse or fromJson returns null; each failure is printed and the
     * loop goes on. For example, key "123" with a JSON object value yields ret[123L].
     */
    ConcurrentHashMap<Long, AdDownloadInfo> loadAll() {
        ConcurrentHashMap<Long, AdDownloadInfo> ret = new ConcurrentHashMap<>();
        Map<String, ?> entries = getPrefs().getAll();
        if (entries == null) {
            return ret;
        }
        long id;
        AdDownloadInfo info;
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                id = Long.valueOf(entry.getKey());
                JSONObject jsonObject = new JSONObject(String.valueOf(entry.getValue()));
                info = AdDownloadInfo.fromJson(jsonObject);
                if (id > 0 && info != null) {
                    ret.put(id, info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    /**
     * Wraps the single record in a list so single and batch writes share the saveAll path.
     */
    public void save(AdDownloadInfo info) {
        Collection<AdDownloadInfo> infos = new ArrayList<>();
        infos.add(info);
        saveAll(infos);
    }
    /**
     * The synchronized lock covers only the checks and the posting, not the write inside the task.
     * Records that are null or have ad id 0 are skipped, and a repeated ad id overwrites the
     * earlier entry. A negative ad id is written here but dropped by loadAll, whose id > 0 test
     * rejects it.
     */
    public synchronized void saveAll(final Collection<AdDownloadInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        AppExecutors.getInstance().postOrRun(() -> {
            SharedPreferences prefs = getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            for (AdDownloadInfo info : infos) {
                if (info != null && info.getAdId() != 0) {
                    editor.putString(String.valueOf(info.getAdId()), info.toJson().toString());
                }
            }
            // A single apply per batch updates the in-memory preferences at once and writes to
            // disk asynchronously.
            editor.apply();
        }, true);
    }

    /**
     * Keys are expected to be the decimal ad-id strings written by saveAll. Removing a key that is
     * absent has no effect, and a null or empty list returns without posting a task.
     */
    public void deleteKeys(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        AppExecutors.getInstance().postOrRun(() -> {
            SharedPreferences prefs = getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }, true);
    }
}
