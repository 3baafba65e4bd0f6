/*
 * Meters uploaded log bytes per time window, log type and network type, keeping the counters in
 * SharedPreferences named from the app id. Messages with what = 0, sent by ResponseListener after
 * a successful upload, add a byte count to every counter key of each of three windows. Messages
 * with what = 1 zero a window's counters once its period has passed. isWithinLimit reads the
 * counters on the calling thread and compares each against a remote or built-in byte limit. When a
 * window has expired it queues a reset and reports limit hits to MonitorCenter. All counter writes
 * run serially on the handler's worker looper through one shared editor.
 */
package com.efs.sdk.base.core.sender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.MonitorCenter;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.StorageUtil;
import com.efs.sdk.base.core.util.concurrent.WorkerThreads;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 流控 handler，执行存取持久化操作
 */
public class FlowLimitHandler extends Handler {

    /**
     * Three window lengths in milliseconds: 300,000 (5 min), 3,600,000 (1 h) and 86,400,000 (24
     * h). isWithinLimit iterates these keys as the window identifiers.
     */
    private static final Map<String, Long> EXPIRY_MS = new HashMap<String, Long>(3) {{
        put(decrypt_string.decrypt(new int[]{30002, 84, 94, 93, 69, 109, 7, 95, 91, 92}), 5 * 60 * 1000L);
        put(decrypt_string.decrypt(new int[]{26313, 175, 165, 166, 190, 150, 161, 166, 188, 187}), 60 * 60 * 1000L);
        put(decrypt_string.decrypt(new int[]{39777, 7, 13, 14, 22, 62, 5, 0, 24}), 24 * 60 * 60 * 1000L);
    }};

    /**
     * Default byte limits of 1,048,576, 1,048,576 and 2,097,152. resolveLimit unboxes
     * SIZE_LIMITS.get(timeType), so a window key passed there without an entry here causes a
     * NullPointerException.
     */
    private static final Map<String, Long> SIZE_LIMITS = new HashMap<String, Long>(3) {{
        put(decrypt_string.decrypt(new int[]{17054, 248, 242, 241, 233, 193, 171, 243, 247, 240}), 1024 * 1024L);
        put(decrypt_string.decrypt(new int[]{37029, 195, 201, 202, 210, 250, 205, 202, 208, 215}), 1024 * 1024L);
        put(decrypt_string.decrypt(new int[]{24634, 92, 86, 85, 77, 101, 94, 91, 67}), 1024 * 1024 * 2L);
    }};

    /**
     * Volatile because initPreferences uses double-checked locking. prefs and editor stay null if
     * creation fails, and every reader checks for that.
     */
    private volatile SharedPreferences prefs;

    /**
     * One editor is shared by both message branches. Every write goes through it and is committed
     * with apply.
     */
    private volatile SharedPreferences.Editor editor;

    private Context appContext;

    private String appId;

    /**
     * 各限制 key 的命中上报次数
     */
    private Map<String, AtomicInteger> countMap = new ConcurrentHashMap<String, AtomicInteger>(5);

    /**
     * Bound to the shared worker handler thread's looper, so all handleMessage calls run one after
     * another on that thread.
     */
    private FlowLimitHandler() {
        super(WorkerThreads.handlerThread.getLooper());

        appContext = ControllerCenter.getGlobalEnvStruct().mAppContext;
        appId = ControllerCenter.getGlobalEnvStruct().getAppid();

        // 初始化 preferences
        initStorage();

        // A file at the older flow-limit storage location is deleted at construction when it
        // exists. The counters themselves are kept in SharedPreferences.
        final File older = StorageUtil.getFlowLimitFile(ControllerCenter.getGlobalEnvStruct().mAppContext
                , ControllerCenter.getGlobalEnvStruct().getAppid());

        if (older.exists()) {
            FileUtil.delete(older);
        }
    }

