/*
 * Provides a two-level key-value cache for config values, with an in-memory HashMap in front of
 * ChannelStore persistence. put writes to both levels, but only when the value changes. saveAll
 * wraps a run of puts in ChannelStore startEdit/applyEdit. get reads memory first and falls back
 * to the persisted value.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 配置的缓存存储管理，内存缓存 + 持久化存储。
 * <p>注：类非线程安全
 *
 */
public class CacheStore {

    private Context context;
    /**
     * Starts empty for each new instance, so a fresh CacheStore serves reads from ChannelStore
     * until put fills it.
     */
    private Map<String, String> cache = new HashMap<String, String>();

    public CacheStore(Context context) {
        this.context = context;
    }

    /**
     * 保存分组数据，一般批量更新
     *
     * @param dataMap 一组数据
     */
    public void saveAll(Map<String, String> dataMap) {
        // A null map is ignored without starting an edit.
        if (dataMap != null) {
            // 开始批量写入
            ChannelStore.getInstance(context).startEdit();

            Set<Entry<String, String>> set = dataMap.entrySet();
            for (Iterator<Entry<String, String>> iterator = set.iterator(); iterator.hasNext(); ) {
                Entry<String, String> e = (Entry<String, String>) iterator
                        .next();
                put(e.getKey(), e.getValue());
            }

            ChannelStore.getInstance(context).applyEdit();
        }
    }

    /**
     * 保存配置，一条数据
     *
     * @param name 数据键
     * @param val  数据值
     */
    public void put(String name, String val) {
        // Empty names are dropped. An unchanged value skips both the map write and the persistent
        // write.
        if (!TextUtils.isEmpty(name) && !TextUtils.equals(val, cache.get(name))) {
            cache.put(name, val);
            ChannelStore.getInstance(context).putString(name, val);
        }
    }

    /**
     * 获取配置
     *
     * @param name 键
     * @return 值
     */
    public String get(String name, String defVal) {
        // An empty name returns a constant without touching either the cache or the store.
        if(TextUtils.isEmpty(name)) {
            return decrypt_string.decrypt(new int[]{62741});
        }
        
        String val = cache.get(name);
        // A missing or empty cached value falls back to ChannelStore, and defVal applies only
        // there.
        if (TextUtils.isEmpty(val)) {
            ChannelStore store = ChannelStore.getInstance(context);
            val = store.getString(name, defVal);
        }

        return val;
    }
}
