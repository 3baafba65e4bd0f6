/*
 * Holds the state of one ad-driven download as flat fields. The public constructors fill it from a
 * DownloadModel, a DownloadEventConfig and a DownloadController, and fromJson fills it from a
 * JSONObject. toJson writes most fields under keys built at run time by decrypt_string.decrypt,
 * and fromJson reads them back. The three build methods turn the stored fields back into an
 * AdDownloadModel, AdDownloadEventConfig and AdDownloadController, which the AdDetail to-methods
 * return. Counters, timestamps and the three public atomic flags change after creation, so each
 * instance is mutable shared state.
 */
package com.ss.android.downloadad.api.info;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.util.ApiUtils;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadConfig2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdDownloadInfo implements AdDetail {

    // num
    private long adId;
    private long extraValue;
    /**
     * Set to the current time by the public constructor in the same statement as lastActionTime.
     * getLastActionTime and toJson fall back to it while lastActionTime is still 0.
     */
    private long createTime;

    /**
     * -1 means no engine task id has been assigned yet. setTaskId is the only writer, and toJson
     * does not export this field, so an instance rebuilt by fromJson starts at -1 again.
     */
    private long taskId = -1L;
    /**
     * Neither constructor assigns this, so it stays 1 until setInteractionMode or fromJson changes
     * it. fromJson reads it with optInt and no explicit default, so a missing key gives 0, not the
     * 1 a fresh object has.
     */
    private int interactionMode = 1;
    private int progress;
    private int downloadStatus;
    private int linkMode;
    /**
     * Starts at 1 and is not taken from the controller. fromJson reads it with an explicit default
     * of 1, so a missing key yields the same value as a freshly built object.
     */
    private int openMode = 1;
    private int downloadMode;
    private int modelType;
    /**
     * Changed through setClickCount or the synchronized incrementClickCount. fromJson restores it
     * with an explicit default of 0.
     */
    private int clickCount;
    private int showCount;
    /**
     * 0 means never set. In that case getLastActionTime and toJson report createTime instead.
     */
    private long lastActionTime;
    /**
     * Supplied by the four-argument constructor. The three-argument constructor passes 0.
     */
    private int extraType;
    private int retryCount;
    private long totalBytes;
    /**
     * Written by toJson and restored by fromJson through setDownloadTime. No getter reads it back.
     */
    private long downloadTime;
    private long durationMs;
    private long lastEventTime;

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    /**
     * toJson stores this with putOpt. Because a boxed long is never null, putOpt always writes it,
     * the same as put would.
     */
    private long completeTime;

    //string
    private String fileName;
    private String packageName;
    private String logExtra;
    private String refer;
    private String clickButtonTag;
    private String downloadUrl;
    private String openUrl;
    private String appName;
    private String appIcon;
    private String landingUrl;
    private String mimeType;

    // boolean
    private boolean isAd = true;
    private boolean enableV3Event;
    private boolean enableBackDialog;
    private boolean autoDownloadOnShow;
    private boolean trackEnabled;
    private boolean deepLinkFailed;
    private boolean patchApply;
    /**
     * transient, so Java serialization skips it. toJson does not write it either, so a copy made
     * through either path starts at false.
     */
    private transient boolean eventSent;
    private boolean retry;
    private boolean interrupted;
    private boolean installed;
    private boolean ended;
    private boolean finished;
    private boolean shown;
    /**
     * Starts true and is replaced by the controller's enableShowComplianceDialog in the public
     * constructor. fromJson also uses true as its default.
     */
    private boolean enableComplianceDialog = true;
    private boolean autoDownloadOnCardShow;
    /**
     * Starts true. toJson stores it as the integer 1 or 0, and fromJson turns it back into a
     * boolean by comparing the stored integer with 1.
     */
    private boolean enableNewActivity = true;
    /**
     * Only settable, never read by a getter. It takes part in the JSON round trip as 1 or 0, with
     * 1 as the default for a missing key.
     */
    private boolean enableLog = true;
    private boolean verified;

    /**
     * Protected, unlike the other flags, so subclasses can read and change it directly. It
     * defaults to true and is copied from the controller's enableAH in the public constructor.
     */
    protected boolean enableAH = true;
    protected boolean enableAM = true;

    /**
     * Public final atomics, so other threads can read or flip these flags without locking the
     * instance. toJson samples each one with get and fromJson restores each with set.
     */
    public final AtomicBoolean downloading = new AtomicBoolean(false);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public final AtomicBoolean completed = new AtomicBoolean(false);

    // extra
    private boolean hasShownDialog;

    // other
    private JSONObject extra;
    /**
     * Only filled when the model passed to the constructor is an AdDownloadModel; otherwise it
     * stays null until setTaskKey2 or fromJson sets it.
     */
    private String taskKey;
    /**
     * This field and the two booleans below are only written through their setters. toJson does
     * not export them, so an instance built by fromJson has null and false here.
     */
    private String cleanSpaceState;
    private boolean cleanSpaceFinished;
    private boolean cleanSpaceRequested;

    /**
     * Copied from the model and passed back into the model builder. versionName travels the same
     * way.
     */
    private int versionCode;
    private String versionName;

    /**
     * Copies identity, app and URL fields from the model, event-reporting fields from the event
     * config, and flow and dialog flags from the controller. All three arguments are dereferenced
     * without checks, so none of them may be null.
     */
    public AdDownloadInfo(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController, int extraType) {
        adId = downloadModel.getId();
        extraValue = downloadModel.getExtraValue();
        logExtra = downloadModel.getLogExtra();
        packageName = downloadModel.getPackageName();
        extra = downloadModel.getExtra();
        isAd = downloadModel.isAd();
        versionCode = downloadModel.getVersionCode();
        versionName = downloadModel.getVersionName();
        downloadUrl = downloadModel.getDownloadUrl();
        // A model without a deep link skips this block. openUrl and webUrl then stay null, and
        // buildAdDownloadModel later wraps those nulls in its DeepLink.
        if (downloadModel.getDeepLink() != null) {
            openUrl = downloadModel.getDeepLink().getOpenUrl();
            webUrl = downloadModel.getDeepLink().getWebUrl();
        }
        modelType = downloadModel.getModelType();
        appName = downloadModel.getName();
        appIcon = downloadModel.getAppIcon();
        mimeType = downloadModel.getMimeType();
        clickButtonTag = downloadEventConfig.getClickButtonTag();
        refer = downloadEventConfig.getRefer();
        enableV3Event = downloadEventConfig.isEnableV3Event();
        enableBackDialog = downloadController.isEnableBackDialog();
        linkMode = downloadController.getLinkMode();
        downloadMode = downloadController.getDownloadMode();
        enableComplianceDialog = downloadController.enableShowComplianceDialog();
        autoDownloadOnCardShow = downloadController.isAutoDownloadOnCardShow();
        enableNewActivity = downloadController.enableNewActivity();
        enableAH = downloadController.enableAH();
        enableAM = downloadController.enableAM();
        this.extraType = extraType;
        // Both fields get the same instant, so getLastActionTime equals createTime until a later
        // action is recorded.
        this.lastActionTime = this.createTime = System.currentTimeMillis();
        patchApply = downloadModel.shouldDownloadWithPatchApply();
        // The task key exists only on the AdDownloadModel subtype. Plain DownloadModel instances
        // leave taskKey null.
        if (downloadModel instanceof AdDownloadModel) {
            taskKey = ((AdDownloadModel) downloadModel).getTaskKey();
        }
    }

    /**
     * Delegates with extraType 0, so the only difference from the four-argument form is that
     * value.
     */
    public AdDownloadInfo(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController) {
        this(downloadModel, downloadEventConfig, downloadController, 0);
    }

    /**
     * Private, so in this class only fromJson creates an instance this way. Every field then
     * starts at its initializer value: taskId -1, both modes 1, and isAd plus the enable flags
     * true.
     */
    private AdDownloadInfo() {

    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * Synchronized on this instance, so two threads incrementing at once both count. For example,
     * two concurrent calls starting from 3 end at 5.
     */
    public synchronized void incrementClickCount() {
        this.clickCount++;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Uses the same instance lock as incrementClickCount, so show and click increments also run
     * one at a time.
     */
    public synchronized void incrementShowCount() {
        this.showCount++;
    }

    public long getLastActionTime() {
        // Falls back to createTime when no action time was set. Example: lastActionTime 0 and
        // createTime 5000 return 5000, while lastActionTime 7000 returns 7000.
        return lastActionTime == 0 ? createTime : lastActionTime;
    }

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }



    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }



    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Implements the AdDetail accessor. fromJson sets the value through setAdId2.
     */
    @Override
    public long getAdId() {
        return adId;
    }


    public void setAdId2(long adId) {
        this.adId = adId;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue2(long extraValue) {
        this.extraValue = extraValue;
    }


    public int getInteractionMode() {
        return interactionMode;
    }

    public void setInteractionMode(int interactionMode) {
        this.interactionMode = interactionMode;
    }


    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName2(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        // A value of 0 or below is ignored and the previous time is kept. For example,
        // setCreateTime(0) on an instance holding 5000 still returns 5000. For a fromJson instance
        // the previous value is the initial 0.
        if (createTime > 0) {
            this.createTime = createTime;
        }
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra2(String logExtra) {
        this.logExtra = logExtra;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the returned object are
     * seen by this instance and by the next toJson.
     */
    @Override
    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra2(JSONObject extra) {
        this.extra = extra;
    }

    public void setVersionCode2(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName2(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    @Override
    public int getExtraType() {
        return extraType;
    }

    public void setEnableV3Event(boolean enableV3Event) {
        this.enableV3Event = enableV3Event;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    private String webUrl;

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Reports the value set directly or restored by fromJson. It starts at 1, because the
     * constructors do not set it.
     */
    @Override
    public int getOpenMode() {
        return openMode;
    }

    public void setEnableBackDialog(boolean enableBackDialog) {
        this.enableBackDialog = enableBackDialog;
    }

    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    public void setClickButtonTag2(String clickButtonTag) {
        this.clickButtonTag = clickButtonTag;
    }

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    public void setRefer2(String refer) {
        this.refer = refer;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    public void setDownloadUrl2(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    @Override
    public String getOpenUrl() {
        return openUrl;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the full long. getDownloadId below narrows the same value to an int.
     */
    public long getTaskId() {
        return taskId;
    }

    /**
     * The download engine's id of this ad's download: the task id, -1 until one is set.
     */
    @Override
    public int getDownloadId() {
        return (int) taskId;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isAutoDownloadOnCardShow() {
        return autoDownloadOnCardShow;
    }

    public boolean hasShownDialog() {
        return hasShownDialog;
    }

    public void setAppName2(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppIcon2(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setLinkMode2(int linkMode) {
        this.linkMode = linkMode;
    }

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    public void setDownloadMode2(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setModelType2(int modelType) {
        this.modelType = modelType;
    }

    /**
     * Not exported by toJson, so a copy restored by fromJson reports false from hasShownDialog.
     */
    public void setHasShownDialog(boolean hasShownDialog) {
        this.hasShownDialog = hasShownDialog;
    }

    public String getLandingUrl2() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public boolean isTrackEnabled() {
        return trackEnabled;
    }

    public void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isDeepLinkFailed() {
        return deepLinkFailed;
    }

    public void setDeepLinkFailed(boolean deepLinkFailed) {
        this.deepLinkFailed = deepLinkFailed;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public boolean isAutoDownloadOnShow() {
        return autoDownloadOnShow;
    }

    public void setAutoDownloadOnShow(boolean autoDownloadOnShow) {
        this.autoDownloadOnShow = autoDownloadOnShow;
    }


    @Override
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType2(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isPatchApply() {
        return patchApply;
    }

    public void setPatchApply(boolean patchApply) {
        this.patchApply = patchApply;
    }

    public boolean isEventSent() {
        return eventSent;
    }

    public void setEventSent(boolean eventSent) {
        this.eventSent = eventSent;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setEnableComplianceDialog(boolean enableComplianceDialog2) {
        this.enableComplianceDialog = enableComplianceDialog2;
    }

    public void setAutoDownloadOnCardShow(boolean autoDownloadOnCardShow2) {
        this.autoDownloadOnCardShow = autoDownloadOnCardShow2;
    }

    /**
     * Always returns -1; this class keeps no error code of its own.
     */
    @Override
    public int getErrorCode() {
        return -1;
    }

    @Override
    public boolean isEnableNewActivity() {
        return enableNewActivity;
    }

    public void setEnableNewActivity(boolean enableNewActivity) {
        this.enableNewActivity = enableNewActivity;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setEnableAH2(boolean enableAH) {
        this.enableAH = enableAH;
    }

    public void setEnableAM2(boolean enableAM) {
        this.enableAM = enableAM;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setCleanSpaceState(String cleanSpaceState) {
        this.cleanSpaceState = cleanSpaceState;
    }

    public void setCleanSpaceFinished(boolean cleanSpaceFinished) {
        this.cleanSpaceFinished = cleanSpaceFinished;
    }

    public void setCleanSpaceRequested(boolean cleanSpaceRequested) {
        this.cleanSpaceRequested = cleanSpaceRequested;
    }

    public String getTaskKey2() {
        return taskKey;
    }

    public void setTaskKey2(String taskKey) {
        this.taskKey = taskKey;
    }

    /*
     * json gen; the first failing field stops the export and the partial object is returned
     */
    public JSONObject toJson() {
        // Created outside the try block, so whatever was stored before a failure is still
        // returned.
        JSONObject jsonObject = new JSONObject();

        try {
            // Each key is rebuilt by decrypt_string.decrypt from its int array on every call.
            // Nothing is cached between calls.
            jsonObject.put(decrypt_string.decrypt(new int[]{17026, 239, 203, 230}), adId);
            jsonObject.put(decrypt_string.decrypt(new int[]{51631, 194, 234, 215, 219, 249, 206, 195, 218, 202}), extraValue);
            jsonObject.put(decrypt_string.decrypt(new int[]{41205, 152, 185, 154, 146, 176, 141, 129, 135, 148}), logExtra);
            jsonObject.put(decrypt_string.decrypt(new int[]{58864, 157, 180, 159, 135, 158, 156, 159, 145, 148, 163, 132, 145, 132, 133, 131}), interactionMode);
            // For String fields such as this one, a null value makes org.json's put remove the key
            // rather than store it. fromJson then falls back to optString's default for a missing
            // key.
            jsonObject.put(decrypt_string.decrypt(new int[]{44540, 145, 172, 157, 159, 151, 157, 155, 153, 178, 157, 145, 153}), packageName);
            jsonObject.put(decrypt_string.decrypt(new int[]{4414, 83, 119, 77, 127, 90}), isAd);
            jsonObject.put(decrypt_string.decrypt(new int[]{13377, 44, 21, 40, 44, 36, 18, 53, 32, 44, 49}), createTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{27978, 39, 15, 50, 62, 56, 43, 57}), extra);
            jsonObject.put(decrypt_string.decrypt(new int[]{20151, 218, 225, 210, 197, 196, 222, 216, 217, 244, 216, 211, 210}), versionCode);
            jsonObject.put(decrypt_string.decrypt(new int[]{20737, 108, 87, 100, 115, 114, 104, 110, 111, 79, 96, 108, 100}), versionName);
            jsonObject.put(decrypt_string.decrypt(new int[]{6904, 149, 188, 151, 143, 150, 148, 151, 153, 156, 177, 156}), extraType);
            jsonObject.put(decrypt_string.decrypt(new int[]{41121, 204, 232, 210, 247, 146, 228, 215, 196, 207, 213}), enableV3Event);
            jsonObject.put(decrypt_string.decrypt(new int[]{49618, 191, 129, 177, 183, 188, 183}), retryCount);
            jsonObject.put(decrypt_string.decrypt(new int[]{50818, 239, 199, 244, 231, 236, 246, 214, 227, 229}), clickButtonTag);
            jsonObject.put(decrypt_string.decrypt(new int[]{36249, 244, 220, 239, 252, 247, 237, 203, 252, 255, 252, 235}), refer);
            jsonObject.put(decrypt_string.decrypt(new int[]{44392, 5, 44, 7, 31, 6, 4, 7, 9, 12, 61, 26, 4}), downloadUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{44827, 118, 94, 117, 122, 121, 119, 126, 89, 122, 120, 112, 95, 114, 122, 119, 116, 124}), enableBackDialog);
            // Each atomic flag is read separately with get. The three values written are therefore
            // single reads taken one after another, not one joint snapshot.
            jsonObject.put(decrypt_string.decrypt(new int[]{23380, 60, 53, 39, 7, 49, 58, 48, 29, 58, 39, 32, 53, 56, 56, 18, 61, 58, 61, 39, 60}), downloading.get());
            jsonObject.put(decrypt_string.decrypt(new int[]{967, 175, 166, 180, 148, 162, 169, 163, 131, 168, 176, 169, 171, 168, 166, 163, 129, 166, 174, 171, 162, 163, 129, 174, 169, 166, 171, 171, 190}), paused.get());
            jsonObject.put(decrypt_string.decrypt(new int[]{21857, 9, 0, 18, 37, 14, 51, 4, 3, 14, 14, 21, 44, 0, 19, 10, 4, 21, 40, 15, 18, 21, 0, 13, 13, 39, 8, 15, 8, 18, 9, 34, 9, 4, 2, 10}), completed.get());
            jsonObject.put(decrypt_string.decrypt(new int[]{47932, 81, 112, 93, 79, 72, 122, 93, 85, 80, 89, 88, 121, 78, 78, 127, 83, 88, 89}), downloadStatus);
            jsonObject.put(decrypt_string.decrypt(new int[]{25969, 28, 61, 16, 2, 5, 55, 16, 24, 29, 20, 21, 52, 3, 3, 60, 2, 22}), fileName);
            jsonObject.put(decrypt_string.decrypt(new int[]{1199, 194, 224, 223, 202, 193, 250, 221, 195}), openUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{9239, 122, 91, 126, 121, 124, 90, 120, 115, 114}), linkMode);
            jsonObject.put(decrypt_string.decrypt(new int[]{26913, 76, 101, 78, 86, 79, 77, 78, 64, 69, 108, 78, 69, 68}), downloadMode);
            jsonObject.put(decrypt_string.decrypt(new int[]{27499, 6, 38, 4, 15, 14, 7, 63, 18, 27, 14}), modelType);
            jsonObject.put(decrypt_string.decrypt(new int[]{30044, 49, 29, 44, 44, 18, 61, 49, 57}), appName);
            jsonObject.put(decrypt_string.decrypt(new int[]{21947, 214, 250, 203, 203, 242, 216, 212, 213}), appIcon);
            jsonObject.put(decrypt_string.decrypt(new int[]{3792, 189, 148, 191, 167, 190, 188, 191, 177, 180, 150, 177, 185, 188, 181, 180, 132, 185, 189, 181, 163}), clickCount);
            // Writes the resolved time, not the raw field. A lastActionTime of 0 with createTime
            // 5000 is stored as 5000, so a restored copy holds a nonzero action time.
            jsonObject.put(decrypt_string.decrypt(new int[]{22945, 204, 243, 196, 194, 196, 207, 213, 229, 206, 214, 207, 205, 206, 192, 197, 243, 196, 210, 212, 204, 196, 245, 200, 204, 196}), lastActionTime == 0 ? createTime : lastActionTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{29718, 123, 85, 122, 127, 117, 125, 70, 119, 99, 101, 115, 66, 127, 123, 115, 101}), showCount);
            jsonObject.put(decrypt_string.decrypt(new int[]{14166, 59, 28, 35, 59, 38, 31, 56, 37, 34, 55, 58, 58, 2, 63, 59, 51}), totalBytes);
            jsonObject.put(decrypt_string.decrypt(new int[]{29374, 211, 253, 223, 208, 221, 219, 210, 247, 208, 205, 202, 223, 210, 210, 234, 215, 211, 219}), downloadTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{30846, 19, 50, 31, 13, 10, 56, 31, 23, 18, 27, 26, 44, 27, 13, 11, 19, 27, 61, 17, 11, 16, 10}), progress);
            jsonObject.put(decrypt_string.decrypt(new int[]{17199, 66, 102, 92, 122, 95, 75, 78, 91, 74, 107, 64, 88, 65, 67, 64, 78, 75}), autoDownloadOnShow);
            jsonObject.put(decrypt_string.decrypt(new int[]{30907, 214, 244, 201, 210, 220, 210, 213, 246, 210, 214, 222, 239, 194, 203, 222}), mimeType);
            jsonObject.put(decrypt_string.decrypt(new int[]{57311, 178, 150, 172, 143, 190, 171, 188, 183, 158, 175, 175, 179, 166, 151, 190, 177, 187, 179, 186, 187}), patchApply);
            jsonObject.put(decrypt_string.decrypt(new int[]{55853, 73, 66, 90, 67, 65, 66, 76, 73, 107, 68, 67, 68, 94, 69, 127, 72, 76, 94, 66, 67}), landingUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{57093, 102, 105, 108, 102, 110, 65, 106, 114, 107, 105, 106, 100, 97, 81, 108, 104, 96}), durationMs);
            jsonObject.put(decrypt_string.decrypt(new int[]{35760, 211, 220, 217, 211, 219, 244, 223, 199, 222, 220, 223, 209, 212, 227, 217, 202, 213}), lastEventTime);
            jsonObject.put(decrypt_string.decrypt(new int[]{49648, 153, 158, 131, 132, 145, 156, 156, 177, 150, 132, 149, 130, 179, 156, 149, 145, 158, 163, 128, 145, 147, 149}), retry);
            jsonObject.put(decrypt_string.decrypt(new int[]{62097, 247, 228, 255, 255, 244, 253, 197, 232, 225, 244}), openMode);
            jsonObject.put(decrypt_string.decrypt(new int[]{12836, 83, 65, 70, 113, 86, 72}), webUrl);
            jsonObject.put(decrypt_string.decrypt(new int[]{54392, 29, 22, 25, 26, 20, 29, 43, 16, 23, 15, 59, 23, 21, 8, 20, 17, 25, 22, 27, 29, 60, 17, 25, 20, 23, 31}), enableComplianceDialog);
            jsonObject.put(decrypt_string.decrypt(new int[]{6038, 255, 229, 215, 227, 226, 249, 210, 249, 225, 248, 250, 249, 247, 242, 217, 248, 213, 247, 228, 242, 197, 254, 249, 225}), autoDownloadOnCardShow);
            // The last four enable flags are written as 1 or 0 rather than as booleans. fromJson
            // reads them back with optInt, a default of 1, and a comparison with 1.
            jsonObject.put(decrypt_string.decrypt(new int[]{10597, 0, 11, 4, 7, 9, 0, 58, 11, 0, 18, 58, 4, 6, 17, 12, 19, 12, 17, 28}), enableNewActivity ? 1 : 0);
            jsonObject.put(decrypt_string.decrypt(new int[]{55697, 244, 255, 240, 243, 253, 244, 206, 225, 240, 228, 226, 244}), enableLog ? 1 : 0);
            jsonObject.put(decrypt_string.decrypt(new int[]{6975, 90, 81, 94, 93, 83, 90, 96, 94, 87}), enableAH ? 1 : 0);
            jsonObject.put(decrypt_string.decrypt(new int[]{225, 132, 143, 128, 131, 141, 132, 190, 128, 140}), enableAM ? 1 : 0);
            // putOpt skips null values, but a boxed boolean is never null, so this always stores
            // the flag.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{35368, 65, 70, 92, 77, 70, 92, 119, 66, 93, 69, 88, 119, 74, 90, 71, 95, 91, 77, 90, 119, 91, 93, 75, 75, 77, 91, 91}), verified);
            jsonObject.put(decrypt_string.decrypt(new int[]{19335, 243, 230, 244, 236, 216, 236, 226, 254}), taskKey);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{39242, 39, 43, 56, 33, 47, 62, 21, 35, 36, 57, 62, 43, 38, 38, 21, 44, 35, 36, 35, 57, 34, 21, 41, 34, 47, 41, 33, 21, 57, 62, 43, 56, 62, 21, 62, 35, 39, 47, 57, 62, 43, 39, 58}), completeTime);
        } catch (Exception e) {
            // Any exception is passed to the error handler from DownloadConfig2 along with a
            // decrypted message and is not rethrown. The method still returns normally.
            DownloadConfig2.getErrorHandler().handleError(e, decrypt_string.decrypt(new int[]{10944, 142, 161, 180, 169, 182, 165, 132, 175, 183, 174, 172, 175, 161, 164, 141, 175, 164, 165, 172, 224, 180, 175, 138, 179, 175, 174}));
        }
        return jsonObject;
    }

    /*
     * json parse; the first failing field stops the import and the partial object is returned
     */
    public static AdDownloadInfo fromJson(JSONObject jsonObject) {
        // A null input returns null instead of an empty instance, so callers must check the
        // result.
        if (jsonObject == null) {
            return null;
        }
        // Starts from the private constructor, so any field that is never reached or has no key
        // keeps its initializer value.
        AdDownloadInfo ad = new AdDownloadInfo();

        try {
            ad.setAdId2(ApiUtils.optLongValue(jsonObject, decrypt_string.decrypt(new int[]{38674, 127, 91, 118})));
            ad.setExtraValue2(ApiUtils.optLongValue(jsonObject, decrypt_string.decrypt(new int[]{44545, 108, 68, 121, 117, 87, 96, 109, 116, 100})));
            ad.setLogExtra2(jsonObject.optString(decrypt_string.decrypt(new int[]{52080, 29, 60, 31, 23, 53, 8, 4, 2, 17})));
            ad.setInteractionMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{47755, 230, 207, 228, 252, 229, 231, 228, 234, 239, 216, 255, 234, 255, 254, 248})));
            ad.setPackageName2(jsonObject.optString(decrypt_string.decrypt(new int[]{13376, 45, 16, 33, 35, 43, 33, 39, 37, 14, 33, 45, 37})));
            // Default true matches the field initializer, so JSON without this key still describes
            // an ad.
            ad.setAd(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{39048, 229, 193, 251, 201, 236}), true));
            // Goes through setCreateTime, so a missing or non-positive value is dropped and the
            // fresh instance's 0 remains.
            ad.setCreateTime(ApiUtils.optLongValue(jsonObject, decrypt_string.decrypt(new int[]{11407, 226, 219, 230, 226, 234, 220, 251, 238, 226, 255})));
            ad.setVersionCode2(jsonObject.optInt(decrypt_string.decrypt(new int[]{45105, 92, 103, 84, 67, 66, 88, 94, 95, 114, 94, 85, 84})));
            ad.setVersionName2(jsonObject.optString(decrypt_string.decrypt(new int[]{9708, 129, 186, 137, 158, 159, 133, 131, 130, 162, 141, 129, 137})));
            ad.setExtraType(jsonObject.optInt(decrypt_string.decrypt(new int[]{27969, 44, 5, 46, 54, 47, 45, 46, 32, 37, 8, 37})));
            ad.setEnableV3Event(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{2767, 162, 134, 188, 153, 252, 138, 185, 170, 161, 187})));
            ad.setRetryCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{55141, 8, 54, 6, 0, 11, 0})));
            ad.setClickButtonTag2(jsonObject.optString(decrypt_string.decrypt(new int[]{19384, 213, 253, 206, 221, 214, 204, 236, 217, 223})));
            ad.setRefer2(jsonObject.optString(decrypt_string.decrypt(new int[]{50238, 83, 123, 72, 91, 80, 74, 108, 91, 88, 91, 76})));
            ad.setDownloadUrl2(jsonObject.optString(decrypt_string.decrypt(new int[]{46136, 85, 124, 87, 79, 86, 84, 87, 89, 92, 109, 74, 84})));
            ad.setEnableBackDialog(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{14892, 65, 105, 66, 77, 78, 64, 73, 110, 77, 79, 71, 104, 69, 77, 64, 67, 75})));
            // The public atomic flags are set directly; a missing key makes optBoolean give false.
            ad.downloading.set(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{4353, 105, 96, 114, 82, 100, 111, 101, 72, 111, 114, 117, 96, 109, 109, 71,
                    104, 111, 104, 114, 105})));
            ad.paused.set(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{659, 251, 242, 224, 192, 246, 253, 247, 215, 252, 228, 253, 255, 252, 242, 247, 213, 242, 250, 255, 246, 247, 213, 250, 253, 242, 255, 255, 234})));
            ad.completed.set(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{49494, 62, 55, 37, 18, 57, 4, 51, 52, 57, 57, 34, 27, 55, 36, 61, 51, 34, 31, 56, 37, 34, 55, 58, 58, 16, 63, 56, 63, 37, 62, 21, 62, 51, 53, 61})));
            ad.setDownloadStatus(jsonObject.optInt(decrypt_string.decrypt(new int[]{10605, 0, 33, 12, 30, 25, 43, 12, 4, 1, 8, 9, 40, 31, 31, 46, 2, 9, 8})));
            ad.setFileName(jsonObject.optString(decrypt_string.decrypt(new int[]{26744, 21, 52, 25, 11, 12, 62, 25, 17, 20, 29, 28, 61, 10, 10, 53, 11, 31})));
            ad.setOpenUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{34552, 149, 183, 136, 157, 150, 173, 138, 148})));
            ad.setLinkMode2(jsonObject.optInt(decrypt_string.decrypt(new int[]{41649, 220, 253, 216, 223, 218, 252, 222, 213, 212})));
            ad.setDownloadMode2(jsonObject.optInt(decrypt_string.decrypt(new int[]{15540, 217, 240, 219, 195, 218, 216, 219, 213, 208, 249, 219, 208, 209})));
            ad.setModelType2(jsonObject.optInt(decrypt_string.decrypt(new int[]{43619, 14, 46, 12, 7, 6, 15, 55, 26, 19, 6})));
            ad.setAppName2(jsonObject.optString(decrypt_string.decrypt(new int[]{25094, 107, 71, 118, 118, 72, 103, 107, 99})));
            ad.setAppIcon2(jsonObject.optString(decrypt_string.decrypt(new int[]{60355, 174, 130, 179, 179, 138, 160, 172, 173})));
            // Explicit default 0 for a missing count.
            ad.setClickCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{7511, 58, 19, 56, 32, 57, 59, 56, 54, 51, 17, 54, 62, 59, 50, 51, 3, 62, 58, 50, 36}), 0));
            // Uses the plain setter, so a stored 0 stays 0 here and getLastActionTime falls back
            // to the restored createTime.
            ad.setLastActionTime(ApiUtils.optLongValue(jsonObject, decrypt_string.decrypt(new int[]{60931, 110, 81, 102, 96, 102, 109, 119, 71, 108, 116, 109, 111, 108, 98, 103, 81, 102, 112, 118, 110, 102, 87, 106, 110, 102})));
            ad.setShowCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{4369, 124, 82, 125, 120, 114, 122, 65, 112, 100, 98, 116, 69, 120, 124, 116, 98})));
            ad.setTotalBytes(ApiUtils.optLongValue(jsonObject, decrypt_string.decrypt(new int[]{34050, 111, 72, 119, 111, 114, 75, 108, 113, 118, 99, 110, 110, 86, 107, 111, 103})));
            ad.setDownloadTime(ApiUtils.optLongValue(jsonObject, decrypt_string.decrypt(new int[]{56979, 254, 208, 242, 253, 240, 246, 255, 218, 253, 224, 231, 242, 255, 255, 199, 250, 254, 246})));
            ad.setProgress(jsonObject.optInt(decrypt_string.decrypt(new int[]{51755, 70, 103, 74, 88, 95, 109, 74, 66, 71, 78, 79, 121, 78, 88, 94, 70, 78, 104, 68, 94, 69, 95})));
            ad.setLandingUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{8104, 204, 199, 223, 198, 196, 199, 201, 204, 238, 193, 198, 193, 219, 192, 250, 205, 201, 219, 199, 198})));
            ad.setLastEventTime(jsonObject.optLong(decrypt_string.decrypt(new int[]{56804, 135, 136, 141, 135, 143, 160, 139, 147, 138, 136, 139, 133, 128, 183, 141, 158, 129})));
            ad.setDurationMs(jsonObject.optLong(decrypt_string.decrypt(new int[]{54792, 107, 100, 97, 107, 99, 76, 103, 127, 102, 100, 103, 105, 108, 92, 97, 101, 109})));
            ad.setAutoDownloadOnShow(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{44672, 237, 201, 243, 213, 240, 228, 225, 244, 229, 196, 239, 247, 238, 236, 239, 225, 228})));
            ad.setMimeType2(jsonObject.optString(decrypt_string.decrypt(new int[]{32255, 146, 176, 141, 150, 152, 150, 145, 178, 150, 146, 154, 171, 134, 143, 154})));
            ad.setPatchApply(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{51946, 135, 163, 153, 186, 139, 158, 137, 130, 171, 154, 154, 134, 147, 162, 139, 132, 142, 134, 143, 142})));
            ad.setRetry(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{45439, 22, 17, 12, 11, 30, 19, 19, 62, 25, 11, 26, 13, 60, 19, 26, 30, 17, 44, 15, 30, 28, 26})));
            // Default 1 mirrors the field initializer, unlike interactionMode above, which has no
            // explicit default.
            ad.setOpenMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{11374, 8, 27, 0, 0, 11, 2, 58, 23, 30, 11}), 1));
            ad.setWebUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{26116, 115, 97, 102, 81, 118, 104})));
            // Default true matches the field initializer for the compliance dialog.
            ad.setEnableComplianceDialog(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{21091, 6, 13, 2, 1, 15, 6, 48, 11, 12, 20, 32, 12, 14, 19, 15, 10, 2, 13, 0, 6, 39, 10, 2, 15, 12, 4}), true));
            ad.setAutoDownloadOnCardShow(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{10446, 167, 189, 143, 187, 186, 161, 138, 161, 185, 160, 162, 161, 175, 170, 129, 160, 141, 175, 188, 170, 157, 166, 161, 185})));
            // Turns the stored integer back into a flag: 1 or a missing key gives true, while 0 or
            // any other number gives false. For example, a stored 2 reads as false. The three
            // lines after this use the same rule.
            ad.setEnableNewActivity(jsonObject.optInt(decrypt_string.decrypt(new int[]{7797, 16, 27, 20, 23, 25, 16, 42, 27, 16, 2, 42, 20, 22, 1, 28, 3, 28, 1, 12}), 1) == 1);
            ad.setEnableLog(jsonObject.optInt(decrypt_string.decrypt(new int[]{60619, 174, 165, 170, 169, 167, 174, 148, 187, 170, 190, 184, 174}), 1) == 1);
            ad.setEnableAH2(jsonObject.optInt(decrypt_string.decrypt(new int[]{4670, 91, 80, 95, 92, 82, 91, 97, 95, 86}), 1) == 1);
            ad.setEnableAM2(jsonObject.optInt(decrypt_string.decrypt(new int[]{23653, 0, 11, 4, 7, 9, 0, 58, 4, 8}), 1) == 1);
            // optJSONObject returns null when the key is missing or holds something other than a
            // JSON object, so extra may end up null.
            ad.setExtra2(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{14516, 217, 241, 204, 192, 198, 213, 199})));
            ad.setVerified(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{29929, 128, 135, 157, 140, 135, 157, 182, 131, 156, 132, 153, 182, 139, 155, 134, 158, 154, 140, 155, 182, 154, 156, 138, 138, 140, 154, 154})));
            ad.setTaskKey2(jsonObject.optString(decrypt_string.decrypt(new int[]{60192, 84, 65, 83, 75, 127, 75, 69, 89})));
            // Read with optLong, so a missing key gives 0.
            ad.setCompleteTime(jsonObject.optLong(decrypt_string.decrypt(new int[]{14062, 131, 143, 156, 133, 139, 154, 177, 135, 128, 157, 154, 143, 130, 130, 177, 136, 135, 128, 135, 157, 134, 177, 141, 134, 139, 141, 133, 177, 157, 154, 143, 156, 154, 177, 154, 135, 131, 139, 157, 154, 143, 131, 158})));
        } catch (Exception e) {
            DownloadConfig2.getErrorHandler().handleError(e, decrypt_string.decrypt(new int[]{47091, 189, 146, 135, 154, 133, 150, 183, 156, 132, 157, 159, 156, 146, 151, 190, 156, 151, 150, 159, 211, 149, 129, 156, 158, 185, 128, 156, 157}));
        }
        // Returned even when the try block stopped early, so callers may get an instance with only
        // some fields restored.
        return ad;
    }


    @Override
    public DownloadModel toDownloadModel() {
        // Each call builds a new model from the current field values. Nothing is cached, so later
        // setter calls show up in the next call.
        return buildAdDownloadModel();
    }

    @Override
    public DownloadEventConfig toEventConfig() {
        return buildEventConfig();
    }

    @Override
    public DownloadController toDownloadController() {
        return buildDownloadController();
    }

    public AdDownloadModel buildAdDownloadModel() {
        // Only the fields listed here reach the model; patchApply, extraType and the counters are
        // not carried. A DeepLink is always created from openUrl and webUrl with a null third
        // argument, even when both URLs are null.
        return new AdDownloadModel.Builder()
            .setAdId(adId)
            .setExtraValue(extraValue)
            .setLogExtra(logExtra)
            .setPackageName(packageName)
            .setExtra(this.extra)
            .setIsAd(isAd)
            .setVersionCode(versionCode)
            .setVersionName(versionName)
            .setDownloadUrl(downloadUrl)
            .setModelType(modelType)
            .setMimeType(mimeType)
            .setAppName(appName)
            .setAppIcon(appIcon)
            .setTaskKey(taskKey)
            .setDeepLink(new DeepLink(openUrl, webUrl, null))
            .build();
    }

    public AdDownloadEventConfig buildEventConfig() {
        // Carries only the click button tag, refer and the V3 event flag, the same three fields
        // the constructor read from the event config.
        return new AdDownloadEventConfig.Builder()
            .setClickButtonTag(clickButtonTag)
            .setRefer(refer)
            .setIsEnableV3Event(enableV3Event)
            .build();
    }

    public AdDownloadController buildDownloadController() {
        // Passes the back-dialog flag, both modes, the compliance flag, enableAH and enableAM.
        // autoDownloadOnCardShow and enableNewActivity, also read from the controller, stay only
        // in this object.
        return new AdDownloadController.Builder()
            .setIsEnableBackDialog(enableBackDialog)
            .setLinkMode(linkMode)
            .setDownloadMode(downloadMode)
            .setEnableShowComplianceDialog(enableComplianceDialog)
            .setEnableAH(enableAH)
            .setEnableAM(enableAM)
            .build();
    }

    @Override
    public JSONObject getAppSettings() {
        // Returns null; callers going through AdDetail must handle a null here. The same applies
        // to the four methods below.
        return null;
    }

    @Override
    public JSONObject getDeviceInfo() {
        return null;
    }

    @Override
    public Object getPermissionInfo() {
        return null;
    }

    @Override
    public JSONObject getNotifyInfo() {
        return null;
    }

    @Override
    public List<String> getTags() {
        return null;
    }
}
