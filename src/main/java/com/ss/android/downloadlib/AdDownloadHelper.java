/*
 * Starts ad-app downloads, asks the user to confirm before a download starts, binds status
 * listeners and opens market deep links, all for download models kept in the DownloadModelCache
 * singleton. The createDialog overloads all funnel into one that passes showDownloadDialog as a
 * task to MainThreadExecutor.runOnMainThread. That method either restarts a cached model through
 * startDownload or startDefaultDownload, starts a new download at once, or builds a confirmation
 * dialog whose positive button starts it. tryHandleDeepLink reaches handleDeepLink the same way;
 * handleDeepLink caches the model with its controller and event config before trying
 * DeepLinkHandler and then AdJumpHelper. The static factories at the end supply the controllers
 * and event configs used whenever a caller gives none.
 */
package com.ss.android.downloadlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultDownloadEventConfig;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.dialog.DialogStatusListener;
import com.ss.android.download.api.util.MarketUriUtils;
import com.ss.android.downloadad.api.AdDownloadApi;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.compliance.ComplianceManager;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.addownload.model.DownloadTaskResult;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.deeplink.DeepLinkHandler;
import com.ss.android.downloadlib.errorreport.MainThreadExecutor;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

/**
 * Keeps no download state of its own: every interface method goes either to downloadActionHandler
 * or to DownloadModelCache.
 */
public class AdDownloadHelper implements AdDownloadApi {

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built instance.
     */
    private static volatile AdDownloadHelper sInstance;
    private static String TAG = "f";
    /**
     * Set once, in the constructor. All download starts, status bindings and max-progress updates
     * in this class go through it.
     */
    private DownloadManagerHolder downloadActionHandler;

