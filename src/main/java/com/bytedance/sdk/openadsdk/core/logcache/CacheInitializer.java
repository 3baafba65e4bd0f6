/*
 * Starts the log-cache component once and adjusts it afterwards, and exposes static log methods
 * that forward to AdLog. init routes to initWithConfig until the volatile initialized flag is set.
 * initWithConfig sets that flag only after AdLog accepts the JSON settings it builds from the
 * config and the app directories. Once initialized, init either flushes the log (null or disabled
 * config) or applies the TTL as the log level and, 5 seconds later, runs AdLog.release on an
 * executor.
 */
package com.bytedance.sdk.openadsdk.core.logcache;

import android.content.Context;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.core.AdConfigProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志缓存组件初始化工具类
 */
public class CacheInitializer {
    /**
     * Set only on a successful startup and never reset in this class, so after one success every
     * later init call takes the update path.
     */
    private static volatile boolean initialized = false;

    /**
     * 带配置的初始化
     *
     * @param config 缓存配置
     */
    private static void initWithConfig(final Context context, CacheConfig config) {
        // A null config stops startup here. Because initialized stays false, the next init call
        // tries a full startup again.
        if (config == null) {
            Logger2.debug(decrypt_string.decrypt(new int[]{8996, 101, 103, 104}), decrypt_string.decrypt(new int[]{26329, 154, 149, 249, 183, 182, 173, 249, 176, 183, 176, 173, 249, 191, 182, 171, 249, 183, 182, 249, 170, 188, 173, 173, 176, 183, 190, 249, 186, 182, 183, 191, 176, 190}));
            return;
        }
        // 判断是否初始化了日志组件
        if (LogAdapter.logPrinter != null) {
            // An already installed printer also ends startup without setting initialized, so each
            // later init call reaches this check again.
            Logger2.debug(decrypt_string.decrypt(new int[]{8996, 101, 103, 104}), decrypt_string.decrypt(new int[]{23746, 142, 173, 165, 226, 182, 173, 226, 182, 173, 173, 174, 177}));
            return;
        }

        // The device check uses the application context, not the context parameter that supplies
        // the directory paths below.
        if (!DeviceUtils.isSupported(AppContext.getContext())) {
            Logger2.debug(decrypt_string.decrypt(new int[]{8996, 101, 103, 104}), decrypt_string.decrypt(new int[]{60863, 208, 209, 211, 198, 159, 210, 222, 214, 209, 159, 207, 205, 208, 220, 218, 204, 204, 159, 214, 209, 214, 203, 159, 252, 243}));
            return;
        }

        // 判断配置开关
        if (!config.isEnabled()) {
            Logger2.debug(decrypt_string.decrypt(new int[]{8996, 101, 103, 104}), decrypt_string.decrypt(new int[]{50906, 169, 191, 174, 174, 179, 180, 189, 250, 180, 181, 174, 250, 181, 170, 191, 180, 250, 153, 150}));
            return;
        }

        // Both directories come from the passed context, and each gets the same fixed suffix
        // appended in the JSON below.
        String cachePath = context.getCacheDir().getPath();
        String filePath = context.getFilesDir().toString();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{62650, 216, 207, 220, 220, 223, 200, 229, 222, 211, 200, 229, 202, 219, 206, 210}), cachePath + decrypt_string.decrypt(new int[]{48537, 182, 248, 248}));
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{48393, 101, 102, 110, 86, 109, 96, 123, 86, 121, 104, 125, 97}), filePath + decrypt_string.decrypt(new int[]{48537, 182, 248, 248}));
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{31467, 136, 132, 134, 155, 153, 142, 152, 152}), true);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{54645, 16, 27, 22, 7, 12, 5, 1}), true);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{42111, 19, 26, 9, 26, 19}), config.getTtl());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{28969, 69, 70, 78, 118, 79, 64, 69, 76, 118, 76, 81, 89, 118, 77, 72, 80, 90}), config.getMaxCacheSize());
            // A config value of 3 is sent as 3145728.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{59223, 58, 54, 47, 8, 51, 62, 37, 8, 36, 62, 45, 50}), config.getMaxFiles() * 1024 * 1024);
            // Fixed at 2097152 regardless of the config.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{31337, 25, 12, 27, 54, 26, 0, 19, 12}), 2 * 1024 * 1024);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{63762, 125, 116, 116, 126, 125, 115, 118, 77, 127, 115, 123, 124, 77, 101, 96, 123, 102, 119}), true);
            // Only a true result completes startup, in this order: install the cached handler on
            // Logger2, log the identifier, raise the flag, then run AdLog.dump. A false result
            // only logs a warning and leaves the flag false.
            if (AdLog.sendJsonLog(context, jsonObject)) {
                Logger2.setLogHandler(new CachedLogHandler());
                AdLog.sendLog(context, decrypt_string.decrypt(new int[]{50477, 30, 21, 20, 31}), AdConfigProvider.getInstance().getIdentifier());
                AdLog.printLog(decrypt_string.decrypt(new int[]{5310, 211, 209, 208, 144, 196, 215, 212, 215, 219, 223, 206, 215, 144, 221, 209, 211}));
                initialized = true;
                AdLog.dump();
            } else {
                Logger2.warn(decrypt_string.decrypt(new int[]{8996, 101, 103, 104}), decrypt_string.decrypt(new int[]{34174, 23, 16, 23, 10, 94, 24, 31, 23, 18, 27, 26}));
            }
        } catch (JSONException e) {
            // A JSON error while building the settings ends startup with a warning, and the flag
            // stays false.
            Logger2.warn(decrypt_string.decrypt(new int[]{8996, 101, 103, 104}), decrypt_string.decrypt(new int[]{29085, 244, 243, 244, 233, 189, 251, 252, 244, 241, 248, 249, 167}) + e.getMessage());
        }
    }

    /**
     * 初始化日志组件；已初始化时按配置更新参数或关闭
     *
     * @param config 缓存配置
     */
    public static void init(CacheConfig config) {
        if (!initialized) {
            initWithConfig(AppContext.getContext(), config);
            return;
        }
        // With the component already running, a null or disabled config flushes AdLog and skips
        // the level update and the release.
        if (config == null || !config.isEnabled()) {
            AdLog.flush();
            return;
        }
        // The TTL value serves as the log level here.
        AdLog.setLogLevel(config.getTtl());
        // Posted with a 5000 ms delay, after which runBackgroundTask hands AdLog.release to
        // TaskExecutor, so init returns without waiting.
        UiThreadHelper.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runBackgroundTask();
            }
        }, 5000L);
    }

    private static void runBackgroundTask() {
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{9486, 104, 107, 122, 109, 102, 81, 98, 105, 81, 109, 97, 99, 99, 111, 96, 106})) {
            @Override
            public void run() {
                AdLog.release();
            }
        });
    }


    /**
     * Each of these eight forwarders returns without logging until initialized is true. The AdLog
     * method called does not always match the wrapper's name: logInfo calls AdLog.debug,
     * logWarning calls info and logDebug calls warn.
     */
    public static void logInfo(String tag, String message) {
        if (!initialized) {
            return;
        }
        AdLog.debug(tag, message);
    }

    public static void logWarning(String tag, String message) {
        if (!initialized) {
            return;
        }
        AdLog.info(tag, message);
    }

    public static void logWarningThrowable(String tag, String message, Throwable t) {
        if (!initialized) {
            return;
        }
        AdLog.infoWithThrowable(tag, message, t);
    }

    public static void logError(String tag, String message) {
        if (!initialized) {
            return;
        }
        AdLog.error(tag, message);
    }

    public static void logInfoThrowable(String tag, String message, Throwable t) {
        if (!initialized) {
            return;
        }
        AdLog.debugWithThrowable(tag, message, t);
    }

    public static void logVerbose(String tag, String message) {
        if (!initialized) {
            return;
        }
        AdLog.verbose(tag, message);
    }

    public static void logThrowable(String tag, Throwable t) {
        if (!initialized) {
            return;
        }
        AdLog.errorWithThrowable(tag, t);
    }

    public static void logDebug(String tag, String message) {
        if (!initialized) {
            return;
        }
        AdLog.warn(tag, message);
    }
}
