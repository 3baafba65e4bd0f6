package com.qq.e.comm.plugin.config;

import android.content.Context;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.FileUtils2;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * The config caches' files: the server's JSON for an agent, the file cache and the remote config,
 * each stored with the id it came under (the id on the first line, the JSON after it) in the
 * config directory of the app's private storage.
 */
class CacheIo {
    private static final String DIR = "e_qq_config";
    private static final String JSON_CACHE = "json_cache";
    private static final String FILE_CACHE = "file_cache";
    private static final String REMOTE_CONFIG = "remote_config";

    /** A stored config: the id it came under and its store. */
    static class Result<T> {
        private final String configId;
        private final T store;

        Result(String configId, T store) {
            this.configId = configId;
            this.store = store;
        }

        String getConfigId() {
            return configId;
        }

        T getStore() {
            return store;
        }
    }

    private static File file(Context context, String name) {
        return new File(context.getDir(DIR, Context.MODE_PRIVATE), name);
    }

    /** The id and JSON stored under the name, or null when there is none or it cannot be read. */
    private static String[] load(Context context, String name) {
        try {
            File file = file(context, name);
            String text = file.exists() ? FileUtils2.readFileAsString(file) : null;
            int newline = text == null ? -1 : text.indexOf('\n');
            if (newline < 0) {
                return null;
            }
            String json = readJson(text.substring(newline + 1));
            return json == null ? null : new String[]{text.substring(0, newline), json};
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean save(Context context, String name, String configId, String json) {
        try {
            json = readJson(json);
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        if (json == null || configId == null || configId.indexOf('\n') >= 0) {
            return false;
        }
        return FileUtils2.writeTextQuietly(file(context, name), configId + '\n' + json);
    }

    /**
     * The text as the file stores it, in UTF-8 (a lone surrogate becomes '?'), when it holds a
     * JSON object; else null.
     */
    static String readJson(String json) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String text = new String(json.getBytes("UTF-8"), "UTF-8");
        try {
            new JSONObject(text);
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    static Result<JsonStore> loadJsonStore(Context context) {
        String[] stored = load(context, JSON_CACHE);
        return stored == null ? null : new Result<JsonStore>(stored[0], new JsonStore(stored[1]));
    }

    static Result<FileStore> loadFileStore(Context context) {
        String[] stored = load(context, FILE_CACHE);
        return stored == null ? null : new Result<FileStore>(stored[0], new FileStore(stored[1]));
    }

    static Result<BasicJsonStore> loadRemoteConfig(Context context) {
        String[] stored = load(context, REMOTE_CONFIG);
        return stored == null ? null : new Result<BasicJsonStore>(stored[0], new BasicJsonStore(stored[1]));
    }

    static boolean saveJsonCache(Context context, String agentId, String json) {
        return save(context, JSON_CACHE, agentId, json);
    }

    static boolean saveFileCache(Context context, String configId, String json) {
        return save(context, FILE_CACHE, configId, json);
    }

    static boolean saveRemoteConfig(Context context, String configId, String json) {
        return save(context, REMOTE_CONFIG, configId, json);
    }

    static void clearFileCache(Context context) {
        file(context, FILE_CACHE).delete();
    }
}
