/*
 * Static report queue whose state lives in class-wide fields: a concurrent queue of ReportItem,
 * two counters, a fair lock, three flags and a last-flush time. Two limits are read from plugin
 * settings when the class loads: a maximum queue size with fallback 50, and a flush interval in
 * minutes with fallback 10, converted to milliseconds. Every static method passes its arguments, a
 * numeric selector and the index 1 to one of gdtadv's getVresult, getZresult or getobjresult and
 * returns that result. FlushTask is the only logic written out here: it returns when offline, logs
 * the connection category, and uploads only on WIFI or ETHERNET.
 */
package com.qq.e.comm.plugin.report.queue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.ads.comm.plugin.util.AppLogger;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import yaq.gdtadv;

public class ReportQueue {
    /**
     * Read once at class initialisation; 50 is passed as getInt's fallback value.
     */
    private static final int maxQueueSize = PluginManager.getInstance().getPluginSettings().getInt(
            decrypt_string.decrypt(new int[]{13003, 184, 160, 168, 168, 174, 185, 187, 168, 174}),
            50);
    private static final AtomicInteger pendingCount = new AtomicInteger();
    private static final ConcurrentLinkedQueue<ReportItem> reportQueue = new ConcurrentLinkedQueue<>();
    private static final AtomicInteger flushCount = new AtomicInteger();
    /**
     * Fair mode grants the lock to waiting threads in arrival order.
     */
    private static final Lock queueLock = new ReentrantLock(true);
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final AtomicBoolean uploading = new AtomicBoolean(false);
    private static final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Minutes become milliseconds: the fallback 10 gives 10 × 60 × 1000 = 600,000 ms.
     */
    private static final long flushIntervalMillis = PluginManager.getInstance().getPluginSettings().getInt(
            decrypt_string.decrypt(new int[]{4734, 14, 10, 14, 12, 14}),
            10) * 60 * 1000L;
    private static final String logTag = "b";
    private static long lastFlushTime = 0;
    /**
     * Forwards the ad, trace id, event params and type under selector 530; nothing is returned.
     */
    public static void enqueue(AdInfo adInfo, String traceId, Map<String, String> eventParams, int eventType) {
        gdtadv.getVresult(530, 1, adInfo, traceId, eventParams, eventType);
    }

    private static void flushQueue() {
        gdtadv.getVresult(537, 1);
    }

    public static void start() {
        gdtadv.getVresult(540, 1);
    }

    public static void stop() {
        gdtadv.getVresult(541, 1);
    }

    public static void pause() {
        gdtadv.getVresult(542, 1);
    }

    /**
     * The result of getobjresult is cast to String; the Map counterpart below casts to a map in
     * the same way.
     */
    private static String fetchString(Map<String, String> source) {
        return (String) gdtadv.getobjresult(526, 1, source);
    }

    private static Map<String, String> fetchMap(String raw) {
        return (Map<String, String>) gdtadv.getobjresult(527, 1, raw);
    }

    private static void processQueue() {
        gdtadv.getVresult(528, 1);
    }

    private static void dispatchReport(int type, String message, Map<String, String> path, int order, int priority) {
        gdtadv.getVresult(529, 1, type, message, path, order, priority);
    }

    private static boolean shouldReport(AdInfo adInfo) {
        return gdtadv.getZresult(531, 1, adInfo);
    }

    private static void checkQueue() {
        gdtadv.getVresult(532, 1);
    }

    /**
     * This overload and the next both use selector 533 and differ only in the argument types
     * passed on.
     */
    public static void reportImmediately(AdInfo adInfo, String traceId, Map<String, String> eventParams, int eventType) {
        gdtadv.getVresult(533, 1, adInfo, traceId, eventParams, eventType);
    }

    /** A report request's failure, with the time the request started. */
    public static void reportImmediately(AdInfo adInfo, String url, long startTime, int code) {
        gdtadv.getVresult(533, 1, adInfo, url, startTime, code);
    }

    private static boolean canReport(AdInfo adInfo) {
        return gdtadv.getZresult(534, 1, adInfo);
    }

    private static String getLogTag() {
        return (String) gdtadv.getobjresult(535, 1);
    }

    private static void uploadPending() {
        gdtadv.getVresult(536, 1);
    }

    private static void startWorker() {
        gdtadv.getVresult(538, 1);
    }

    private static void scheduleFlush() {
        gdtadv.getVresult(539, 1);
    }

    private static void resetState() {
        gdtadv.getVresult(543, 1);
    }

    /**
     * Runnable that decides whether pending reports are uploaded on this run.
     */
    private static final class FlushTask implements Runnable {
        @Override
        public void run() {
            // With no connection it logs and returns without uploading.
            if (!NetworkUtils.isNetworkConnected()) {
                AppLogger.log(getLogTag(),
                        decrypt_string.decrypt(new int[]{
                                1966, 101960, 87167, 104035, 101499, 129186, 90702, 96511, 96626
                        }));
                return;
            }

            // The device category comes from the plugin directory and is logged by its type name
            // before the decision.
            final ConfigType configType = PluginManager.getInstance().getPluginDirectory().getDeviceCategory();
            AppLogger.log(getLogTag(),
                    decrypt_string.decrypt(new int[]{
                            60504, 91582, 114569, 97685, 92045, 70484, 103177, 103044, 107106, 98, 120, 125, 43
                    }), new Object[]{configType.getTypeName()});
            // 仅在这两种类型下执行上传
            if (configType == ConfigType.WIFI ||
                    configType == ConfigType.ETHERNET) {
                uploadPending();
            }
        }
    }
}
