/*
 * Serves a web page's bridge calls for app packages: it starts, confirms, resumes, continues and
 * pauses downloads, installs a downloaded package from a local file, opens installed apps or deep
 * links, and answers status and network queries. handle picks an action by the request's source
 * name. Short actions return a numeric code as the route result. Long-running ones answer later
 * through an ActionResponder under the request's target id. Each download is bound to that id in
 * taskIdByUrl and a status listener registered once with ApkManagerProxy, so progress events reach
 * the responder that was registered last.
 */
package com.qq.e.comm.plugin.jsbridge.apk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdOverrides;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadBase;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkDownloader;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.install.ApkScoreInfo;
import com.qq.e.comm.plugin.apkmanager.install.ApkTaskState;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;
import com.qq.e.comm.plugin.bannerview.DownloadPromptHelper;
import com.qq.e.comm.plugin.flow.AdPolicy;
import com.qq.e.comm.plugin.flow.ApkIntentHelper;
import com.qq.e.comm.plugin.download.confirm.ConfirmCallback;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.e.comm.plugin.reporting.ConfirmListenerRegistry;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.report.ExposureEvent;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.ThirdPartyLauncher;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge handler tied to one AdInfo. The ad supplies the report parameters, confirm policy, remark
 * text, listener key and task overrides for every download it starts.
 */
