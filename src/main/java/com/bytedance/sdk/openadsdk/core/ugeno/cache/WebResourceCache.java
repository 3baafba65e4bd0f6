/*
 * Keeps a process-wide cache of web resources that a template config lists, and serves them to a
 * WebView in place of network loads. preload runs on a background task and calls three methods in
 * order: loadConfigFromFile restores the last saved config from disk, checkResources validates it
 * and sets the ready flag, and refreshResources compares it with the config AppContext currently
 * holds and adopts the newer one. All methods share the static config reference and cache
 * directory. interceptRequest serves files only once ready is true, and it looks each file up by
 * the MD5 of its URL.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.cache;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.util.ResourceInterceptor;
import com.bytedance.sdk.component.adexpress.cache.CacheDirProvider;
import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.adexpress.template.LayoutNode;
import com.bytedance.sdk.component.adexpress.webpool.WebViewPool;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.FileUtils2;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.MainHandlerHolder;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class WebResourceCache extends ResourceCache {

    /**
     * Double-checked locking needs this to be volatile, so that another thread never sees a
     * reference to a half-built object.
     */
    private static volatile WebResourceCache instance;
    /**
     * Static, so every caller reads and replaces the same config; null means no template is
     * loaded. The atomic reference lets the background task swap it while WebView threads read it.
     */
    private static AtomicReference<LayoutNode> config = new AtomicReference<>(null);

    /**
     * Set while refreshResources runs, so a second call that starts during a refresh returns at
     * once instead of repeating the work.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Written only by checkResources; findResourceFile serves nothing until it is true.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Created lazily by getCacheDir and kept afterwards; it stays null if creating the directory
     * throws, so callers can receive null.
     */
    private static volatile File cacheDir;

    public static WebResourceCache getInstance() {
        if (instance == null) {
            synchronized (WebResourceCache.class) {
                if (instance == null) {
                    instance = new WebResourceCache();
                }
            }
        }
        return instance;
    }

    /**
     * The order matters: the disk config must be loaded before checkResources can validate
     * anything, and refreshResources compares the remote config against it. Any Throwable is
     * caught and logged, so preload never throws to its caller.
     */
    public void preload() {

        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{45586, 119, 124, 117, 123, 124, 119, 113, 115, 113, 122, 119, 63, 123, 124, 123, 102})) {
            @Override
            public void run() {
                try {
                    loadConfigFromFile();
                    checkResources();
                    refreshResources();
                    Logger2.debug(decrypt_string.decrypt(new int[]{41299, 3, 63, 50, 42, 16, 60, 62, 35, 60, 61, 54, 61, 39, 22, 61, 52, 58, 61, 54, 16, 50, 48, 59, 54, 30, 50, 61, 50, 52, 54, 33}), decrypt_string.decrypt(new int[]{6047, 234, 252, 178, 246, 249}));
                } catch (Throwable throwable) {
                    Logger2.debug(decrypt_string.decrypt(new int[]{41299, 3, 63, 50, 42, 16, 60, 62, 35, 60, 61, 54, 61, 39, 22, 61, 52, 58, 61, 54, 16, 50, 48, 59, 54, 30, 50, 61, 50, 52, 54, 33}), decrypt_string.decrypt(new int[]{19933, 168, 190, 240, 180, 184}));
                }
            }
        });

    }

    /**
     * Returns at once if a config is already in memory, so an in-memory config always takes
     * precedence over the copy on disk.
     */
    private void loadConfigFromFile() {
        InputStream inputStream = null;
        try {
            if (config.get() != null) {
                return;
            }
            File file = getCacheDir();
            File configFile = new File(file, decrypt_string.decrypt(new int[]{13830, 118, 103, 101, 109, 103, 97, 99, 89, 115, 97, 99, 104, 89, 114, 99, 107, 118, 40, 108, 117, 105, 104}));
            // File.length() returns 0 for a missing file, so the length test below also covers the
            // case where no file exists.
            Long length = configFile.length();
            if (length > 0 && configFile.exists() && configFile.isFile()) {
                byte[] buffer = new byte[length.intValue()];
                inputStream = new FileInputStream(configFile);
                inputStream.read(buffer);
                // The buffer is sized from the file length, decoded with a named charset, parsed
                // as JSON and turned into a LayoutNode before it is published.
                LayoutNode loadedTemplate = LayoutNode.fromJson(new JSONObject(new String(buffer, decrypt_string.decrypt(new int[]{5754, 15, 14, 28, 87, 66}))));
                config.set(loadedTemplate);
            } else {
                Logger2.debug(decrypt_string.decrypt(new int[]{10169, 233, 213, 216, 192, 250, 214, 212, 201, 214, 215, 220, 215, 205, 252, 215, 222, 208, 215, 220, 250, 216, 218, 209, 220, 244, 216, 215, 216, 222, 220, 203}), decrypt_string.decrypt(new int[]{8018, 52, 60, 55}));
            }
        } catch (Throwable throwable) {
            Logger2.error(decrypt_string.decrypt(new int[]{10169, 233, 213, 216, 192, 250, 214, 212, 201, 214, 215, 220, 215, 205, 252, 215, 222, 208, 215, 220, 250, 216, 218, 209, 220, 244, 216, 215, 216, 222, 220, 203}), decrypt_string.decrypt(new int[]{47052, 186, 169, 190, 191, 165, 163, 162, 236, 165, 162, 165, 184, 236, 169, 190, 190, 163, 190}), throwable);
        } finally {
            // Runs on every path, so the stream is closed even when the JSON fails to parse.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the config AppContext holds for type 2 and replaces the local config only if the local
     * one counts as outdated and the new resource list passes checkResourceList. Each early return
     * first clears loading, so later refreshes are not blocked.
     */
    public void refreshResources() {
        try {
            if (this.loading.get()) {
                Logger2.debug(decrypt_string.decrypt(new int[]{34840, 72, 116, 121, 97, 91, 119, 117, 104, 119, 118, 125, 118, 108, 93, 118, 127, 113, 118, 125, 91, 121, 123, 112, 125, 85, 121, 118, 121, 127, 125, 106}), decrypt_string.decrypt(new int[]{39339, 199, 196, 202, 207, 255, 206, 198, 219, 199, 202, 223, 206, 139, 206, 217, 217, 196, 217, 153, 145, 139}));
                return;
            }
            this.loading.set(true);
            boolean fileNeedDownload = true;
            LayoutNode templateData = LayoutNode.fromJson(AppContext.getInstance().getTemplateConfig(2));
            LayoutNode templateData2 = config.get();
            if (templateData == null || !templateData.isValid()) {
                this.loading.set(false);
                Logger2.debug(decrypt_string.decrypt(new int[]{34840, 72, 116, 121, 97, 91, 119, 117, 104, 119, 118, 125, 118, 108, 93, 118, 127, 113, 118, 125, 91, 121, 123, 112, 125, 85, 121, 118, 121, 127, 125, 106}), decrypt_string.decrypt(new int[]{36540, 208, 211, 221, 216, 232, 217, 209, 204, 208, 221, 200, 217, 156, 217, 206, 206, 211, 206, 143}));
                return;
            }
            // If the local config is not outdated against the remote name, nothing changes and the
            // current config stays in use.
            if (!isLocalVersionOutdated(templateData2, templateData.getName())) {
                this.loading.set(false);
                Logger2.debug(decrypt_string.decrypt(new int[]{34840, 72, 116, 121, 97, 91, 119, 117, 104, 119, 118, 125, 118, 108, 93, 118, 127, 113, 118, 125, 91, 121, 123, 112, 125, 85, 121, 118, 121, 127, 125, 106}), decrypt_string.decrypt(new int[]{29895, 171, 168, 166, 163, 147, 162, 170, 183, 171, 166, 179, 162, 231, 162, 181, 181, 168, 181, 243}));
                return;
            }
            // WebView objects must be used on the Android main thread, so the pool is cleared
            // through the main handler. The clear runs later, not before the next line.
            MainHandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    WebViewPool.getInstance().clearAll();
                }
            });
            // A null diff is treated as nothing to download, so the config is not swapped.
            List<LayoutNode.ResourceItem> diffResources = diffResourceLists(templateData, templateData2);
            if (diffResources == null) {
                fileNeedDownload = false;
            }
            if (diffResources == null) {
                this.loading.set(false);
            }
            // The new config is published before it is saved, so saveTemplateInfo writes the new
            // template. Files from the diff are deleted only after the swap.
            if (fileNeedDownload && checkResourceList(templateData.getResources())) {
                config.set(templateData);
                saveTemplateInfo(getCacheDir(), config.get(), decrypt_string.decrypt(new int[]{57198, 30, 15, 13, 5, 15, 9, 11, 49, 27, 9, 11, 0, 49, 26, 11, 3, 30, 64, 4, 29, 1, 0}));
                deleteResourceFiles(diffResources);
            }
            // Runs whether or not a new config was adopted, so ready always reflects the config
            // now in memory.
            checkResources();
            this.loading.set(false);
        } catch (Throwable throwable) {
            Logger2.warn(decrypt_string.decrypt(new int[]{34840, 72, 116, 121, 97, 91, 119, 117, 104, 119, 118, 125, 118, 108, 93, 118, 127, 113, 118, 125, 91, 121, 123, 112, 125, 85, 121, 118, 121, 127, 125, 106}), decrypt_string.decrypt(new int[]{24834, 110, 109, 99, 102, 86, 103, 111, 114, 110, 99, 118, 103, 34, 103, 112, 112, 109, 112, 56, 34}), throwable);
        }
    }

    /**
     * Deletes the template files for the current config and then drops it from memory. The next
     * loadConfigFromFile will then read from disk again.
     */
    public void clearConfig() {
        deleteTemplateFiles(getCacheDir(), config.get(), decrypt_string.decrypt(new int[]{61826, 242, 227, 225, 233, 227, 229, 231, 221, 247, 229, 231, 236, 221, 246, 231, 239, 242, 172, 232, 241, 237, 236}));
        config.set(null);
    }

    /**
     * Deletes the folder above the cache directory when there is one, so the whole subtree that
     * getCacheDir created under the root is removed, not only the innermost folder.
     */
    public void clearCache() {
        try {
            clearConfig();
            File currentCacheDir = getCacheDir();
            if (currentCacheDir != null && currentCacheDir.exists()) {
                if (currentCacheDir.getParentFile() != null) {
                    FileUtils2.delete(currentCacheDir.getParentFile());
                } else {
                    FileUtils2.delete(currentCacheDir);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Leaves ready unchanged when there is no valid config. If the resource list fails the check,
     * the config is cleared and ready becomes false.
     */
    public void checkResources() {
        Logger2.debug(decrypt_string.decrypt(new int[]{47928, 104, 84, 89, 65, 123, 87, 85, 72, 87, 86, 93, 86, 76, 125, 86, 95, 81, 86, 93, 123, 89, 91, 80, 93, 117, 89, 86, 89, 95, 93, 74}), decrypt_string.decrypt(new int[]{21534, 125, 118, 123, 125, 117, 62, 106, 123, 115, 110, 114, 127, 106, 123, 62, 107, 109, 127, 124, 114, 123, 47}));
        LayoutNode templateData = config.get();
        if (templateData == null || !templateData.isValid()) {
            Logger2.debug(decrypt_string.decrypt(new int[]{47928, 104, 84, 89, 65, 123, 87, 85, 72, 87, 86, 93, 86, 76, 125, 86, 95, 81, 86, 93, 123, 89, 91, 80, 93, 117, 89, 86, 89, 95, 93, 74}), decrypt_string.decrypt(new int[]{37384, 107, 96, 109, 107, 99, 40, 124, 109, 101, 120, 100, 105, 124, 109, 40, 125, 123, 105, 106, 100, 109, 58}));
            return;
        }
        boolean resourcesValid = checkResourceList(templateData.getResources());
        if (!resourcesValid) {
            clearConfig();
        }
        this.ready.set(resourcesValid);
    }

    /**
     * Null-safe read of the flag: it returns false unless checkResources has set it true.
     */
    public boolean isReady() {
        AtomicBoolean atomicBoolean = this.ready;
        return atomicBoolean != null && atomicBoolean.get();
    }

    /**
     * The directory is built as two nested folders under the provider's root, and mkdirs creates
     * both. The path is cached after the first success, and later calls reuse it without checking
     * that it still exists.
     */
    @Override
    public File getCacheDir() {
        if (cacheDir == null) {
            try {
                File rootDir = CacheDirProvider.getRootDir();
                File file = new File(rootDir, decrypt_string.decrypt(new int[]{20538, 78, 78, 101, 79, 93, 95, 84, 101, 74, 81, 93}));
                File file2 = new File(file, decrypt_string.decrypt(new int[]{33623, 50, 57, 48, 62, 57, 50}));
                file2.mkdirs();
                cacheDir = file2;
            } catch (Throwable throwable) {
                Logger2.error(decrypt_string.decrypt(new int[]{4573, 141, 177, 188, 164, 158, 178, 176, 173, 178, 179, 184, 179, 169, 152, 179, 186, 180, 179, 184, 158, 188, 190, 181, 184, 144, 188, 179, 188, 186, 184, 175}), decrypt_string.decrypt(new int[]{12523, 140, 142}), throwable);
            }
        }
        return cacheDir;
    }

    /**
     * Returns null for an empty URL, for requests of type OTHER, when no verified cached file
     * exists, or on any error. A non-null response carries the request type's MIME type and
     * streams the cached file.
     */
    public WebResourceResponse interceptRequest(WebView webView, ResourceInterceptor.InterceptRequest interceptRequest, String url) {
        if (TextUtils.isEmpty(url) || interceptRequest == ResourceInterceptor.InterceptRequest.OTHER) {
            return null;
        }
        try {
            File resourceFile = findResourceFile(url);
            if (resourceFile == null) {
                return null;
            }
            return new WebResourceResponse(interceptRequest.getType(), decrypt_string.decrypt(new int[]{43417, 236, 237, 255, 180, 161}), new FileInputStream(resourceFile));
        } catch (Throwable throwable) {
            Logger2.error(decrypt_string.decrypt(new int[]{53297, 97, 93, 80, 72, 114, 94, 92, 65, 94, 95, 84, 95, 69, 116, 95, 86, 88, 95, 84, 114, 80, 82, 89, 84, 124, 80, 95, 80, 86, 84, 67}), decrypt_string.decrypt(new int[]{3577, 158, 139, 142, 156}), throwable);
            return null;
        }
    }

    /**
     * Scans the resource list in order and stops at the first entry whose URL matches. Each file
     * is stored in the cache directory under the MD5 hex of its URL, a 32-character name. The file
     * is returned only when its own MD5 equals the hash recorded in the config.
     */
    private File findResourceFile(String url) {
        LayoutNode templateData;
        // Nothing is served before checkResources has validated the current config.
        if (!isReady() || (templateData = config.get()) == null) {
            return null;
        }
        Iterator<LayoutNode.ResourceItem> iterator = templateData.getResources().iterator();
        while (iterator.hasNext()) {
            LayoutNode.ResourceItem next = iterator.next();
            if (next.getUrl() != null && next.getUrl().equals(url)) {
                // Only the first entry with this URL counts; its cached file is served only if the hash matches.
                String fileName = HashUtils.md5Hex(next.getUrl());
                File file = new File(getCacheDir(), fileName);
                String fileHash = HashUtils.fileMd5(file);
                // An entry with no recorded MD5 never matches, so its file is never served.
                if (next.getMd5() != null && next.getMd5().equals(fileHash)) {
                    return file;
                }
                return null;
            }
        }
        return null;
    }
}
