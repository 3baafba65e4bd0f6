/*
 * Binds a download model, controller and event config to a set of status listeners and drives a
 * download button through start, pause, resume, install and open. The bind and set methods fill
 * the fields and mirror them into DownloadModelCache under the model id. start() marks the task
 * active and launches InfoQueryTask to look up any existing DownloadInfo and register
 * downloadListener for it. Progress arrives on the main-looper handler and is passed through
 * downloadHelper to the listeners. handleDownloadAction routes a click through compliance,
 * quick-app or plain handling into handleDownloadState, which starts a new task or acts on the
 * existing one. setModel must run before setController and start, since both read model.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionResultCallback;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.compliance.ComplianceCallback;
import com.ss.android.downloadlib.addownload.compliance.ComplianceManager;
import com.ss.android.downloadlib.addownload.compliance.ComplianceRequester;
import com.ss.android.downloadlib.addownload.handler.ActionListener;
import com.ss.android.downloadlib.addownload.handler.AdInterceptorChain;
import com.ss.android.downloadlib.addownload.handler.DownloadInterceptorChain;
import com.ss.android.downloadlib.addownload.install.DeletableListener;
import com.ss.android.downloadlib.addownload.model.AdInfoStore;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.addownload.model.DownloadProgressReporter;
import com.ss.android.downloadlib.addownload.model.DownloadState;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.handler.DownloadNoticeScheduler;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.downloadlib.util.MessageHandler;
import com.ss.android.downloadlib.util.PermissionHelper;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * One instance per bound model. MessageCallback lets the main-looper handler call back into
 * handleMessage, and BaseDownloadTask supplies the chained bind and set calls.
 */
public class DownloadActionHandler implements BaseDownloadTask, MessageHandler.MessageCallback {

    private static final String TAG = "ci";
    /**
     * Messages are handled on the main thread. unregisterListener clears this queue so no stale
     * message or posted listener call runs after teardown.
     */
    private final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * Keyed by caller id. Values are the listener itself, a WeakReference or a SoftReference,
     * depending on settings read in putStatusListener, so they are read through
     * DownloadHandler.getStatusListeners rather than cast. Integer.MIN_VALUE is the key start()
     * uses for the default listener.
     */
    private final Map<Integer, Object> statusListeners = new ConcurrentHashMap<>();
    /**
     * Passed to the downloader both when a task is started and when onQueryResult attaches to an
     * existing task. It is built around handler, so its events reach the main looper.
     */
    private final IDownloadListener downloadListener = new DownloadHandler.DownloadEventForwarder(handler);
    /**
     * Read once at construction. It picks which setMainThreadListener overload onQueryResult uses.
     */
    private final boolean useNewListenerApi = com.ss.android.socialbase.downloader.settings.DownloadSettings
            .getDefault().isEnabled(decrypt_string.decrypt(new int[]{34600,92,92,76,71,95,70,68,71,73,76,77,90,119,75,73,68,68,74,73,75,67,119,92,95,65,75,77}));
    /**
     * Weak, so this handler does not keep a context alive. getContext falls back to the global
     * context once it is cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Stays -1 until a model is bound. It is the key for every DownloadModelCache read and write,
     * so a value of -1 means those entries are not tied to a real model.
     */
    private long modelId = -1L;
    private DownloadModel model = null;
    private DownloadEventConfig eventConfig = null;
    private DownloadController controller = null;
    /**
     * Soft and one-shot: callItemClick drops it after the first delivery.
     */
    private SoftReference<OnItemClickListener> itemClickListener;
    private DownloadHandler downloadHelper = new DownloadHandler(this);
    /**
     * Shares the main-looper handler. Its paused flag is checked by every startDownload callback
     * before it acts.
     */
    private DownloadStartHelper eventDispatcher = new DownloadStartHelper(handler);
    /**
     * At most one query is in flight: queryDownloadInfo and unregisterListener cancel any
     * unfinished one.
     */
    private InfoQueryTask queryTask;
    /**
     * Set by start() and cleared when the last listener leaves. While false, handleMessage drops
     * every message.
     */
    private boolean active;
    private long idleSince;
    /**
     * True only when the event config reports download scene 0. It selects the first branch of
     * handleDownloadState's not-started case.
     */
    private boolean isMainScene;
    /**
     * Optional third query parameter. When empty, InfoQueryTask gets only URL and package.
     */
    private String sourceTag;
    private DownloadShortInfo shortInfo;
    /**
     * Last known downloader state for this model. It is written by onQueryResult, handleMessage
     * and the interceptor callbacks, and null means no task is known. isDownloadNotStarted and
     * handleDownloadState branch on it.
     */
    private DownloadInfo downloadInfo;
    /**
     * Soft and one-shot: cleared after handleComplianceDialog2 invokes it successfully.
     */
    private SoftReference<IDownloadButtonClickListener> buttonClickListener;

    /**
     * The interface bind methods delegate to the setters below, which return this type so calls
     * can be chained.
     */
    @Override public BaseDownloadTask bindStatusListener(int i, DownloadStatusChangeListener downloadStatusChangeListener) {return putStatusListener(i, downloadStatusChangeListener);}

    @Override public BaseDownloadTask bindContext(Context context) {return setContext(context);}

    @Override public BaseDownloadTask bindController(DownloadController downloadController) {return setController(downloadController);}

    @Override public BaseDownloadTask bindEventConfig(DownloadEventConfig downloadEventConfig) {return setEventConfig(downloadEventConfig);}

    @Override public BaseDownloadTask bindModel(DownloadModel downloadModel) {return setModel(downloadModel);}

    /**
     * A null context keeps the previous reference but is still passed to initContextIfNeeded.
     */
    public DownloadActionHandler setContext(Context context) {
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
        DownloadConfig2.initContextIfNeeded(context);
        return this;
    }

