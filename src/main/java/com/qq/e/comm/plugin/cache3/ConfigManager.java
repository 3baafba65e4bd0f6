/*
 * Builds, once and lazily, a map from each settings key to an IdFilter and a set of excluded IDs,
 * then stamps request params with sorted hashes of recorded extra values whose key's filter admits
 * the request ID. recordExtras stores the first hash per key, and appendIds collects them through
 * matchIds. Only markReported calls init, so recordExtras and appendIds find no configs and do
 * nothing until markReported has run. All state is held in static concurrent maps shared across
 * threads.
 */
package com.qq.e.comm.plugin.cache3;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = "g";

    /**
     * Settings key to filter; filled only by init and never removed.
     */
    private static final Map<String, IdFilter> configs = new ConcurrentHashMap<String, IdFilter>();
    // 命中的ID跳过追加
    private static final Map<Integer, Boolean> sampleIds = new ConcurrentHashMap<Integer, Boolean>();
    /**
     * ID strings above 10000 passed to markReported while enabled; when enabled they replace the
     * config keys as the extra fields recordExtras reads.
     */
    private static final Map<String, Boolean> reportedKeys = new ConcurrentHashMap<String, Boolean>();

    /**
     * Set even when parsing threw, so a failed init is not retried and keeps whatever entries were
     * added before the failure.
     */
    private static volatile boolean initialized;
    private static volatile boolean enabled;

    /**
     * Key to hash of the formatted key and value; the first value recorded for a key wins.
     */
    private static final Map<String, Integer> hashes = new ConcurrentHashMap<String, Integer>();

    /**
     * Double-checked locking on the volatile flag lets later calls return without taking the lock.
     */
    private static void init() {
        if (initialized) {
            return;
        }
        synchronized (ConfigManager.class) {
            if (!initialized) {
                try {
                    ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
                    String data = configStore.getStringOrFallback(decrypt_string.decrypt(new int[]{3412, 49, 36, 53, 32, 49, 56, 55})
                            , decrypt_string.decrypt(new int[]{62738}));
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{44555, 104, 100, 101, 109, 98, 108, 49, 43, 46, 120}), data);
                    JSONObject json = JsonWrapper.parse(data).getJson();
                    Iterator<String> iterator = json.keys();
                    while (iterator.hasNext()) { // 每个key构建对应的过滤配置
                        String key = iterator.next();
                        // A value that is not a JSON object gives null here, and IdFilter then
                        // catches the failure and ends up with a filter that admits no ID.
                        configs.put(key, new IdFilter(json.optJSONObject(key)));
                    }
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{5563, 201, 206, 215, 222, 155, 200, 210, 193, 222, 129, 155, 158, 200}), configs.size());
                    configStore = PluginManager.getInstance().getPluginSettings();
                    data = configStore.getStringOrFallback(decrypt_string.decrypt(new int[]{42167, 210, 199, 214, 195, 210, 219, 213})
                            , decrypt_string.decrypt(new int[]{41020}));
                    // 构建采样ID的配置
                    for (String sampleId : data.split(decrypt_string.decrypt(new int[]{34026, 198}))) {
                        try {
                            sampleIds.put(Integer.parseInt(sampleId.trim()), Boolean.TRUE);
                        } catch (NumberFormatException e) {
                        }
                    }
                    // Turns on only when the parsed config contains one specific key.
                    enabled = configs.containsKey(decrypt_string.decrypt(new int[]{5046, 156}));
                } catch (Throwable e) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{1866, 35, 36, 35, 62, 24, 63, 38, 47, 106, 47, 56, 56, 37, 56}), e);
                }
                initialized = true;
            }
        }
    }

    public static void recordExtras(com.qq.e.comm.plugin.ad.model.JsonWrapper extraData) {
        // Before init both sets are empty, so nothing is recorded.
        Set<String> keys = enabled ? reportedKeys.keySet() : configs.keySet();
        if (keys.isEmpty()) { // 没有需要记录的key
            return;
        }
        try {
            if (extraData != null && extraData.extra != null) {
                JSONObject extra = extraData.extra;
                for (String key : keys) {
                    String value = extra.optString(key);
                    if (!TextUtils.isEmpty(value)) {
                        recordHash(key, value);
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{5217, 19, 4, 2, 14, 19, 5, 65, 4, 25, 17, 65, 17, 0, 19, 0, 12, 65, 4, 19, 19, 14, 19}), e);
        }
    }

    /**
     * Sorting makes the joined string independent of map iteration order, e.g. hashes 57, -3, 12
     * are written as -3, 12, 57.
     */
    public static void appendIds(BaseParams baseParams) {
        if (configs.size() == 0) { // 没有采样需求跳过
            return;
        }
        if (sampleIds.containsKey(baseParams.getId())) { // 命中采样ID的不追加
            return;
        }
        List<Integer> ids = matchIds(baseParams); // 收集命中的哈希
        if (ids.size() == 0) { // 没有命中任何采样需求
            return;
        }
        Collections.sort(ids);
        baseParams.setIds(TextUtils.join(decrypt_string.decrypt(new int[]{23748, 232}), ids));
    }

    // 每个key只记录首次的哈希，后续不更新
    public static void recordHash(String key, String value) {
        if (hashes.containsKey(key)) {
            return;
        }
        String content = String.format(decrypt_string.decrypt(new int[]{44745, 236, 186, 150, 236, 186}), key, value);
        hashes.put(key, content.hashCode());
    }

    /**
     * Non-numeric or overflowing text gives false; "10000" gives false and "10001" gives true.
     */
    private static boolean isLargeId(String adPlacementId) {
        try {
            return Integer.parseInt(adPlacementId) > 10000;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A match on the special key's filter, checked without a group ID, returns every recorded
     * hash; otherwise only keys whose filter admits the ID with the request's group ID and that
     * already hold a hash contribute.
     */
    private static List<Integer> matchIds(BaseParams baseParams) {
        IdFilter idFilter = configs.get(decrypt_string.decrypt(new int[]{33154, 168}));
        if (idFilter != null && idFilter.isAllowed(baseParams.getId(), null)) { // 命中该配置则返回全部哈希
            return new ArrayList<Integer>(hashes.values());
        }
        List<Integer> ids = new ArrayList<Integer>(); // 按各配置收集哈希
        Set<String> places = configs.keySet();
        for (String place : places) {
            idFilter = configs.get(place);
            ReportParams reportParams = baseParams.getReportParams();
            if (idFilter.isAllowed(baseParams.getId(), reportParams == null ? null : reportParams.getGroupId())) {
                Integer hash = hashes.get(place);
                if (hash != null) {
                    ids.add(hash);
                }
            }
        }
        return ids;
    }

    public static void clearReported() {
        reportedKeys.clear();
    }

    /**
     * The only entry point that runs init; clearReported empties the marked IDs again.
     */
    public static void markReported(String adPlacementId) {
        init();
        if (!enabled) { // 未开启时不记录
            return;
        }
        if (isLargeId(adPlacementId)) {
            reportedKeys.put(adPlacementId, Boolean.TRUE);
        }
    }
}
