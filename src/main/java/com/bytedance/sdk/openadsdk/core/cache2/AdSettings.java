/*
 * Keeps one process-wide set of ad settings: an enabled flag, a token, an interval, a policy, a
 * level and an opt-out flag. Each is cached in a memory field and read lazily, once, from one of
 * two stores: the app's SharedPreferences or a ProviderStore group, chosen by useRemoteStore.
 * Setters write through saveInt or saveString to the active store, then update the cache, and
 * applyConfig feeds a JSON config through those setters. scheduleInit queues a background task
 * that runs init at most once; when enabled, init warms several singletons and gathers device
 * information. canShow decides display from the cached level.
 */
package com.bytedance.sdk.openadsdk.core.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.prefs.ProviderStore;
import com.bytedance.sdk.openadsdk.core.device.BooleanCache;
import com.bytedance.sdk.openadsdk.core.device.SecurityReporter;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCacheManager;
import com.bytedance.sdk.openadsdk.core.permission.RequestInfo;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * App 级广告设置与缓存管理器（单例）。
 *
 * <p>功能包括：</p>
 * <ul>
 *   <li>持久化开关、Token、间隔、级别、退出标识、缓存策略的读写，支持
 *       {@link SharedPreferences} 与 {@code ProviderStore} 两种存储后端</li>
 *   <li>配置解析（{@link #applyConfig(JSONObject)}）</li>
 *   <li>异步初始化流程（{@link #scheduleInit()}）</li>
 *   <li>广告策略检查（{@link #canShow(int)}）</li>
 * </ul>
 */
public final class AdSettings {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AdSettings instance;

    /**
     * Filled on first local-store access; every user checks for null and calls getPrefs first.
     */
    private SharedPreferences prefs;
    /**
     * When false (the default), reads and writes use local SharedPreferences. Getters consult it
     * only when first loading a value, so flipping it later does not move already cached values.
     */
    private AtomicBoolean useRemoteStore = new AtomicBoolean(false);
    /**
     * Flipped by compareAndSet inside the scheduled task, so init runs once even if scheduleInit
     * is called many times.
     */
    private AtomicBoolean initScheduled  = new AtomicBoolean(false);

    // Integer.MAX_VALUE 表示尚未从存储中加载
    private AtomicInteger enabledFlag  = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger interval     = new AtomicInteger(Integer.MAX_VALUE);
    /**
     * Null or empty means not yet loaded; getToken reloads in both cases.
     */
    private volatile String token      = null;
    private AtomicInteger policy       = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger level        = new AtomicInteger(Integer.MAX_VALUE);
    /**
     * Never loaded from storage, only compared in setOptOut; starting at MAX_VALUE makes the first
     * real setOptOut call always write.
     */
    private AtomicInteger optOutFlag   = new AtomicInteger(Integer.MAX_VALUE);
    /**
     * Set only by isRemoteStore. setUseRemoteStore leaves it false, so a later first isRemoteStore
     * call replaces the flag with the stored value.
     */
    private volatile boolean configLoaded;

    private AdSettings() {}

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * inner check stops two racing threads from each creating an instance.
     */
    public static AdSettings getInstance() {
        if (instance == null) {
            synchronized (AdSettings.class) {
                if (instance == null) {
                    instance = new AdSettings();
                }
            }
        }
        return instance;
    }

    /**
     * The backend flag is switched before saving, so the marker is written to ProviderStore. Values
     * already cached in memory are not reloaded when the backend changes.
     */
    public void setUseRemoteStore(boolean useRemote) {
        useRemoteStore.set(useRemote);
        if (useRemote) {
            // Passing false writes nothing, so any marker already stored stays and will still be
            // read by isRemoteStore.
            saveInt(decrypt_string.decrypt(new int[]{23108, 47, 33, 61, 27, 55, 49, 52, 52, 43, 54, 48, 27, 41, 49, 40, 48, 45, 52, 54, 43, 39, 33, 55, 55}), 1);
        }
    }

    public boolean isRemoteStore() {
        // The backend is read once per process. After that the cached flag is returned, and only a
        // stored 1 selects ProviderStore.
        if (!configLoaded) {
            // Default 2 means an absent marker gives false, and local prefs stay in use.
            int remote = ProviderStore.getInt(decrypt_string.decrypt(new int[]{31469, 158, 157, 178, 143, 132, 137, 137, 132, 131, 138, 178, 130, 157, 153, 178, 129, 132, 143, 159, 140}), decrypt_string.decrypt(new int[]{3907, 40, 38, 58, 28, 48, 54, 51, 51, 44, 49, 55, 28, 46, 54, 47, 55, 42, 51, 49, 44, 32, 38, 48, 48}), 2);
            useRemoteStore.set(remote == 1);
            configLoaded = true;
        }
        return useRemoteStore.get();
    }

    private SharedPreferences getPrefs() {
        // Private-mode preferences are fetched anew on each call; callers keep the result in
        // prefs.
        return AppContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{3447, 4, 7, 40, 21, 30, 19, 19, 30, 25, 16, 40, 24, 7, 3, 40, 27, 30, 21, 5, 22}), Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        try {
            // With nothing stored, the default 1 is cached, so a fresh install reads as enabled.
            if (enabledFlag.get() == Integer.MAX_VALUE) {
                boolean remote = useRemoteStore.get();
                String key = decrypt_string.decrypt(new int[]{14489, 242, 252, 224, 198, 235, 252, 232, 198, 251, 246, 253, 224, 198, 246, 233, 237});
                if (!remote) {
                    if (prefs == null) prefs = getPrefs();
                    enabledFlag.set(prefs.getInt(key, 1));
                } else {
                    enabledFlag.set(ProviderStore.getInt(decrypt_string.decrypt(new int[]{30163, 160, 163, 140, 177, 186, 183, 183, 186, 189, 180, 140, 188, 163, 167, 140, 191, 186, 177, 161, 178}), key, 1));
                }
            }
            // Any cached value other than 1, such as the 0 written by clear(), reads as disabled.
            // A thrown read also yields false.
            return enabledFlag.get() == 1;
        } catch (Throwable ignored) {}
        return false;
    }

    public String getToken() {
        // Serves both as the store default and as the final fallback.
        String defaultToken = decrypt_string.decrypt(new int[]{45964, 237, 252, 229, 161, 237, 239, 239, 233, 255, 255, 162, 252, 237, 226, 235, 227, 224, 229, 226, 161, 255, 232, 231, 161, 248, 227, 249, 248, 229, 237, 227, 162, 239, 227, 225});
        try {
            // A cached empty string counts as not loaded, so it triggers another store read.
            if (TextUtils.isEmpty(token)) {
                boolean remote = useRemoteStore.get();
                String key = decrypt_string.decrypt(new int[]{19478, 125, 115, 111, 73, 99, 100, 122, 73, 119, 114, 101});
                if (remote) {
                    token = ProviderStore.getString(decrypt_string.decrypt(new int[]{32972, 191, 188, 147, 174, 165, 168, 168, 165, 162, 171, 147, 163, 188, 184, 147, 160, 165, 174, 190, 173}), key, defaultToken);
                } else {
                    if (prefs == null) prefs = getPrefs();
                    token = prefs.getString(key, defaultToken);
                }
            }
        } catch (Throwable ignored) {}
        // Whether the store returns empty or the read throws, the cache ends up holding
        // defaultToken, so setToken("") followed by getToken returns the default.
        token = TextUtils.isEmpty(token) ? defaultToken : token;
        return token;
    }

    public int getInterval() {
        try {
            // A missing key caches 7. An exception returns 7 without caching, so the next call
            // retries the read.
            if (interval.get() == Integer.MAX_VALUE) {
                boolean remote = useRemoteStore.get();
                String key = decrypt_string.decrypt(new int[]{64910, 229, 235, 247, 209, 224, 235, 250, 209, 255, 251, 235, 251, 235, 209, 226, 231, 227, 231, 250});
                if (!remote) {
                    if (prefs == null) prefs = getPrefs();
                    interval.set(prefs.getInt(key, 7));
                } else {
                    interval.set(ProviderStore.getInt(decrypt_string.decrypt(new int[]{27391, 140, 143, 160, 157, 150, 155, 155, 150, 145, 152, 160, 144, 143, 139, 160, 147, 150, 157, 141, 158}), key, 7));
                }
            }
            return interval.get();
        } catch (Throwable ignored) { return 7; }
    }

    public int getPolicy() {
        try {
            // A missing key caches 1; an exception returns 1 uncached.
            if (policy.get() == Integer.MAX_VALUE) {
                boolean remote = useRemoteStore.get();
                String key = decrypt_string.decrypt(new int[]{63468, 135, 137, 149, 179, 130, 137, 152, 155, 131, 158, 135, 179, 129, 131, 136, 153, 128, 137});
                if (!remote) {
                    if (prefs == null) prefs = getPrefs();
                    policy.set(prefs.getInt(key, 1));
                } else {
                    policy.set(ProviderStore.getInt(decrypt_string.decrypt(new int[]{24657, 34, 33, 14, 51, 56, 53, 53, 56, 63, 54, 14, 62, 33, 37, 14, 61, 56, 51, 35, 48}), key, 1));
                }
            }
            return policy.get();
        } catch (Throwable ignored) { return 1; }
    }

    public int getLevel() {
        try {
            // A missing key caches 1, yet an Exception returns 0. Only Exception is caught here,
            // so Errors propagate to the caller.
            if (level.get() == Integer.MAX_VALUE) {
                boolean remote = useRemoteStore.get();
                String key = decrypt_string.decrypt(new int[]{6716, 87, 89, 69, 99, 78, 89, 77, 99, 94, 73, 85, 80, 88, 99, 83, 76, 72});
                if (!remote) {
                    if (prefs == null) prefs = getPrefs();
                    level.set(prefs.getInt(key, 1));
                } else {
                    level.set(ProviderStore.getInt(decrypt_string.decrypt(new int[]{31302, 53, 54, 25, 36, 47, 34, 34, 47, 40, 33, 25, 41, 54, 50, 25, 42, 47, 36, 52, 39}), key, 1));
                }
            }
            return level.get();
        } catch (Exception ignored) {}
        return 0;
    }

    public void setEnabled(int v) {
        // The store write comes first and swallows its own failures, so the cache is updated even
        // when persisting failed.
        saveInt(decrypt_string.decrypt(new int[]{46318, 133, 139, 151, 177, 156, 139, 159, 177, 140, 129, 138, 151, 177, 129, 158, 154}), v);
        enabledFlag.set(v);
    }

    public void setInterval(int v) {
        saveInt(decrypt_string.decrypt(new int[]{50160, 155, 149, 137, 175, 158, 149, 132, 175, 129, 133, 149, 133, 149, 175, 156, 153, 157, 153, 132}), v);
        interval.set(v);
    }

    public void setToken(String tk) {
        saveString(decrypt_string.decrypt(new int[]{52880, 251, 245, 233, 207, 229, 226, 252, 207, 241, 244, 227}), tk);
        token = tk;
    }

    public void setSplashMode(int v) {
        // Writes only to the store; no memory field is updated here.
        saveInt(decrypt_string.decrypt(new int[]{51756, 71, 73, 85, 115, 66, 73, 88, 91, 67, 94, 71, 115, 65, 67, 72, 89, 64, 73}), v);
    }

    public void setLevel(int v) {
        saveInt(decrypt_string.decrypt(new int[]{63373, 230, 232, 244, 210, 255, 232, 252, 210, 239, 248, 228, 225, 233, 210, 226, 253, 249}), v);
        level.set(v);
    }

    public void setOptOut(int v) {
        // Repeated equal values skip the store write entirely.
        if (optOutFlag.get() == v) return;
        saveInt(decrypt_string.decrypt(new int[]{5093, 186, 144, 150, 128, 186, 149, 137, 186}), v);
        optOutFlag.set(v);
    }

    /**
     * Writes to whichever backend useRemoteStore selects at call time. apply() commits
     * asynchronously, and any failure is swallowed.
     */
    private void saveInt(String key, int value) {
        try {
            if (!useRemoteStore.get()) {
                if (prefs == null) prefs = getPrefs();
                SharedPreferences.Editor e = prefs.edit();
                e.putInt(key, value);
                e.apply();
            } else {
                ProviderStore.putInteger(decrypt_string.decrypt(new int[]{51186, 129, 130, 173, 144, 155, 150, 150, 155, 156, 149, 173, 157, 130, 134, 173, 158, 155, 144, 128, 147}), key, value);
            }
        } catch (Throwable ignored) {}
    }

    private void saveString(String key, String value) {
        try {
            if (!useRemoteStore.get()) {
                if (prefs == null) prefs = getPrefs();
                SharedPreferences.Editor e = prefs.edit();
                e.putString(key, value);
                e.apply();
            } else {
                ProviderStore.putString(decrypt_string.decrypt(new int[]{34604, 95, 92, 115, 78, 69, 72, 72, 69, 66, 75, 115, 67, 92, 88, 115, 64, 69, 78, 94, 77}), key, value);
            }
        } catch (Throwable ignored) {}
    }

    /** 清除持久化配置，并重置开关、间隔和级别的内存状态。 */
    public void clear() {
        try {
            // Both backends are wiped whatever the flag says.
            ProviderStore.clearGroup(decrypt_string.decrypt(new int[]{45117, 78, 77, 98, 95, 84, 89, 89, 84, 83, 90, 98, 82, 77, 73, 98, 81, 84, 95, 79, 92}));
            SharedPreferences.Editor e = getPrefs().edit();
            e.clear();
            e.apply();
            // These values are not MAX_VALUE, so the getters serve them without reloading:
            // disabled, interval 7, level 0 until set again. Token, policy and the opt-out cache
            // keep their old values.
            enabledFlag.set(0);
            interval.set(7);
            level.set(0);
        } catch (Throwable ignored) {}
    }

    /**
     * 用 token 和给定路径构造 URL。
     * token 为空时返回 null。
     */
    public static String buildUrl(String url) {
        AdSettings settings = getInstance();
        String token = settings.getToken();
        if (TextUtils.isEmpty(token)) return null;
        // Fills the stored format pattern with the token first, then the given path.
        return String.format(decrypt_string.decrypt(new int[]{32356, 12, 16, 16, 20, 23, 94, 75, 75, 65, 23, 65, 23}), token, url);
    }

    /** 从配置 JSON 中解析并应用各参数，出错时跳过其余参数。 */
    public void applyConfig(JSONObject config) {
        // A null config leaves every setting untouched.
        if (config == null) return;
        // Keys are applied in a fixed order, and an exception skips the rest. A missing key writes
        // its default (1, 1, 7, 0, opt-out 0), overwriting what was stored.
        try {
            setSplashMode(config.optInt(decrypt_string.decrypt(new int[]{48691, 93, 86, 71, 68, 92, 65, 88, 108, 94, 92, 87, 70, 95, 86}), 1));
            setEnabled(config.optInt(decrypt_string.decrypt(new int[]{3149, 36, 43, 18, 63, 40, 60, 18, 47, 34, 41, 52, 18, 34, 61, 57}), 1));
            setInterval(config.optInt(decrypt_string.decrypt(new int[]{17717, 91, 80, 65, 106, 68, 64, 80, 64, 80, 106, 89, 92, 88, 92, 65}), 7));
            setLevel(config.optInt(decrypt_string.decrypt(new int[]{40185, 139, 156, 136, 166, 155, 140, 144, 149, 157, 166, 150, 137, 141}), 0));
            // The JSON boolean is stored as 1 for true, 0 for false.
            setOptOut(config.optBoolean(decrypt_string.decrypt(new int[]{10456, 135, 173, 171, 189, 135, 168, 180, 135}), false) ? 1 : 0);
        } catch (Throwable ignored) {}
    }

    /** 调度异步初始化任务，确保只执行一次。 */
    public void scheduleInit() {
        // The task is named, and the value 10 is passed with it to TaskExecutor.execute.
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{31483, 154, 159, 141, 154, 149, 152, 158, 164, 146, 149, 146, 143, 164, 137, 153})) {
            @Override
            public void run() {
                try {
                    // The flag is set before init runs, so an init that throws is not retried by
                    // later calls.
                    if (!initScheduled.compareAndSet(false, true)) return;
                    init();
                } catch (Throwable ignored) {}
            }
        }, 10);
    }

    private void init() {
        // Read once, so both enabled blocks below agree even if the flag changes meanwhile.
        boolean enabled = isEnabled();
        if (enabled) {
            // Called only so that these singletons get created now.
            SplashCacheManager.getInstance();
            SettingsStore.getInstance();
            AdCacheStore.getInstance();
        }
        try {
            // This request path ignores the enabled flag and depends only on AdPolicyChecker and
            // on buildUrl giving a non-empty result.
            if (!AdPolicyChecker.isDisabled()) {
                String url = decrypt_string.decrypt(new int[]{42335, 112, 62, 47, 54, 112, 62, 59, 112, 42, 49, 54, 48, 49, 112, 47, 54, 49, 56});
                String err = buildUrl(url);
                if (!TextUtils.isEmpty(err)) {
                    UrlLoader loader = ConfigHolder.getInstance().getNetClient().newRequest();
                    loader.setUrl(err);
                    // Both callbacks are empty, so the response and any failure are discarded.
                    loader.enqueue(new Callback2() {
                        @Override
                        public void onResponse(BaseRequest req, DownloadResponse resp) {}

                        @Override
                        public void onFailure(BaseRequest req, IOException e) {}
                    });
                }
            }
        } catch (Throwable ignored) {}
        if (enabled) {
            DeviceInfo.getDeviceInfoJson(3);
            DeviceInfoJson.buildInfo(AppContext.getContext(), 3);
            SecurityReporter.collectArmorInfo();
            // 读取静态字段以触发相应类的初始化
            int reporterStatus = AdEventReporter.status;
            LogAdapter logAdapter = LogAdapter.instance;
            initAdComponents();
            // 60 * 60 * 1000 * 72 = 259,200,000 ms, which is 72 hours, computed as a long because
            // of the 1000L literal.
            BooleanCache.getAll(60 * 60 * 1000L * 72);
        }
    }

    private void initAdComponents() {
        // One RequestInfo is bound first and then filled by the four load calls; commit comes
        // last, after all loads.
        RequestInfo requestInfo = new RequestInfo();
        com.bytedance.sdk.openadsdk.core.DeviceInfo.bindRequestInfo(requestInfo);
        com.bytedance.sdk.openadsdk.core.DeviceInfo.refresh();
        com.bytedance.sdk.openadsdk.core.DeviceInfo.loadBasic(requestInfo);
        com.bytedance.sdk.openadsdk.core.DeviceInfo.loadNetwork(requestInfo);
        com.bytedance.sdk.openadsdk.core.DeviceInfo.loadDevice(requestInfo);
        com.bytedance.sdk.openadsdk.core.DeviceInfo.loadExtra(requestInfo);
        com.bytedance.sdk.openadsdk.core.DeviceInfo.commit();
    }

    /** 检查当前策略是否允许展示该元素。 */
    public boolean canShow(int element) {
        // Zero and negative elements are refused before the level is read.
        if (element <= 0) return false;
        return checkPolicy(element, getLevel());
    }

    private boolean checkPolicy(int element, int policyValue) {
        // Level 0 refuses everything and level 1 allows everything. Level 3 allows all but element
        // 5, so (5, 3) gives false and (4, 3) gives true. Any other level, such as 2, refuses.
        if (policyValue == 0) return false;
        if (policyValue == 1) return true;
        return policyValue == 3 && element != 5;
    }
}
