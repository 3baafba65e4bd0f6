/*
 * Serves as the process-wide singleton for remote app config. init builds the CacheStore, a Vector
 * of pending callbacks and a main-thread Handler, and it must run before requestConfig.
 * requestConfig queues the callback and then decides, from a stored package list, the expiry
 * minutes and the last update time, whether to fetch. fetchFromServer posts parameters through
 * DataLoader, parses the reply with ConfigParser, saves the map and stamps the update time. Every
 * outcome ends in notifyListeners, which drains the queue on the main thread.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.manager.CookieSync;
import com.vivo.unionsdk.media.DataLoadListener;
import com.vivo.unionsdk.media.DataLoader;
import com.vivo.unionsdk.media.ParsedData;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 单例，应用配置统一管理
 *
 */
public class ConfigManager {

    /** 默认过期时间 单位：分钟 */
    public static long DEFAULT_EXPIRE_MINUTES = 60;
    /** 分钟转毫秒 */
    public static long MILLIS_PER_MINUTE = 60 * 1000;

    private Handler mainHandler;
    private Context appContext;

    private CacheStore store;
    private List<RefreshCallback> listeners; // 多线程
    private boolean loading;

    /**
     * The holder class creates the instance on first access to getInstance, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    private ConfigManager() {
    }

    /**
     * 获取单例实例
     *
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        store = new CacheStore(appContext);
        listeners = new Vector<RefreshCallback>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getConfig(String key, String defValue) {
        // Before init there is no store, so callers get their default.
        if (store == null) {
            return defValue;
        }

        return store.get(key, defValue);
    }

    /**
     * 请求配置，完成后在主线程回调
     *
     */
    public void requestConfig(String pkg, RefreshCallback callback) {
        String logTag = decrypt_string.decrypt(new int[]{57341, 154, 156, 144, 152, 173, 150, 154, 199})+pkg;
        String TAG = decrypt_string.decrypt(new int[]{56792, 141, 182, 177, 183, 182, 155, 183, 182, 190, 177, 191, 149, 185, 182, 185, 191, 189, 170});
        LOG.i(TAG, logTag);

        // 添加回调
        if (callback != null) {
            // The callback waits in the list until the next notifyListeners run drains it.
            listeners.add(callback);
        }

        // 包名在该配置列表中时不发起网络请求
        String allPkg = store.get(decrypt_string.decrypt(new int[]{56575, 157, 147, 158, 156, 148, 147, 150, 140, 139}), decrypt_string.decrypt(new int[]{30885}));
        boolean isListed = false;
        // A substring test against the stored list string. A listed package never fetches, even
        // after the cache expires.
        if (!TextUtils.isEmpty(pkg) && allPkg.contains(pkg)) {
            LOG.i(TAG, decrypt_string.decrypt(new int[]{13985, 195, 205, 192, 194, 202, 237, 200, 210, 213, 129, 192, 209, 209}));
            isListed = true;
        }

        // 上次更新时间，单位ms
        final long ts = ChannelStore.getInstance(appContext).getConfigUpdateTime();

        // 未过期时不发起网络请求
        boolean skipRequest = true;

        try {
            // 缓存数据过期时间
            String durationSt  = store.get(decrypt_string.decrypt(new int[]{12239, 166, 161, 187, 170, 189, 185, 174, 163}) , String.valueOf(DEFAULT_EXPIRE_MINUTES));
            // The value is in minutes. With the default of 60, the duration is 60 × 60000 =
            // 3,600,000 ms.
            long expireDuration = MILLIS_PER_MINUTE * Integer.parseInt(durationSt);

            LOG.i(TAG, decrypt_string.decrypt(new int[]{59106, 129, 141, 143, 143, 141, 140, 161, 141, 140, 132, 139, 133, 194, 139, 140, 150, 135, 144, 148, 131, 142, 182, 139, 143, 135, 194, 216, 194})+expireDuration);
            LOG.i(TAG, decrypt_string.decrypt(new int[]{5157, 70, 74, 72, 72, 74, 75, 102, 74, 75, 67, 76, 66, 5, 73, 68, 86, 81, 112, 85, 65, 68, 81, 64, 113, 76, 72, 64, 5, 31, 5})+ts);

            // 当前时间
            LOG.i(TAG, decrypt_string.decrypt(new int[]{16182, 85, 89, 91, 91, 89, 88, 117, 89, 88, 80, 95, 81, 22, 85, 67, 68, 68, 83, 88, 66, 98, 95, 91, 83, 22, 12, 22})+System.currentTimeMillis());

            // Expired means ts plus the duration is at or before now. With ts = 0 (never updated)
            // the cache is always expired, so only a listed package skips the fetch.
            if (expireDuration + ts <= System.currentTimeMillis()) {
                skipRequest = isListed;
            }
        } catch (Exception e) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{26982, 20, 3, 23, 19, 3, 21, 18, 37, 9, 8, 0, 15, 1, 92, 70, 15, 8, 18, 3, 20, 16, 7, 10, 70, 3, 20, 20, 9, 20, 70})+e);
            // A non-numeric duration throws, and that is treated the same as an expired cache.
            skipRequest = isListed;
        }

        // 不需要刷新时直接回调，不拉取网络
        if (skipRequest) {
            // This path never touches the network. Queued callbacks run against the cached values.
            notifyListeners();
            return;
        }

        // 已更新过时先回调，再拉取网络数据
        if (ts != 0) {
            // When earlier data exists, waiting callbacks run now on the cached values. With ts =
            // 0 they wait for the fetch to succeed or fail.
            notifyListeners();
        }

        fetchFromServer(pkg);

    }

    /**
     * 通知监听器数据刷新了，切换到UI线程
     *
     */
    private void notifyListeners() {
        // 保证在UI线程
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Taking and clearing the queue in one step means each queued callback fires at most once.
                List<RefreshCallback> pending;
                // Locks the Vector itself so that the copy and the clear happen together with
                // respect to concurrent add calls. The callbacks then run outside the lock.
                synchronized (listeners) {
                    pending = new ArrayList<RefreshCallback>(listeners);
                    listeners.clear();
                }
                for (RefreshCallback e : pending) {
                    e.onUpdated();
                }
            }
        });
    }

    /**
     * 网络请求获取更新
     *
     * @param pkg 请求对应的包名
     *
     */
    private void fetchFromServer(String pkg) {
        LOG.d(decrypt_string.decrypt(new int[]{32378, 47, 20, 19, 21, 20, 57, 21, 20, 28, 19, 29, 55, 27, 20, 27, 29, 31, 8}), decrypt_string.decrypt(new int[]{42349, 9, 2, 63, 8, 28, 24, 8, 30, 25, 77, 14, 2, 0, 0, 2, 3, 77, 14, 2, 3, 11, 4, 10}));

        HashMap<String, String> kv = new HashMap<String, String>();
        kv.put(decrypt_string.decrypt(new int[]{44515, 128, 140, 141, 133, 138, 132, 183, 154, 147, 134}), decrypt_string.decrypt(new int[]{31240, 123, 108, 99}));
        kv.put(decrypt_string.decrypt(new int[]{46695, 23, 6, 4, 12, 6, 0, 2, 41, 6, 10, 2}), pkg);
        kv.put(decrypt_string.decrypt(new int[]{18328, 235, 237, 232, 232, 247, 234, 236, 220, 253, 255, 234, 249, 252, 253, 206, 253, 234, 235, 241, 247, 246}), decrypt_string.decrypt(new int[]{52222, 138, 140, 139, 155}));

        // The extra parameter is read through a new CacheStore, whose empty cache makes the read
        // come from ChannelStore.
        if (Device.isSupportVaid()) {
            CacheStore cs = new CacheStore(appContext);
            String asKey = decrypt_string.decrypt(new int[]{7991, 65, 86, 94, 83});
            kv.put(asKey, cs.get(asKey, decrypt_string.decrypt(new int[]{64860})));
        }

        // Adds the last account name to the request.
        String username = CookieSync.getInstance(appContext).getLastAccount();
        kv.put(decrypt_string.decrypt(new int[]{46287, 160, 191, 170, 161, 166, 171}), username);
        DataLoader.load(SdkConfig.CONFIG_URL, kv, new DataLoadListener() {

            @Override
            public void onDataLoadFailed(TaskInfo error) {
                String logTag = decrypt_string.decrypt(new int[]{49876, 129, 186, 189, 187, 186, 151, 187, 186, 178, 189, 179, 153, 181, 186, 181, 179, 177, 166});
                LOG.i(logTag, decrypt_string.decrypt(new int[]{22129, 3, 20, 0, 4, 20, 2, 5, 53, 16, 5, 16, 2, 81, 20, 3, 3, 30, 3, 81, 75})+error.toString());
                // Failure still notifies, so waiting callbacks see cached or default values. The
                // timestamp stays unchanged, so the next request will fetch again.
                notifyListeners();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(ParsedData result) {
                // ConfigParser always stores a Map<String, String>, which makes this unchecked
                // cast hold.
                Map<String, String> data = (Map<String, String>) result.getData();
                if (data != null) {
                    // 存储并同步更新
                    store.saveAll(data);
                }

                notifyListeners();

                // The timestamp is updated after notifying and even when data is null. This starts
                // the expiry window checked in requestConfig.
                ChannelStore.getInstance(appContext).setConfigUpdateTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ConfigParser(appContext));
    }

    /**
     * 配置刷新回调
     *
     */
    public interface RefreshCallback {

        void onUpdated();
    }
}
