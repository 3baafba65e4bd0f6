/*
 * Routes preload, refresh, request, report and track calls for one configuration, either to the
 * normal senders or to a fallback picked by the cache decoder's mode (LogProvider for modes 0 and
 * 2, CacheUriHandler for mode 1). The fallback runs only when the config asks for a network check
 * and that check fails. Every operation except flush first needs a config with a context, a cache
 * decoder and an upload executor, and returns quietly without them. A fallback reached on the main
 * thread is posted to the decoder's upload executor, and one reached off it runs inline.
 * applyConfig sets the config, context and dispatcher together, so nothing is routed before it
 * runs.
 */
package com.bytedance.sdk.component.request2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.request2.api.Dispatcher2;
import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.request2.api.RequestInterface;
import com.bytedance.sdk.component.request2.impl.dispatch.ReportKeys;
import com.bytedance.sdk.component.log.provider.CacheUriHandler;
import com.bytedance.sdk.component.log.provider.LogProvider;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.database.DatabaseHolder;
import com.bytedance.sdk.component.eventlog.EventUploader;
import com.bytedance.sdk.component.eventlog.api.net.Processor;
import com.bytedance.sdk.component.x.f.dispatch.ReportDispatcher;
import com.bytedance.sdk.component.eventlog.PriorityTask;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class RequestManager implements RequestInterface {

    /**
     * Process-wide EventUploader shared by all managers and made lazily by getInstance; it does
     * not depend on any manager's config.
     */
    private static volatile Processor<CacheItem> sInstance;
    private Context context;
    private RequestInfo config;
    private Dispatcher2 dispatcher;

    /**
     * Applies the config right away, so this manager is ready to route once built.
     */
    public RequestManager(RequestInfo requestConfig) {
        initialize(requestConfig);
    }

    /**
     * Leaves config, context and dispatcher null, so the guarded operations do nothing until
     * applyConfig is called.
     */
    public RequestManager() {

    }

    /**
     * Double-checked locking: the volatile field lets the second null check inside the lock see a
     * fully built instance, so only one EventUploader is created even under concurrent first
     * calls.
     */
    public static Processor<CacheItem> getInstance() {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sInstance = new EventUploader();
                }
            }
        }
        return sInstance;
    }

    public void initialize(RequestInfo requestInfo) {
        applyConfig(requestInfo);
    }

    @Override
    public Dispatcher2 getDispatcher() {
        return dispatcher;
    }

    /**
     * Replaces all three fields and builds a new ReportKeys dispatcher each time, so calling it
     * again on a shared manager drops the old dispatcher along with the old config.
     */
    public void applyConfig(RequestInfo requestInfo) {
        config = requestInfo;
        context = requestInfo.getContext();
        dispatcher = new ReportKeys(config);
    }

    @Override
    public CacheDecoder getSettings() {
        if (config == null) {
            return null;
        } else {
            return config.getCacheDecoder();
        }
    }

    @Override
    public RequestInfo getConfig() {
        // Returns the stored config as is, null when applyConfig has not run.
        return config == null ? null : config;
    }

    @Override
    public void setFetchListener(FetchListener fetchListener) {
        if (config != null) {
            // A null listener is replaced with DatabaseHolder.instance, so this method never
            // stores null in the config; with no config the call is ignored.
            config.setFetchListener(fetchListener == null ? DatabaseHolder.instance : fetchListener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Ignored while no config has been applied.
        if (config != null) {
            config.setEnabled(enabled);
        }
    }

    // Mode 1 uses the settings' own availability flag; other modes ask the device.
    private boolean checkNetwork(Context context, CacheDecoder cacheDecoder) {
        // Missing context or decoder counts as no network, which steers callers toward the
        // fallback.
        if (context == null || cacheDecoder == null) {
            return false;
        }
        if (cacheDecoder.getMode() == 1) {
            return cacheDecoder.isNetworkAvailable(context);
        } else {
            try {
                // If the device query throws, the network is treated as available (true), so the
                // caller takes the normal dispatcher path instead of the fallback.
                return DeviceUtils.isNetworkAvailable(context);
            } catch (Throwable e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    @Override
    public void preload() {
        // Logs before the null check, so the config is logged even when it is null.
        Logger2.debug(decrypt_string.decrypt(new int[]{5136, 85, 102, 117, 126, 100, 93, 101, 124, 100, 121, 69, 100, 121, 124, 99, 48, 99, 100, 113, 98, 100}), config);
        if (config == null) {
            return;
        }
        CacheDecoder cacheDecoder = config.getCacheDecoder();
        if (cacheDecoder == null || config.getContext() == null || cacheDecoder.getUploadExecutor() == null) {
            return;
        }
        // With network checking off, the dispatcher is used directly and the decoder's mode is
        // never consulted.
        if (config.isCheckNetwork()) {
            if (checkNetwork(config.getContext(), cacheDecoder)) {
                if (dispatcher != null) {
                    dispatcher.preload();
                }
            } else if (isMainThread()) {
                // Leave the main thread before handing off by mode.
                cacheDecoder.getUploadExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{21344, 19, 20, 1, 18, 20})) {
                    @Override
                    public void run() {
                        Logger2.debug(decrypt_string.decrypt(new int[]{36462, 58, 58, 43, 22, 11, 13, 27, 26, 1, 28, 78, 29, 26, 15, 28, 26}), config);
                        runPreloadByType(cacheDecoder.getMode());
                    }
                });
            } else {
                // Already off the main thread, so the fallback runs inline on the caller's thread.
                runPreloadByType(cacheDecoder.getMode());
            }
        } else {
            if (dispatcher != null) {
                dispatcher.preload();
            }
        }
    }

    /**
     * Modes other than 0, 1 and 2 match no case, so the preload is dropped silently; for example,
     * mode 3 does nothing.
     */
    private void runPreloadByType(int mode) {
        switch (mode) {
            case 0:
            case 2:
                LogProvider.flushEvents(config);
                break;
            case 1:
                CacheUriHandler.notifyChange(config);
                break;
        }
    }

    /**
     * Same guards and routing as preload, but the dispatcher gets refresh and the fallback uses
     * flushAll or notifyUpdate.
     */
    @Override
    public void refresh() {
        if (config == null) {
            return;
        }
        CacheDecoder cacheDecoder = config.getCacheDecoder();
        if (cacheDecoder == null || config.getContext() == null || cacheDecoder.getUploadExecutor() == null) {
            return;
        }
        if (config.isCheckNetwork()) {
            if (checkNetwork(config.getContext(), cacheDecoder)) {
                if (dispatcher != null) {
                    dispatcher.refresh();
                }
            } else if (isMainThread()) {
                // As in preload, the main thread hands the fallback to the upload executor instead
                // of running it inline.
                cacheDecoder.getUploadExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{44236, 191, 184, 163, 188})) {
                    @Override
                    public void run() {
                        runRefreshByType(cacheDecoder.getMode());
                    }
                });
            } else {
                runRefreshByType(cacheDecoder.getMode());
            }
        } else {
            if (dispatcher != null) {
                dispatcher.refresh();
            }
        }
    }

    /**
     * Unlisted modes fall through the switch with no action.
     */
    private void runRefreshByType(int mode) {
        switch (mode) {
            case 0:
            case 2:
                LogProvider.flushAll(config);
                break;
            case 1:
                CacheUriHandler.notifyUpdate(config);
                break;
        }
    }

    @Override
    public void request(CacheItem cacheItem) {
        doRequest(cacheItem);
    }

    /**
     * True only when the calling thread is the main Looper's thread.
     */
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Unlike the other operations, this one checks the dispatcher up front and logs an error when
     * either the config or the dispatcher is missing; a null item is then dropped without a log.
     */
    private void doRequest(CacheItem cacheItem) {
        if (config == null || dispatcher == null) {
            Log.e(decrypt_string.decrypt(new int[]{3985, 253, 254, 246, 206, 244, 227, 227, 254, 227}), decrypt_string.decrypt(new int[]{54176, 196, 201, 211, 208, 193, 212, 195, 200, 128, 197, 214, 197, 206, 212, 128, 195, 207, 206, 198, 201, 199, 237, 193, 206, 193, 199, 197, 210, 128, 201, 211, 128, 206, 213, 204, 204}));
            return;
        }
        CacheDecoder cacheDecoder = config.getCacheDecoder();
        if (cacheItem == null) {
            return;
        }
        if (cacheDecoder == null || config.getContext() == null || cacheDecoder.getUploadExecutor() == null) {
            return;
        }
        if (config.isCheckNetwork()) {
            boolean checkNetwork = checkNetwork(config.getContext(), cacheDecoder);
            // Logs the network check result before choosing between fallback and dispatcher.
            Logger2.debug(decrypt_string.decrypt(new int[]{16162, 70, 75, 81, 82, 67, 86, 65, 74, 103, 84, 71, 76, 86, 2, 79, 67, 75, 76, 114, 80, 77, 65, 71, 81, 81, 24}) + checkNetwork, config);
            if (!checkNetwork) {
                Logger2.debug(decrypt_string.decrypt(new int[]{20429, 190, 184, 175, 237, 185, 165, 191, 168, 172, 169, 237, 169, 164, 190, 189, 172, 185, 174, 165, 247}) + isMainThread(), config);
                // Final copy so the anonymous task can capture the item.
                final CacheItem finalCacheItem = cacheItem;
                if (isMainThread()) {
                    cacheDecoder.getUploadExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{31019, 79, 66, 88, 91, 74, 95, 72, 67, 110, 93, 78, 69, 95})) {
                        @Override
                        public void run() {
                            runRequestByType(finalCacheItem, cacheDecoder.getMode());
                        }
                    });
                } else {
                    runRequestByType(finalCacheItem, cacheDecoder.getMode());
                }
            } else {
                // Network reported available: the dispatcher handles the item directly.
                dispatcher.request(cacheItem);
            }
        } else {
            dispatcher.request(cacheItem);
        }
    }

    private void runRequestByType(CacheItem cacheItem, int mode) {
        switch (mode) {
            case 0:
            case 2:
                LogProvider.sendEvent(cacheItem, config);
                break;
            case 1:
                CacheUriHandler.sendResult(cacheItem, config);
                break;
        }
    }

    /**
     * Needs uploading enabled on the decoder as well as the usual config guards; a missing config
     * is logged, while the other failed guards return silently.
     */
    @Override
    public void reportEvent(String type, List<String> events, boolean reset, Map<String, String> extras) {
        if (config == null) {
            Log.e(decrypt_string.decrypt(new int[]{30171, 183, 180, 188, 132, 190, 169, 169, 180, 169}), decrypt_string.decrypt(new int[]{56358, 82, 84, 71, 69, 77, 6, 69, 73, 72, 64, 79, 65, 107, 71, 72, 71, 65, 67, 84, 6, 79, 85, 6, 72, 83, 74, 74}));
        } else {
            CacheDecoder cacheDecoder = config.getCacheDecoder();
            if (cacheDecoder == null || config.getContext() == null || cacheDecoder.getUploadExecutor() == null || !cacheDecoder.isUploadEnabled()) {
                return;
            }
            // Mode 1 needs non-empty events, mode 0 needs a non-empty type and non-empty events,
            // and any other mode passes. For example, mode 0 with type "" is dropped, while mode 2
            // with null events goes on.
            if ((cacheDecoder.getMode() != 1 || (events != null && !events.isEmpty())) && (cacheDecoder.getMode() != 0 || (!TextUtils.isEmpty(type) && events != null && !events.isEmpty()))) {
                // Only a failed network check takes the fallback; otherwise ReportDispatcher for
                // this config sends the report with its extras.
                if (config.isCheckNetwork() && !checkNetwork(config.getContext(), cacheDecoder)) {
                    final String finalType = type;
                    final List<String> finalEvents = events;
                    final boolean finalReset = reset;
                    if (isMainThread()) {
                        // The fallback gets type, events and reset; extras go only to the
                        // ReportDispatcher path.
                        cacheDecoder.getUploadExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{25833, 157, 155, 136, 138, 130, 175, 136, 128, 133, 140, 141})) {
                            @Override
                            public void run() {
                                runReportByType(finalType, finalEvents, finalReset, cacheDecoder.getMode());
                            }
                        });
                    } else {
                        runReportByType(finalType, finalEvents, finalReset, cacheDecoder.getMode());
                    }
                } else {
                    ReportDispatcher.of(config).send(type, events, reset, extras);
                }
            }
        }
    }

    /**
     * Modes 0 and 2 go to LogProvider and mode 1 to CacheUriHandler.
     */
    private void runReportByType(String eventType, List<String> events, boolean reset, int mode) {
        // Any other mode sends nothing.
        if (mode == 0 || mode == 2) {
            LogProvider.sendBatch(eventType, events, reset, config);
        } else if (mode == 1) {
            CacheUriHandler.sendList(eventType, events, reset, config);
        }
    }

    @Override
    public void flush() {
        // No config or decoder guard here; it releases the ReportDispatcher for whatever config is
        // current.
        ReportDispatcher.of(config).release();
    }

    /**
     * Needs an open decoder, and in mode 0 an empty type is dropped. The fallback handles
     * modes 0, 1 and 2.
     */
    @Override
    public void trackEvent(String type) {
        if (config == null) {
            Logger2.errorWithMessage(decrypt_string.decrypt(new int[]{39087, 195, 192, 200, 240, 202, 221, 221, 192, 221}), decrypt_string.decrypt(new int[]{16305, 197, 195, 208, 210, 218, 247, 208, 216, 221, 212, 213, 228, 195, 221, 194, 145, 210, 222, 223, 215, 216, 214, 252, 208, 223, 208, 214, 212, 195, 145, 216, 194, 145, 223, 196, 221, 221}), config);
            return;
        }
        CacheDecoder cacheDecoder = config.getCacheDecoder();
        if (cacheDecoder == null || config.getContext() == null || cacheDecoder.getUploadExecutor() == null) {
            return;
        }
        // Disabled uploading drops the event before any mode check.
        if (!cacheDecoder.isUploadEnabled()) {
            return;
        } else if (cacheDecoder.getMode() == 0 && TextUtils.isEmpty(type)) {
            return;
        }
        if (config.isCheckNetwork() && !checkNetwork(config.getContext(), cacheDecoder)) {
            final String finalType = type;
            if (isMainThread()) {
                cacheDecoder.getUploadExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{23386, 46, 40, 59, 57, 49, 28, 59, 51, 54, 63, 62})) {
                    @Override
                    public void run() {
                        runTrackByType(finalType, cacheDecoder.getMode());
                    }
                });
            } else {
                runTrackByType(finalType, cacheDecoder.getMode());
            }
        } else {
            // Network available or not checked: passes the type to ReportDispatcher's flush, which
            // is separate from this class's flush, where release is called.
            ReportDispatcher.of(config).flush(type);
        }
    }

    /**
     * As with reports, mode 2 shares the mode-0 branch here.
     */
    private void runTrackByType(String type, int mode) {
        if (mode == 0 || mode == 2) {
            LogProvider.sendMessage(type, config);
        } else if (mode == 1) {
            CacheUriHandler.sendValue(type, config);
        }
    }

}