    public static FlowLimitHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void handleMessage(Message msg) {
        // Neither branch below writes anything when prefs or editor could not be created; they
        // only log a warning.
        super.handleMessage(msg);
        final String LOG_TAG = decrypt_string.decrypt(new int[]{41123, 198, 197, 208, 141, 197, 207, 204, 212});
        final String KEY_LAST_TIME_PREFIX = decrypt_string.decrypt(new int[]{55495, 164, 178, 181, 181, 152, 179, 174, 170, 162, 152});
        switch (msg.what) {
            case 1:
                initStorage();
                // 过期后清零计数
                if (prefs == null) {
                    Log.w(LOG_TAG, decrypt_string.decrypt(new int[]{7947, 120, 99, 106, 121, 110, 111, 123, 121, 110, 109, 110, 121, 110, 101, 104, 110, 120, 43, 98, 120, 43, 101, 126, 103, 103, 39, 43, 104, 106, 101, 101, 44, 127, 43, 108, 110, 127, 43, 103, 106, 120, 127, 43, 121, 110, 109, 121, 110, 120, 99, 43, 127, 98, 102, 110, 120, 127, 106, 102, 123}));
                    return;
                }

                if (editor == null) {
                    Log.w(LOG_TAG, decrypt_string.decrypt(new int[]{38145, 114, 105, 96, 115, 100, 101, 113, 115, 100, 103, 100, 115, 100, 111, 98, 100, 114, 33, 100, 101, 104, 117, 110, 115, 33, 104, 114, 33, 111, 116, 109, 109, 45, 33, 98, 96, 111, 111, 38, 117, 33, 115, 100, 103, 115, 100, 114, 105, 33, 117, 104, 108, 100, 114, 117, 96, 108, 113}));
                    return;
                }

                // obj is the window key and arg1 the window length in ms, as set by checkLimit.
                String appKey1 = String.valueOf(msg.obj);
                long limit1 = msg.arg1;
                String key1 = KEY_LAST_TIME_PREFIX + appKey1;
                // With no stored start time the default is now, so the difference is 0 and no
                // reset happens unless the limit is 0.
                long recordStartTime = prefs.getLong(key1, System.currentTimeMillis());

                // Example: limit 300,000 and a start time stored 400,000 ms ago means the window
                // is reset. Every preference key starting with the window key is zeroed, which
                // covers all keys from buildKeys, because each begins with it.
                if (Math.abs(System.currentTimeMillis() - recordStartTime) >= limit1) {
                    for (String key : prefs.getAll().keySet()) {
                        if (key.startsWith(appKey1)) {
                            editor.putLong(key, 0);
                        }
                    }
                    // Restarting the window's start time makes later queued reset messages for the
                    // same window find it fresh and do nothing.
                    editor.putLong(key1, System.currentTimeMillis());
                    editor.apply();
                    // Clearing all hit counts lets recordHit report limits again after any window
                    // resets.
                    countMap.clear();
                }
                break;

            case 0:
                initStorage();
                if (prefs == null) {
                    Log.w(LOG_TAG, decrypt_string.decrypt(new int[]{8286, 45, 54, 63, 44, 59, 58, 46, 44, 59, 56, 59, 44, 59, 48, 61, 59, 45, 126, 55, 45, 126, 48, 43, 50, 50, 114, 126, 61, 63, 48, 48, 121, 42, 126, 57, 59, 42, 126, 50, 63, 45, 42, 126, 56, 50, 49, 41, 126, 45, 42, 63, 42}));
                    return;
                }

                if (editor == null) {
                    Log.w(LOG_TAG, decrypt_string.decrypt(new int[]{13528, 171, 176, 185, 170, 189, 188, 168, 170, 189, 190, 189, 170, 189, 182, 187, 189, 171, 248, 189, 188, 177, 172, 183, 170, 248, 177, 171, 248, 182, 173, 180, 180, 244, 248, 187, 185, 182, 182, 255, 172, 248, 170, 189, 190, 170, 189, 171, 176, 248, 190, 180, 183, 175, 248, 171, 172, 185, 172}));
                    return;
                }

                // obj is treated as the log type and arg1 as the byte count to add. The network
                // type is read now, at processing time, not when the upload finished.
                String key = String.valueOf(msg.obj);
                long limit = msg.arg1;
                String netType = GlobalInfoManager.getInstance().getNetStatus();
                for (String timeKey : EXPIRY_MS.keySet()) {
                    String keyTime = KEY_LAST_TIME_PREFIX + timeKey;
                    // sync time value for expiration
                    if (!prefs.contains(keyTime)) {
                        editor.putLong(keyTime, System.currentTimeMillis());
                    }

                    // write limit count
                    for (String sizeKey : buildKeys(timeKey, key, netType)) {
                        final long origin = prefs.getLong(sizeKey, 0);
                        editor.putLong(sizeKey, origin + limit);
                    }
                }

                // A single apply commits the start times and all increments of this message
                // together.
                editor.apply();
                break;

            default:
                // Unknown what codes are logged and ignored.
                Log.w(LOG_TAG, new StringBuilder(decrypt_string.decrypt(new int[]{25535, 217, 211, 208, 200, 159, 204, 203, 222, 203, 159, 211, 214, 204, 203, 218, 209, 218, 205, 159, 209, 208, 203, 159, 204, 202, 207, 207, 208, 205, 203, 159, 222, 220, 203, 214, 208, 209, 159, 152})).append(msg.what).append(decrypt_string.decrypt(new int[]{22615, 112})).toString());
                break;
        }

    }

