/*
 * Keeps ad configuration files in a temporary data directory and reads them back. The constructor
 * reads a URL from plugin settings and runs a CachedJsonLoader on it. The loader's callback stores
 * the JSON, and applyLoadedConfig takes a second URL from it. That second URL is loaded into a
 * subdirectory, with each key written as a file name and its value as the file's content.
 * loadConfig later reads one of those files by name, tries FallbackLoader when the file gives
 * nothing, and wraps the parsed JSON with a state code.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件存储
 */
class ConfigFileCache {

    private final File cacheDir;
    /**
     * Last JSON handed to the loader callback; it is read only by applyLoadedConfig.
     */
    private JSONObject config;

    public ConfigFileCache() {
        this.cacheDir = FileUtils2.getTempDataDir();
        loadRemoteConfig();
    }

    private File getCacheFile(String cacheName) {
        // The cache name plus a fixed suffix, resolved under cacheDir.
        return new File(cacheDir, cacheName + decrypt_string.decrypt(new int[]{20245, 74, 115, 119}));
    }

    private void loadRemoteConfig() {
        String url = PluginManager.getInstance().getPluginSettings().getStringOrFallback(decrypt_string.decrypt(new int[]{52158, 202, 206, 210, 209, 203}), decrypt_string.decrypt(new int[]{44417}));
        new CachedJsonLoader(cacheDir, url, true) {

            @Override
            void onJsonLoaded(JSONObject result, boolean newData) {
                config = result;
                applyLoadedConfig();
            }
        }.checkCachedFile();
    }

    private void cacheJsonFiles(String url, File targetDir) {
        new CachedJsonLoader(targetDir, url, false) {
            @Override
            public void onJsonLoaded(JSONObject json, boolean newData) {
                Iterator<String> nameIterator = json.keys();
                while (nameIterator.hasNext()) {
                    String name = nameIterator.next();
                    try {
                        File target = new File(targetDir, name);
                        // After canonicalisation, names that resolve outside targetDir, such as
                        // ones with parent-directory segments, are skipped.
                        if (isInsideDir(targetDir, target)) {
                            FileUtils2.writeTextSafely(target, json.optString(name));
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }.checkCachedFile();
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Adding the separator keeps a sibling such as /a/bc from matching base /a/b; the
        // directory itself also fails the check.
        return path.startsWith(base + File.separator);
    }

    private void applyLoadedConfig() {
        if (config == null || config.length() <= 0) {
            return;
        }
        String key = decrypt_string.decrypt(new int[]{37814, 219, 210});
        String url = config.optString(key);
        cacheJsonFiles(url, getCacheFile(key));
    }

    AdData loadConfig(int adType, String cacheName) {
        File cacheFile = null;
        // State 2 marks content read from the cache file; state 3 marks the fallback path.
        int state = 2;
        // Only ad type 2 has a cache subdirectory; every other type returns null.
        if (adType == 2) {
            cacheFile = getCacheFile(decrypt_string.decrypt(new int[]{29999, 66, 75}));
        }
        if (cacheFile == null) {
            return null;
        }
        File file = new File(cacheFile, cacheName);
        String content = null;
        if (file.exists()) {
            content = FileUtils2.readFileAsString(file);
        }
        if (TextUtils.isEmpty(content)) {
            if (adType == 2) {
                content = FallbackLoader.loadFallback(cacheName);
            }
            // State becomes 3 whenever the file gave nothing; if the fallback is also empty, null
            // is returned below.
            state = 3;
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject configJson = new JSONObject(content);
            return new AdData(configJson, state);
        } catch (JSONException e) {
            return null;
        }
    }

}
