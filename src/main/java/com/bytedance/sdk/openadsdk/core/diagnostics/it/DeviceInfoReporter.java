/*
 * Collects diagnostics through the BaseManager and CounterStore contracts from one lazily created
 * instance. start() or startInit() passes initOnce to TaskExecutor, which runs init at most once
 * for the instance under an atomic flag and records the finish time that isRecentlyRun checks.
 * Key-value reads and writes go to a CacheFactory store named by getName(), except one key, which
 * is routed to the endpoint host in SettingsStore. onResult dumps the fields of a response by
 * reflection, and only in debug mode.
 */
package com.bytedance.sdk.openadsdk.core.diagnostics.it;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.monitor.AdResult;
import com.bytedance.sdk.openadsdk.core.monitor.BaseManager;
import com.bytedance.sdk.openadsdk.core.monitor.CounterStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DeviceInfoReporter extends BaseManager implements CounterStore {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile DeviceInfoReporter instance;
    /**
     * getAndSet in initOnce turns this flag on before init runs, so later calls return early even
     * if the first init threw.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Written only after init returns normally, and stays 0 until then.
     */
    private static long lastRunTime = 0;

    private DeviceInfoReporter() {}

    public static DeviceInfoReporter getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoReporter.class) {
                if (instance == null) {
                    instance = new DeviceInfoReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(int repo, AdResult result) {
        // The same string is logged before and after the field dump, so it frames that dump.
        String cache = decrypt_string.decrypt(new int[]{44154, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71, 71});
        final String message = decrypt_string.decrypt(new int[]{45996, 192, 221, 193, 216});
        // The strings above are built on every call, but nothing is logged outside debug mode.
        if (!AdSdkManager.getInstance().isDebugMode()) {
            return;
        }
        try {
            Logger2.debug(message, new StringBuilder().append(decrypt_string.decrypt(new int[]{27193, 86, 87, 105, 75, 92, 93, 80, 90, 77, 107, 92, 74,
                            76, 85, 77, 25, 3, 25, 77, 64, 73, 92, 3, 25}))
                    .append(repo)
                    .toString());
            Logger2.debug(message, new StringBuilder().append(decrypt_string.decrypt(new int[]{39742, 81, 80, 110, 76, 91, 90, 87, 93, 74, 108, 91, 77,
                            75, 82, 74, 30, 4, 30, 76, 91, 77, 75, 82, 74, 115, 81, 90, 91, 82, 30, 30, 87, 77, 109, 75, 93,
                            93, 91, 77, 77, 4, 30}))
                    .append(result.getResponse().isSuccess()).toString());
            Logger2.debug(message, cache);
            // getDeclaredFields covers only fields declared on the response's own class, not
            // inherited ones. setAccessible lets private fields be read. If any get throws, the
            // catch ends the whole dump.
            Field[] fields = result.getResponse().getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                // Each line joins the Field's toString (modifiers, type and name) with the value
                // read from the response.
                Logger2.info(message, fields[i] + decrypt_string.decrypt(new int[]{57734, 188}) + fields[i].get(result.getResponse()));
            }
            Logger2.debug(message, cache);
        } catch (Exception e) {
            // 仅用于调试输出, 失败时忽略
        }
    }

    @Override
    public JSONObject getReportData(Context context) {
        JSONObject json = new JSONObject();
        try {
            // Holds two fixed entries and an empty nested object. If a put throws, the error is
            // logged and the partly filled object is still returned.
            json.put(decrypt_string.decrypt(new int[]{40267, 41, 62, 56, 34, 37, 46, 56, 56, 20, 37, 42, 38, 46}), decrypt_string.decrypt(new int[]{63248, 115, 127, 125, 125, 127, 126}));
            json.put(decrypt_string.decrypt(new int[]{2175, 29, 10, 12, 22, 17, 26, 12, 12, 32, 11, 6, 15, 26}), 2);
            JSONObject endpoint = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{63398, 193, 195, 200, 195, 212, 199, 202, 249, 214, 199, 212,
                    199, 203, 213}), endpoint);
        } catch (Exception e) {
            final String message = decrypt_string.decrypt(new int[]{60127, 186, 167, 188, 186, 175, 171, 182, 176, 177, 229}) + e.getMessage();
            Logger2.info(decrypt_string.decrypt(new int[]{9100, 224, 253, 225, 248}), message);
        }
        return json;
    }

    @Override
    public boolean isEnabled() {
        return AppContext.getSettings().isReportEnabled();
    }

    public void startInit() {
        final String title = decrypt_string.decrypt(new int[]{40876, 192, 221, 193, 216});
        Logger2.info(title, new StringBuilder().append(decrypt_string.decrypt(new int[]{42413, 254, 221, 193, 204, 222, 197, 225, 194, 204, 201, 254, 217, 223,
                        204, 217, 200, 202, 212, 141, 200, 213, 200, 206, 216, 217, 200, 131, 131}))
                .toString());
        // initOnce runs inside a NamedRunnable given to TaskExecutor.execute, not directly in this
        // method.
        com.bytedance.sdk.component.thread.TaskExecutor.execute(new com.bytedance.sdk.component.thread.pool.NamedRunnable(decrypt_string.decrypt(new int[]{41334,
                6, 31, 2, 15, 41, 5, 6, 26, 25, 6, 2})) {
            @Override
            public void run() {
                initOnce();
            }
        });
    }

    private void initOnce() {
        try {
            // getAndSet returns the earlier value, so only the first caller sees false and goes
            // on. Every later caller sees true and returns.
            if (initialized == null || initialized.getAndSet(true)) {
                return;
            }
            init(AppContext.getContext());
            // Skipped when init throws, so isRecentlyRun then keeps measuring from the earlier
            // value.
            lastRunTime = System.currentTimeMillis();
        } catch (Throwable t) {
            final String message = decrypt_string.decrypt(new int[]{26407, 85, 67, 83, 120, 66, 95, 68, 66, 87, 83, 78, 72, 73, 29}) + t.getMessage();
            Logger2.info(decrypt_string.decrypt(new int[]{14061, 129, 156, 128, 153}), message);
        }
    }

    public static void start() {
        getInstance().startInit();
    }

    @Override
    public String getValue(String key) {
        // A null or empty key gets the same default that a cache miss returns below.
        if (TextUtils.isEmpty(key)) {
            return decrypt_string.decrypt(new int[]{14257});
        }
        // The match ignores case, so any casing of this key reads from SettingsStore instead of
        // the cache.
        if (decrypt_string.decrypt(new int[]{60812, 255, 252, 224, 211, 224, 227, 237, 232, 211, 255, 248, 254, 237,
                248, 233, 235, 245}).equalsIgnoreCase(key)) {
            return SettingsStore.getInstance().getEndpointHost();
        }
        return CacheFactory.get(getName())
                .getString(key, decrypt_string.decrypt(new int[]{14257}));
    }

    @Override
    public void putValue(String key, String value) {
        // A null or empty key writes nothing.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (decrypt_string.decrypt(new int[]{19934, 173, 174, 178, 129, 178, 177, 191, 186, 129, 173, 170, 172, 191,
                170, 187, 185, 167}).equalsIgnoreCase(key)) {
            SettingsStore.getInstance().setEndpointHost(value);
            return;
        }
        CacheFactory.get(getName())
                .putString(key, value);
    }

    // ─── 静态工具 ───

    /**
     * 距 lastRunTime 是否在 120 秒以内.
     */
    public static boolean isRecentlyRun() {
        long now = System.currentTimeMillis();
        // For example, with lastRunTime 1000 and now 61000, diff is 60000, so the result is true.
        // When init never ran, lastRunTime is 0 and diff is the whole clock value, so the result
        // is false. A diff of 0 (same millisecond) or a negative diff (clock set back) also gives
        // false.
        long diff = now - lastRunTime;
        return diff <= 120000L && diff > 0L;
    }

    @Override
    public String getName() {
        // This name also picks the CacheFactory store used by getValue and putValue, so changing
        // it leaves earlier stored values unread.
        return decrypt_string.decrypt(new int[]{36903, 84, 87, 75, 70, 84, 79});
    }
}