    /**
     * 初始化 preferences
     */
    private void initStorage() {
        // Any Throwable from creating preferences is logged and swallowed. prefs or editor then
        // stay null, and callers back out.
        try {
            initPreferences();
        } catch (Throwable e) {
            Log.e(decrypt_string.decrypt(new int[]{39177, 108, 111, 122, 39, 111, 101, 102, 126}), decrypt_string.decrypt(new int[]{16642, 107, 108, 107, 118, 34, 113, 106, 99, 112, 103, 102, 114, 112, 103, 100, 103, 112, 103, 108, 97, 103, 113, 34, 103, 112, 112, 109, 112}), e);
        }
    }

    /**
     * 初始化 preferences 和 editor 编辑器
     */
    private void initPreferences() {
        // Double-checked locking on the class object. A second thread that waits on the lock finds
        // prefs already set.
        if (prefs == null) {
            synchronized (FlowLimitHandler.class) {
                if (prefs == null) {
                    String sp = this.appId.toLowerCase() + decrypt_string.decrypt(new int[]{10691, 156, 165, 175, 172, 180});
                    prefs = SharedPreferencesUtils.getSharedPreferences(this.appContext, sp);
                }
            }
        }

        if (editor == null) {
            synchronized (FlowLimitHandler.class) {
                if (editor == null) {
                    // If prefs is still null here, edit() throws and initStorage catches it,
                    // leaving editor null.
                    editor = prefs.edit();
                }
            }
        }
    }

    /**
     * 是否超限
     *
     * @param logType  日志类型
     * @param logBytes 日志大小
     * @return <code>true</code> 日志大小在限制内，false超过存储大小限制
     */
    public final boolean isWithinLimit(String logType, long logBytes) {
        // Stops at the first window that fails and returns true only when every window passes.
        // HashMap iteration order decides which window is checked first.
        boolean within = true;
        String netType = GlobalInfoManager.getInstance().getNetStatus();
        for (Map.Entry<String, Long> entry : EXPIRY_MS.entrySet()) {
            String timeType = entry.getKey();
            long expiry = entry.getValue();
            within = checkLimit(timeType, expiry, logType, netType, logBytes);
            if (!within) {
                break;
            }
        }
        return within;
    }

    /**
     * 检查大小
     *
     * @param timeKey  时间时间key
     * @param expiry   过期时间
     * @param logType  日志类型
     * @param netType  网络类型
     * @param logBytes 日志大小
     * @return 日志大小在限制内返回 <code>true</code>，超过存储大小限制 <code>false</code>
     */
    private boolean checkLimit(String timeKey, long expiry, String logType, String netType, long logBytes) {
        final String KEY_LAST_TIME_PREFIX = decrypt_string.decrypt(new int[]{38400, 99, 117, 114, 114, 95, 116, 105, 109, 101, 95});
        final String LOG_TAG = decrypt_string.decrypt(new int[]{43966, 219, 216, 205, 144, 216, 210, 209, 201});
        initStorage();
        // Without preferences the log is treated as over the limit, so nothing is sent unmetered.
        if (prefs == null) {
            Log.w(LOG_TAG, decrypt_string.decrypt(new int[]{14390, 69, 94, 87, 68, 83, 82, 70, 68, 83, 80, 83, 68, 83, 88, 85, 83, 69, 22, 95, 69, 22, 88, 67, 90, 90, 26, 22, 85, 87, 88, 88, 17, 66, 22, 81, 83, 66, 22, 90, 87, 69, 66, 22, 80, 90, 89, 65, 22, 69, 66, 87, 66}));
            return false;
        }

        List<String> keys = buildKeys(timeKey, logType, netType);
        Map<String, String> sizeSetting = RemoteConfigManager.getInstance().getSizeLimits();
        for (String key : keys) {
            // The start key is the same for every key in this loop. The expiry test therefore
            // repeats per key and can queue several reset messages in one call.
            String start_key = KEY_LAST_TIME_PREFIX + String.valueOf(timeKey);
            // 获取开始时间
            long write_time = prefs.getLong(start_key, System.currentTimeMillis());
            // 超过日志过期时间
            if (Math.abs((System.currentTimeMillis() - write_time)) > expiry) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = timeKey;
                // The int cast holds because the longest window, 86,400,000 ms, is below
                // Integer.MAX_VALUE.
                message.arg1 = (int) expiry;
                this.sendMessage(message);
            }

            long limitSize = resolveLimit(sizeSetting, timeKey, key);
            // 获取日存储原始大小
            long originSize = prefs.getLong(key, 0);
            // Example: a limit of 1,048,576, a stored 1,000,000 and 60,000 new bytes give
            // 1,060,000, which is over the limit, so false is returned. Reaching the limit exactly
            // is still allowed. This check never adds to the counters; only what = 0 messages do.
            if (originSize + logBytes > limitSize) {
                Log.i(LOG_TAG, new StringBuilder(decrypt_string.decrypt(new int[]{24287, 185, 179, 176, 168, 255, 179, 182, 178, 182, 171, 243, 255, 180, 186, 166, 229, 255})).append(key).append(decrypt_string.decrypt(new int[]{43922, 190, 178, 255, 243, 234, 168, 178})).append(limitSize).append(decrypt_string.decrypt(new int[]{51263, 19, 31, 81, 80, 72, 5, 31})).append(originSize).append(decrypt_string.decrypt(new int[]{6535, 171, 167, 244, 238, 253, 226, 189, 167})).append(logBytes).toString());

                recordHit(key);

                return false;

            }

        }

