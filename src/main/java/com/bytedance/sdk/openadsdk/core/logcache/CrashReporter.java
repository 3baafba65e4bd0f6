/*
 * Writes a crash block through the shared LogAdapter printer, adding the current ad's raw data, a
 * page index and an error count. The setters store values only when the printer exists, and
 * logCrash writes nothing without it. Both therefore depend on the log component being started
 * first.
 */
package com.bytedance.sdk.openadsdk.core.logcache;

import com.bytedance.sdk.component.LogPrinter;
import com.bytedance.sdk.component.utils.JsonUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

/**
 * 崩溃信息记录，附带广告信息
 */
public class CrashReporter {
    /**
     * Created eagerly; its fields are shared by every caller of getInstance.
     */
    private static CrashReporter INSTANCE = new CrashReporter();
    /**
     * Refreshed from LogAdapter.logPrinter on every readiness check, so it follows that field if
     * it changes.
     */
    private volatile LogPrinter logger;
    private AdModel adInfo;
    private int pageIndex;
    private int errorCount;

    /**
     * 获取单例实例
     */
    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 读取Logger实例 判断logger是否初始化完成
     *
     * @return true表示logger可用，false表示不可用
     */
    private boolean isLoggerReady() {
        logger = LogAdapter.logPrinter;
        return logger != null;
    }

    public CrashReporter setAdInfo(AdModel adInfo) {
        // While the printer is absent, the value is discarded rather than kept, so values set
        // before startup are lost.
        if (isLoggerReady()) {
            this.adInfo = adInfo;
        }
        return this;
    }

    public CrashReporter setPageIndex(int pageIndex) {
        if (isLoggerReady()) {
            this.pageIndex = pageIndex;
        }
        return this;
    }

    public CrashReporter setErrorCount(int errorCount) {
        if (isLoggerReady()) {
            this.errorCount = errorCount;
        }
        return this;
    }

    public void logCrash(Thread t, Throwable e) {
        if (!isLoggerReady()) return;

        // A null thread gets a fixed fallback tag; otherwise the tag joins the thread's name and
        // id with a fixed separator.
        String tag = t != null ? t.getName() + decrypt_string.decrypt(new int[]{48699, 22}) + t.getId() : decrypt_string.decrypt(new int[]{12786});
        logger.println(tag, decrypt_string.decrypt(new int[]{8184, 213, 213, 213, 213, 213, 213, 213, 158, 153, 140, 153, 148, 213, 213, 213, 213, 213, 213, 213, 213, 213, 213}));
        logger.println(tag, decrypt_string.decrypt(new int[]{22179, 207, 194, 208, 215, 131, 208, 203, 204, 212, 131, 209, 202, 215, 153}) + errorCount);
        logger.println(tag, decrypt_string.decrypt(new int[]{391, 235, 230, 244, 243, 167, 244, 239, 232, 240, 167, 230, 227, 243, 254, 247, 226, 189}) + pageIndex);
        // 追加广告信息
        logger.println(tag, buildAdInfoJson());

        logger.printThrowable(tag, e);
        logger.println(tag, decrypt_string.decrypt(new int[]{963, 238, 238, 238, 238, 238, 238, 238, 165, 170, 173, 170, 176, 171, 238, 238, 238, 238, 238, 238, 238, 238, 238, 238}));
        // Flushes the printer's output so the block just written is pushed out at once.
        LogAdapter.logPrinter.getOutput().flush();
    }

    private String buildAdInfoJson() {
        // adInfo is read once into a local. With no ad info set, a fixed fallback text is printed
        // instead of JSON.
        AdModel info = adInfo;
        if (info != null) {
            return JsonUtils.toJson(info.getRawData()).toString();
        }

        return decrypt_string.decrypt(new int[]{3885});
    }

}
