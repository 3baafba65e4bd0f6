/*
 * Loads ad templates and keeps them in a size-limited cache held by TemplateCache. loadAd builds a
 * cache id from the template id and ad URL, then hands the work to a background task. That task
 * serves from the cache, stores template data the caller already has, or downloads it through a
 * UrlLoader. Every save is followed by trimCache, which drops the oldest records once the count
 * passes the configured limit. getCachedAdData reads through the same id format and bumps the hit
 * record's update time so that recently used templates survive trimming.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdInfoData;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板加载及缓存管理类
 */
public class CacheManager2 {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile CacheManager2 instance;

    public static CacheManager2 getInstance() {
        if (instance == null) {
            synchronized (CacheManager2.class) {
                if (instance == null) {
                    instance = new CacheManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 加载模板
     */
    public void loadAd(AdInfoData adInfoData, String codeId, String templateId) {
        // Returns at once on a null ad or an empty URL; all cache and network work then runs on a
        // background task, so callers get nothing back.
        if (adInfoData == null) {
            return;
        }
        if (TextUtils.isEmpty(adInfoData.getUrl())) {
            Logger2.warn(decrypt_string.decrypt(new int[]{20626, 199, 213, 198, 247, 255, 226, 254, 243, 230, 247, 223, 243, 252, 243, 245, 247, 224}),
                    decrypt_string.decrypt(new int[]{41435, 168, 186, 173, 190, 251, 174, 188, 190, 181, 251, 175, 190, 182, 171, 183, 186, 175, 190, 251, 190, 169, 169, 180, 169, 251, 225, 251, 175, 182, 171, 146, 191, 251, 178, 168, 251, 190, 182, 171, 175, 162}));
            return;
        }

        // The cache id is templateId, a fixed separator and the ad URL; getCachedAdData must build
        // it the same way or lookups miss.
        final String adId = templateId + decrypt_string.decrypt(new int[]{52765, 66}) + adInfoData.getUrl();
        // The ad's description, title and type fields are read as the template URL, the MD5 and
        // the inline template data.
        final String templateUrl = adInfoData.getDescription();
        final String templateMd5 = adInfoData.getTitle();
        final String templateData = adInfoData.getType();
        // 特定模板且codeId为空时，使用当前的codeId
        if (TextUtils.isEmpty(codeId) && templateId.equals(decrypt_string.decrypt(new int[]{9189, 132, 129}))) {
            codeId = AdSdkManager.getInstance().getCurrentCodeId();
        }

        final String finalCodeId = codeId;
        // The code id is copied into a final local so the anonymous task can capture it after the
        // possible reassignment above.
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{22234, 169, 187, 172, 191, 143, 157, 191, 180, 142, 191, 183, 170, 182, 187, 174, 191})) {
            @Override
            public void run() {
                dispatchLoad(adId, templateUrl, templateMd5, templateData, finalCodeId);
            }
        }, 10);
    }

    /**
     * Picks one of three paths: a cache hit, a miss with inline data to store, or a miss that must
     * be downloaded.
     */
    private void dispatchLoad(String id, String templateUrl, String templateMd5, String templateData,
                              String codeId) {
        // 从缓存中获取数据
        TemplateRecord record = getCachedAd(id, templateMd5);
        // On a hit the record is rewritten only when both fresh data and an MD5 came in; otherwise
        // the cached copy is left as is.
        if (record != null) {
            if (!TextUtils.isEmpty(templateData) && !TextUtils.isEmpty(templateMd5)) {
                // 更新缓存
                saveToCache(templateUrl, templateMd5, codeId, templateData, id);
                return;
            }
            return;
        }

        // The network path passes a null callback, so download failures on this path are not
        // reported anywhere.
        if (TextUtils.isEmpty(templateData)) {
            // 网络获取数据并更新缓存
            requestAd(templateUrl, id, templateMd5, codeId, null);
        } else {
            // 更新缓存
            saveToCache(templateUrl, templateMd5, codeId, templateData, id);
        }
    }

    /**
     * 网络请求并保存模板到缓存
     */
    private void requestAd(String templateUrl, final String id, final String templateMd5, final String codeId,
                           final Callback2 callback) {
        // Without a URL, id and MD5 no request is made; error code 1 marks this missing-input
        // case.
        if (TextUtils.isEmpty(templateUrl) || TextUtils.isEmpty(id) || TextUtils.isEmpty(templateMd5)) {
            if (callback != null) {
                String msg = decrypt_string.decrypt(new int[]{61962, 126, 111, 103, 122, 102, 107, 126, 111, 42, 127, 120, 102, 42, 101, 120, 42, 99, 110, 42, 42, 101, 120, 42, 103, 110, 63, 42, 99, 121, 42, 111, 103, 122, 126, 115});
                callback.onError(1, msg, decrypt_string.decrypt(new int[]{28618, 164, 175, 190}));
            }
            return;
        }

        final UrlLoader loader = ConfigHolder.getInstance().getNetClient().newUrlLoader();
        loader.setUrl(templateUrl);
        loader.enqueue(new com.bytedance.sdk.component.net.callback.Callback2() {
            @Override
            public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                // A null response ends the call without notifying the callback.
                if (downloadResponse == null) {
                    return;
                }
                String via = decrypt_string.decrypt(new int[]{46769, 223, 212, 197});
                // HTTP failures, empty bodies and IO failures all report code 3, and the HTTP
                // message includes the status code and message.
                if (!downloadResponse.isSuccessful()) {
                    if (callback != null) {
                        String msg = decrypt_string.decrypt(new int[]{27370, 132, 143, 158, 202, 137, 133, 142, 143, 202, 143, 152, 152, 133, 152, 202, 137, 133, 142, 143, 202, 131, 153, 202}) + downloadResponse.getCode() + decrypt_string.decrypt(new int[]{47055, 239, 162, 170, 188, 188, 174, 168, 170, 239, 166, 188, 239}) + downloadResponse.getMessage();
                        callback.onError(3, msg, via);
                    }
                    return;
                }

                String content = downloadResponse.getBody();
                if (TextUtils.isEmpty(content)) {
                    if (callback != null) {
                        String msg = decrypt_string.decrypt(new int[]{11910, 232, 227, 242, 166, 226, 231, 242, 231, 166, 239, 245, 166, 232, 243, 234, 234});
                        callback.onError(3, msg, via);
                    }
                    return;
                }
                // 保存数据到缓存
                TemplateRecord templateRecord = new TemplateRecord()
                        .setId(id)
                        .setMd5(templateMd5)
                        .setUrl(templateUrl)
                        .setCodeId(codeId)
                        .setData(content)
                        .setUpdateTime(System.currentTimeMillis());
                // The body is cached before it is parsed, so content that later fails JSON parsing
                // stays in the cache.
                TemplateCache.getInstance().saveTemplate(templateRecord, false);
                trimCache();
                // 网络获取成功回调
                if (callback != null) {
                    try {
                        // Only a body that parses as a JSON object reaches onSuccess; a parse
                        // failure reports code 2 with the raw content appended.
                        JSONObject jsonObject = new JSONObject(content);
                        callback.onSuccess(jsonObject, via);
                    } catch (JSONException e) {
                        String msg = decrypt_string.decrypt(new int[]{6329, 201, 216, 203, 202, 220, 153, 211, 202, 214, 215, 153, 220, 193, 218, 220, 201, 205, 208, 214, 215, 153, 221, 216, 205, 216, 153, 208, 202}) + content;
                        callback.onError(2, msg, via);
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException e) {
                if (callback != null) {
                    String msg = decrypt_string.decrypt(new int[]{58071, 185, 178, 163, 247, 178, 165, 165, 184, 165, 247}) + e.getMessage();
                    String via = decrypt_string.decrypt(new int[]{52021, 91, 80, 65});
                    callback.onError(3, msg, via);
                }
            }
        });
    }

    /**
     * 查询templateId对应的模板
     */
    public Set<TemplateRecord> getAds(String templateId) {
        // Returns null, not an empty set, when no template id is given.
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        return TemplateCache.getInstance().queryTemplateSet(templateId);
    }

    /**
     * 根据模板 link 取出cache数据
     */
    public String getCachedAdData(String templateId, String url, String templateMd5) {
        // Same id format as loadAd, so a template saved there is found here.
        String id = templateId + decrypt_string.decrypt(new int[]{23607, 104}) + url;
        TemplateRecord record = getCachedAd(id, templateMd5);
        if (record == null) {
            return null;
        }
        // A hit counts as a use: its update time moves forward, which protects it from the next
        // trim.
        refreshCache(record);
        return record.getData();
    }

    private TemplateRecord getCachedAd(String id, String templateMd5) {
        TemplateRecord record = null;
        // Both id and MD5 are required, so a record is matched only when its MD5 also agrees.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(templateMd5)) {
            record = TemplateCache.getInstance().queryTemplate(id, templateMd5);
        }
        return record;
    }

    /**
     * Always builds a fresh record stamped with the current time, saves it, then trims the cache.
     */
    private void saveToCache(String templateUrl, String templateMd5, String codeId, String templateData, String adId) {
        TemplateRecord templateRecord = new TemplateRecord();
        templateRecord.setUrl(templateUrl)
                .setCodeId(codeId)
                .setData(templateData)
                .setMd5(templateMd5)
                .setId(adId)
                .setUpdateTime(System.currentTimeMillis());
        TemplateCache.getInstance().saveTemplate(templateRecord, false);
        trimCache();
    }

    /**
     * 有命中缓存时 更新数据(时间)
     */
    private void refreshCache(final TemplateRecord record) {
        // The time is set on the in-memory record at once; the save itself runs later on a
        // background task.
        record.setUpdateTime(System.currentTimeMillis());
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{43082, 63, 58, 46, 43, 62, 47, 30, 39, 58, 38, 30, 35, 39, 47})) {
            @Override
            public void run() {
                TemplateCache.getInstance().saveTemplate(record, true);
            }
        }, 10);
    }

    /**
     * 缓存数量超过上限时触发
     * 按时间顺序删除最早的一批模板
     */
    private void trimCache() {
        // A limit of zero or below falls back to 100 records.
        int cacheSize = AppContext.getInstance().getTemplateCacheLimit();
        if (cacheSize <= 0) {
            cacheSize = 100;
        }
        List<TemplateRecord> recordList = TemplateCache.getInstance().getAllTemplates();
        // 不满足删除条件
        if (recordList == null || recordList.isEmpty() || cacheSize >= recordList.size()) {
            int count = recordList == null ? 0 : recordList.size();
            String msg = decrypt_string.decrypt(new int[]{18950, 99, 104, 98, 38, 98, 105, 69, 110, 99, 101, 109, 71, 104, 98, 66, 99, 106, 99, 114, 99, 82, 103, 117, 109, 38, 107, 103, 126, 82, 118, 106, 69, 104, 114, 42, 106, 105, 101, 103, 106, 38, 117, 111, 124, 99}) + cacheSize + decrypt_string.decrypt(new int[]{17861, 233, 229, 139, 176, 168, 167, 160, 183, 229, 170, 163, 229, 177, 160, 168, 181, 169, 164, 177, 160, 182, 229, 166, 176, 183, 183, 160, 171, 177, 169, 188, 229, 182, 177, 170, 183, 160, 161}) + count;
            Logger2.info(decrypt_string.decrypt(new int[]{51786, 31, 13, 30, 47, 39, 58, 38, 43, 62, 47, 7, 43, 36, 43, 45, 47, 56}), msg);
            return;
        }

        // 删除多余的记录，保留上限的3/4
        int size = (int) (recordList.size() - cacheSize * 0.75f);
        if (size <= 0) {
            return;
        }

        // 按时间顺序排序
        TreeMap<Long, TemplateRecord> timeTreeMap = new TreeMap<>();
        for (TemplateRecord record : recordList) {
            timeTreeMap.put(record.getUpdateTime(), record);
        }

        Set<String> ids = new HashSet<>();
        int i = 0;
        Set<Map.Entry<Long, TemplateRecord>> set = timeTreeMap.entrySet();
        // The counter counts entries even when their value is null, so at most size ids are
        // collected.
        for (Map.Entry<Long, TemplateRecord> entry : set) {
            if (entry == null) {
                continue;
            }
            if (i >= size) {
                break;
            }
            i++;
            TemplateRecord value = entry.getValue();
            if (value == null) {
                continue;
            }
            ids.add(value.getId());
        }
        removeAds(ids);
    }

    /**
     * Any Throwable from the delete is caught and logged, so a failed trim never reaches the
     * caller.
     */
    public void removeAds(Set<String> ids) {
        try {
            TemplateCache.getInstance().deleteTemplates(ids);
        } catch (Throwable t) {
            String msg = t.getMessage();
            Logger2.info(decrypt_string.decrypt(new int[]{24710, 211, 193, 210, 227, 235, 246, 234, 231, 242, 227, 203, 231, 232, 231, 225, 227, 244}), msg);
        }
    }

    /**
     * Receives the outcome of a download: the parsed JSON on success, or an error code (1 missing
     * input, 2 bad JSON, 3 network), a message and a source tag.
     */
    public interface Callback2 {
        void onSuccess(JSONObject jsonObject, String via);

        void onError(int code, String msg, String via);

    }
}