    /**
     * Null listeners are ignored, and a second call with the same id replaces the entry. Storage
     * is picked by two extra-setting flags in order: the first flag equal to 1 keeps a strong
     * reference, otherwise the second equal to 1 keeps a weak one, otherwise a soft one. A weak or
     * soft entry can vanish if the caller holds no other reference.
     */
    public DownloadActionHandler putStatusListener(int i, DownloadStatusChangeListener downloadStatusChangeListener) {
        if (downloadStatusChangeListener != null){
            if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{32940,206,205,207,199,243,217,223,201,243,223,195,202,216,222,201,202,243,192,197,223,216,201,194,201,222})) == 1) {
                statusListeners.put(i, downloadStatusChangeListener);
            } else if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{16822,195,197,211,233,193,211,215,221,196,211,208,233,218,223,197,194,211,216,211,196})) == 1) {
                statusListeners.put(i, new WeakReference<>(downloadStatusChangeListener));
            } else {
                statusListeners.put(i, new SoftReference<>(downloadStatusChangeListener));
            }
        }

        return this;
    }

    /**
     * Validation here only reports problems and never rejects the model. A null model is ignored.
     * A non-null model is cached, becomes the current model, and its id becomes modelId. Ad models
     * with id 0 or below, or an empty log extra, are reported but still accepted.
     */
    public DownloadActionHandler setModel(DownloadModel downloadModel) {
        if (downloadModel != null) {
            if (downloadModel.isAd()) {
                if (downloadModel.getId() <= 0 || TextUtils.isEmpty(downloadModel.getLogExtra())) {
                    ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{46965, 6,16,1,49,26,2,27,25,26,20,17,56,26,17,16,25,85,20,17,85,16,7,7,26,7}));
                }
            } else {
                // A non-ad AdDownloadModel with id 0 is logged. When the setting is enabled it
                // gets the download URL's hashCode as id, so two models with the same URL get the
                // same id. That id may be negative.
                if (downloadModel.getId() == 0 && downloadModel instanceof AdDownloadModel) {
                    ErrorReporter.getInstance().logMessage(false, decrypt_string.decrypt(new int[]{2915,16,6,23,39,12,20,13,15,12,2,7,46,12,7,6,15,67,10,7,94,83}));
                    if (com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault()
                            .isEnabled(decrypt_string.decrypt(new int[]{9699, 133,138,155,188,142,140,135,134,143,188,138,135}))) {
                        ((AdDownloadModel) downloadModel).setId(downloadModel.getDownloadUrl().hashCode());
                    }
                }
            }

            // Cached before modelId is read so it stores the id after any reassignment above.
            DownloadModelCache.getInstance().putModel(downloadModel);
            modelId = downloadModel.getId();
            model = downloadModel;

            // Ad download models get extra value 3. If a stored ad info exists and its extra value
            // is not 3, its second extra value is set to 3 and the info is saved again.
            if (AdDownloadHelper.isAdDownloadModel(downloadModel)) {
                ((AdDownloadModel) downloadModel).setExtraValue(3L);
                AdDownloadInfo adInfo = DownloadModelCache.getInstance().getAdInfo(modelId);
                if (adInfo != null && adInfo.getExtraValue() != 3L) {
                    adInfo.setExtraValue2(3L);
                    AdInfoStore.getInstance().save(adInfo);
                }
            }
        }

        return this;
    }

    /**
     * Reads model through getDownloaderConfig and getExtra, so setModel must come first. With the
     * second setting enabled, a null model would throw here. A null controller is replaced by a
     * stored default through getController before any change is applied.
     */
    public DownloadActionHandler setController(DownloadController downloadController) {
        controller = downloadController;

        if (DownloadSettings.getDownloaderConfig(model)
                .getIntValue(decrypt_string.decrypt(new int[]{27692,74,67,94,79,73,115,77,89,88,67,115,67,92,73,66})) == 1) {
            getController().setLinkMode(1);
        }
        if (com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault()
                .isEnabled(decrypt_string.decrypt(new int[]{336, 54,57,40,15,35,56,63,39,15,52,57,49,60,63,55}))) {
            JSONObject extra = model.getExtra();
            // A positive value under this extra key disables the new activity on the controller.
            if (extra != null && extra.optInt(decrypt_string.decrypt(new int[]{49458, 65,71,80,66,64,93,81,87,65,65})) > 0) {
                getController().setEnableNewActivity(false);
            }
        }
        // Stored under the current modelId. start() stores it again, so a later setModel with a
        // new id still gets a matching entry.
        DownloadModelCache.getInstance().putController(modelId, getController());
        return this;
    }

    /**
     * A null config is allowed: getEventConfig then returns a fresh default, whose scene decides
     * isMainScene.
     */
    public DownloadActionHandler setEventConfig(DownloadEventConfig downloadEventConfig) {
        eventConfig = downloadEventConfig;
        isMainScene = getEventConfig().getDownloadScene() == 0;
        DownloadModelCache.getInstance().putEventConfig(modelId, getEventConfig());
        return this;
    }

    /**
     * Null clears any pending listener. Otherwise it is held softly until callItemClick consumes
     * it.
     */
    @Override public BaseDownloadTask setItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            this.itemClickListener = null;
        } else {
            this.itemClickListener = new SoftReference<>(onItemClickListener);
        }

        return this;
    }

    /**
     * Re-caches config and controller because they may have been set while modelId was still -1 or
     * a different id. Binds the id to downloadHelper before the query so results are reported for
     * the right model. model must be non-null, since queryDownloadInfo reads its URL and package.
     */
    @Override
    public void start() {
        active = true;
        DownloadModelCache.getInstance().putEventConfig(modelId, getEventConfig());
        DownloadModelCache.getInstance().putController(modelId, getController());
        downloadHelper.bindDownloadId(modelId);
        queryDownloadInfo();
        // The extra setting defaults to 1 when absent, so the default listener is added unless the
        // setting is explicitly changed. It is added only if no listener already uses that key.
        if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{9185, 132,143,128,131,141,132,190,132,140,145,149,152,190,141,136,146,149,132,143,132,147}), 1) == 1) {
            if (statusListeners.get(Integer.MIN_VALUE) == null) {
                putStatusListener(Integer.MIN_VALUE, new com.ss.android.download.api.config.DefaultDownloadStatusChangeListener());
            }
        }
    }

    /**
     * An id of 0 removes every listener; any other id removes just that one. When the map ends up
     * empty the task goes idle and is torn down, and the method returns true. Otherwise it returns
     * false, and if only the default listener is left, downloadHelper is told about pending
     * callbacks.
     */
    @Override
    public boolean unregisterListener(int i) {
        if (i == 0) {
            statusListeners.clear();
        } else {
            statusListeners.remove(i);
        }

        if (statusListeners.isEmpty()) {
            active = false;
            idleSince = System.currentTimeMillis();

            if (downloadInfo != null) {
                // Detaches the downloader's main listener from this task so no further events are
                // forwarded.
                Downloader.getInstance(DownloadConfig2.getContext()).removeTaskMainListener(downloadInfo.getId());
            }
            if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
                queryTask.cancel(true);
            }
            // Runs before downloadInfo is cleared below, so downloadHelper sees the last known
            // state.
            downloadHelper.onDownloadInfoChanged(downloadInfo);

            DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{47864,151,150,173,150,154,145,150,156,216,138,157,149,151,142,157,187,153,148,148,154,153,155,147,139,185,150,156,181,157,139,139,153,159,157,139,212,216,156,151,143,150,148,151,153,156,173,138,148,194})+(downloadInfo==null ? decrypt_string.decrypt(new int[]{50158}) : downloadInfo.getUrl()),null);

            // A null token removes every queued message and runnable, including any pending
            // notifyInstalled post.
            handler.removeCallbacksAndMessages(null);
            shortInfo = null;
            downloadInfo = null;
            return true;
        } else {
            if (statusListeners.size() == 1) {
                if (statusListeners.containsKey(Integer.MIN_VALUE)) {
                    downloadHelper.notifyPendingCallback(downloadInfo);
                }
            }
            return false;
        }
    }

    /**
     * Does nothing when no task is known. Direct mode notifies the callback provider, if any, and
     * cancels through Downloader with true as the second argument. Otherwise an intent carrying
     * the task id goes to DownloadHandlerService, which does the work.
     */
    @Override
    public void cancelDownload(boolean direct) {
        if (downloadInfo != null) {
            if (direct) {
                DownloadCallback callbackProvider = DownloadController2.getInstance().getCallbackProvider();
                if (callbackProvider != null) {
                    callbackProvider.onDownloadStart(downloadInfo);
                }
                Downloader.getInstance(DownloaderManager.getAppContext()).cancel(downloadInfo.getId(), true);
            } else {
                Intent intent = new Intent(DownloadConfig2.getContext(), DownloadHandlerService.class);
                intent.setAction(decrypt_string.decrypt(new int[]{12228,165,170,160,182,171,173,160,234,183,183,234,173,170,176,161,170,176,234,165,167,176,173,171,170,234,128,139,147,138,136,139,133,128,155,128,129,136,129,144,129}));
                int id = downloadInfo.getId();
                intent.putExtra(decrypt_string.decrypt(new int[]{57699,6,27,23,17,2,60,0,15,10,0,8,60,7,12,20,13,15,12,2,7,60,10,7,16}), id);
                DownloadConfig2.getContext().startService(intent);
            }
        }
    }

    @Override public boolean isActive() {return active;}

    /**
     * Any status other than 0 counts, including -4, which notifyIdle sets.
     */
    public boolean isDownloading() {return downloadInfo != null && downloadInfo.getStatus() != 0;}

    @Override public long getIdleSince() {return idleSince;}

    /**
     * Id 0 is logged and ignored. An id with no cached model leaves every field unchanged. On
     * success model, modelId and downloadHelper's bound id all switch together.
     */
    @Override public BaseDownloadTask setModelId(long id) {
        if (id != 0L) {
            DownloadModel model = DownloadModelCache.getInstance().getModel(id);
            if (model != null){
                this.model = model;
                modelId = id;
                downloadHelper.bindDownloadId(id);
            }
        } else {
            ErrorReporter.getInstance().logMessage(false, decrypt_string.decrypt(new int[]{57630,109,123,106,83,113,122,123,114,87,122}));
        }

        return this;
    }

    /**
     * Action 1 leads to onDownloadComplete and action 2 to continueDownload; any other value
     * throws IllegalArgumentException. If downloadHelper says the action cannot go ahead silently,
     * it tries tryStartDownload, then a quick app, then the fallback. Otherwise the action waits
     * for an asynchronous compliance request.
     */
    @Override public void handleDownloadAction(int i) {
        if (i != 1 && i != 2){
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{23253,176,167,167,186,167,245,180,182,161,188,186,187,129,172,165,176}));
        }

        downloadHelper.bindDownloadId(modelId);
        // An invalid cached bundle is only reported; the action still proceeds.
        if (!DownloadModelCache.getInstance().getBundle(modelId).isValid())
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{4925,85,92,83,89,81,88,121,82,74,83,81,82,92,89,29,112,82,89,88,81,127,82,69,29,28,84,78,110,73,79,84,94,73,107,92,81,84,89}));
        if (!downloadHelper.canDownloadSilently(i, model)) {
            // When tryStartDownload succeeds nothing more happens here. The fallback runs only
            // when the quick app also did not open.
            if (!downloadHelper.tryStartDownload(getContext(), i, isMainScene)) {
                boolean b = tryLaunchQuickApp(i);
                String s = decrypt_string.decrypt(new int[]{8201,97,104,103,109,101,108,77,102,126,103,101,102,104,109,41,96,109,51});
                if (i == 1) {
                    if (!b) {
                        DownloadLogger.logDebugWithThrowable(TAG, s+modelId+decrypt_string.decrypt(new int[]{13141,121,37,28,22,111}),null);
                        onDownloadComplete(true);
                    }
                } else if (i == 2) {
                    if (!b) {
                        DownloadLogger.logDebugWithThrowable(TAG, s+modelId+decrypt_string.decrypt(new int[]{39512,116,40,26,27,98}),null);
                        continueDownload(true);
                    }
                }
            }
        } else {
            final int action = i;
            // The callback gets the string returned by the compliance service. It records it with
            // a flag in a JSON extra and tries to open it through AdJumpHelper. Event type 0 is
            // sent when that succeeds. Type 1 is sent when it fails, and the same fallback as the
            // non-compliance path follows.
            ComplianceRequester.getInstance().request(downloadHelper.taskInfo, new ComplianceCallback() {
                @Override public void onSuccess(String s) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt(decrypt_string.decrypt(new int[]{59986,54,61,37,60,62,61,51,54,13,63,59,39,59,13,60,55,37,13,63,51,32,57,55,38}),1);
                        jsonObject.putOpt(decrypt_string.decrypt(new int[]{28439,115,120,96,121,123,120,118,115,72,122,126,98,126,72,122,118,101,124,114,99,72,115,114,114,103,123,126,121,124}), s);
                        boolean b = AdJumpHelper.tryOpenAndRecord(getContext(), downloadHelper.taskInfo, s, jsonObject, true, action);
                        String s2 = decrypt_string.decrypt(new int[]{15532,128,216,222,213,252,201,222,202,195,222,193,238,217,216,216,195,194,239,192,197,207,199,150});
                        String s1 = decrypt_string.decrypt(new int[]{47884,104,99,123,98,96,99,109,104,83,97,101,121,101,83,102,121,97,124,83,97,109,126,103,105,120,83,127,121,111,111,105,127,127});
                        if (b){
                            jsonObject.putOpt(s1, 1);
                            ComplianceRequester.getInstance().sendEventWithExtra(0, downloadHelper.taskInfo, jsonObject);
                        } else {
                            jsonObject.putOpt(s1, 0);
                            ComplianceRequester.getInstance().sendEventWithExtra(1, downloadHelper.taskInfo, jsonObject);
                            if (action == 1) {
                                DownloadLogger.logDebugWithThrowable(TAG,decrypt_string.decrypt(new int[]{10737,156,152,132,152,209,159,148,134,209,131,158,157,157,147,144,146,154,209,151,144,152,157,203,209,153,144,159,149,157,148,181,158,134,159,157,158,144,149,209,152,149,203}) + modelId+s2, null);
                                onDownloadComplete(true);
                            } else if (action == 2) {
                                DownloadLogger.logDebugWithThrowable(TAG,decrypt_string.decrypt(new int[]{10737,156,152,132,152,209,159,148,134,209,131,158,157,157,147,144,146,154,209,151,144,152,157,203,209,153,144,159,149,157,148,181,158,134,159,157,158,144,149,209,152,149,203}) + modelId+s2, null);
                                continueDownload(true);
                            }
                        }
                    } catch (Exception e) {
                        ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{65394,21,23,28,23,0,19,6,23,82,31,27,7,27,82,28,23,5,82,31,19,0,25,23,6,82,2,19,0,19,31,82,23,0,0,29,0}));
                    }
                }
                // A failed compliance request falls back the same way as an unopened jump: action
                // 1 completes the download, action 2 continues it.
                @Override public void onFailure() {
                    String s2 = decrypt_string.decrypt(new int[]{15254,186,226,228,239,198,243,228,240,249,228,251,212,227,226,226,249,248,213,250,255,245,253,172});
                    String s1 = decrypt_string.decrypt(new int[]{42856,5,1,29,1,72,6,13,31,72,15,13,28,72,5,1,29,1,72,12,13,13,24,4,1,6,3,72,14,9,1,4,82,72,0,9,6,12,4,13,44,7,31,6,4,7,9,12,72,1,12,82});
                    if (action == 1) {
                        DownloadLogger.logDebugWithThrowable(TAG,s1 + modelId+s2, null);
                        onDownloadComplete(true);
                    } else if (action == 2) {
                        DownloadLogger.logDebugWithThrowable(TAG,s1 + modelId+s2, null);
                        continueDownload(true);
                    }
                }
            });
        }
    }

    /**
     * Only checks and never launches anything. It returns false when the extra setting is non-zero
     * (absent counts as 0) or the model has no quick-app open URL. It returns true only when the
     * download is idle and some activity resolves a view intent for that URL.
     */
    public boolean tryOpenQuickApp() {
        if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{30541,60,56,36,46,38,18,44,61,61,18,40,35,44,47,33,40,18,62,58,36,57,46,37}), 0) != 0) {
            return false;
        }
        boolean resolved = false;
        if (model.getQuickAppModel() == null || TextUtils.isEmpty(model.getQuickAppModel().getOpenUrl())) return false;
        if (DownloadEventHandler.isDownloadIdle(downloadInfo)) {
            Context context = getContext();
            Uri data = Uri.parse(model.getQuickAppModel().getOpenUrl());
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{25987,226,237,231,241,236,234,231,173,234,237,247,230,237,247,173,226,224,247,234,236,237,173,213,202,198,212}), data);
            resolved = DownloadUtils.canResolveIntent(context, intent);
        }
        return resolved;
    }

    /**
     * Action 1 maps to what 5 and action 2 to what 4. On a successful open, a click event is sent
     * and DownloadEventHandler is asked to check compliance and then download with that what. A
     * failed open only sends a quick-app event with false, and the caller then falls back.
     */
    private boolean tryLaunchQuickApp(int i) {
        if (!tryOpenQuickApp())  return false;

        int what = -1;
        String openUrl = model.getQuickAppModel().getOpenUrl();

        if (i == 1) {
            what = 5;
        } else if (i == 2) {
            what = 4;
        }
        // Funnel type 3 is set before the open attempt, so it stays set even if the open fails.
        if (model instanceof AdDownloadModel) {
            ((AdDownloadModel) model).setFunnelType(3);
        }

        boolean opened = AdJumpHelper.startViewIntent(DownloadConfig2.getContext(), openUrl);

        if (opened) {
            DownloadEventSender.getInstance().sendClickEvent(modelId, i);
            Message message = Message.obtain();
            message.what = what;
            message.obj = model.getId();
            DownloadEventHandler.getInstance().checkComplianceThenDownload(this, what, model);
        } else {
            DownloadEventSender.getInstance().sendQuickAppEvent(modelId, false, 0);
        }

        return opened;
    }

    public void continueDownload(boolean isClickButton) {
        notifyAndContinue(isClickButton);
    }

    /**
     * Prefers the one-shot item listener and clears it after the call. With no listener, or one
     * already collected, the global event listener gets the same model, controller and config.
     */
    private void callItemClick() {
        if (itemClickListener != null && itemClickListener.get() != null) {
            itemClickListener.get().onItemClick(model, getEventConfig(), getController());
            itemClickListener = null;
        } else {
            DownloadConfig2.getEventListener().onEvent(getContext(), model, getController(), getEventConfig());
        }
    }

    /**
     * Click event type 1 is sent only for button clicks. dispatchDownloadEvent then decides
     * between state handling and an item click.
     */
    public void onDownloadComplete(boolean isClickButton) {
        if (isClickButton) {
            DownloadEventSender.getInstance().sendClickEvent(modelId, 1);
        }
        dispatchDownloadEvent();
    }

    /**
     * When the downloader config value is 1 and a task exists, its notification is cancelled
     * before the state is handled.
     */
    private void notifyAndContinue(boolean isClickButton) {
        if (DownloadSettings.getDownloaderConfig(model).getIntValue(decrypt_string.decrypt(new int[]{46838,152,153,130,159,144,159,149,151,130,159,153,152,169,153,134,130,169,196})) == 1) {
            if (downloadInfo != null) {
                DownloadNotificationManager.getInstance().cancelNotification(downloadInfo.getId());
            }
        }
        handleDownloadState(isClickButton);
    }

    /**
     * Posted to the main handler so listeners run on the main thread. A post still queued when the
     * last listener leaves is dropped by unregisterListener.
     */
    public void notifyInstalled() {
        handler.post(new Runnable() {
            @Override public void run() {
                for (DownloadStatusChangeListener inner : DownloadHandler.getStatusListeners(statusListeners)) {
                    inner.onInstalled(getShortInfo());
                }
            }
        });
    }

    /**
     * Only what 3 is handled, and only while active. obj must be a DownloadInfo. It replaces
     * downloadInfo before downloadHelper passes the update to the listeners.
     */
    @Override public void handleMessage(Message message) {
        if (message != null && active && message.what == 3) {
            downloadInfo = (DownloadInfo) message.obj;
            downloadHelper.handleDownloadMessage(message, getShortInfo(), statusListeners);
        }
    }

    private Context getContext() {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        } else {
            return DownloadConfig2.getContext();
        }
    }

    /**
     * Unlike getController, the default is not stored, so each call without a config returns a new
     * instance.
     */
    private DownloadEventConfig getEventConfig() {
        if (eventConfig == null) {
            return new com.ss.android.download.api.download.DefaultDownloadEventConfig();
        }

        return eventConfig;
    }

    /**
     * The default controller is stored, so setLinkMode and setEnableNewActivity in setController
     * stick to it.
     */
    private DownloadController getController() {
        if (controller == null) {
            controller = new com.ss.android.download.api.download.DefaultDownloadController();
        }

        return controller;
    }

    /**
     * If downloadHelper says the current task should be handled, it runs the state machine as a
     * non-click. Otherwise only the item click is raised.
     */
    private void dispatchDownloadEvent() {
        DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{63503,127,70,76,75}),null);

        if (downloadHelper.shouldHandleInstall(downloadInfo)) {
            DownloadLogger.logDebugWithThrowable(TAG,decrypt_string.decrypt(new int[]{30082,242,203,193,198,162,192,193}),null);
            // Passes false so no second click event is sent after onDownloadComplete already sent
            // one.
            handleDownloadState(false);
        } else {
            DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{6473,57,0,10,13,105,0,10}),null);
            callItemClick();
        }
    }

    /**
     * Splits on isDownloadNotStarted. With no usable task it starts a new download, possibly after
     * a compliance dialog. Otherwise it acts on the existing task's status. A non-click call skips
     * the click event in startDownloadFlow.
     */
    private void handleDownloadState(final boolean isClickButton) {
        DownloadLogger.logDebugWithThrowable(TAG,decrypt_string.decrypt(new int[]{42695,183,133,132,131}),null);

        if (isDownloadNotStarted()) {
            AdTaskPoster bundle = DownloadModelCache.getInstance().getBundle(modelId);
            if (isMainScene) {
                if (!isButtonHandled()) {//用户没有处理过回调, 走默认逻辑
                    startDownloadFlow(isClickButton, true);
                } else {//用户处理过回调, 走我们的逻辑
                    if (handleComplianceDialog2(false)) {//唤起合规弹框
                        // Once the dialog is shown, the download starts here only if the bundle's
                        // controller has auto-download on card show. Otherwise nothing starts from
                        // this call.
                        if (bundle.controller != null) {
                            if (bundle.controller.isAutoDownloadOnCardShow()) {//用户配置了外部开始下载,那我们可以开始下载了
                                startDownloadFlow(isClickButton, true);
                            }
                        }
                    }
                }
            } else {
                // For ad models outside the main scene, ComplianceManager may take over the click
                // when the dialog is enabled and the model's web URL is supported. A true return
                // from handleDownloadClick ends handling without starting the download.
                if (model.isAd()) {
                    if (bundle.controller != null && bundle.controller.enableShowComplianceDialog()) {
                        if (bundle.model != null && ComplianceManager.getInstance().isWebUrlSupported(bundle.model)) {
                            if (ComplianceManager.getInstance().handleDownloadClick(bundle)) {
                                return;
                            }
                        }
                    }
                }
                startDownloadFlow(isClickButton, true);
            }
        } else {
            // isDownloadNotStarted returns true whenever downloadInfo is null, so it is non-null
            // in this branch and reading its status is safe.
            DownloadLogger.logDebugWithThrowable(TAG,decrypt_string.decrypt(new int[]{43158,230,212,213,210,182,245,249,248,226,255,248,227,243,182,242,249,225,248,250,249,247,242,186,182,229,226,247,226,227,229,172}) + downloadInfo.getStatus(),null);
            if (downloadInfo != null && model != null) {
                downloadInfo.setOnlyWifi(model.isNeedWifi());
            }

            // Captured as finals because the callbacks below run later, when the downloadInfo
            // field may already be replaced or cleared.
            final int status = downloadInfo.getStatus();
            final int downloadId = downloadInfo.getId();
            final AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);

            // Statuses -2 and -1 resume or restart the task. The ad info records the current time
            // and the bytes done so far, reserve-on-wifi is cleared, and the dispatcher gets the
            // current and total bytes. Its callback opens the task only if it has not been paused
            // meanwhile.
            if (status == -2 || status == -1) {
                downloadHelper.handleStatusChange(downloadInfo, isClickButton);
                if (adInfo != null){
                    adInfo.setDurationMs(System.currentTimeMillis());
                    adInfo.setLastEventTime(downloadInfo.getCurBytes());
                }
                downloadInfo.setDownloadFromReserveWifi(false);
                eventDispatcher.setTaskInfo(new AdTaskPoster(modelId, model, getEventConfig(), getController()));
                eventDispatcher.startDownload(downloadId, downloadInfo.getCurBytes(), downloadInfo.getTotalBytes(), new Callback2() {
                    @Override public void onCallback() {
                        if (eventDispatcher.isPaused()) return;
                        openDownloadOrInstall(downloadId, status, downloadInfo);
                    }
                });

                // Only for status -2 with the ad config flag set to 1: a toast is shown 500 ms
                // later on the main handler.
                if (status == -2 && DownloadSettings.getDownloaderConfigForAd(adInfo)
                        .getInt(decrypt_string.decrypt(new int[]{9855,12,23,16,8,32,15,30,10,12,26,32,28,16,17,11,22,17,10,26,32,11,16,30,12,11}), 0) == 1) {
                    DownloadTaskManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override public void run() {
                            DownloadConfig2.getDownloadSettings().showToast(13, DownloadConfig2.getContext(),model, decrypt_string.decrypt(new int[]{9389,96607,83151,97696,92838,109520}),null,0);
                        }
                    }, 500L);
                }
            } else {
                // A reservable status is a pause request. Models that disallow pausing return with
                // no action. Setting the dispatcher paused makes any pending startDownload
                // callback return early. The ad config flag chooses the ad interceptor chain,
                // which also gets a delete callback that cancels the task directly, or the plain
                // chain.
                if (WifiReserveHelper.isReservableStatus(status)) {
                    if (!model.enablePause()) return;
                    eventDispatcher.setPaused(true);
                    DownloadNoticeScheduler.getInstance().scheduleStartNoticeByConfig(DownloadModelCache.getInstance().getAdInfo(modelId));
                    boolean enabled = DownloadSettings.getDownloaderConfigForAd(adInfo).getInt(decrypt_string.decrypt(new int[]{65349,38,36,43,38,32,41,26,53,36,48,54,32,26,42,53,49,44,40,44,54,32,26,54,50,44,49,38,45}), 0) == 1;
                    if (enabled){
                        DeletableListener callback = new DeletableListener(){
                            @Override public void delete() {
                                cancelDownload(true);
                            }
                        };

                        AdInterceptorChain.getInstance().dispatch(adInfo, status, new ActionListener(){
                            @Override public void onAction(AdDownloadInfo info) {
                                // If the field was cleared while the chain ran, for example by
                                // unregisterListener, and the setting is enabled, the info is
                                // reloaded by the captured id.
                                if (downloadInfo == null && com.ss.android.socialbase.downloader.settings.DownloadSettings
                                        .getDefault().isEnabled(decrypt_string.decrypt(new int[]{2886, 32,47,62,25,46,39,40,34,42,35,25,54,39,51,53,35}))) {
                                    downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
                                }
                                downloadHelper.handleStatusChange(downloadInfo, isClickButton);
                                // Opens or installs as usual unless wifi is connected and the task
                                // is marked to pause until wifi. In that case the mark is cleared
                                // and an event is sent instead.
                                if (downloadInfo == null || !com.ss.android.socialbase.downloader.query
                                        .DownloadUtils.isWifiConnected(DownloadConfig2.getContext()) || !downloadInfo.isPauseReserveOnWifi()) {
                                    openDownloadOrInstall(downloadId, status, downloadInfo);
                                } else {
                                    downloadInfo.stopPauseReserveOnWifi();
                                    DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{64834,33,35,44,33,39,46,29,50,35,55,49,39,29,48,39,49,39,48,52,39,29,53,43,36,43,29,33,35,44,33,39,46,29,45,44,29,53,43,36,43}), adInfo);
                                }
                            }
                        }, callback);
                    } else {
                        DownloadInterceptorChain.getInstance().dispatch(adInfo, status, new ActionListener(){
                            @Override public void onAction(AdDownloadInfo info) {
                                if (downloadInfo == null && com.ss.android.socialbase.downloader.settings.DownloadSettings
                                        .getDefault().isEnabled(decrypt_string.decrypt(new int[]{14356, 114,125,108,75,124,117,122,112,120,113,75,100,117,97,103,113}))) {
                                    downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
                                }
                                downloadHelper.handleStatusChange(downloadInfo, isClickButton);
                                if (downloadInfo == null || !com.ss.android.socialbase.downloader
                                        .query.DownloadUtils.isWifiConnected(DownloadConfig2.getContext()) || !downloadInfo.isPauseReserveOnWifi()) {
                                    openDownloadOrInstall(downloadId, status, downloadInfo);
                                } else {
                                    downloadInfo.stopPauseReserveOnWifi();
                                    DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{64678,214,199,211,213,195,249,212,195,213,195,212,208,195,249,209,207,192,207,249,197,199,200,197,195,202,249,201,200,249,209,207,192,207}), adInfo);
                                }
                            }
                        });
                    }
                } else {
                    // Any other status, for example -3, is handed straight to the task action
                    // without a chain.
                    downloadHelper.handleStatusChange(downloadInfo, isClickButton);
                    openDownloadOrInstall(downloadId, status, downloadInfo);
                }
            }
        }
    }

    /**
     * Sends click event type 2 for button clicks. The storage check differs by target SDK: below
     * 33 one permission is checked, at 33 or above three are checked and the fallback applies only
     * when none is granted. Without permission, and with the new activity disabled, the model's
     * path becomes downloadHelper's external download directory.
     */
    public void startDownloadFlow(boolean isClickBtn, boolean allowRetry) {
        if (isClickBtn) {
            DownloadEventSender.getInstance().sendClickEvent(modelId, 2);
        }

        if (!DownloadUtils.isTargetSdk33()) {
            if (!PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{40786,51,60,54,32,61,59,54,124,34,55,32,63,59,33,33,59,61,60,124,5,0,27,6,23,13,23,10,6,23,0,28,19,30,13,1,6,29,0,19,21,23}))) {
                if (!getController().enableNewActivity()) {
                    model.setFilePath(downloadHelper.getExternalDownloadDir());
                }
            }
        } else {
            if (!PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{38488,57,54,60,42,55,49,60,118,40,61,42,53,49,43,43,49,55,54,118,10,29,25,28,7,21,29,28,17,25,7,17,21,25,31,29,11}))) {
                if (!PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{34452,245,250,240,230,251,253,240,186,228,241,230,249,253,231,231,253,251,250,186,198,209,213,208,203,217,209,208,221,213,203,213,193,208,221,219}))) {
                    if (!PermissionHelper.hasPermission(decrypt_string.decrypt(new int[]{34044,157,146,152,142,147,149,152,210,140,153,142,145,149,143,143,149,147,146,210,174,185,189,184,163,177,185,184,181,189,163,170,181,184,185,179}))) {
                        if (!getController().enableNewActivity()) {
                            model.setFilePath(downloadHelper.getExternalDownloadDir());
                        }
                    }
                }
            }
        }

        // When the setting for this model is 0, the file path is checked through a permission
        // callback first. A denial only logs and nothing starts. Any other value starts the task
        // at once.
        if (DownloadSettings.getSettingIntForModel(model) == 0) {
            DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{51536,32,18,19,20,112,62,63,36,112,35,36,49,34,36}),null);
            downloadHelper.checkFilePathThenRun(new PermissionResultCallback() {
                @Override public void onPermissionGranted() {
                    DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{51368,216,234,235,236,136,219,220,201,218,220,136,204,199,223,198,196,199,201,204}),null);
                    startTaskFlow(allowRetry);
                }
                @Override public void onPermissionDenied(String s) {
                    DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{41586,2,48,49,54,82,29,28,54,23,28,27,23,22}),null);
                }
            });
        } else {
            startTaskFlow(allowRetry);
        }
    }

    /**
     * Decides whether a click should start a fresh download. Enabled mode: true for null info,
     * status 0 or -4, status -3 with no bytes, or a task needing cleanup; a failing check counts
     * as false. Legacy mode: true for null, or a status other than -3 that cannot resume;
     * otherwise true only at status 0. Example: status -3 with 0 bytes is true in enabled mode and
     * false in legacy mode.
     */
    private boolean isDownloadNotStarted() {
        if (com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault()
                .isEnabled(decrypt_string.decrypt(new int[]{3451, 29,18,3,36,24,23,18,24,16,36,8,15,26,9,15}))) {
            if (downloadInfo == null) {
                return true;
            }
            if (downloadInfo.getStatus() == -3 && downloadInfo.getCurBytes() <= 0) {
                return true;
            }
            if (downloadInfo.getStatus() == 0 || downloadInfo.getStatus() == -4) {
                return true;
            } else {
                boolean downloadFinishedButFileMiss = false;
                try {
                    downloadFinishedButFileMiss = com.ss.android.socialbase.downloader.query.DownloadUtils
                            .needsCleanup(downloadInfo.getStatus(), downloadInfo.getSavePath(), downloadInfo.getName());
                } catch (Exception ignored) { }
                return downloadFinishedButFileMiss;
            }
        } else {
            if (downloadInfo == null) {
                return true;
            } else {
                if (downloadInfo.getStatus() != -3
                        && !Downloader.getInstance(DownloadConfig2.getContext()).canResume(downloadInfo.getId())) {
                    return true;
                }
                return downloadInfo.getStatus() == 0;
            }
        }
    }

    /**
     * Enabled mode sends the task action only for status -3 or a task the downloader is running.
     * Any other task is started anew with allowRetry false, so no retry callback is created.
     * Legacy mode always sends the task action.
     */
    private void openDownloadOrInstall(int downloadId, int status, DownloadInfo downloadInfo) {
        if (com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault()
                .isEnabled(decrypt_string.decrypt(new int[]{7051, 237,226,243,212,232,231,226,232,224,212,248,255,234,249,255}))) {
            if (status == -3 || com.ss.android.socialbase.downloader.downloader.Downloader.getInstance(DownloadConfig2.getContext()).isDownloading(downloadId)) {
                DownloadController2.getInstance().handleTaskAction(DownloadConfig2.getContext(), downloadId, status);
            } else {
                startDownloadFlow(false, false);
            }
        } else {
            DownloadController2.getInstance().handleTaskAction(DownloadConfig2.getContext(), downloadId, status);
        }
    }

    /**
     * Id 0 and zero bytes mark a brand-new task for the dispatcher. The callback starts it only if
     * the dispatcher has not been paused meanwhile.
     */
    private void startTaskFlow(final boolean allowRetry) {
        eventDispatcher.setTaskInfo(new AdTaskPoster(modelId, model, getEventConfig(), getController()));
        eventDispatcher.startDownload(0, 0L, 0L, new Callback2() {
            @Override public void onCallback() {
                if (eventDispatcher.isPaused()) return;
                startDownloadTask(allowRetry);
            }
        });
    }

    /**
     * Listeners get onDownloadStart before the downloader is asked for a task, so they are told
     * even if starting fails. A task id of 0 means failure. A synthetic info with status -1 is
     * then routed through the handler, reaching listeners only while active, and a fail event with
     * code 2 is sent.
     */
    private void startDownloadTask(boolean allowRetry) {
        for (DownloadStatusChangeListener listener : DownloadHandler.getStatusListeners(statusListeners)) {
            listener.onDownloadStart(model, getController());
        }

        int taskId = downloadHelper.startDownload(DownloadConfig2.getContext(), downloadListener);
        DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{53391,237,234,232,230,225,203,224,248,225,175,230,235,181}) + taskId,null);

        if (taskId != 0) {
            // With a known task and the setting off, the status change is applied at once.
            // Otherwise a download callback is created, and only when retry is allowed.
            if (downloadInfo != null
                    && !com.ss.android.socialbase.downloader.settings.DownloadSettings.getDefault()
                    .isEnabled(decrypt_string.decrypt(new int[]{43177, 207,192,209,246,202,197,192,202,194,246,218,221,200,219,221}))) {
                downloadHelper.handleStatusChange(downloadInfo, false);
            } else {
                if (allowRetry) downloadHelper.createDownloadCallback();
            }
        } else {
            DownloadInfo errInfo = new DownloadInfo.Builder(model.getDownloadUrl()).build();
            errInfo.setStatus(-1);
            sendInfoMessage(errInfo);
            DownloadEventSender.getInstance().sendFailEventById(modelId, new BaseException(2, decrypt_string.decrypt(new int[]{28225,50,53,32,51,53,97,37,46,54,47,45,46,32,37,97,39,32,40,45,36,37,109,97,40,37,124,113})));

            ErrorReporter.getInstance().warnMessage(decrypt_string.decrypt(new int[]{45735,197,194,192,206,201,227,200,208,201}));
        }

        // In instant mode the item click follows right after the start, whatever the task id was.
        if (downloadHelper.isInstantMode(isDownloading())) {
            DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{35867,121,126,124,114,117,95,116,108,117,59,82,88,59,114,127,33}) + taskId,null);
            callItemClick();
        }
    }

    /**
     * With no listeners it returns without touching downloadInfo. Otherwise each listener gets
     * onIdle and the task is marked -4. isDownloadNotStarted then treats the task as not started,
     * and onQueryResult does not adopt a new info over it.
     */
    public void notifyIdle() {
        if (statusListeners.size() == 0) return;
        for (DownloadStatusChangeListener inner : DownloadHandler.getStatusListeners(statusListeners)) {
            inner.onIdle();
        }
        if (downloadInfo != null) {
            downloadInfo.setStatus(-4);
        }
    }

    /**
     * Sends what 3 so handleMessage updates downloadInfo and the listeners on the main thread.
     */
    private void sendInfoMessage(DownloadInfo downloadInfo) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = downloadInfo;
        handler.sendMessage(message);
    }

    /**
     * Cancels any unfinished query so only the newest result is applied. Parameters are URL,
     * package and, when set, the source tag. model must be non-null.
     */
    private void queryDownloadInfo() {
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
        queryTask = new InfoQueryTask();
        if (!TextUtils.isEmpty(sourceTag)) {
            com.ss.android.downloadlib.util.AsyncTaskUtils.execute(queryTask, new String[]{model.getDownloadUrl(), model.getPackageName(), sourceTag});
        } else {
            com.ss.android.downloadlib.util.AsyncTaskUtils.execute(queryTask, new String[]{model.getDownloadUrl(), model.getPackageName()});
        }
    }

    /**
     * Created lazily and reset by unregisterListener, so listeners after a teardown get a fresh
     * instance.
     */
    private DownloadShortInfo getShortInfo() {
        if (shortInfo == null) {
            shortInfo = new DownloadShortInfo();
        }

        return shortInfo;
    }

    /**
     * Only removes this model's entry from DownloadModelCache; listeners and task state are left
     * alone.
     */
    @Override public void notifyPaused() {
        DownloadModelCache.getInstance().removeById(modelId);
    }

    /**
     * Empty tags are ignored, so a tag once set cannot be cleared through this method.
     */
    @Override public BaseDownloadTask setSourceTag(String s) {
        if (!TextUtils.isEmpty(s)) {
            sourceTag = s;
        }

        return this;
    }

    @Override public BaseDownloadTask setButtonClickListener(IDownloadButtonClickListener iDownloadButtonClickListener) {
        if (iDownloadButtonClickListener == null) {
            buttonClickListener = null;
        } else {
            buttonClickListener = new SoftReference<>(iDownloadButtonClickListener);
        }
        return this;
    }

    /**
     * False when no listener was set. Otherwise AdDownloadHelper decides from the model and the
     * listener, which may be null once the soft reference is cleared.
     */
    public boolean isButtonHandled() {
        if (buttonClickListener == null) {
            return false;
        } else {
            return AdDownloadHelper.hasClickListener(model, buttonClickListener.get());
        }
    }

    /**
     * Returns false and warns when the listener is missing or collected. The flag chooses the
     * normal compliance dialog or the market-failed one. The listener is dropped after a
     * successful call, so a second call returns false. A throwing listener is reported and gives
     * false.
     */
    public boolean handleComplianceDialog2(boolean marketFailed) {
        String s = decrypt_string.decrypt(new int[]{63846,11,34,9,17,8,10,9,7,2,36,19,18,18,9,8,37,10,15,5,13,42,15,21,18,3,8,3,20,70,14,7,21,70,20,3,5,31,5,10,3,2});
        if (buttonClickListener == null || buttonClickListener.get() == null) {
            ErrorReporter.getInstance().warnMessage(s);
            return false;
        } else {
            try {
                if (!marketFailed) {
                    buttonClickListener.get().handleComplianceDialog(true);
                } else {
                    buttonClickListener.get().handleMarketFailedComplianceDialog();
                }
                buttonClickListener = null;
                return true;
            } catch (Exception e) {
                ErrorReporter.getInstance().warnMessage(s);
            }
        }
        return false;
    }

    /**
     * Callback the dispatcher's startDownload calls when the task may go ahead. Each use above
     * first checks whether the dispatcher was paused.
     */
    interface Callback2 {
        void onCallback();
    }

    interface IdCallback {
        void onId(long id);
    }

    /**
     * Looks up an existing task off the main thread and applies the result in onPostExecute on the
     * main thread.
     */
    private class InfoQueryTask extends android.os.AsyncTask<Object, Object, Object> {
        @Override protected Object doInBackground(Object[] params) {
            return queryInfo((String[]) params);
        }

        @Override protected void onPostExecute(Object downloadInfo) {
            onQueryResult((DownloadInfo)downloadInfo);
        }

        /**
         * Returns null for null parameters or an empty URL. When the model has a file path, the id
         * comes from the tag, or the URL when the tag is empty, plus that path. If that finds
         * nothing, or there is no path, it falls back to a search by tag or URL.
         */
        protected DownloadInfo queryInfo(String... params) {
            DownloadInfo downloadInfo = null;
            if (params != null && (params.length < 1 || !TextUtils.isEmpty(params[0]))) {
                String tag = (params.length < 3 || TextUtils.isEmpty(params[2])) ? decrypt_string.decrypt(new int[]{62942}) : params[2];
                String downloadUrl = params[0];

                if (model != null && !TextUtils.isEmpty(model.getFilePath())) {
                    if (!TextUtils.isEmpty(tag)) {
                        int i = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadId(tag, model.getFilePath());
                        downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(i);
                    } else {
                        Downloader downloader = Downloader.getInstance(DownloadConfig2.getContext());
                        downloadInfo = downloader.getDownloadInfo(downloader.getDownloadId(downloadUrl, model.getFilePath()));
                    }
                }
                if (downloadInfo == null) {
                    if (!TextUtils.isEmpty(tag)) {
                        downloadInfo = DownloadController2.getInstance().findDownloadInfo(DownloadConfig2.getContext(), tag);
                    } else {
                        downloadInfo = DownloadController2.getInstance().findDownloadInfo(DownloadConfig2.getContext(), downloadUrl);
                    }
                }
            }

            return downloadInfo;
        }

        /**
         * Skipped when cancelled or when no model is bound. Install state and progress are
         * computed first. Without a usable task, an active install state becomes a synthetic -3
         * info and listeners are notified; otherwise they get onIdle and the field is cleared. A
         * real task is adopted and watched unless notifyIdle marked the current one -4. Exceptions
         * are only printed.
         */
        protected void onQueryResult(DownloadInfo downloadInfo) {
            super.onPostExecute(downloadInfo);
            if (isCancelled() || model == null) return;
            try {
                DownloadState checkedInstallStatus = DownloadUtils.checkAppInstallStatus(model.getPackageName(), model.getVersionCode(), model.getVersionName());
                DownloadProgressReporter.getInstance().reportProgress(model.getVersionCode(), checkedInstallStatus.getPriority(), DownloadModelCache.getInstance().findAdInfo(downloadInfo));
                boolean downloadActive = checkedInstallStatus.isActive();
                // A task counts as unusable when it is null, has id 0, or finished with its file
                // missing while the install state is not active.
                if (downloadInfo == null || downloadInfo.getId() == 0 || (!downloadActive && Downloader.getInstance(DownloadConfig2.getContext()).isDownloadSuccessAndFileNotExist(downloadInfo))) {

                    // A finished task whose file is gone loses its notification, and the field is
                    // cleared before the re-attach check below.
                    if (downloadInfo != null && Downloader.getInstance(DownloadConfig2.getContext()).isDownloadSuccessAndFileNotExist(downloadInfo)) {
                        DownloadNotificationManager.getInstance().cancelNotification(downloadInfo.getId());
                        DownloadActionHandler.this.downloadInfo = null;
                    }
                    // The field may still hold an info from an earlier handler message. Its main
                    // listener is removed and downloadListener is attached to it again.
                    if (DownloadActionHandler.this.downloadInfo != null){
                        Downloader.getInstance(DownloadConfig2.getContext()).removeTaskMainListener(DownloadActionHandler.this.downloadInfo.getId());
                        if (useNewListenerApi) {
                            Downloader.getInstance(DownloadActionHandler.this.getContext()).setMainThreadListener(DownloadActionHandler.this.downloadInfo.getId(), DownloadActionHandler.this.downloadListener, false);
                        } else {
                            Downloader.getInstance(DownloadActionHandler.this.getContext()).setMainThreadListener(DownloadActionHandler.this.downloadInfo.getId(), DownloadActionHandler.this.downloadListener);
                        }
                    }
                    if (downloadActive) {
                        DownloadActionHandler.this.downloadInfo = new DownloadInfo.Builder(model.getDownloadUrl()).build();
                        DownloadActionHandler.this.downloadInfo.setStatus(-3);
                        downloadHelper.notifyListeners(DownloadActionHandler.this.downloadInfo, getShortInfo(), DownloadHandler.getStatusListeners(statusListeners), downloadActive);
                    } else {
                        for (DownloadStatusChangeListener inner : DownloadHandler.getStatusListeners(statusListeners)) {
                            inner.onIdle();
                        }
                        DownloadActionHandler.this.downloadInfo = null;
                    }
                } else {
                    // Any listener already on the found task is removed before downloadListener is
                    // attached.
                    Downloader.getInstance(DownloadConfig2.getContext()).removeTaskMainListener(downloadInfo.getId());
                    // A -4 status set by notifyIdle wins. The found task is not adopted, so the
                    // listeners are notified with null.
                    if (DownloadActionHandler.this.downloadInfo != null
                            && DownloadActionHandler.this.downloadInfo.getStatus() == -4) {
                        DownloadActionHandler.this.downloadInfo = null;
                    } else {
                        DownloadActionHandler.this.downloadInfo = downloadInfo;
                        if (useNewListenerApi) {
                            Downloader.getInstance(DownloadConfig2.getContext()).setMainThreadListener(DownloadActionHandler.this.downloadInfo.getId(), downloadListener, false);
                        } else {
                            Downloader.getInstance(DownloadConfig2.getContext()).setMainThreadListener(DownloadActionHandler.this.downloadInfo.getId(), downloadListener);
                        }
                    }
                    downloadHelper.notifyListeners(DownloadActionHandler.this.downloadInfo, getShortInfo(), DownloadHandler.getStatusListeners(statusListeners), downloadActive);
                }
                // Runs after either branch with whatever info was finally adopted, which may be
                // null.
                downloadHelper.reportDownloadFirstStart(DownloadActionHandler.this.downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