public class ApkDownloadHandler
        extends JsHandler {
    private static final String TAG = "e";
    private AdInfo ad;
    /**
     * Built from the ad in the constructor and shared by every report and by each
     * DownloadResultCallback this handler creates.
     */
    private ReportParams reporter;
    /**
     * Replaced by every registerResponder call. Progress for all bound task ids therefore goes
     * through the most recent responder, not the one that made the original call.
     */
    private ActionResponder responder;
    /**
     * Flips once from false to true so statusListener is added to ApkManagerProxy a single time,
     * however many downloads are bound.
     */
    private AtomicBoolean listenerRegistered = new AtomicBoolean(false);
    /**
     * Keys are package names (from startDownload, handleDownloadAction and handleTaskId) or
     * download paths (from resumeDownload and continueDownload). Values are the page's callback
     * ids. A key holds at most one id at a time.
     */
    private ConcurrentHashMap<String, String> taskIdByUrl = new ConcurrentHashMap<>();
    /**
     * Code-to-message pairs saved by saveErrorMessage. Every new task's report carries all of them
     * through errorsToJson, and the entry under code 2 doubles as the path handed to the result
     * callback in handleDownloadAction.
     */
    private Map<Integer, String> errorMessages = new HashMap<>();

    /**
     * Pushes download progress to the page. Only urls bound through updateTaskId produce a
     * response, and each response goes to the callback id bound to that url.
     */
    private ApkStatusListener statusListener = new ApkStatusListener() {
        @Override
        public void onStatusChanged(String url, int status, int progress, long downloadedLength) {
            // Status 128 is never forwarded, even though toErrorCode maps it to 10. Events for
            // empty or unbound urls are dropped, so downloads the page never asked about stay
            // silent.
            if (status == 128 ||
                    TextUtils.isEmpty(url) ||
                    !taskIdByUrl.containsKey(url)) {
                return;
            }
            String targetID = taskIdByUrl.get(url);
            JSONObject json = new JSONObject();
            try {
                // The top-level numeric field is always 0 here. The real state travels in the
                // nested object: mapped status code, progress and downloaded byte count, in that
                // order.
                json.put(decrypt_string.decrypt(new int[]{55569, 114, 126, 117, 116}), 0);
                JSONObject obj = new JSONObject();
                obj.put(decrypt_string.decrypt(new int[]{44392, 27, 28, 9, 28, 29, 27}), ApkDownloadHandler.this.toErrorCode(status));
                obj.put(decrypt_string.decrypt(new int[]{14092, 124, 126, 99, 107, 126, 105, 127, 127}), progress);
                obj.put(decrypt_string.decrypt(new int[]{40582, 242, 233, 242, 231, 234}), downloadedLength);
                json.put(decrypt_string.decrypt(new int[]{35288, 188, 185, 172, 185}), obj);
            } catch (JSONException e) {
                Logger2.log(e.getMessage(), e);
            }
            // Action id 1 marks the response as a progress event, unlike sendStatus's 2 and
            // sendErrorCode's default.
            ApkDownloadHandler.this.responder.respond(new ActionResponse(new RouteRequest(targetID), ActionResponse.ResponseStatus.RESULT, json, 1));
        }
    };

    /**
     * The report parameters are derived from the ad once. A null ad is passed through as given,
     * and later code checks this.ad for null where it matters.
     */
    public ApkDownloadHandler(AdInfo ad) {
        this.ad = ad;
        this.reporter = ReportParams.fromAd(ad);
    }

    // Maps the download manager's status flags to the codes reported to the page.
    private int toErrorCode(int status) {
        // Only exact single-flag values match, for example 16 gives 5 and 64 gives 9. Combined
        // flags such as 3, and the value 2, fall through to 0, the same answer getDownloadStatus
        // gives for an empty package name.
        switch (status) {
            case 1:
                return 1;
            case 4:
                return 3;
            case 8:
                return 4;
            case 16:
                return 5;
            case 32:
                return 6;
            case 64:
                return 9;
            case 128:
                return 10;
        }
        return 0;
    }

    /**
     * Each saved message is keyed by its integer code joined with a fixed suffix. A JSON failure
     * skips that one entry, and an empty map yields an empty object.
     */
    private JSONObject errorsToJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<Integer, String> entry : this.errorMessages.entrySet()) {
            try {
                json.put(entry.getKey() + decrypt_string.decrypt(new int[]{3582}), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Accepts a name only if it names a single file in the current directory. For example "a.apk"
     * passes, while "x/a.apk", "..\\a" and ".." are refused, and so is any name whose
     * File.getName() differs from itself.
     */
    private static boolean isSingleFileName(String name) {
        return !TextUtils.isEmpty(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.equals(new File(name).getName())
                && !".".equals(name)
                && !"..".equals(name);
    }

    /**
     * The prompt must be shown on the main thread, so the call is posted there.
     * startAppAfterCallback chooses flag 8 instead of 0. The callback later decides whether the
     * download runs or the page gets code 20.
     */
    private void openAdPage(final Context context, final ConfirmCallback callback, final String schemaUrl, final boolean startAppAfterCallback) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DownloadPromptHelper.showPrompt(context, ApkDownloadHandler.this.ad, callback, startAppAfterCallback ? 8 : 0);
            }
        });
    }

    /**
     * Stores the responder before the one-time listener registration, so the first progress event
     * already has a target.
     */
    private void registerResponder(ActionResponder responder) {
        this.responder = responder;
        if (this.listenerRegistered.compareAndSet(false, true)) {
            ApkManagerProxy.getInstance().registerListener(this.statusListener);
        }
    }


    /**
     * Sent to a callback id that has just been replaced for its url, with action id 2 and a fixed
     * payload. The page can tell that id will get no further progress.
     */
    private void sendStatus(ActionResponder responder, String taskId) {
        responder.respond(new ActionResponse(new RouteRequest(taskId), ActionResponse.ResponseStatus.RESULT, decrypt_string.decrypt(new int[]{55916}), 2));
    }


    /**
     * Sends a single integer code to the callback id without an action id. Codes used in this
     * class include 10 (missing field), 15, 16, 17, 18, 19, 20 (user cancelled) and 22.
     */
    private void sendErrorCode(ActionResponder responder, String taskId, int errCode) {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{52432, 179, 191, 180, 181}), errCode);
        } catch (JSONException e) {
            Logger2.log(e.getMessage(), e);
        }
        responder.respond(new ActionResponse(new RouteRequest(taskId), ActionResponse.ResponseStatus.RESULT, json));
    }

    /**
     * A code of 0 yields only the success flag set to true. Any other code adds a nested object
     * with the code and a string, which callers fill with a launch url or intent data. For
     * example, 315 with the built url tells the page why the launch failed.
     */
    private void sendResult(ActionResponder responder, String taskId, int errCode, String pkgName, int actionId) {
        boolean success = (errCode == 0);
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{19801, 52, 56, 43, 50, 60, 45, 11, 60, 42, 44, 53, 45}), success);
            if (!success) {
                JSONObject obj = new JSONObject();
                obj.put(decrypt_string.decrypt(new int[]{53921, 194, 206, 197, 196}), errCode);
                obj.put(decrypt_string.decrypt(new int[]{62059, 24, 8, 3, 14, 6, 14}), pkgName);
                json.put(decrypt_string.decrypt(new int[]{45775, 170, 189, 189, 160, 189, 130, 170, 188, 188, 174, 168, 170}), obj);
            }
            Logger2.log(decrypt_string.decrypt(new int[]{36755, 252, 227, 246, 253, 210, 227, 227, 222, 242, 225, 248, 246, 231, 193, 246, 224, 230, 255, 231, 179, 182, 224}), json);
        } catch (JSONException e) {
            Logger2.log(e.getMessage(), e);
        }
        responder.respond(new ActionResponse(new RouteRequest(taskId), ActionResponse.ResponseStatus.RESULT, json, actionId));
    }


    // Binds a url to the latest task id; a replaced task id gets notified first.
    private void updateTaskId(ActionResponder responder, String url, String taskId) {
        // Empty urls or ids are ignored, so nothing is bound. Removing first and notifying the old
        // id keeps at most one id per url. Rebinding the same url from A to B sends A a status
        // message, and only B gets progress afterwards.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(taskId)) {
            String oldTaskId = this.taskIdByUrl.remove(url);
            if (!TextUtils.isEmpty(oldTaskId))
                sendStatus(responder, oldTaskId);
            this.taskIdByUrl.put(url, taskId);
        }
    }

    /**
     * A fresh result callback is created per download and records its start time for the duration
     * report. The int extra stores the auto-start choice as 1 or 0 on the task.
     */
    private void startApkDownload(String pkgName, boolean startAppAfterCallback, String cacheApkPath) {
        DownloadResultCallback downloadCallback = new DownloadResultCallback(pkgName, cacheApkPath, startAppAfterCallback, this.ad, this.reporter);
        ApkDownloadTask task = new ApkDownloadTask(pkgName, this.ad);
        task.putIntExtra(decrypt_string.decrypt(new int[]{26842, 187, 170, 170, 137, 174, 181, 168, 191}), startAppAfterCallback ? 1 : 0);
        ApkDownloader.instance.base.download(downloadCallback, task);
    }

    /**
     * The package name comes from the task's click url. Every exit except the success path sends a
     * failure result with action id 1 and returns false, so startDownload goes on to its download
     * path.
     */
    private boolean openInstalledApp(Context context, ActionResponder responder, String taskId, ApkDownloadTask task, long publishTime) {
        String pkgName = task.getClickUrl();
        String filePath = null;
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{16256, 244, 242, 249, 207, 240, 229, 238, 193, 240, 240, 205, 225, 242, 235, 229, 244, 172, 160, 240, 227, 235, 206, 225, 237, 229, 160, 189, 160, 165, 243, 172, 160, 243, 245, 240, 240, 239, 242, 244, 205, 225, 242, 235, 229, 244, 160, 189, 160, 165, 243}), new Object[]{pkgName, Long.valueOf(publishTime)});
        StatReporter.report(1100418, this.reporter, new Object[]{Integer.valueOf(2)});
        if (context == null || TextUtils.isEmpty(pkgName)) {
            StatReporter.report(1100420, this.reporter, new Object[]{Integer.valueOf(2), Integer.valueOf(206), null});
            sendResult(responder, taskId, 206, null, 1);
            return false;
        }
        // A publish time that fails this flag check stops with 314 before any intent is built.
        if (!ThirdPartyLauncher.isFlagSet(publishTime)) {
            StatReporter.report(1100420, this.reporter, new Object[]{Integer.valueOf(2), Integer.valueOf(314), null});
            sendResult(responder, taskId, 314, null, 1);
            return false;
        }
        ApkScoreInfo scoreInfo = ApkStatsStore.getScoreInfo(pkgName);
        // Marks the score record before launching, so it is set even when the launch fails.
        scoreInfo.status = 1;
        Intent intent = ThirdPartyLauncher.createLaunchIntent(context, pkgName, publishTime);
        // No launchable intent: the page gets 315 with a url built from the package name.
        if (intent == null) {
            StatReporter.report(1100420, this.reporter, new Object[]{Integer.valueOf(2), Integer.valueOf(315), null});
            filePath = ThirdPartyLauncher.buildUrl(pkgName);
            sendResult(responder, taskId, 315, filePath, 1);
            return false;
        }
        try {
            // On success the page gets code 0 with action id 0. The task is then marked pending
            // and a download with auto-start is still queued, using the task's file path as the
            // callback path.
            context.startActivity(intent);
            sendResult(responder, taskId, 0, null, 0);
            ApkTaskState.markPending(task);
            StatReporter.report(1100419, this.reporter, new Object[]{Integer.valueOf(2)});
            startApkDownload(pkgName, true, task.getFilePath());
            return true;
        } catch (Throwable e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{59928, 108, 106, 97, 87, 104, 125, 118, 85, 121, 106, 115, 125, 108, 94, 121, 113, 116}), e);
            StatReporter.report(1100420, this.reporter, new Object[]{Integer.valueOf(2), Integer.valueOf(317), null});
            // Any throwable from startActivity is reported as 317, carrying the intent's data
            // string.
            filePath = intent.getDataString();
            sendResult(responder, taskId, 317, filePath, 1);
            return false;
        }
    }

    /**
     * This key selects the confirm listener from ConfirmListenerRegistry. Without an ad a fixed
     * fallback key is used, otherwise the ad's download url.
     */
    private String getListenerKey() {
        if (this.ad == null)
            return decrypt_string.decrypt(new int[]{36884});
        return this.ad.getDownloadUrl();
    }

    /**
     * A silent event gets result type 3. A non-silent one gets error code 1 and result type 4. The
     * duration is added only for a positive start time, so handleDownloadAction's 0 produces none.
     */
    private static void reportDownloadEvent(int apiType, boolean silent, long downloadStartTime, ReportParams reporter) {
        ExposureEvent event = new ExposureEvent(reporter);
        if (silent) {
            event.setResultType(3);
        } else {
            event.setErrorCode(1);
            event.setResultType(4);
        }
        if (downloadStartTime > 0L)
            event.setDuration(System.currentTimeMillis() - downloadStartTime);
        StatReporter.report(apiType, event);
    }

    /**
     * Returns 1 when the named package is installed, otherwise 0. handle passes this code back as
     * the route result string.
     */
    public int launchApkByPackage(Context context, JSONObject json) {
        Logger2.log(decrypt_string.decrypt(new int[]{10496, 103, 100, 116, 95, 116, 97, 103, 95, 100, 111, 119, 110, 108, 111, 97, 100, 95, 97, 112, 107}), decrypt_string.decrypt(new int[]{3095, 126, 100, 86, 103, 103, 94, 121, 100, 99, 118, 123, 123, 63, 116, 120, 121, 99, 114, 111, 99, 59, 55, 120, 103, 99, 126, 120, 121, 62}));
        String packageName = json.optString(decrypt_string.decrypt(new int[]{31817, 57, 40, 42, 34, 40, 46, 44, 7, 40, 36, 44}));
        return ApkFiles.isPackageInstalled(context, packageName) ? 1 : 0;
    }

    /**
     * Returns 10 for an empty path, 15 when no task matches or pausing fails, and 0 when
     * ApkManagerProxy paused the task. The event is recorded before the pause is attempted.
     */
    public int cancelDownload(JSONObject json) {
        Logger2.log(decrypt_string.decrypt(new int[]{14390, 81, 82, 66, 105, 66, 87, 81, 105, 82, 89, 65, 88, 90, 89, 87, 82, 105, 87, 70, 93}), decrypt_string.decrypt(new int[]{32047, 95, 78, 90, 92, 74, 107, 64, 88, 65, 67, 64, 78, 75, 7, 64, 95, 91, 70, 64, 65, 6}));
        String path = json.optString(decrypt_string.decrypt(new int[]{58903, 103, 118, 116, 124, 118, 112, 114, 89, 118, 122, 114}));
        if (TextUtils.isEmpty(path))
            return 10;
        boolean success = false;
        ApkDownloadTask task = ApkManagerProxy.getInstance().getTaskByPath(path);
        if (task != null) {
            ApkStatsStore.recordTaskEventWithCode(4001004, task, 1, 102);
            success = ApkManagerProxy.getInstance().pauseTask(task);
        }
        return !success ? 15 : 0;
    }

    // Dispatches a bridge call to the matching action by its source name.
    @Override
    public RouteResult<String> handle(ActionContext actionContext, RouteRequest request) {
        // Missing params get a fixed result string, and a missing web view gets a null result;
        // both happen before any action runs. Synchronous actions return their integer code joined
        // with a fixed suffix. Asynchronous ones return null at once and answer later through the
        // responder, using the request's target as the callback id.
        JSONObject params = request.getParams();
        if (params == null)
            return new RouteResult(decrypt_string.decrypt(new int[]{49695, 46, 44}));
        if (actionContext.getWebView() == null)
            return new RouteResult(null);
        ActionResponder responder = actionContext.getResponder();
        Context context = actionContext.getContext();
        int result = 0;
        String source = request.getSource();
        Logger2.log(decrypt_string.decrypt(new int[]{11269, 66, 65, 81, 68, 117, 117, 77, 100, 107, 97, 105, 96, 119, 37, 109, 100, 107, 97, 105, 96, 68, 102, 113, 108, 106, 107, 37, 32, 118, 41, 32, 118}), new Object[]{source, params});
        String callBackInterfaceName = request.getTarget();
        if (decrypt_string.decrypt(new int[]{30127, 192, 223, 202, 193, 238, 223, 223}).equals(source)) {
            result = openDeepLink(context, params);
            return new RouteResult(result + decrypt_string.decrypt(new int[]{49358}));
        }
        if (decrypt_string.decrypt(new int[]{39806, 23, 13, 63, 14, 14, 55, 16, 13, 10, 31, 18, 18}).equals(source)) {
            result = launchApkByPackage(context, params);
            return new RouteResult(result + decrypt_string.decrypt(new int[]{49358}));
        }
        if (decrypt_string.decrypt(new int[]{40504, 95, 93, 76, 124, 87, 79, 86, 84, 87, 89, 92, 107, 76, 89, 76, 77, 75}).equals(source)) {
            result = getDownloadStatus(params);
            return new RouteResult(result + decrypt_string.decrypt(new int[]{49358}));
        }
        if (decrypt_string.decrypt(new int[]{10854, 22, 7, 19, 21, 3, 34, 9, 17, 8, 10, 9, 7, 2}).equals(source)) {
            result = cancelDownload(params);
            return new RouteResult(result + decrypt_string.decrypt(new int[]{49358}));
        }
        if (decrypt_string.decrypt(new int[]{3965, 14, 9, 28, 15, 9, 57, 18, 10, 19, 17, 18, 28, 25}).equals(source)) {
            startDownload(context, responder, params, callBackInterfaceName);
            return new RouteResult(null);
        }
        if (decrypt_string.decrypt(new int[]{32232, 154, 141, 155, 157, 133, 141, 172, 135, 159, 134, 132, 135, 137, 140}).equals(source)) {
            continueDownload(responder, params, callBackInterfaceName);
            return new RouteResult(null);
        }
        if (decrypt_string.decrypt(new int[]{23258, 168, 191, 183, 181, 172, 191, 158, 181, 173, 180, 182, 181, 187, 190}).equals(source)) {
            resumeDownload(responder, params, callBackInterfaceName);
            return new RouteResult(null);
        }
        if (decrypt_string.decrypt(new int[]{29492, 70, 81, 83, 93, 71, 64, 81, 70, 120, 93, 71, 64, 81, 90, 81, 70}).equals(source)) {
            handleTaskId(responder, params, callBackInterfaceName);
            return new RouteResult(null);
        }
        if (decrypt_string.decrypt(new int[]{7357, 212, 211, 206, 201, 220, 209, 209, 252, 205, 205}).equals(source)) {
            confirmDownload(context, responder, params, callBackInterfaceName);
            return new RouteResult(null);
        }
        if (decrypt_string.decrypt(new int[]{62982, 114, 127, 118, 99}).equals(source))
            return new RouteResult(getDownloadChannel());
        if (decrypt_string.decrypt(new int[]{54612, 38, 49, 36, 59, 38, 32, 25, 39, 51, 22, 45, 1, 38, 56}).equals(source)) {
            result = saveErrorMessage(params);
            return new RouteResult(result + decrypt_string.decrypt(new int[]{49358}));
        }
        // Only after every source name fails to match is the request's action checked. One action
        // name hands the whole request to a new DelegateAction.
        String action = request.getAction();
        if (decrypt_string.decrypt(new int[]{26166, 88, 83, 66, 65, 89, 68, 93}).equals(action)) {
            return (new DelegateAction()).handle(actionContext, request);
        }
        Logger2.log(decrypt_string.decrypt(new int[]{7915, 190, 133, 152, 158, 155, 155, 132, 153, 159, 142, 143, 203, 138, 136, 159, 130, 132, 133, 203}) + source);
        return new RouteResult(null);
    }

    /**
     * Installs a package from a file already present in the resource directory instead of fetching
     * it. Each check sends its own code: 10 for no package name, 17 if the download isn't
     * finished, 18 for a bad name or missing file, 19 if the file fails validation.
     */
    public void handleDownloadAction(Context context, ActionResponder responder, JSONObject params, String taskId) {
        Logger2.log(decrypt_string.decrypt(new int[]{63153, 214, 213, 197, 238, 197, 208, 214, 238, 213, 222, 198, 223, 221, 222, 208, 213, 238, 208, 193, 218}), decrypt_string.decrypt(new int[]{16350, 183, 176, 173, 170, 191, 178, 178, 159, 174, 174, 246, 247}));
        String pkgName = params.optString(decrypt_string.decrypt(new int[]{23073, 81, 64, 66, 74, 64, 70, 68, 111, 64, 76, 68}));
        if (TextUtils.isEmpty(pkgName)) {
            sendErrorCode(responder, taskId, 10);
            return;
        }
        int stateCode = ApkManagerProxy.getInstance().getFileState(pkgName);
        if (!ApkInstallChecker.isDownloadFinished(stateCode)) {
            Logger2.log(String.format(decrypt_string.decrypt(new int[]{25307, 178, 181, 168, 175, 186, 183, 183, 251, 184, 186, 183, 183, 251, 189, 186, 178, 183, 190, 191, 243, 254, 168, 247, 254, 168, 242}), new Object[]{Integer.valueOf(stateCode), pkgName}), new Object[0]);
            sendErrorCode(responder, taskId, 17);
            return;
        }
        // The file name is the package name plus a fixed suffix. It is checked as a single name
        // before touching the resource directory, so a package name containing a slash stops with
        // 18.
        String fileName = pkgName + decrypt_string.decrypt(new int[]{36877, 35, 108, 125, 102});
        if (!isSingleFileName(fileName)) {
            sendErrorCode(responder, taskId, 18);
            return;
        }
        File file = FileUtils2.touchFileInResourceDir(fileName);
        if (file == null || !file.exists()) {
            sendErrorCode(responder, taskId, 18);
            return;
        }
        reportDownloadEvent(4001010, false, 0L, this.reporter);
        ApkDownloadTask task = new ApkDownloadTask(pkgName, this.ad);
        if (!(new ApkDownloader(context, task)).isFileValid(file)) {
            sendErrorCode(responder, taskId, 19);
            return;
        }
        // The score record is marked for a cached, page-triggered install before the task report,
        // so the report sees these values.
        ApkScoreInfo scoreInfo = ApkStatsStore.getScoreInfo(pkgName);
        scoreInfo.actionType = 3;
        scoreInfo.status = 2;
        scoreInfo.installSource = 8;
        scoreInfo.useCachedApk = 1;
        ApkReporter.reportTaskWithCount(1100905, task);


        // Binding comes before the download so progress events have a target. The message saved
        // under code 2 is passed as the callback's path and may be null when the page saved none.
        updateTaskId(responder, pkgName, taskId);
        registerResponder(responder);
        startApkDownload(pkgName, false, this.errorMessages.get(Integer.valueOf(2)));
    }

    /**
     * Only binds the callback id to a package name, without starting anything. It lets a page
     * attach to a download already in progress; an empty package name gets 10.
     */
    public void handleTaskId(ActionResponder responder, JSONObject params, String taskId) {
        Logger2.log(decrypt_string.decrypt(new int[]{61473, 70, 69, 85, 126, 85, 64, 70, 126, 69, 78, 86, 79, 77, 78, 64, 69, 126, 64, 81, 74}), decrypt_string.decrypt(new int[]{16505, 11, 28, 30, 16, 10, 13, 28, 11, 53, 16, 10, 13, 28, 23, 28, 11, 81, 80}));
        String pkgName = params.optString(decrypt_string.decrypt(new int[]{45612, 92, 77, 79, 71, 77, 75, 73, 98, 77, 65, 73}));
        if (TextUtils.isEmpty(pkgName)) {
            sendErrorCode(responder, taskId, 10);
        } else {
            updateTaskId(responder, pkgName, taskId);
            registerResponder(responder);
        }
    }

    /**
     * Returns 11 for a rejected scheme, 12 when nothing can be launched, 1000 when startActivity
     * throws, and 0 on success. isSdkLaunch is true only when the deep link itself resolves.
     */
    public int openDeepLink(Context context, JSONObject params) {
        Logger2.log(decrypt_string.decrypt(new int[]{32662, 241, 242, 226, 201, 226, 247, 241, 201, 242, 249, 225, 248, 250, 249, 247, 242, 201, 247, 230, 253}), decrypt_string.decrypt(new int[]{7389, 178, 173, 184, 179, 156, 173, 173, 245, 244}));
        String deepLinkUrl = params.optString(decrypt_string.decrypt(new int[]{55057, 100, 99, 125}));
        String packageName = params.optString(decrypt_string.decrypt(new int[]{13704, 248, 233, 235, 227, 233, 239, 237, 198, 233, 229, 237}));
        Intent intent = new Intent();
        boolean isSdkLaunch = false;
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            Uri uri = Uri.parse(deepLinkUrl);
            // Two schemes are refused outright, compared case-insensitively, before any intent is
            // built.
            if (decrypt_string.decrypt(new int[]{21236, 156, 128, 128, 132}).equalsIgnoreCase(uri.getScheme()) || decrypt_string.decrypt(new int[]{34271, 183, 171, 171, 175, 172}).equalsIgnoreCase(uri.getScheme()))
                return 11;
            intent.setData(uri);
            intent.setAction(decrypt_string.decrypt(new int[]{7809, 224, 239, 229, 243, 238, 232, 229, 175, 232, 239, 245, 228, 239, 245, 175, 224, 226, 245, 232, 238, 239, 175, 215, 200, 196, 214}));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY. When the package name is set the deep
            // link is limited to that package, so an uninstalled package makes it unresolvable and
            // leads to the fallback.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 65536);
            if (resolveInfo != null) {
                isSdkLaunch = true;
            } else {
                // Fall back to the package's launcher activity.
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is added because the context may
                // not be an Activity.
                if (intent == null)
                    return 12;
                intent.addFlags(268435456);
                ResolveInfo info2 = context.getPackageManager().resolveActivity(intent, 65536);
                if (info2 == null)
                    return 12;
            }
        } else {
            // With no deep link the package's launcher intent is the only path, and the same
            // checks return 12 on failure.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null)
                return 12;
            intent.addFlags(268435456);
            ResolveInfo info2 = context.getPackageManager().resolveActivity(intent, 65536);
            if (info2 == null)
                return 12;
        }
        try {
            // Extra flags are applied right before launch, on whichever intent was chosen.
            ApkIntentHelper.addOpenFlags(intent, packageName, deepLinkUrl, isSdkLaunch);
            context.startActivity(intent);
            // The score record and the success report are updated only after startActivity returns
            // normally.
            ApkScoreInfo scoreInfo = ApkStatsStore.getScoreInfo(packageName);
            scoreInfo.actionType = 3;
            scoreInfo.completeType = 1;
            ApkReporter.reportPackageStatus(packageName, this.reporter, true);
        } catch (Exception e) {
            ApkReporter.reportPackageStatus(packageName, this.reporter, false);
            Logger2.log(decrypt_string.decrypt(new int[]{21955, 172, 179, 166, 173, 227, 130, 179, 179, 227, 134, 187, 160, 166, 179, 183, 170, 172, 173, 226}));
            return 1000;
        }
        return 0;
    }

    /**
     * Returns 0 for an empty package name, otherwise the mapped state from toErrorCode. The page
     * cannot tell a missing name from an unknown state.
     */
    public int getDownloadStatus(JSONObject params) {
        String pkgName = params.optString(decrypt_string.decrypt(new int[]{62190, 158, 143, 141, 133, 143, 137, 139, 160, 143, 131, 139}));
        if (TextUtils.isEmpty(pkgName)) {
            return 0;
        }
        int status = ApkManagerProxy.getInstance().getFileState(pkgName);
        return toErrorCode(status);
    }

    /**
     * Asks for confirmation before handleDownloadAction when the ad passes the strict policy
     * check. An external listener is used only with an Activity context. Otherwise the prompt is
     * shown. With no ad, or when the check fails, the install proceeds at once. A cancel sends 20.
     */
    public void confirmDownload(Context context, ActionResponder responder, JSONObject params, String taskId) {
        String adRemark = (this.ad != null) ? this.ad.getRemark() : decrypt_string.decrypt(new int[]{62247});
        boolean needConfirm = (this.ad != null && AdPolicy.isEligibleStrict(this.ad, 8));
        String listenerKey = getListenerKey();
        final DownloadConfirmListener downloadConfirmListener = ConfirmListenerRegistry.getInstance().getListener(listenerKey);
        Logger2.log(decrypt_string.decrypt(new int[]{14928, 20, 63, 39, 62, 60, 63, 49, 52, 19, 63, 62, 54, 57, 34, 61, 112, 39, 53, 50, 112, 57, 62, 35, 36, 49, 60, 60, 112, 36, 34, 49, 51, 53, 25, 52, 106}) + listenerKey + decrypt_string.decrypt(new int[]{49008, 80, 28, 25, 3, 4, 21, 30, 21, 2, 74}) + downloadConfirmListener, new Object[0]);
        // 258 is the type passed to the external listener here, unlike startDownload's 2. The ad
        // remark is shown as the prompt text.
        if (needConfirm && downloadConfirmListener != null && context instanceof Activity) {
            downloadConfirmListener.onDownloadConfirm((Activity) context, 258, adRemark, new DownloadConfirmCallBack() {
                @Override
                public void onConfirm() {
                    ApkDownloadHandler.this.handleDownloadAction(context, responder, params, taskId);
                }

                @Override
                public void onCancel() {
                    ApkDownloadHandler.this.sendErrorCode(responder, taskId, 20);
                }
            });
        } else if (needConfirm) {
            openAdPage(context, new ConfirmCallback() {
                @Override
                public void onShow(boolean isShow) {
                }

                @Override
                public void onDismiss(boolean showAd) {
                    // A dismissal without the ad shown counts as a cancel, so the page gets 20. A
                    // dismissal with the ad shown leaves the page waiting for onConfirm.
                    if (!showAd)
                        onCancel();
                }

                @Override
                public void onCancel() {
                    ApkDownloadHandler.this.sendErrorCode(responder, taskId, 20);
                }

                @Override
                public boolean onConfirm() {
                    ApkDownloadHandler.this.handleDownloadAction(context, responder, params, taskId);
                    return true;
                }
            }, adRemark, true);
        } else {
            handleDownloadAction(context, responder, params, taskId);
        }
    }

    /**
     * Re-enqueues a known task found by its path. Codes: 10 for an empty path, 22 when no task
     * exists or enqueueing fails. Binding happens only after a successful enqueue.
     */
    public void resumeDownload(ActionResponder responder, JSONObject params, String taskId) {
        Logger2.log(decrypt_string.decrypt(new int[]{29367, 208, 211, 195, 232, 195, 214, 208, 232, 211, 216, 192, 217, 219, 216, 214, 211, 232, 214, 199, 220}), decrypt_string.decrypt(new int[]{64297, 91, 76, 68, 70, 95, 76, 109, 70, 94, 71, 69, 70, 72, 77, 1, 0}));
        String path = params.optString(decrypt_string.decrypt(new int[]{34880, 48, 33, 35, 43, 33, 39, 37, 14, 33, 45, 37}));
        if (TextUtils.isEmpty(path)) {
            sendErrorCode(responder, taskId, 10);
            return;
        }
        ApkDownloadTask task = ApkManagerProxy.getInstance().getTaskByPath(path);
        if (task != null) {
            ApkStatsStore.getScoreInfo(path).entryType = 4;
            ApkStatsStore.recordTaskEvent(4001074, task, 1);
            if (ApkManagerProxy.getInstance().enqueueTask(task, true)) {
                ApkStatsStore.recordTaskEvent(4001075, task, 1);
                updateTaskId(responder, path, taskId);
                registerResponder(responder);
            } else {
                sendErrorCode(responder, taskId, 22);
            }
        } else {
            sendErrorCode(responder, taskId, 22);
        }
    }

    /**
     * Returns 21 for null input, otherwise 0. A missing code field is stored under 0, and saving
     * the same code again overwrites the earlier message.
     */
    public int saveErrorMessage(JSONObject jsonObject) {
        if (jsonObject == null)
            return 21;
        int code = jsonObject.optInt(decrypt_string.decrypt(new int[]{5248, 244, 249, 240, 229}));
        String message = jsonObject.optString(decrypt_string.decrypt(new int[]{28891, 169, 190, 171, 180, 169, 175, 142, 169, 183}));
        this.errorMessages.put(Integer.valueOf(code), message);
        return 0;
    }

    /**
     * Reports the network type as a fixed string. No connection wins over the configured type, and
     * any type not in the switch falls to the final default string.
     */
    public String getDownloadChannel() {
        if (!NetworkUtils.isNetworkConnected())
            return decrypt_string.decrypt(new int[]{60369, 191, 190, 191, 180});
        switch (PluginManager.getInstance().getPluginDirectory().getConfigType()) {
            case WIFI:
                return decrypt_string.decrypt(new int[]{61771, 60, 34, 45, 34});
            case NET_2G:
                return decrypt_string.decrypt(new int[]{29824, 178, 231});
            case NET_3G:
                return decrypt_string.decrypt(new int[]{79, 124, 40});
            case NET_4G:
                return decrypt_string.decrypt(new int[]{24512, 244, 167});
        }
        return decrypt_string.decrypt(new int[]{59055, 218, 193, 196, 193, 192, 216, 193});
    }

    /**
     * Starts a download described by the page's params. Codes: 10 for no package name, 16 for no
     * url. Every other case returns from the else branch, so the trailing sendErrorCode runs only
     * for those two. The auto-start flag defaults to on, so only an explicit value other than 1
     * turns it off.
     */
    public void startDownload(Context context, ActionResponder responder, JSONObject params, String taskId) {
        Logger2.log(decrypt_string.decrypt(new int[]{57411, 36, 39, 55, 28, 55, 34, 36, 28, 39, 44, 52, 45, 47, 44, 34, 39, 28, 34, 51, 40}), decrypt_string.decrypt(new int[]{55555, 112, 119, 98, 113, 119, 71, 108, 116, 109, 111, 108, 98, 103, 43, 96, 108, 109, 119, 102, 123, 119, 47, 35, 118, 109, 73, 112, 65, 113, 106, 103, 100, 102, 47, 35, 108, 115, 119, 106, 108, 109, 62, 38, 112, 47, 35, 96, 98, 111, 111, 97, 98, 96, 104, 74, 103, 42}), new Object[]{params.toString()});
        String pkgName = params.optString(decrypt_string.decrypt(new int[]{9019, 75, 90, 88, 80, 90, 92, 94, 117, 90, 86, 94}));
        String url = params.optString(decrypt_string.decrypt(new int[]{45277, 168, 175, 177}));
        boolean startAppAfterCallback = (params.optInt(decrypt_string.decrypt(new int[]{33150, 31, 11, 10, 17, 55, 16, 13, 10, 31, 18, 18}), 1) == 1);
        int errCode = 0;
        if (TextUtils.isEmpty(pkgName)) {
            errCode = 10;
        } else if (TextUtils.isEmpty(url)) {
            errCode = 16;
        } else {
            String adInfo = params.optString(decrypt_string.decrypt(new int[]{12051, 127, 114, 102, 125, 112, 123, 70, 97, 127}));
            String trackId = params.optString(decrypt_string.decrypt(new int[]{31787, 74, 91, 91, 101, 74, 70, 78}));
            String icon = params.optString(decrypt_string.decrypt(new int[]{30549, 52, 37, 37, 28, 54, 58, 59}), decrypt_string.decrypt(new int[]{13760, 181, 174, 171, 174, 175, 183, 174}));
            String pkgParams = params.optString(decrypt_string.decrypt(new int[]{1005, 140, 137, 164, 131, 139, 130}));
            JSONObject pluginExtJson = null;
            String pluginName = null;
            // A pkgParams string that fails to parse leaves both the extension JSON and the plugin
            // name null rather than defaulted. The default name is used only when pkgParams is
            // empty.
            if (!TextUtils.isEmpty(pkgParams)) {
                try {
                    pluginExtJson = new JSONObject(pkgParams);
                    pluginName = pluginExtJson.optString(decrypt_string.decrypt(new int[]{23605, 86, 89, 92, 86, 94, 124, 81}), decrypt_string.decrypt(new int[]{13760, 181, 174, 171, 174, 175, 183, 174}));
                } catch (JSONException e) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{60217, 74, 77, 88, 75, 77, 125, 86, 78, 87, 85, 86, 88, 93, 25, 92, 75, 75, 86, 75}), e);
                }
            } else {
                pluginName = decrypt_string.decrypt(new int[]{13760, 181, 174, 171, 174, 175, 183, 174});
            }
            ApkDownloadTask task;
            String clickUrl, eventFlow;
            long publishTime;
            boolean isAdp;
            // With an ad, the remark becomes the confirm text and its load time becomes the
            // publish time. The page's own ad field wins over the ad id for the event flow. The
            // policy check looks at the package's current file state.
            if (this.ad != null) {
                clickUrl = this.ad.getRemark();
                publishTime = this.ad.getLoadTime();
                eventFlow = TextUtils.isEmpty(adInfo) ? this.ad.getAdId() : adInfo;
                int fileStatus = ApkManagerProxy.getInstance().getFileState(pkgName);
                isAdp = AdPolicy.isEligible(this.ad, fileStatus);
            } else {
                clickUrl = decrypt_string.decrypt(new int[]{63529});
                publishTime = 0;
                eventFlow = adInfo;
                isAdp = false;
            }
            // The task is built from the ad after overrides from the parsed extension JSON. The
            // report gets every saved error message and the auto-start choice.
            task = new ApkDownloadTask(AdOverrides.applyOverrides(this.ad, pluginExtJson), pluginName, icon, url, trackId, pkgName, 0);
            task.addReport(eventFlow, errorsToJson(), startAppAfterCallback);

            // Try opening an already installed app before downloading.
            if (params.optLong(decrypt_string.decrypt(new int[]{29657, 170, 172, 169, 169, 182, 171, 173, 148, 184, 171, 178, 188, 173})) > 0L &&
                    openInstalledApp(context, responder, taskId, task, publishTime)) {
                // When a positive launch time is given and opening the installed app succeeds,
                // nothing is downloaded here. If opening fails, its failure result has already
                // gone to the same callback id, and the download path below still runs.
                return;
            }
            ApkScoreInfo scoreInfo = ApkStatsStore.getScoreInfo(pkgName);
            scoreInfo.entryType = 4;
            scoreInfo.status = 2;
            scoreInfo.actionType = 3;

            // Binding precedes the confirm flow, so a confirmed download can report progress even
            // though it starts later from a callback.
            updateTaskId(responder, pkgName, taskId);
            registerResponder(responder);
            String listenerKey = getListenerKey();
            DownloadConfirmListener downloadConfirmListener = ConfirmListenerRegistry.getInstance().getListener(listenerKey);
            Logger2.log(decrypt_string.decrypt(new int[]{20902, 226, 201, 209, 200, 202, 201, 199, 194, 229, 201, 200, 192, 207, 212, 203, 134, 209, 195, 196, 134, 194, 201, 209, 200, 202, 201, 199, 194, 134, 210, 212, 199, 197, 195, 239, 194, 156}) + listenerKey + decrypt_string.decrypt(new int[]{61, 29, 81, 84, 78, 73, 88, 83, 88, 79, 7}) + downloadConfirmListener, new Object[0]);
            ApkStatsStore.recordPhaseEvent(4001024, 4, this.reporter);
            // confirmType records the path taken: 5 for the external listener, 6 for the prompt, 1
            // for a direct start. A task is started only on confirmation, and a cancel sends 20
            // with a cancel report.
            if (isAdp && downloadConfirmListener != null && context instanceof Activity) {
                scoreInfo.confirmType = 5;
                ApkStatsStore.recordPhaseEventWithCode(4001025, 4, 104, this.reporter);
                ApkReporter.reportPackageEvent(pkgName, 1100910, this.reporter);
                final String packageName = pkgName;
                final ApkDownloadTask finalTask = task;
                downloadConfirmListener.onDownloadConfirm((Activity) context, 2, clickUrl, new DownloadConfirmCallBack() {
                    @Override
                    public void onConfirm() {
                        ApkManagerProxy.getInstance().startTask(finalTask);
                        ApkStatsStore.recordPhaseEventWithCode(4001026, 4, 104, ApkDownloadHandler.this.reporter);
                        ApkReporter.reportPackageEvent(packageName, 1100911, ApkDownloadHandler.this.reporter);
                    }

                    @Override
                    public void onCancel() {
                        ApkDownloadHandler.this.sendErrorCode(responder, taskId, 20);
                        ApkStatsStore.recordPhaseEventWithCode(4001027, 4, 104, ApkDownloadHandler.this.reporter);
                        ApkReporter.reportPackageEvent(packageName, 1100912, ApkDownloadHandler.this.reporter);
                    }
                });
            } else if (isAdp) {
                scoreInfo.confirmType = 6;
                ApkStatsStore.recordPhaseEventWithCode(4001025, 4, 104, this.reporter);
                ApkReporter.reportPackageEvent(pkgName, 1100910, this.reporter);
                final String pkg = pkgName;
                final ApkDownloadTask t = task;
                // Unlike confirmDownload, this prompt is opened with startAppAfterCallback false,
                // so flag 0 is used. A dismissal without the ad shown also logs a separate report
                // after the cancel.
                openAdPage(context, new ConfirmCallback() {
                    @Override
                    public void onShow(boolean isShow) {
                    }

                    @Override
                    public void onCancel() {
                        ApkDownloadHandler.this.sendErrorCode(responder, taskId, 20);
                        ApkStatsStore.recordPhaseEventWithCode(4001027, 4, 104, ApkDownloadHandler.this.reporter);
                        ApkReporter.reportPackageEvent(pkg, 1100912, ApkDownloadHandler.this.reporter);
                    }

                    @Override
                    public void onDismiss(boolean showAd) {
                        if (!showAd) {
                            onCancel();
                            ApkReporter.reportPackageEvent(pkg, 1100922, ApkDownloadHandler.this.reporter);
                        }
                    }

                    @Override
                    public boolean onConfirm() {
                        ApkManagerProxy.getInstance().startTask(t);
                        ApkStatsStore.recordPhaseEventWithCode(4001026, 4, 104, ApkDownloadHandler.this.reporter);
                        ApkReporter.reportPackageEvent(pkg, 1100911, ApkDownloadHandler.this.reporter);
                        return true;
                    }
                }, clickUrl, false);
            } else {
                scoreInfo.confirmType = 1;
                ApkReporter.reportPackageEvent(pkgName, 1100911, this.reporter);
                ApkManagerProxy.getInstance().startTask(task);
            }
            return;
        }
        sendErrorCode(responder, taskId, errCode);
    }

    /**
     * Like resumeDownload, but it first rebinds the task to this handler's ad and records a
     * different event. Codes: 10 for an empty path, 15 when no task exists or enqueueing fails.
     */
    public void continueDownload(ActionResponder responder, JSONObject params, String taskId) {
        Logger2.log(decrypt_string.decrypt(new int[]{15330, 133, 134, 150, 189, 150, 131, 133, 189, 134, 141, 149, 140, 142, 141, 131, 134, 189, 131, 146, 137}), decrypt_string.decrypt(new int[]{42300, 78, 89, 79, 73, 81, 89, 120, 83, 75, 82, 80, 83, 93, 88, 20, 21}));
        String path = params.optString(decrypt_string.decrypt(new int[]{55105, 49, 32, 34, 42, 32, 38, 36, 15, 32, 44, 36}));
        int errCode = 0;
        if (TextUtils.isEmpty(path)) {
            errCode = 10;
        } else {
            ApkDownloadTask task = ApkManagerProxy.getInstance().getTaskByPath(path);
            if (task != null) {
                task.bindAdInfo(this.ad);
                ApkStatsStore.getScoreInfo(path).entryType = 4;
                ApkStatsStore.recordTaskEventWithCode(4001005, task, 1, 102);
            }
            if (task != null && ApkManagerProxy.getInstance().enqueueTask(task, true)) {
                updateTaskId(responder, path, taskId);
                registerResponder(responder);
                return;
            }
            errCode = 15;
        }
        sendErrorCode(responder, taskId, errCode);
    }

    /**
     * Finishes a download started by startApkDownload. On success it reports the outcome and hands
     * a rebuilt task to ApkIntentHelper for install. The url field holds the package name passed
     * by startApkDownload.
     */
    private static class DownloadResultCallback implements ApkDownloadBase.ApkDownloadCallback {
        private final boolean autoInstall;
        private final String apkPath;
        private final String url;
        private final AdInfo ad;
        private final ReportParams reporter;
        private final long startTime;

        /**
         * The start time is taken at construction, so the reported duration covers the whole
         * download.
         */
        public DownloadResultCallback(String url, String apkPath, boolean startAppAfterCallback, AdInfo ad, ReportParams reporter) {
            this.apkPath = apkPath;
            this.url = url;
            this.autoInstall = startAppAfterCallback;
            this.ad = ad;
            this.reporter = reporter;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Acts only when ret is 0 and needCallback is false. Any error code, or a result that
         * still expects another callback, is ignored.
         */
        @Override
        public void onResult(int ret, String msg, boolean needCallback) {
            if (ret != 0 || needCallback)
                return;
            HttpRequestUtil.fetchUrl(this.apkPath);
            ApkScoreInfo scoreInfo = ApkStatsStore.getScoreInfo(this.url);
            // The click url is chosen before eventFlow is replaced. With an ad but no bid info,
            // the task therefore gets the fixed default string as its click url, while the report
            // gets the ad id.
            String eventFlow = decrypt_string.decrypt(new int[]{5902});
            ApkDownloadTask apkDownloadTask;
            if (this.ad != null) {
                MediaInfo mediaInfo = this.ad.getBidInfo();
                String clickUrl = (mediaInfo != null) ? mediaInfo.getClickUrl() : eventFlow;
                eventFlow = this.ad.getAdId();
                apkDownloadTask = new ApkDownloadTask(this.ad, null, null, null, clickUrl, this.url, 0);
            } else {
                apkDownloadTask = new ApkDownloadTask(this.url);
            }
            apkDownloadTask.addReport(eventFlow, null, true);
            // Auto-install marks install source 9 and a silent event with duration. Otherwise a
            // non-silent event is sent. Both paths end in the same install attempt.
            if (this.autoInstall) {
                scoreInfo.installSource = 9;
                ApkReporter.reportTaskWithCount(1100905, apkDownloadTask);
                ApkDownloadHandler.reportDownloadEvent(4001043, true, this.startTime, this.reporter);
            } else {
                ApkDownloadHandler.reportDownloadEvent(4001011, false, this.startTime, this.reporter);
            }
            scoreInfo.completeType = 2;
            ApkIntentHelper.tryInstall(apkDownloadTask);
        }

        /**
         * isSilent always returns false here, so this callback is always reported as active.
         */
        @Override
        public boolean isActive() {
            return !isSilent();
        }

        public boolean isSilent() {
            return false;
        }
    }
}