    /**
     * Private so that getInstance is the only way to get an instance. The holder receives whatever
     * DownloadConfig2.getContext() returns when the singleton is first created.
     */
    private AdDownloadHelper() {
        this.downloadActionHandler = DownloadManagerHolder.getInstance(DownloadConfig2.getContext());
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static AdDownloadHelper getInstance() {
        if (sInstance == null) {
            synchronized (AdDownloadHelper.class) {
                if (sInstance == null) {
                    sInstance = new AdDownloadHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passes showNotificationMgr as false. The overload it calls then adds a null click listener.
     */
    @Override
    public Dialog createDialog(Context context, String eventTag, boolean forceDownload, DownloadModel model,
        DownloadEventConfig eventCofig, DownloadController downCtrl, DownloadStatusChangeListener lis, int customStyle) {
        return createDialog(context, eventTag, forceDownload, model, eventCofig, downCtrl, lis, customStyle, false);
    }

    /**
     * Keeps the click listener but passes showNotificationMgr as false.
     */
    @Override
    public Dialog createDialog(Context context, String eventTag, boolean forceDownload, DownloadModel model,
        DownloadEventConfig eventCofig, DownloadController downCtrl, DownloadStatusChangeListener lis, int customStyle,
        IDownloadButtonClickListener listener) {
        return createDialog(context, eventTag, forceDownload, model,
            eventCofig, downCtrl, lis, customStyle, false, listener);
    }

    /**
     * Same as the ten-argument form with a null click listener.
     */
    public Dialog createDialog(final Context context, final String eventTag, final boolean forceDownload, final DownloadModel model,
                                  final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadStatusChangeListener downloadStatusChangeListener,
                                  final int customStyle, final boolean showNotificationMgr) {
        return createDialog(context, eventTag, forceDownload, model, eventConfig, downloadController, downloadStatusChangeListener, customStyle, showNotificationMgr, null);
    }

    /**
     * The parameters are final so the anonymous Task can capture them. The method returns whatever
     * runOnMainThread returns for the task, which may be null (see showDownloadDialog).
     */
    public Dialog createDialog(final Context context, final String eventTag, final boolean forceDownload, final DownloadModel model,
                                   final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadStatusChangeListener downloadStatusChangeListener,
                                   final int customStyle, final boolean showNotificationMgr, final IDownloadButtonClickListener listener) {
        return MainThreadExecutor.runOnMainThread(
                new MainThreadExecutor.Task<Dialog>() {
                    @Override
                    public Dialog call() {
                        Dialog dialog = showDialog();
                        return dialog;
                    }

                    private Dialog showDialog() {
                        return showDownloadDialog(context, eventTag, forceDownload, model, eventConfig, downloadController, downloadStatusChangeListener, customStyle, showNotificationMgr, listener);
                    }
                });
    }

    /**
     * Returns the confirmation dialog only when the model is not cached, context and URL are
     * present, and neither the force setting nor the compliance path applies. In every other case
     * it returns null.
     */
    public Dialog showDownloadDialog(final Context context, final String eventTag, final boolean forceDownload, final DownloadModel model,
                                   final DownloadEventConfig eventConfig, final DownloadController downloadController, final DownloadStatusChangeListener downloadStatusChangeListener,
                                   final int customStyle, final boolean showNotificationMgr, final IDownloadButtonClickListener listener) {
        // A model already cached under this id gets no dialog. With showNotificationMgr true, the
        // caller's configs are tried through startDownload; otherwise the stored or default ones
        // are used through startDefaultDownload.
        if (hasDownloadModel(model.getId())) {
            if (showNotificationMgr) {
                startDownload(model.getId(), eventConfig, downloadController);
            } else {
                startDefaultDownload(model.getId());
            }
            return null;
        }
        if (context == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return null;
        }

        // The status listener is bound before the method decides whether to ask the user, so both
        // the direct-start path and the dialog path have it attached.
        this.downloadActionHandler.onDownloadStatus(context, customStyle, downloadStatusChangeListener, model);
        // firstNonNull keeps the caller's objects when they are non-null. Both default objects are
        // built eagerly on every call, even when they are not used.
        final DownloadEventConfig finalEventConfig = DownloadUtils.firstNonNull(new DownloadEventConfig[]{eventConfig, createDefaultEventConfig()});
        final DownloadController finalDownloadController = DownloadUtils.firstNonNull(new DownloadController[]{downloadController, createDefaultController()});
        // If the caller supplied the config, this mutates the caller's own object.
        finalEventConfig.setDownloadScene(1);
        // The result is true if the extra-settings key holds 1 (0 when absent, through the optInt
        // default) or if forceDownload is set. For example, setting 0 with forceDownload false
        // gives false, so the dialog may still appear.
        boolean isForceDownload = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{61196, 104, 101, 127, 109, 110, 96, 105, 83, 96, 124, 83, 104, 101, 109, 96, 99, 107}), 0) == 1 | forceDownload;
        // ComplianceManager is asked only when the controller enables the compliance dialog,
        // because && stops at the first false.
        boolean complianceSupported = finalDownloadController.enableShowComplianceDialog()
                && ComplianceManager.getInstance().isWebUrlSupported(model);
        // Either condition skips confirmation. The listener-taking track call is used here so the
        // click listener reaches the handler.
        if (complianceSupported || isForceDownload) {
            this.downloadActionHandler.trackDownloadEventWithListener(model.getDownloadUrl(), model.getId(), 2,
                    finalEventConfig, finalDownloadController, listener);
            return null;
        }

        // Ask the user for confirmation before the download starts
        DownloadLogger.logDebugWithThrowable(TAG, decrypt_string.decrypt(new int[]{61349, 209, 215, 220, 246, 209, 196, 215, 209, 225, 202, 210, 203, 201, 202, 196, 193, 133, 214, 205, 202, 210, 133, 193, 204, 196, 201, 202, 194, 133, 196, 213, 213, 235, 196, 200, 192, 159}) + model.getDownloadUrl(), null);
        // The dialog object comes from DownloadConfig2's download settings. Its title is the model
        // name, it uses style 0, and its buttons drive the listener below.
        Dialog confirmDialog = DownloadConfig2
                .getDownloadSettings()
                .showAlertDialog(new DownloadAlertDialogInfo.Builder(context)
                        .setTitle(model.getName())
                        .setMessage(decrypt_string.decrypt(new int[]{46121, 117831, 81805, 81320, 129570, 80724, 122701, 125629, 114945, 122942, 84790}))
                        .setPositiveBtnText(decrypt_string.decrypt(new int[]{46771, 118493, 81175}))
                        .setNegativeBtnText(decrypt_string.decrypt(new int[]{3706, 89516, 91122})).setClickListener(
                                new DialogStatusListener() {
                                    // Starts the tracked download with the same config and
                                    // controller resolved above, then reports the confirm event
                                    // and dismisses.
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog) {
                                        downloadActionHandler.trackDownloadEvent(model.getDownloadUrl(), model.getId(), 2, finalEventConfig, finalDownloadController);
                                        DownloadEventSender.getInstance()
                                                .sendEventFromModel(decrypt_string.decrypt(new int[]{22732, 160, 173, 162, 168, 165, 162, 171, 147, 168, 163, 187, 162, 160, 163, 173, 168, 147, 168, 165, 173, 160, 163, 171, 147, 175, 163, 162, 170, 165, 190, 161}), model, finalEventConfig, finalDownloadController);
                                        dialog.dismiss();
                                    }

                                    // Reports the refusal and dismisses without starting anything.
                                    @Override
                                    public void onNegativeClick(DialogInterface dialog) {
                                        DownloadEventSender.getInstance()
                                                .sendEventFromModel(decrypt_string.decrypt(new int[]{61283, 15, 2, 13, 7, 10, 13, 4, 60, 7, 12, 20, 13, 15, 12, 2, 7, 60, 7, 10, 2, 15, 12, 4, 60, 0, 2, 13, 0, 6, 15}), model, finalEventConfig, finalDownloadController);
                                        dialog.dismiss();
                                    }

                                    // Reports the cancellation only; this callback makes no
                                    // dismiss call.
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        DownloadEventSender.getInstance()
                                                .sendEventFromModel(decrypt_string.decrypt(new int[]{618, 6, 11, 4, 14, 3, 4, 13, 53, 14, 5, 29, 4, 6, 5, 11, 14, 53, 14, 3, 11, 6, 5, 13, 53, 9, 11, 4, 9, 15, 6}), model, finalEventConfig, finalDownloadController);
                                    }
                                }
                        ).setDialogStyle(0).build());
        // This event is sent as soon as the dialog is built, before any button is pressed.
        DownloadEventSender.getInstance().sendEventFromModel(decrypt_string.decrypt(new int[]{20928, 172, 161, 174, 164, 169, 174, 167, 159, 164, 175, 183, 174, 172, 175, 161, 164, 159, 164, 169, 161, 172, 175, 167, 159, 179, 168, 175, 183}), model, finalEventConfig, finalDownloadController);
        return confirmDialog;
    }

    /**
     * Ad info is checked before the plain model. When the id is in neither cache, no listener is
     * bound and the method returns false.
     */
    @Override
    public boolean bindDownloadStatus(Context context, long id, String eventTag,
                                       DownloadStatusChangeListener downloadStatusChangeListener, int customStyle) {

        AdDownloadInfo info = DownloadModelCache.getInstance().getAdInfo(id);
        if (info != null) {
            downloadActionHandler.onDownloadStatus(context, customStyle, downloadStatusChangeListener, info.buildAdDownloadModel());
            return true;
        } else {
            DownloadModel downloadModel = DownloadModelCache.getInstance().getModel(id);
            if (downloadModel != null) {
                downloadActionHandler.onDownloadStatus(context, customStyle, downloadStatusChangeListener, downloadModel);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the plain-model cache is consulted, so an id stored solely as ad info returns false
     * here. The value is applied per download URL, not per id.
     */
    @Override
    public boolean setMaxProgress(long modelId, int maxProgress) {
        DownloadModel downloadModel = DownloadModelCache.getInstance().getModel(modelId);
        if (downloadModel != null) {
            downloadActionHandler.setPropertyInt(downloadModel.getDownloadUrl(), maxProgress);
            return true;
        }
        return false;
    }

    /**
     * If there is no plain model, one is built from cached ad info. With neither cached, the call
     * does nothing.
     */
    public void startDownload(long modelId, DownloadEventConfig eventConfig, DownloadController downloadController) {
        DownloadModel downloadModel = DownloadModelCache.getInstance().getModel(modelId);
        AdDownloadInfo adDownloadModel = DownloadModelCache.getInstance().getAdInfo(modelId);

        if (downloadModel == null && adDownloadModel != null) {
            downloadModel = adDownloadModel.buildAdDownloadModel();
        }
        if (downloadModel == null) {
            return;
        }
        // Placeholder configs are replaced by the stored or default ones
        if (eventConfig != null && downloadController != null && !(eventConfig instanceof DefaultDownloadEventConfig) && !(downloadController instanceof DefaultDownloadController)) {
            // Reached only when both caller objects are non-null and neither is a Default*
            // placeholder. The caller's config is then mutated to scene 1 and used directly.
            eventConfig.setDownloadScene(1);
            downloadActionHandler.trackDownloadEvent(downloadModel.getDownloadUrl(), modelId, 2, eventConfig, downloadController);
            return;
        }
        // Any null or placeholder argument discards both caller objects, even a usable one, and
        // reloads the configs from the cache.
        this.startDefaultDownload(modelId);
    }

    /**
     * Resolves the model first from the plain cache, then from ad info. It takes the stored config
     * and controller and fills any gaps according to whether ad info exists.
     */
    public void startDefaultDownload(long modelId) {
        DownloadModel downloadModel = DownloadModelCache.getInstance().getModel(modelId);
        AdDownloadInfo advDownloadModel = DownloadModelCache.getInstance().getAdInfo(modelId);
        if (downloadModel == null && advDownloadModel != null) {
            downloadModel = advDownloadModel.buildAdDownloadModel();
        }
        if (downloadModel == null) {
            return;
        }
        DownloadEventConfig downloadEventConfig = DownloadModelCache.getInstance().getEventConfig(modelId);
        DownloadController downloadController = DownloadModelCache.getInstance().getController(modelId);
        // A stored Default* instance is treated as missing, so it is replaced below rather than
        // used.
        if (downloadEventConfig instanceof DefaultDownloadEventConfig) {
            downloadEventConfig = null;
        }
        if (downloadController instanceof DefaultDownloadController) {
            downloadController = null;
        }
        // Without ad info, the generic factories fill whatever is missing.
        if (advDownloadModel == null) {
            if (downloadEventConfig == null) {
                downloadEventConfig = createDefaultEventConfig();
            }
            if (downloadController == null) {
                downloadController = createDefaultController();
            }
        } else {
            // With ad info, a missing config is rebuilt from its click tag, refer and V3 flag,
            // with click events off and fixed labels. A missing controller comes from the ad info
            // itself.
            if (downloadEventConfig == null) {
                downloadEventConfig = new AdDownloadEventConfig.Builder().setClickButtonTag(advDownloadModel.getClickButtonTag()).setRefer(advDownloadModel.getRefer()).setIsEnableV3Event(advDownloadModel.isEnableV3Event()).setIsEnableClickEvent(false).setClickStartLabel(decrypt_string.decrypt(new int[]{49327, 204, 195, 198, 204, 196, 240, 220, 219, 206, 221, 219, 240, 203, 202, 219, 206, 198, 195})).setClickPauseLabel(decrypt_string.decrypt(new int[]{455, 164, 171, 174, 164, 172, 152, 183, 166, 178, 180, 162, 152, 163, 162, 179, 166, 174, 171})).setClickContinueLabel(decrypt_string.decrypt(new int[]{44780, 143, 128, 133, 143, 135, 179, 143, 131, 130, 152, 133, 130, 153, 137, 179, 136, 137, 152, 141, 133, 128})).setClickInstallLabel(decrypt_string.decrypt(new int[]{9214, 157, 146, 151, 157, 149, 161, 151, 144, 141, 138, 159, 146, 146, 161, 154, 155, 138, 159, 151, 146})).setStorageDenyLabel(decrypt_string.decrypt(new int[]{56370, 65, 70, 93, 64, 83, 85, 87, 109, 86, 87, 92, 75, 109, 86, 87, 70, 83, 91, 94})).build();
            }
            if (downloadController == null) {
                downloadController = advDownloadModel.buildDownloadController();
            }
        }
        // Runs on whichever config was chosen, including a stored one, so the cached object is
        // mutated too.
        downloadEventConfig.setDownloadScene(1);
        downloadActionHandler.trackDownloadEvent(downloadModel.getDownloadUrl(), modelId, 2, downloadEventConfig, downloadController);
    }

    /**
     * True if either cache holds the id. This is the test showDownloadDialog uses to skip the
     * dialog.
     */
    @Override
    public boolean hasDownloadModel(long id) {
        return DownloadModelCache.getInstance().getModel(id) != null
                || DownloadModelCache.getInstance().getAdInfo(id) != null;
    }

    /**
     * Same as the six-argument form with no click listener.
     */
    @Override
    public boolean tryHandleDeepLink(Context context, Uri deeplinkOpenUrl, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig,
                     DownloadController downloadController) {

        return tryHandleDeepLink(context, deeplinkOpenUrl, downloadModel,
                downloadEventConfig, downloadController, null);

    }

    @Override
    public boolean tryHandleDeepLink(Context context, Uri deeplinkOpenUrl, DownloadModel downloadModel,
                     DownloadEventConfig downloadEventConfig, DownloadController downloadController,
                     IDownloadButtonClickListener downloadButtonClickListener) {

        // These copies exist because the parameters are not final and the anonymous Task must
        // capture them.
        final Context context1 = context;
        final Uri deeplinkOpenUrl1 = deeplinkOpenUrl;
        final DownloadModel downloadModel1 = downloadModel;
        final DownloadEventConfig downloadEventConfig1 = downloadEventConfig;
        final DownloadController downloadController1 = downloadController;
        final IDownloadButtonClickListener downloadButtonClickListener1 = downloadButtonClickListener;

        // The Boolean returned by runOnMainThread is unboxed on return.
        return MainThreadExecutor.runOnMainThread(
                new MainThreadExecutor.Task<Boolean>() {
                    @Override
                    public Boolean call() {
                        boolean result = handle();
                        return result;
                    }

                    private boolean handle() {
                        return handleDeepLink(
                                context1,
                                deeplinkOpenUrl1,
                                downloadModel1,
                                downloadEventConfig1,
                                downloadController1,
                                downloadButtonClickListener1);
                    }
                });

    }

    /**
     * Returns false for a non-market URI, when the disabling setting is 1, or after a type-6 open
     * failure. It returns true when DeepLinkHandler handles the click, when the open gives type 5,
     * or for any other result type.
     */
    private boolean handleDeepLink(Context context, Uri deeplinkOpenUrl, DownloadModel downloadModel,
                                  DownloadEventConfig downloadEventConfig, DownloadController downloadController,
                                  IDownloadButtonClickListener downloadButtonClickListener) {

        // Rejected before anything is cached or reported.
        if (!MarketUriUtils.isMarketUri(deeplinkOpenUrl)) {
            return false;
        }
        // A value of 1 for this extra-settings key turns off market deep-link handling entirely.
        if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{49443, 71, 74, 80, 66, 65, 79, 70, 124, 78, 66, 81, 72, 70, 87})) == 1) {
            return false;
        }
        // A null context falls back to the configured application context.
        if (context == null) {
            context = DownloadConfig2.getContext();
        }
        // The package name is parsed from the URI and, when non-empty, copied into an
        // AdDownloadModel.
        String packageName = MarketUriUtils.getPackageName(deeplinkOpenUrl);
        // With no model, the method only tries to open the package, and returns true only for
        // result type 5. Nothing is cached or reported.
        if (downloadModel == null) {
            DownloadTaskResult taskResult = AdJumpHelper.openPackageIntent(context, packageName);
            return taskResult.getType() == 5;
        }
        if (!TextUtils.isEmpty(packageName) && downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setPackageName(packageName);
        }
        // Controllers are chosen in this order: a caller's controller is kept but switched to mode
        // 2. Otherwise, an AdDownloadModel with an empty URL takes the deep-link string as its URL
        // and gets a mode-2 controller. A URL with the checked prefix also gets mode 2, and
        // anything else gets the mode-0 default.
        if (downloadController != null) {
            downloadController.setDownloadMode(2);
        } else if (downloadModel instanceof AdDownloadModel && TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
            ((AdDownloadModel)downloadModel).setDownloadUrl(deeplinkOpenUrl.toString());
            downloadController = createController(true);
        } else if (downloadModel.getDownloadUrl().startsWith(decrypt_string.decrypt(new int[]{62134, 219, 215, 196, 221, 211, 194}))) {
            downloadController = createController(true);
        } else {
            downloadController = createDefaultController();
        }
        // A null event config is replaced with a fresh default.
        downloadEventConfig = DownloadUtils.firstNonNull(new DownloadEventConfig[]{downloadEventConfig, createDefaultEventConfig()});
        // The poster bundles id, model, config and controller. Storing them in DownloadModelCache
        // lets later lookups by this id, such as startDefaultDownload or bindDownloadStatus, find
        // them.
        AdTaskPoster taskPoster = new AdTaskPoster(downloadModel.getId(), downloadModel, downloadEventConfig, downloadController);
        DownloadModelCache.getInstance().putModel(taskPoster.model);
        DownloadModelCache.getInstance().putController(taskPoster.id, taskPoster.controller);
        DownloadModelCache.getInstance().putEventConfig(taskPoster.id, taskPoster.eventConfig);
        // handleAdClick is called only when the app is installed and the setting equals 1. Only
        // its true result ends the method early.
        if (DownloadUtils.isModelAppInstalled(downloadModel) && DownloadSettings.getDefault().getIntValue(decrypt_string.decrypt(new int[]{17052, 253, 236, 236, 195, 240, 245, 242, 247, 195, 243, 236, 232})) == 1 && DeepLinkHandler.handleAdClick(taskPoster)) {
            return true;
        }

        // The extra JSON carries the deep-link string and a flag of 1. It is reported before the
        // open attempt and reused by the later events.
        JSONObject extra = new JSONObject();
        String deepLink = deeplinkOpenUrl.toString();
        DownloadUtils.putJsonSafe(extra, decrypt_string.decrypt(new int[]{37670, 75, 71, 84, 77, 67, 82, 121, 83, 84, 74}), deepLink);
        Integer flagValue = 1;
        DownloadUtils.putJsonSafe(extra, decrypt_string.decrypt(new int[]{51430, 130, 137, 145, 136, 138, 137, 135, 130, 185, 149, 133, 131, 136, 131}), flagValue);
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{45732, 201, 197, 214, 207, 193, 208, 251, 199, 200, 205, 199, 207, 251, 203, 212, 193, 202}), extra, taskPoster);
        // The open label joins the result message with a fixed suffix. It is used only for the
        // type-5 report.
        DownloadTaskResult taskResult = AdJumpHelper.openAdUrl(context, taskPoster, packageName);
        String openLabel = DownloadUtils.joinStrings(new String[]{taskResult.getMessage(), decrypt_string.decrypt(new int[]{60035, 236, 243, 230, 237, 220, 238, 226, 241, 232, 230, 247})});
        // Type 5 means the open succeeded; it is reported through openByPackage.
        if (taskResult.getType() == 5) {
            DeepLinkHandler.openByPackage(openLabel, extra, taskPoster, true);
            return true;
        } else if (taskResult.getType() == 6) {
            // The error code is added to the same extra object before the failure event is sent.
            Integer resultCode = taskResult.getErrorCode();
            DownloadUtils.putJsonSafe(extra, decrypt_string.decrypt(new int[]{674, 199, 208, 208, 205, 208, 253, 193, 205, 198, 199}), resultCode);
            DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{29046, 27, 23, 4, 29, 19, 2, 41, 25, 6, 19, 24, 41, 16, 23, 31, 26, 19, 18}), extra, taskPoster);
            // The listener's compliance-dialog callback fires only when the other
            // AdDownloadHelper's hasClickListener check approves this model and listener.
            if (com.ss.android.downloadlib.addownload.AdDownloadHelper.hasClickListener(downloadModel, downloadButtonClickListener)) {
                downloadButtonClickListener.handleMarketFailedComplianceDialog();
            }
            return false;
        } else {
            // Any result type other than 5 or 6 is treated as handled.
            return true;
        }
    }

    /**
     * Mode 0, in contrast to the mode 2 from createController(true).
     */
    public static DownloadController createDefaultController() {
        return createController(false);
    }

    /**
     * All settings are shared except the download mode: true gives 2 and false gives 0. Link mode
     * is 0, the back dialog is on, multiple downloads are off and the new web view is off.
     */
    public static DownloadController createController(boolean isDownloadModeDirect) {
        AdDownloadController.Builder builder = new AdDownloadController.Builder().setLinkMode(0).setIsEnableBackDialog(true).setIsEnableMultipleDownload(false).setShouldUseNewWebView(false);
        if (isDownloadModeDirect) {
            builder.setDownloadMode(2);
        } else {
            builder.setDownloadMode(0);
        }
        return builder.build();
    }

    /**
     * Builds a new object on every call, so callers that later set the scene on it never share
     * state. One tag serves as both button and item tag. The scene is 1, the click event is off,
     * the no-charge click event is on and V3 is off.
     */
    public static DownloadEventConfig createDefaultEventConfig() {
        AdDownloadEventConfig.Builder builder = new AdDownloadEventConfig.Builder();
        String btnTag = decrypt_string.decrypt(new int[]{11524, 104, 101, 106, 96, 109, 106, 99, 91, 108, 49, 91, 96, 107, 115, 106, 104, 107, 101, 96, 91, 101, 96, 91, 102, 113, 112, 112, 107, 106});
        return builder
                .setClickButtonTag(btnTag)
                .setClickItemTag(btnTag)
                .setClickStartLabel(decrypt_string.decrypt(new int[]{23336, 75, 68, 65, 75, 67, 119, 91, 92, 73, 90, 92, 119, 76, 77, 92, 73, 65, 68}))
                .setClickPauseLabel(decrypt_string.decrypt(new int[]{10547, 80, 95, 90, 80, 88, 108, 67, 82, 70, 64, 86, 108, 87, 86, 71, 82, 90, 95}))
                .setClickContinueLabel(decrypt_string.decrypt(new int[]{36261, 198, 201, 204, 198, 206, 250, 198, 202, 203, 209, 204, 203, 208, 192, 250, 193, 192, 209, 196, 204, 201}))
                .setClickInstallLabel(decrypt_string.decrypt(new int[]{12305, 114, 125, 120, 114, 122, 78, 120, 127, 98, 101, 112, 125, 125, 78, 117, 116, 101, 112, 120, 125}))
                .setClickOpenLabel(decrypt_string.decrypt(new int[]{20230, 101, 106, 111, 101, 109, 89, 105, 118, 99, 104, 89, 98, 99, 114, 103, 111, 106}))
                .setStorageDenyLabel(decrypt_string.decrypt(new int[]{28043, 248, 255, 228, 249, 234, 236, 238, 212, 239, 238, 229, 242, 212, 239, 238, 255, 234, 226, 231}))
                .setDownloadScene(1)
                .setIsEnableClickEvent(false)
                .setIsEnableNoChargeClickEvent(true)
                .setIsEnableV3Event(false).build();
    }

}