        return true;
    }

    /**
     * lazy and thread safe singleton
     */
    static final class SingletonHolder {
        private static final FlowLimitHandler INSTANCE = new FlowLimitHandler();
    }

    /**
     * 上报命中的存储限制，同一 key 计数超过 10 次后不再上报
     *
     * @param limitKey 存储限制
     */
    private void recordHit(String limitKey) {
        // Per key, reports go out while the stored count is at most 10. Counts 0 through 10 each
        // report, so a key is reported 11 times until countMap is cleared by a reset.
        AtomicInteger seen = countMap.get(limitKey);
        if (seen != null && seen.get() > 10) {
            return;
        }

        MonitorCenter.Holder.getInstance().reportLimitHit(RemoteConfigManager.getInstance().config.mConfigVersion, limitKey);
        // One particular limit key also triggers a separate exceeded report, tagged with the
        // current config version.
        if (limitKey.equals(decrypt_string.decrypt(new int[]{7185, 119, 125, 126, 102, 78, 117, 112, 104}))) {
            MonitorCenter.Holder.getInstance().reportLimitExceeded(RemoteConfigManager.getInstance().config.mConfigVersion);
        }
        // The counter is created the first time a key is hit and then incremented after the
        // reports above.
        AtomicInteger counter = countMap.get(limitKey);
        if (counter == null) {
            counter = new AtomicInteger();
            countMap.put(limitKey, counter);
        }
        counter.incrementAndGet();
    }

    /**
     * 处理配置中有的上限设置
     *
     * @param sizeSetting 远程配置的存储限制大小
     * @param timeType    时间类型key
     * @param limitKey    存储限制
     * @return 存储限制大小
     */
    private static long resolveLimit(Map<String, String> sizeSetting, String timeType, String limitKey) {
        // The built-in default comes from the window key, while the remote override is looked up
        // by the full counter key. Example: if the config maps a log-type key to "500000", that
        // key's limit is 500,000 and the window's other keys keep the default. An unparseable
        // value is logged and the default kept.
        long limitSize = SIZE_LIMITS.get(timeType);
        if (sizeSetting != null && sizeSetting.containsKey(limitKey) && !TextUtils.isEmpty(sizeSetting.get(limitKey))) {
            try {
                limitSize = Long.parseLong(sizeSetting.get(limitKey));
            } catch (Throwable e) {
                Log.w(decrypt_string.decrypt(new int[]{9009, 84, 87, 66, 31, 87, 93, 94, 70}), decrypt_string.decrypt(new int[]{50513, 54, 52, 37, 113, 60, 48, 41, 113, 55, 61, 62, 38, 113, 52, 35, 35, 62, 35}), e);
            }
        }
        return limitSize;
    }

    /**
     * 生成各种各样的 key
     */
    private static List<String> buildKeys(String timeType, String logType, String netType) {
        // The keys in order are: the window alone, window plus log type, window plus network type,
        // and window plus log type plus network type. The separator is the same string in each.
        List<String> keys = new ArrayList<String>();
        // 时间组合
        keys.add(timeType);
        if (!TextUtils.isEmpty(logType)) {
            keys.add(timeType + decrypt_string.decrypt(new int[]{26843, 132}) + logType);
        }
        // The network-type key is skipped for one network value, compared case-insensitively. The
        // combined key below checks only for emptiness, so it is still added for that value.
        if (!TextUtils.isEmpty(netType) && !decrypt_string.decrypt(new int[]{49649, 132, 159, 154, 159, 158, 134, 159}).equalsIgnoreCase(netType)) {
            keys.add(timeType + decrypt_string.decrypt(new int[]{26843, 132}) + netType);
        }
        if (!TextUtils.isEmpty(logType) && !TextUtils.isEmpty(netType)) {
            keys.add(timeType + decrypt_string.decrypt(new int[]{26843, 132}) + logType + decrypt_string.decrypt(new int[]{26843, 132}) + netType);
        }
        return keys;
    }

}
