/*
 * Keeps a store of express-ad template records, each tying a template id to a cache key, checksum,
 * cache URL, origin URL and web-app MD5, with storage held by TemplateCache3. cacheTemplate reads
 * an ExpressConfig and queues a background save, while saveTemplateWithCallback does the same work
 * on the calling thread and reports the outcome. When a new record lacks its origin URL or
 * checksum, those fields are fetched as JSON from its cache URL through the pool config's
 * UrlLoader. Each stored record is followed by a trim that drops the oldest records once the pool
 * limit is exceeded, and the save may then ask TemplateCache to refresh.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.util.TaskScheduler;
import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.adexpress.core.config.PoolConfig;
import com.bytedance.sdk.component.adexpress.template.ExpressConfig;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TemplateCache4 {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TemplateCache4 instance;
    private AtomicBoolean trimming = new AtomicBoolean(false);

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static TemplateCache4 getInstance() {
        if (instance == null) {
            synchronized (TemplateCache4.class) {
                if (instance == null) {
                    instance = new TemplateCache4();
                }
            }
        }
        return instance;
    }

    private TemplateCache4() {
    }

    /**
     * An empty or null id returns null without querying storage. Any other id is passed to
     * TemplateCache3 unchanged.
     */
    public TemplateEntry getTemplate(String id) {
        if (TextUtils.isEmpty(id)) return null;
        return TemplateCache3.getInstance().findById(id);
    }

    /**
     * Unlike getTemplate, this does no empty check and passes the key straight through.
     */
    public Set<TemplateEntry> getTemplates(String ids) {
        return TemplateCache3.getInstance().findByKey(ids);
    }

    /**
     * Trimming happens only when the stored count exceeds the limit, and it then cuts the store
     * down to 75 percent of the limit. With no pool config, nothing is trimmed.
     */
    private void trimCache() {
        PoolConfig poolConfig = AdConfigManager.getInstance().getPoolConfig();
        if (poolConfig == null) return;

        // A limit of zero or below falls back to 100.
        int maxCount = poolConfig.getMaxTemplateCount();
        if (maxCount <= 0) {
            maxCount = 100;
        }

        // 检查是否需要清理
        List<TemplateEntry> templates = TemplateCache3.getInstance().loadAll();
        // The log reports both the limit and the current count. A null list is logged as a count
        // of 0.
        if (templates == null || templates.isEmpty() || maxCount >= templates.size()) {
            int templateCount = (templates != null) ? templates.size() : 0;
            Logger2.info(decrypt_string.decrypt(new int[]{29111, 227, 218, 199, 219, 243, 222, 209, 209, 250, 214, 217, 214, 208, 210, 197}), decrypt_string.decrypt(new int[]{44882, 55, 60, 54, 114, 54, 61, 17, 58, 55, 49, 57, 19, 60, 54, 22, 55, 62, 55, 38, 55, 6, 51, 33, 57, 114, 63, 51, 42, 6, 34, 62, 17, 60, 38, 126, 62, 61, 49, 51, 62, 114, 33, 59, 40, 55}) + maxCount + decrypt_string.decrypt(new int[]{12572, 48, 60, 82, 105, 113, 126, 121, 110, 60, 115, 122, 60, 104, 121, 113, 108, 112, 125, 104, 121, 111, 60, 127, 105, 110, 110, 121, 114, 104, 112, 101, 60, 111, 104, 115, 110, 121, 120}) + templateCount);
            return;
        }

        // 按保存时间排序，删除最旧的项
        List<TemplateEntry> sortedList = new ArrayList<>(templates);
        // Sorts a copy in ascending update time, so the oldest records come first and are the ones
        // removed.
        Collections.sort(sortedList, new Comparator<TemplateEntry>() {
            @Override
            public int compare(TemplateEntry a, TemplateEntry b) {
                return Long.compare(a.getUpdateTime(), b.getUpdateTime());
            }
        });

        Set<String> keysToRemove = new HashSet<>();
        // Worked example: 120 stored with a limit of 100 gives 120 - 75 = 45 removals, which
        // leaves 75. The float result is truncated toward zero by the cast.
        int removeCount = (int) (templates.size() - (maxCount * 0.75f)); // 删除后剩余上限的百分之75
        int removed = 0;
        for (TemplateEntry value : sortedList) {
            if (removed < removeCount) {
                removed++;
                // A null entry still uses up one of the removal slots, so fewer ids than
                // removeCount may be deleted.
                if (value == null) continue;

                // 记录待删除模板的 id
                keysToRemove.add(value.getTemplateId());
            }
        }
        // Deletion is by template id, so any record that shares an id with a chosen old record is
        // removed too.
        removeTemplates(keysToRemove);
        trimming.set(false);
    }

    /**
     * Reports onFailure itself on every path that returns null: no pool config, no response, an
     * unsuccessful response, an empty body, or a body that fails JSON parsing. Callers must
     * therefore not report failure again when they get null.
     */
    private JSONObject loadCachedJsonOrFail(String url, TemplateCallback callback) {
        PoolConfig poolConfig = AdConfigManager.getInstance().getPoolConfig();
        if (poolConfig == null) {
            callback.onFailure();
            return null;
        }

        UrlLoader urlLoader = poolConfig.newUrlLoader();
        urlLoader.setUrl(url);
        // The download runs synchronously, so this method blocks its thread until the loader
        // returns.
        DownloadResponse response = urlLoader.execute();
        if (response != null) {
            try {
                if (response.isSuccessful() && response.getBody() != null) {
                    return new JSONObject(response.getBody());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onFailure();
        return null;
    }

    /**
     * Same download and parse as loadCachedJsonOrFail, but it signals failure only by returning
     * null.
     */
    private JSONObject loadCachedJson(String url) {
        PoolConfig poolConfig = AdConfigManager.getInstance().getPoolConfig();
        if (poolConfig == null) return null;

        UrlLoader urlLoader = poolConfig.newUrlLoader();
        urlLoader.setUrl(url);
        DownloadResponse response = urlLoader.execute();
        if (response != null) {
            try {
                if (response.isSuccessful() && response.getBody() != null) {
                    return new JSONObject(response.getBody());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Values are copied out of the config on the caller's thread, so later changes to
     * expressConfig do not reach the queued save.
     */
    public void cacheTemplate(ExpressConfig expressConfig, String cacheKey) {
        String tag = decrypt_string.decrypt(new int[]{14075, 175, 150, 139, 151, 191, 146, 157, 157, 182, 154, 149, 154, 156, 158, 137});
        if (expressConfig == null) {
            Logger2.warn(tag, decrypt_string.decrypt(new int[]{9271, 68, 86, 65, 82, 99, 82, 90, 71, 91, 86, 67, 82, 23, 82, 69, 69, 88, 69, 13, 23, 67, 71, 91, 126, 89, 81, 88, 23, 10, 10, 23, 89, 66, 91, 91}));
            return;
        }
        String templateId = expressConfig.templateId;
        String cacheUrl = expressConfig.cacheUrl;
        String checksum = expressConfig.checksum;
        String originUrl = expressConfig.originUrl;
        String webAppMd5 = expressConfig.webAppMd5;
        PoolConfig poolConfig = AdConfigManager.getInstance().getPoolConfig();
        // Without a pool config, the fallback key comes from a decoded constant.
        String defaultCacheKey = poolConfig != null ? poolConfig.getDefaultCacheKey() : decrypt_string.decrypt(new int[]{50422});

        // An empty cacheKey from the caller means the pool's default key is used.
        String actualCacheKey = TextUtils.isEmpty(cacheKey) ? defaultCacheKey : cacheKey;

        if (TextUtils.isEmpty(templateId)) {
            Logger2.warn(tag, decrypt_string.decrypt(new int[]{42578, 33, 51, 36, 55, 6, 55, 63, 34, 62, 51, 38, 55, 114, 55, 32, 32, 61, 32, 104, 38, 63, 34, 27, 54, 114, 59, 33, 114, 55, 63, 34, 38, 43}));
            return;
        }

        // The save, including any network fetch, is handed to TaskScheduler with the value 10
        // rather than run on the caller's thread.
        TaskScheduler.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{39508, 39, 53, 34, 49, 0, 49, 57, 36, 56, 53, 32, 49})) {
            @Override
            public void run() {
                saveTemplate(templateId, cacheUrl, checksum, originUrl, webAppMd5, actualCacheKey);
            }
        }, 10);
    }

    /**
     * Synchronized with saveTemplateWithCallback on this instance, so the existence check and the
     * save that follows cannot interleave with another save.
     */
    private synchronized void saveTemplate(String templateId, String cacheUrl, String checksum, String originUrl, String webAppMd5, String cacheKey) {
        boolean exists = getTemplate(templateId) != null;

        // An existing record is overwritten only when both originUrl and checksum are present. A
        // partial update leaves the stored record untouched.
        if (exists) {
            // 已存在：字段不全时不更新
            if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(checksum)) {
                return;
            }
            saveEntry(cacheKey, templateId, checksum, cacheUrl, originUrl, webAppMd5);
        } else if (TextUtils.isEmpty(originUrl)) {
            // 新模板字段不全时，从 cacheUrl 拉取
            fetchAndSaveTemplate(cacheUrl, cacheKey, templateId);
        } else if (TextUtils.isEmpty(checksum)) {
            fetchAndSaveTemplate(cacheUrl, cacheKey, templateId);
        } else {
            saveEntry(cacheKey, templateId, checksum, cacheUrl, originUrl, webAppMd5);
        }

        // This check uses the caller's webAppMd5 and runs whichever branch was taken, so an early
        // return above is the only way it is skipped.
        boolean forceUpdate = TemplateCache2.hasEntry(webAppMd5);
        if (!TemplateCacheHelper.isTemplateReady() || forceUpdate) {
            // 模板未初始化完成或者需要强制刷新
            TemplateCache.getInstance().updateCache(true);
        }
    }

    /**
     * Needs a cache URL. Without one, or when the download fails, nothing is stored.
     */
    private void fetchAndSaveTemplate(String cacheUrl, String cacheKey, String templateId) {
        if (TextUtils.isEmpty(cacheUrl)) {
            return;
        }
        JSONObject cachedJson = loadCachedJson(cacheUrl);
        if (cachedJson != null) {
            String checksum = cachedJson.optString(decrypt_string.decrypt(new int[]{40521, 36, 45, 124}));
            String webAppMd5 = cachedJson.optString(decrypt_string.decrypt(new int[]{55113, 63, 44, 59, 58, 32, 38, 39}));
            String originUrl = cachedJson.optString(decrypt_string.decrypt(new int[]{42857, 13, 8, 29, 8}));

            // All three fetched fields must be non-empty. optString yields an empty string for a
            // missing key, so any missing key blocks the save.
            if (!TextUtils.isEmpty(checksum) && !TextUtils.isEmpty(webAppMd5) && !TextUtils.isEmpty(originUrl)) {
                TemplateEntry dataNew = new TemplateEntry().setCacheKey(cacheKey).setTemplateId(templateId).setChecksum(checksum).setCacheUrl(cacheUrl).setOriginUrl(originUrl).setWebAppMd5(webAppMd5).setUpdateTime(System.currentTimeMillis());
                TemplateCache3.getInstance().saveEntry(dataNew, false);
                trimCache();
                // When this holds, updateCache may run here and again in the caller, which repeats
                // the same check.
                if (TemplateCache2.hasEntry(webAppMd5)) {
                    dataNew.setWebAppMd5(webAppMd5);
                    TemplateCache.getInstance().updateCache(true);
                }
            }
        }
    }

    /**
     * Runs on the caller's thread, including any network fetch. Every path that returns normally
     * calls exactly one of onSuccess or onFailure.
     */
    public synchronized void saveTemplateWithCallback(String templateId, String cacheUrl, String checksum, String originUrl, String webAppMd5, String cacheKey, TemplateCallback callback) {
        boolean exists = getTemplate(templateId) != null;

        if (exists) {
            if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(checksum)) {
                // An existing record with partial input counts as success even though nothing is
                // written.
                callback.onSuccess();
                return;
            }
            saveEntry(cacheKey, templateId, checksum, cacheUrl, originUrl, webAppMd5);
            callback.onSuccess();
        } else if (TextUtils.isEmpty(originUrl)) {
            // Any failure on this path is reported inside the fetch, not here.
            fetchAndSaveTemplate(cacheUrl, cacheKey, templateId, callback);
        } else if (TextUtils.isEmpty(checksum)) {
            fetchAndSaveTemplate(cacheUrl, cacheKey, templateId, callback);
        } else {
            saveEntry(cacheKey, templateId, checksum, cacheUrl, originUrl, webAppMd5);
            callback.onSuccess();
        }

        boolean forceUpdate = TemplateCache2.hasEntry(webAppMd5);
        if (!TemplateCacheHelper.isTemplateReady() || forceUpdate) {
            TemplateCache.getInstance().updateCache(true);
        }
    }

    /**
     * Stamps the record with the current time, which trimCache later uses to pick the oldest
     * records. It then stores the record and trims.
     */
    private void saveEntry(String cacheKey, String templateId, String checksum, String cacheUrl, String originUrl, String webAppMd5) {
        TemplateEntry dataNew = new TemplateEntry().setCacheKey(cacheKey).setTemplateId(templateId).setChecksum(checksum).setCacheUrl(cacheUrl).setOriginUrl(originUrl).setWebAppMd5(webAppMd5).setUpdateTime(System.currentTimeMillis());
        TemplateCache3.getInstance().saveEntry(dataNew, false);
        trimCache();
    }

    /**
     * Each early exit reports onFailure. When loadCachedJsonOrFail returns null it has already
     * reported failure, so this method adds no second call.
     */
    private void fetchAndSaveTemplate(String cacheUrl, String cacheKey, String templateId, TemplateCallback callback) {
        if (TextUtils.isEmpty(cacheUrl)) {
            callback.onFailure();
            return;
        }
        JSONObject cachedJson = loadCachedJsonOrFail(cacheUrl, callback);
        if (cachedJson != null) {
            String checksum = cachedJson.optString(decrypt_string.decrypt(new int[]{3644, 81, 88, 9}));
            String webAppMd5 = cachedJson.optString(decrypt_string.decrypt(new int[]{43953, 199, 212, 195, 194, 216, 222, 223}));
            String originUrl = cachedJson.optString(decrypt_string.decrypt(new int[]{29936, 148, 145, 132, 145}));

            if (!TextUtils.isEmpty(checksum) && !TextUtils.isEmpty(webAppMd5) && !TextUtils.isEmpty(originUrl)) {
                TemplateEntry dataNew = new TemplateEntry().setCacheKey(cacheKey).setTemplateId(templateId).setChecksum(checksum).setCacheUrl(cacheUrl).setOriginUrl(originUrl).setWebAppMd5(webAppMd5).setUpdateTime(System.currentTimeMillis());
                // Missing settings count as a failure even though the fetched fields were
                // complete.
                if (dataNew == null || AdConfigManager.getInstance().getSettings() == null) {
                    callback.onFailure();
                    return;
                }
                if (TextUtils.isEmpty(dataNew.getTemplateId())) {
                    callback.onFailure();
                    return;
                }
                TemplateCache3.getInstance().saveEntry(dataNew, false);
                trimCache();
                if (TemplateCache2.hasEntry(webAppMd5)) {
                    dataNew.setWebAppMd5(webAppMd5);
                    TemplateCache.getInstance().updateCache(true);
                }
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Any Throwable from the delete, including Errors, is caught and only logged, so callers such
     * as trimCache go on normally.
     */
    public void removeTemplates(Set<String> idsToDelete) {
        try {
            TemplateCache3.getInstance().deleteByIds(idsToDelete);
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            Logger2.info(decrypt_string.decrypt(new int[]{32037, 113, 72, 85, 73, 97, 76, 67, 67, 104, 68, 75, 68, 66, 64, 87}), message);
        }
    }

    // 模板保存结果回调
    public interface TemplateCallback {
        /**
         * Called at most once per saveTemplateWithCallback call, on the thread that made that
         * call.
         */
        void onSuccess();
        void onFailure();
    }
}
