/*
 * Connects one ad model to a shared download bridge. The constructor builds a status reporter, a
 * download model and a download controller from the ad's report info, then pushes them to the
 * bridge through notifyBridgeUpdate. notifyBridgeUpdate refills the shared parameters map and
 * raises an active flag, and it runs again on reload, resume, activity attach, handler
 * registration and download start. dispatchJsonEvent merges those parameters with per-ad values
 * and sends them through ConfigCache. release sends a closing bridge call, removes event log
 * handler ids on the main thread, and, in multi-process mode, unregisters remote callbacks either
 * at once or when the bound activity is destroyed.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.store.memory.ParamStore;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdEventData;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IAdService;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.oe.download.DownloadModelHelper;
import com.bytedance.sdk.openadsdk.core.oe.prerequisite.AdShowController;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.LinkHandler;
import com.bytedance.sdk.openadsdk.core.download.status.DownloadStatusReporter;
import com.bytedance.sdk.openadsdk.core.settings.cache.ConfigCache;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessChecker;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.EventRouter;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackStub;
import com.common.decrypt_string;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdBridgeController extends BaseBridgeController {

    /**
     * Holds the callback stubs that registerInMultiProcess registered with the remote service, so
     * flushPendingEvents can unregister each one under the same key; a stub is added only after
     * its register call succeeds.
     */
    private List<AdEventData> registeredCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set by every notifyBridgeUpdate and cleared by onDownloadStart and sendDownloadUrlEvent;
     * sendDownloadUrlEvent makes its bridge call only while it is set. If the ad has no report
     * info, the constructor never calls reload, so the flag stays false until another update runs.
     */
    private final AtomicBoolean bridgeActive = new AtomicBoolean(false);
    /**
     * Built lazily by getMonitor; volatile so the double-checked locking there never hands out a
     * partly constructed object.
     */
    private volatile AdShowController monitor;

    protected volatile boolean ready = false;

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void onPause() {

    }
    private boolean enabled;

    /**
     * At most one destroy-time flush is queued per controller, because the task sets this back to
     * null after it runs, which lets a later bind queue a new one.
     */
    private volatile Runnable pendingFlushTask;

    /**
     * The tag falls back first to a type string derived from the ad model, then to a fixed
     * default. The key is a string concatenation, for example a hash code 123 and tracking id
     * "abc" give "123abc", and it matches the ParamStore lookup key in dispatchJsonEvent.
     */
    public AdBridgeController(Context context, AdModel info, String adType) {
        this.contextRef = new WeakReference<>(context);
        this.adModel = info;
        this.bridge = com.bytedance.sdk.openadsdk.core.AdSdkManager.getInstance().getBridge();
        this.tag = TextUtils.isEmpty(adType) ? AdUtils2.getAdTypeString(info) : adType;
        this.tag = TextUtils.isEmpty(tag) ? decrypt_string.decrypt(new int[]{45957, 224, 232, 231, 224, 225, 224, 225, 218, 228, 225}) : tag;
        this.key = adModel.hashCode() + adModel.getTrackingId();
        ReportInfo report = adModel.getReportInfo();

        // With no report info the constructor stops here, leaving downloadEngine, downloadModel
        // and downloadController null; the later methods check for these nulls, so for example
        // getDownloadStatus returns 1 and isDirectDownload returns false.
        if (report == null) {
            return;
        }
        // The global context is filled from this constructor only when nothing has set it yet.
        if (AppContext.getContext() == null) {
            AppContext.setContext(context);
        }
        this.downloadEngine = new DownloadStatusReporter(key, report.getDesc());
        this.downloadModel = DownloadModelHelper.createAdDownloadModelFromInfo(tag, adModel, null).build();
        this.downloadController = DownloadModelHelper.createDownloadController(adModel).build();
        reload();
    }

    /**
     * Same value is passed to both register and unregister on the remote service, so both calls
     * refer to this controller's entry.
     */
    private final String key;

    protected Bridge bridge;

    protected WeakReference<Context> contextRef;

    protected AdModel adModel;

    protected String tag;

    DownloadStatusReporter downloadEngine;

    private DownloadModel downloadModel;

    private AdDownloadController downloadController;

    /**
     * Codes given to registerEventLogHandler, created on first use; release sends each one to the
     * bridge for removal.
     */
    private HashSet<Integer> logHandlerIds;
    /**
     * Shared map refilled by fillParams and written by the setters; getParams returns this same
     * instance, and dispatchJsonEvent merges it into every request.
     */
    private Map<String, Object> parameters = new HashMap<>();

    @Override
    public AdShowController getMonitor() {
        if (monitor == null) {
            synchronized (this) {
                if (monitor == null) {
                    monitor = new AdShowController(getContext(), adModel);
                }
            }
        }
        return monitor;
    }

    @Override
    public boolean isDirectDownload() {
        // Direct download means the controller's mode equals 2; with no controller, as when report
        // info was missing, this is false.
        return downloadController != null && downloadController.getDownloadMode() == 2;
    }

    @Override
    public boolean consumeBackPress(boolean isClick) {
        return false;
    }

    @Override
    public boolean canHandle() {
        return false;
    }

    @Override
    public void reload() {
        notifyBridgeUpdate();
    }

    @Override
    public void resume() {
        if (AppContext.getContext() == null) {
            AppContext.setContext(getContext());
        }
        notifyBridgeUpdate();
    }

    @Override
    public boolean isHandled(JSONObject params) {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void release() {
        // Order matters: the reporter is cleared, then the closing bridge call and callback
        // teardown run, and the context is dropped last, because tryOpenActivityDownload returns
        // early once contextRef is null and would then neither bind to the activity nor flush.
        if (downloadEngine != null) {
            downloadEngine.clear();
        }
        sendDownloadUrlEvent();
        if (logHandlerIds != null && logHandlerIds.size() > 0) {
            // The ids are copied and the field is cleared at once, so the task posted to the main
            // thread walks its own set while registerEventLogHandler can add new codes to the
            // emptied field.
            HashSet<Integer> copyIds = new HashSet<>();
            copyIds.addAll(logHandlerIds);
            logHandlerIds.clear();
            Iterator<Integer> iterator = copyIds.iterator();
            ThreadUtils2.runOnMainThread(new AsyncTask2(decrypt_string.decrypt(new int[]{20313, 43, 60, 52, 54, 47, 60, 6, 53, 54, 62, 6, 49, 56, 55, 53, 61, 60, 43})) {
                @Override
                public void run() {
                    while (iterator.hasNext()) {
                        int cursor = iterator.next();
                        // Each id goes to bridge call 3 as a single entry, one call per id.
                        if (bridge != null) {
                            bridge.call(3, BridgeParamBuilder.create(1).add(0, new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{24640, 40, 41, 36}), cursor)).build(), Void.class);
                        }
                        iterator.remove();
                    }
                }
            });

        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Replacing the weak reference makes getContext return the activity, and the update that
        // follows carries the new context into the parameters.
        this.contextRef = new WeakReference<>(activity);
        notifyBridgeUpdate();
    }

    /**
     * If the current context is an activity the SDK manager allows, flushing waits until that
     * activity is destroyed; an application context or a disallowed activity flushes right away.
     */
    private void tryOpenActivityDownload() {
        if (contextRef == null) {
            return;
        }
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null && AdSdkManager.getInstance().isActivityAllowed(activity)) {
            bindActivityCallback(activity);
        } else {
            flushPendingEvents();
        }
    }

    private void bindActivityCallback(Activity activity) {
        ActivityLifecycleTracker iLiveThirdBridgeProviderFactory = AdSdkManager.getInstance().getLifecycleTracker();
        // Without a lifecycle tracker nothing is queued and no flush happens on this path.
        if (iLiveThirdBridgeProviderFactory == null) {
            return;
        }
        // Skips queuing when a destroy task is already pending, so repeated calls add only one
        // task.
        if (pendingFlushTask == null) {
            pendingFlushTask = new Runnable() {
                @Override
                public void run() {
                    flushPendingEvents();
                    pendingFlushTask = null;
                }
            };
            iLiveThirdBridgeProviderFactory.addOnDestroyTask(activity, pendingFlushTask);
        }
    }

    private void sendDownloadUrlEvent() {
        // Uses the same lock as notifyBridgeUpdate, so checking and clearing the flag cannot
        // interleave with an update raising it again.
        synchronized (this) {
            if (bridgeActive != null && bridgeActive.get()) {
                bridgeActive.set(false);
                if (bridge != null) {
                    // Sends this object's hashCode, the same value notifyBridgeUpdate passes in
                    // call 5, with the download URL, or a fixed fallback string when there is no
                    // download model.
                    ParamBuilder param = new ParamBuilder<>()
                            .add(decrypt_string.decrypt(new int[]{34055, 111, 102, 116, 111, 68, 104, 99, 98}), hashCode())
                            .add(decrypt_string.decrypt(new int[]{19079, 227, 232, 240, 233, 235, 232, 230, 227, 210, 245, 235}), downloadModel != null ? downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[]{37454}));
                    bridge.call(4, BridgeParamBuilder.create(1).add(0, param).build(), Void.class);
                }
            }
            // Runs whether or not the flag was set, so callback teardown happens on every release.
            tryOpenActivityDownload();
        }
    }

    private void notifyBridgeUpdate() {
        synchronized (this) {
            // Parameters are refilled before the flag is raised and before the bridge call, so the
            // bridge and later dispatches see current values.
            fillParams();
            bridgeActive.set(true);
            if (bridge != null) {
                // Bridge call 5 carries the hashCode, the status reporter and the download model;
                // on a controller built without report info, the reporter and model are null.
                bridge.call(5, BridgeParamBuilder.create().add(0, new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{42364, 20, 29, 15, 20, 63, 19, 24, 25}), hashCode()).add(decrypt_string.decrypt(new int[]{33335, 83, 88, 64, 89, 91, 88, 86, 83, 100, 67, 86, 67, 66, 68, 116, 95, 86, 89, 80, 82, 123, 94, 68, 67, 82, 89, 82, 69}), downloadEngine)
                        .add(decrypt_string.decrypt(new int[]{28341, 209, 218, 194, 219, 217, 218, 212, 209, 248, 218, 209, 208, 217}), downloadModel)).build(), Void.class);
            }
        }
    }

    /**
     * Overwrites the same keys on each call; the URL entry is written only when report info
     * exists. The link handler sends clicks to handleDownloadClick with whatever context, ad and
     * tag are current when it runs, and getMonitor creates the monitor on the first fill.
     */
    private void fillParams() {
        parameters.put(decrypt_string.decrypt(new int[]{43878, 2, 9, 17, 8, 10, 9, 7, 2, 57, 11, 9, 2, 3, 10}), downloadModel);
        parameters.put(decrypt_string.decrypt(new int[]{39512, 60, 55, 47, 54, 52, 55, 57, 60, 7, 59, 55, 54, 44, 42, 55, 52, 52, 61, 42}), downloadController);
        ReportInfo report = adModel.getReportInfo();
        if (report != null) {
            parameters.put(decrypt_string.decrypt(new int[]{39484, 88, 83, 75, 82, 80, 83, 93, 88, 99, 73, 78, 80}), report.getUrl());
        }
        parameters.put(decrypt_string.decrypt(new int[]{49248, 4, 15, 23, 14, 12, 15, 1, 4, 63, 19, 20, 1, 20, 21, 19, 63, 12, 9, 19, 20, 5, 14, 5, 18}), downloadEngine);
        parameters.put(decrypt_string.decrypt(new int[]{48139, 110, 125, 110, 101, 127, 84, 127, 106, 108}), tag);
        parameters.put(decrypt_string.decrypt(new int[]{1533, 153, 148, 156, 145, 146, 154, 162, 137, 146, 162, 145, 156, 147, 153, 148, 147, 154, 162, 141, 156, 154, 152, 162, 158, 146, 147, 139, 152, 143, 137}), new LinkHandler() {
            @Override
            public boolean handle(Map<String, Object> params) {
                return AdBridgeController.this.handleDownloadClick(getContext(), adModel, tag);
            }
        });
        parameters.put(decrypt_string.decrypt(new int[]{56118, 82, 89, 65, 88, 90, 89, 87, 82, 105, 70, 89, 70, 67, 70, 105, 91, 87, 88, 87, 81, 83, 68}), getMonitor());
    }

    @Override
    public void dispatchJsonEvent(JSONObject json) {
        // Nothing is dispatched until the config cache reports ready.
        if (!ConfigCache.isConfigReady()) {
            return;
        }
        AdUtils2.registerEventHandlers();
        // Insertion order decides the values: where keys coincide, entries from parameters replace
        // the fixed entries above them, the entries put after that replace parameters, the
        // ParamStore values for this ad replace all earlier ones, and the final boolean is written
        // last.
        HashMap<String, Object> eventParams = new HashMap<>();
        AdModel ad = adModel;
        eventParams.put(decrypt_string.decrypt(new int[]{44424, 229, 233, 252, 237, 250, 225, 233, 228, 215, 229, 237, 252, 233}), ad);
        Context ctx = getContext();
        eventParams.put(decrypt_string.decrypt(new int[]{39697, 114, 126, 127, 101, 116, 105, 101}), ctx);
        Boolean direct = isDirectDownload();
        eventParams.put(decrypt_string.decrypt(new int[]{56131, 42, 48, 28, 46, 34, 49, 40, 38, 55, 28, 32, 44, 53, 38, 49, 55}), direct);
        DownloadModel model = this.downloadModel;
        eventParams.put(decrypt_string.decrypt(new int[]{51030, 50, 57, 33, 56, 58, 57, 55, 50, 9, 59, 57, 50, 51, 58}), model);
        AdDownloadController controller = downloadController;
        eventParams.put(decrypt_string.decrypt(new int[]{6433, 69, 78, 86, 79, 77, 78, 64, 69, 126, 66, 78, 79, 85, 83, 78, 77, 77, 68, 83}), controller);
        ReportInfo report = adModel.getReportInfo();
        if (report != null) {
            String url = report.getUrl();
            eventParams.put(decrypt_string.decrypt(new int[]{27776, 228, 239, 247, 238, 236, 239, 225, 228, 223, 245, 242, 236}), url);
        }
        eventParams.putAll(parameters);
        eventParams.put(decrypt_string.decrypt(new int[]{18248, 44, 39, 63, 38, 36, 39, 41, 44, 23, 59, 60, 41, 60, 61, 59, 23, 36, 33, 59, 60, 45, 38, 45, 58}), downloadEngine);
        eventParams.put(decrypt_string.decrypt(new int[]{47468, 9, 26, 9, 2, 24, 51, 24, 13, 11}), tag);
        // The type value is derived from the tag, so a fallback tag from the constructor also
        // yields a type here.
        Integer type = AdUtils2.mapMimeToType(tag);
        eventParams.put(decrypt_string.decrypt(new int[]{34137, 42, 54, 44, 43, 58, 60}), type);
        eventParams.put(decrypt_string.decrypt(new int[]{60722, 86, 91, 83, 94, 93, 85, 109, 70, 93, 109, 94, 83, 92, 86, 91, 92, 85, 109, 66, 83, 85, 87, 109, 81, 93, 92, 68, 87, 64, 70}), new LinkHandler() {
            @Override
            public boolean handle(Map<String, Object> params) {
                return AdBridgeController.this.handleDownloadClick(getContext(), adModel, tag);
            }
        });
        eventParams.put(decrypt_string.decrypt(new int[]{55567, 107, 96, 120, 97, 99, 96, 110, 107, 80, 127, 96, 127, 122, 127, 80, 98, 110, 97, 110, 104, 106, 125}), getMonitor());
        // Looks up per-ad values with the same hashCode-plus-tracking-id string as the key field.
        eventParams.putAll(ParamStore.getInstance().getParams(adModel.hashCode() + adModel.getTrackingId()));
        eventParams.put(decrypt_string.decrypt(new int[]{24308, 151, 155, 154, 130, 145, 134, 128, 171, 146, 134, 155, 153, 171, 144, 155, 131, 154, 152, 155, 149, 144, 145, 134}), true);
        // The request goes out with an empty map as its second argument; all values travel in
        // eventParams.
        ConfigCache.sendRequestWithParams(adModel, new HashMap<String, Object>(), decrypt_string.decrypt(new int[]{42668, 207, 192, 197, 207, 199, 233, 218, 201, 194, 216}), eventParams, tag);
    }

    @Override
    public void onDownloadStart() {
        // Clears the flag and sends bridge call 8 with the URL and true, then notifyBridgeUpdate
        // raises the flag again, so a later release still sends its closing call.
        if (bridgeActive != null) {
            bridgeActive.set(false);
        }
        if (bridge != null) {
            bridge.call(8, BridgeParamBuilder.create().add(0, new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{44358, 34, 41, 49, 40, 42, 41, 39, 34, 19, 52, 42}), downloadModel != null ? downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[]{30211})).add(decrypt_string.decrypt(new int[]{37792, 198, 207, 210, 195, 197}), true)).build(), Void.class);
        }
        notifyBridgeUpdate();
    }

    @Override
    public void bindAdInfo(AdModel ad, JSONObject object) {
        // getContext already falls back to the application context, so this returns only when both
        // the weak reference and the global context give null.
        if (getContext() == null) {
            return;
        }
        dispatchJsonEvent(object);
    }

    protected Context getContext() {
        // Prefers the referenced context and falls back to the global application context when the
        // reference is missing, cleared, or reading it throws.
        try {
            WeakReference<Context> ref = contextRef;
            if (ref == null) {
                return AppContext.getContext();
            }
            Context context = ref.get();
            return context == null ? AppContext.getContext() : context;
        } catch (Throwable ex) {
            return AppContext.getContext();
        }
    }

    @Override
    public void addHandler(DownloadStatusListener handler) {
        // Persists by default, so in multi-process mode the listener is also registered remotely.
        addHandlerWithPersist(handler, true);
    }

    @Override
    public void addHandlerWithPersist(DownloadStatusListener handler, boolean persist) {
        // A null listener is ignored without triggering an update; any other listener is set on
        // the reporter, and an update follows whether or not it is persisted.
        if (handler == null) {
            return;
        }
        if (downloadEngine != null) {
            downloadEngine.setCallback(handler);
        }
        if (persist) {
            registerInMultiProcess(handler);
        }
        notifyBridgeUpdate();
    }

    private void registerInMultiProcess(DownloadStatusListener handler) {
        // The remote register call runs on the task executor, not on the calling thread. If binder
        // 3 is unavailable the listener is not registered and nothing is recorded.
        if (MultiProcessChecker.isMultiProcess() && handler != null) {
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AidlManager aidlManager = AidlManager.getInstance(AppContext.getContext());
                    EventCallbackStub asService = new EventCallbackStub(handler);
                    IAdService binder = EventRouter.asInterface(aidlManager.getBinder(3));
                    if (binder != null) {
                        try {
                            binder.register(key, asService);
                            synchronized (registeredCallbacks) {
                                registeredCallbacks.add(asService);
                            }
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * No-op in single-process mode. When the binder is unavailable the list is kept, and a
     * RemoteException during the loop skips the clear, so stubs stay recorded.
     */
    private void flushPendingEvents() {
        if (!MultiProcessChecker.isMultiProcess()) {
            return;
        }
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                IAdService binder = EventRouter.asInterface(AidlManager.getInstance(AppContext.getContext()).getBinder(3));
                try {
                    synchronized (registeredCallbacks) {
                        if (binder != null && registeredCallbacks.size() > 0) {
                            for (AdEventData event : registeredCallbacks) {
                                binder.unregister(key, event);
                            }
                            registeredCallbacks.clear();
                        }
                    }
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void registerEventLogHandler(int code, ITTDownloadAdapter.OnEventLogHandler handler) {
        // Created on first registration; release empties it again.
        if (logHandlerIds == null) {
            logHandlerIds = new HashSet<>();
        }
        logHandlerIds.add(code);
        if (bridge != null) {
            // Bridge call 9 registers the handler under its code, and release later removes the
            // same code through call 3.
            bridge.call(9, BridgeParamBuilder.create().add(0, new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{44776, 129, 140}), code).add(decrypt_string.decrypt(new int[]{151, 248, 249, 210, 225, 242, 249, 227, 219, 248, 240, 223, 246, 249, 243, 251, 242, 229}), handler)).build(), Void.class);
        }
    }


    @Override
    public void setStatusCode(int code) {
        // Stored only in the parameters map, so it takes effect at the next dispatchJsonEvent.
        parameters.put(decrypt_string.decrypt(new int[]{38207, 81, 90, 90, 91, 96, 92, 87, 90, 92, 84, 96, 92, 80, 82, 79, 83, 86, 94, 81, 92, 90}), code);
    }

    @Override
    public Map<String, Object> getParams() {
        return this.parameters;
    }

    @Override
    public void setPlayable(boolean playable) {
        parameters.put(decrypt_string.decrypt(new int[]{15495, 228, 232, 233, 241, 226, 245, 243, 216, 225, 245, 232, 234, 216, 235, 230, 233, 227, 238, 233, 224, 216, 247, 230, 224, 226}), playable);
    }

    @Override
    public void setReady(boolean ready) {
        // Kept only in this field, not in the parameters map.
        this.ready = ready;
    }

    @Override
    public void setSkipConfirm(boolean skipConfirm) {
        parameters.put(decrypt_string.decrypt(new int[]{2324, 125, 103, 75, 123, 100, 113, 122, 75, 123, 100, 100, 123, 75, 121, 117, 102, 127, 113, 96, 75, 117, 97, 96, 123, 75, 112, 123, 99, 122, 120, 123, 117, 112}), skipConfirm);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Kept both in the field and in the parameters map, so dispatches carry it as well.
        this.enabled = enabled;
        parameters.put(decrypt_string.decrypt(new int[]{10085, 12, 22, 58, 6, 9, 12, 6, 14, 58, 7, 16, 17, 17, 10, 11}), enabled);
    }

    @Override
    public int getDownloadStatus() {
        // Returns 1 when there is no reporter, which happens when the ad had no report info at
        // construction.
        return downloadEngine == null ? 1 : downloadEngine.getStatus();
    }
}
