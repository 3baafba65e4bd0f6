package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the engine knows about one download: what to fetch and where to, the options it was
 * started with, how far it got and how its last run ended. It is kept in memory, in the download
 * database and, across processes, in a Parcel. The stored form is one JSON object (toJson), so
 * the database row, the Parcel and a restart all carry the same fields.
 */
public class DownloadInfo implements Parcelable {

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    /**
     * Columns of the download table: the id, the fields the engine looks rows up by, and the whole
     * info as JSON.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_SAVE_PATH = "savePath";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_MIME_TYPE = "mimeType";
    public static final String COLUMN_DATA = "data";
    public static final String[] COLUMNS = {COLUMN_ID, COLUMN_URL, COLUMN_SAVE_PATH, COLUMN_NAME,
            COLUMN_STATUS, COLUMN_MIME_TYPE, COLUMN_DATA};

    private static final String SP_NAME = "sp_download_info";
    private static final String TEMP_SUFFIX = ".tp";

    private int id;
    private String url;
    private String name;
    private String title;
    private String savePath;
    private String tempPath;
    private String mimeType;
    private String packageName;
    private String filePackageName;
    private String md5;
    private String extra;
    private String iconUrl;
    private String taskKey;
    private String eTag;
    private String lastModified;
    private String cacheControl;
    private String monitorScene;
    private String networkQuality;
    private String httpStatusMessage;
    private BaseException headConnectionException;
    private String retryDelayTimeArray;
    private String downloadSettingString;
    private String errorBytesLog;
    private List<String> backUpUrls;
    private List<String> forbiddenBackupUrls;
    private List<HttpHeader> extraHeaders;
    private int[] extraMonitorStatus;

    private volatile int status;
    private int statusAtDbInit;
    private final AtomicLong curBytes = new AtomicLong();
    private long totalBytes;
    private long expectFileLength;
    private int chunkCount = 1;
    private int retryCount;
    private int curRetryTime;
    private int curRetryTimeInTotal;
    private int totalRetryCount;
    private int backUpUrlRetryCount;
    private int curBackUpUrlIndex = -1;
    private boolean backUpUrlUsed;
    private boolean forbiddenRetryed;

    private boolean onlyWifi;
    private boolean pauseReserveOnWifi;
    private boolean downloadFromReserveWifi;
    private boolean showNotification;
    private boolean showNotificationForAutoResumed;
    private boolean showNotificationForNetworkResumed;
    private boolean autoResumed;
    private boolean force;
    private boolean needHttpsToHttpRetry;
    private boolean httpsToHttpRetryUsed;
    private boolean needRetryDelay;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needReuseChunkRunnable;
    private boolean needIndependentProcess;
    private boolean needChunkDowngradeRetry;
    private boolean chunkDowngradeRetryUsed;
    private boolean headConnectionAvailable = true;
    private boolean needSDKMonitor;
    private boolean distinctDirectory;
    private boolean autoInstall = true;
    private boolean addListenerToSameTask;
    private boolean ignoreDataVerify;
    private boolean deleteCacheIfCheckFailed;
    private boolean expiredRedownload;
    private boolean forceIgnoreRecommendSize;
    private boolean savePathRedirected;
    private boolean needPostProgress = true;
    private boolean firstDownload = true;
    private boolean firstSuccess;
    private boolean successByCache;
    private boolean supportPartial;
    private boolean rwConcurrent;
    private boolean openLimitSpeed;
    private boolean skipStatusHandler;

    private int minProgressTimeMsInterval;
    private int maxProgressCount;
    private int executorGroup;
    private long throttleNetSpeed;
    private int linkMode;
    private int preconnectLevel;
    private int notificationVisibility = 1;
    private int appVersionCode;
    private int antiHijackErrorCode;
    private int retryScheduleCount;
    private int httpStatusCode;
    private int ttMd5CheckStatus = -1;
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private AsyncHandleStatus asyncHandleStatus = AsyncHandleStatus.NONE;
    private RetryDelayStatus retryDelayStatus = RetryDelayStatus.NONE;
    private ByteInvalidRetryStatus byteInvalidRetryStatus = ByteInvalidRetryStatus.NONE;

    private long downloadTime;
    private long realDownloadTime;
    private long realStartDownloadTime;
    private long startDownloadTime;
    private long downloadPrepareTime;
    private long allConnectTime;
    private long firstSpeedTime;
    private long lastNotifyProgressTime;
    private long cacheExpiredTime;

    private BaseException failedException;
    private PackageInfo packageInfo;
    private JSONObject dbJsonData;
    private JSONObject spData;
    private final ConcurrentHashMap<String, Object> tempCacheData = new ConcurrentHashMap<>();

    public DownloadInfo() {
    }

    private DownloadInfo(Builder builder) {
        url = builder.url;
        name = builder.name;
        title = builder.title;
        savePath = builder.savePath;
        tempPath = builder.tempPath;
        mimeType = builder.mimeType;
        packageName = builder.packageName;
        md5 = builder.md5;
        extra = builder.extra;
        iconUrl = builder.iconUrl;
        taskKey = builder.taskKey;
        monitorScene = builder.monitorScene;
        retryDelayTimeArray = builder.retryDelayTimeArray;
        downloadSettingString = builder.downloadSetting == null ? null : builder.downloadSetting.toString();
        backUpUrls = builder.backUpUrls;
        extraHeaders = builder.extraHeaders;
        extraMonitorStatus = builder.extraMonitorStatus;
        expectFileLength = builder.expectFileLength;
        retryCount = builder.retryCount;
        backUpUrlRetryCount = builder.backUpUrlRetryCount;
        onlyWifi = builder.onlyWifi;
        showNotification = builder.showNotification;
        showNotificationForAutoResumed = builder.showNotificationForAutoResumed;
        autoResumed = builder.autoResumed;
        force = builder.force;
        needHttpsToHttpRetry = builder.needHttpsToHttpRetry;
        needRetryDelay = builder.needRetryDelay;
        needDefaultHttpServiceBackUp = builder.needDefaultHttpServiceBackUp;
        needReuseFirstConnection = builder.needReuseFirstConnection;
        needReuseChunkRunnable = builder.needReuseChunkRunnable;
        needIndependentProcess = builder.needIndependentProcess;
        needChunkDowngradeRetry = builder.needChunkDowngradeRetry;
        headConnectionAvailable = builder.headConnectionAvailable;
        needSDKMonitor = builder.needSDKMonitor;
        distinctDirectory = builder.distinctDirectory;
        autoInstall = builder.autoInstall;
        minProgressTimeMsInterval = builder.minProgressTimeMsInterval;
        maxProgressCount = builder.maxProgressCount;
        executorGroup = builder.executorGroup;
        throttleNetSpeed = builder.throttleNetSpeed;
        enqueueType = builder.enqueueType == null ? EnqueueType.ENQUEUE_NONE : builder.enqueueType;
        addListenerToSameTask = builder.addListenerToSameTask;
        ignoreDataVerify = builder.ignoreDataVerify;
        deleteCacheIfCheckFailed = builder.deleteCacheIfCheckFailed;
        needPostProgress = builder.needPostProgress;
        if (distinctDirectory && !TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(url)) {
            // Each url gets a folder of its own below the save path, so equal names do not clash.
            savePath = new File(savePath, DownloadUtils.getDigest(url)).getAbsolutePath();
        }
        id = DownloaderManager.getDownloadId(this);
    }

    protected DownloadInfo(Parcel in) {
        try {
            readJson(new JSONObject(in.readString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (in.readInt() != 0) {
            String failed = in.readString();
            failedException = new BaseException(in.readInt(), failed);
        }
    }

    /**
     * Reads one row of the download table.
     */
    public DownloadInfo(Cursor cursor) {
        try {
            readJson(new JSONObject(cursor.getString(cursor.getColumnIndex(COLUMN_DATA))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        statusAtDbInit = status;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_URL, url);
        values.put(COLUMN_SAVE_PATH, savePath);
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_STATUS, status);
        values.put(COLUMN_MIME_TYPE, mimeType);
        values.put(COLUMN_DATA, toJson().toString());
        return values;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("url", url);
            o.put("name", name);
            o.put("title", title);
            o.put("savePath", savePath);
            o.put("tempPath", tempPath);
            o.put("mimeType", mimeType);
            o.put("packageName", packageName);
            o.put("filePackageName", filePackageName);
            o.put("md5", md5);
            o.put("extra", extra);
            o.put("iconUrl", iconUrl);
            o.put("taskKey", taskKey);
            o.put("eTag", eTag);
            o.put("lastModified", lastModified);
            o.put("cacheControl", cacheControl);
            o.put("monitorScene", monitorScene);
            o.put("networkQuality", networkQuality);
            o.put("retryDelayTimeArray", retryDelayTimeArray);
            o.put("downloadSetting", downloadSettingString);
            o.put("backUpUrls", backUpUrls == null ? null : new JSONArray(backUpUrls));
            o.put("forbiddenBackupUrls", forbiddenBackupUrls == null ? null : new JSONArray(forbiddenBackupUrls));
            if (extraHeaders != null) {
                JSONArray headers = new JSONArray();
                for (HttpHeader header : extraHeaders) {
                    headers.put(new JSONArray().put(header.getName()).put(header.getValue()));
                }
                o.put("extraHeaders", headers);
            }
            if (extraMonitorStatus != null) {
                JSONArray statuses = new JSONArray();
                for (int s : extraMonitorStatus) {
                    statuses.put(s);
                }
                o.put("extraMonitorStatus", statuses);
            }
            o.put("status", status);
            o.put("curBytes", curBytes.get());
            o.put("totalBytes", totalBytes);
            o.put("expectFileLength", expectFileLength);
            o.put("chunkCount", chunkCount);
            o.put("retryCount", retryCount);
            o.put("curRetryTime", curRetryTime);
            o.put("curRetryTimeInTotal", curRetryTimeInTotal);
            o.put("totalRetryCount", totalRetryCount);
            o.put("backUpUrlRetryCount", backUpUrlRetryCount);
            o.put("curBackUpUrlIndex", curBackUpUrlIndex);
            o.put("backUpUrlUsed", backUpUrlUsed);
            o.put("onlyWifi", onlyWifi);
            o.put("pauseReserveOnWifi", pauseReserveOnWifi);
            o.put("downloadFromReserveWifi", downloadFromReserveWifi);
            o.put("showNotification", showNotification);
            o.put("showNotificationForAutoResumed", showNotificationForAutoResumed);
            o.put("autoResumed", autoResumed);
            o.put("force", force);
            o.put("needHttpsToHttpRetry", needHttpsToHttpRetry);
            o.put("httpsToHttpRetryUsed", httpsToHttpRetryUsed);
            o.put("needRetryDelay", needRetryDelay);
            o.put("needDefaultHttpServiceBackUp", needDefaultHttpServiceBackUp);
            o.put("needReuseFirstConnection", needReuseFirstConnection);
            o.put("needReuseChunkRunnable", needReuseChunkRunnable);
            o.put("needIndependentProcess", needIndependentProcess);
            o.put("needChunkDowngradeRetry", needChunkDowngradeRetry);
            o.put("chunkDowngradeRetryUsed", chunkDowngradeRetryUsed);
            o.put("headConnectionAvailable", headConnectionAvailable);
            o.put("needSDKMonitor", needSDKMonitor);
            o.put("distinctDirectory", distinctDirectory);
            o.put("autoInstall", autoInstall);
            o.put("addListenerToSameTask", addListenerToSameTask);
            o.put("ignoreDataVerify", ignoreDataVerify);
            o.put("deleteCacheIfCheckFailed", deleteCacheIfCheckFailed);
            o.put("savePathRedirected", savePathRedirected);
            o.put("needPostProgress", needPostProgress);
            o.put("firstDownload", firstDownload);
            o.put("firstSuccess", firstSuccess);
            o.put("supportPartial", supportPartial);
            o.put("minProgressTimeMsInterval", minProgressTimeMsInterval);
            o.put("maxProgressCount", maxProgressCount);
            o.put("executorGroup", executorGroup);
            o.put("throttleNetSpeed", throttleNetSpeed);
            o.put("linkMode", linkMode);
            o.put("notificationVisibility", notificationVisibility);
            o.put("appVersionCode", appVersionCode);
            o.put("antiHijackErrorCode", antiHijackErrorCode);
            o.put("retryScheduleCount", retryScheduleCount);
            o.put("httpStatusCode", httpStatusCode);
            o.put("enqueueType", enqueueType.ordinal());
            o.put("asyncHandleStatus", asyncHandleStatus.ordinal());
            o.put("retryDelayStatus", retryDelayStatus.ordinal());
            o.put("byteInvalidRetryStatus", byteInvalidRetryStatus.ordinal());
            o.put("downloadTime", downloadTime);
            o.put("realDownloadTime", realDownloadTime);
            o.put("downloadPrepareTime", downloadPrepareTime);
            o.put("allConnectTime", allConnectTime);
            o.put("firstSpeedTime", firstSpeedTime);
            o.put("cacheExpiredTime", cacheExpiredTime);
            synchronized (this) {
                o.put("dbJsonData", dbJsonData == null ? null : new JSONObject(dbJsonData.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    private void readJson(JSONObject o) {
        id = o.optInt("id");
        url = optString(o, "url");
        name = optString(o, "name");
        title = optString(o, "title");
        savePath = optString(o, "savePath");
        tempPath = optString(o, "tempPath");
        mimeType = optString(o, "mimeType");
        packageName = optString(o, "packageName");
        filePackageName = optString(o, "filePackageName");
        md5 = optString(o, "md5");
        extra = optString(o, "extra");
        iconUrl = optString(o, "iconUrl");
        taskKey = optString(o, "taskKey");
        eTag = optString(o, "eTag");
        lastModified = optString(o, "lastModified");
        cacheControl = optString(o, "cacheControl");
        monitorScene = optString(o, "monitorScene");
        networkQuality = optString(o, "networkQuality");
        retryDelayTimeArray = optString(o, "retryDelayTimeArray");
        downloadSettingString = optString(o, "downloadSetting");
        backUpUrls = optStrings(o.optJSONArray("backUpUrls"));
        forbiddenBackupUrls = optStrings(o.optJSONArray("forbiddenBackupUrls"));
        JSONArray headers = o.optJSONArray("extraHeaders");
        if (headers != null) {
            extraHeaders = new ArrayList<>();
            for (int i = 0; i < headers.length(); i++) {
                JSONArray pair = headers.optJSONArray(i);
                if (pair != null) {
                    extraHeaders.add(new HttpHeader(pair.optString(0), pair.optString(1)));
                }
            }
        }
        JSONArray statuses = o.optJSONArray("extraMonitorStatus");
        if (statuses != null) {
            extraMonitorStatus = new int[statuses.length()];
            for (int i = 0; i < statuses.length(); i++) {
                extraMonitorStatus[i] = statuses.optInt(i);
            }
        }
        status = o.optInt("status");
        curBytes.set(o.optLong("curBytes"));
        totalBytes = o.optLong("totalBytes");
        expectFileLength = o.optLong("expectFileLength");
        chunkCount = o.optInt("chunkCount", 1);
        retryCount = o.optInt("retryCount");
        curRetryTime = o.optInt("curRetryTime");
        curRetryTimeInTotal = o.optInt("curRetryTimeInTotal");
        totalRetryCount = o.optInt("totalRetryCount");
        backUpUrlRetryCount = o.optInt("backUpUrlRetryCount");
        curBackUpUrlIndex = o.optInt("curBackUpUrlIndex", -1);
        backUpUrlUsed = o.optBoolean("backUpUrlUsed");
        onlyWifi = o.optBoolean("onlyWifi");
        pauseReserveOnWifi = o.optBoolean("pauseReserveOnWifi");
        downloadFromReserveWifi = o.optBoolean("downloadFromReserveWifi");
        showNotification = o.optBoolean("showNotification");
        showNotificationForAutoResumed = o.optBoolean("showNotificationForAutoResumed");
        autoResumed = o.optBoolean("autoResumed");
        force = o.optBoolean("force");
        needHttpsToHttpRetry = o.optBoolean("needHttpsToHttpRetry");
        httpsToHttpRetryUsed = o.optBoolean("httpsToHttpRetryUsed");
        needRetryDelay = o.optBoolean("needRetryDelay");
        needDefaultHttpServiceBackUp = o.optBoolean("needDefaultHttpServiceBackUp");
        needReuseFirstConnection = o.optBoolean("needReuseFirstConnection");
        needReuseChunkRunnable = o.optBoolean("needReuseChunkRunnable");
        needIndependentProcess = o.optBoolean("needIndependentProcess");
        needChunkDowngradeRetry = o.optBoolean("needChunkDowngradeRetry");
        chunkDowngradeRetryUsed = o.optBoolean("chunkDowngradeRetryUsed");
        headConnectionAvailable = o.optBoolean("headConnectionAvailable", true);
        needSDKMonitor = o.optBoolean("needSDKMonitor");
        distinctDirectory = o.optBoolean("distinctDirectory");
        autoInstall = o.optBoolean("autoInstall", true);
        addListenerToSameTask = o.optBoolean("addListenerToSameTask");
        ignoreDataVerify = o.optBoolean("ignoreDataVerify");
        deleteCacheIfCheckFailed = o.optBoolean("deleteCacheIfCheckFailed");
        savePathRedirected = o.optBoolean("savePathRedirected");
        needPostProgress = o.optBoolean("needPostProgress", true);
        firstDownload = o.optBoolean("firstDownload", true);
        firstSuccess = o.optBoolean("firstSuccess");
        supportPartial = o.optBoolean("supportPartial");
        minProgressTimeMsInterval = o.optInt("minProgressTimeMsInterval");
        maxProgressCount = o.optInt("maxProgressCount");
        executorGroup = o.optInt("executorGroup");
        throttleNetSpeed = o.optLong("throttleNetSpeed");
        linkMode = o.optInt("linkMode");
        notificationVisibility = o.optInt("notificationVisibility", 1);
        appVersionCode = o.optInt("appVersionCode");
        antiHijackErrorCode = o.optInt("antiHijackErrorCode");
        retryScheduleCount = o.optInt("retryScheduleCount");
        httpStatusCode = o.optInt("httpStatusCode");
        enqueueType = EnqueueType.values()[o.optInt("enqueueType")];
        asyncHandleStatus = AsyncHandleStatus.values()[o.optInt("asyncHandleStatus")];
        retryDelayStatus = RetryDelayStatus.values()[o.optInt("retryDelayStatus")];
        byteInvalidRetryStatus = ByteInvalidRetryStatus.values()[o.optInt("byteInvalidRetryStatus")];
        downloadTime = o.optLong("downloadTime");
        realDownloadTime = o.optLong("realDownloadTime");
        downloadPrepareTime = o.optLong("downloadPrepareTime");
        allConnectTime = o.optLong("allConnectTime");
        firstSpeedTime = o.optLong("firstSpeedTime");
        cacheExpiredTime = o.optLong("cacheExpiredTime");
        dbJsonData = o.optJSONObject("dbJsonData");
    }

    private static String optString(JSONObject o, String key) {
        return o.isNull(key) ? null : o.optString(key, null);
    }

    private static List<String> optStrings(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
        dest.writeInt(failedException == null ? 0 : 1);
        if (failedException != null) {
            dest.writeString(failedException.getErrorMessage());
            dest.writeInt(failedException.getErrorCode());
        }
    }

    // ---- identity and paths ----

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? name : title;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * The unfinished file lives in the temp path when one was given, else beside the target.
     */
    public String getTempPath() {
        return TextUtils.isEmpty(tempPath) ? savePath : tempPath;
    }

    public String getTempName() {
        return TextUtils.isEmpty(name) ? null : name + TEMP_SUFFIX;
    }

    public String getTargetFilePath() {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
            return null;
        }
        return new File(savePath, name).getAbsolutePath();
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePackageName() {
        return filePackageName;
    }

    public void setFilePackageName(String filePackageName) {
        this.filePackageName = filePackageName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getExtra() {
        return extra;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMonitorScene() {
        return monitorScene;
    }

    public int[] getExtraMonitorStatus() {
        return extraMonitorStatus;
    }

    public String getDownloadSettingString() {
        return downloadSettingString;
    }

    public List<HttpHeader> getExtraHeaders() {
        return extraHeaders;
    }

    /**
     * A download without a url, a folder or a name cannot run.
     */
    public boolean isEntityInvalid() {
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name);
    }

    /**
     * The same download: same url, folder and name.
     */
    public boolean equalsTask(DownloadInfo other) {
        return other != null && TextUtils.equals(url, other.url) && TextUtils.equals(savePath, other.savePath)
                && TextUtils.equals(name, other.name);
    }

    // ---- urls ----

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    public int getCurBackUpUrlIndex() {
        return curBackUpUrlIndex;
    }

    public boolean isBackUpUrlUsed() {
        return backUpUrlUsed;
    }

    /**
     * The url the next request goes to: the current backup url once one is in use, else the main
     * url, turned from https to http after that retry was used.
     */
    public String getConnectionUrl() {
        String connectionUrl = url;
        if (backUpUrlUsed && backUpUrls != null && curBackUpUrlIndex >= 0 && curBackUpUrlIndex < backUpUrls.size()) {
            connectionUrl = backUpUrls.get(curBackUpUrlIndex);
        }
        if (httpsToHttpRetryUsed && connectionUrl != null && connectionUrl.startsWith("https")) {
            connectionUrl = "http" + connectionUrl.substring("https".length());
        }
        return connectionUrl;
    }

    public boolean hasNextBackupUrl() {
        return backUpUrls != null && curBackUpUrlIndex + 1 < backUpUrls.size();
    }

    /**
     * Moves to the next backup url, skipping forbidden ones. Returns false when none is left.
     */
    public boolean trySwitchToNextBackupUrl() {
        while (hasNextBackupUrl()) {
            curBackUpUrlIndex++;
            String next = backUpUrls.get(curBackUpUrlIndex);
            if (forbiddenBackupUrls == null || !forbiddenBackupUrls.contains(next)) {
                backUpUrlUsed = true;
                curRetryTime = 0;
                return true;
            }
        }
        return false;
    }

    public List<String> getForbiddenBackupUrls() {
        return forbiddenBackupUrls;
    }

    /**
     * Records the urls the server forbade. With retry set, the next run starts over on the main
     * url with the forbidden ones skipped.
     */
    public void setForbiddenBackupUrls(List<String> urls, boolean retry) {
        forbiddenBackupUrls = urls;
        if (retry) {
            curBackUpUrlIndex = -1;
            backUpUrlUsed = false;
        }
    }

    public boolean isForbiddenRetryed() {
        return forbiddenRetryed;
    }

    public void setForbiddenRetryed() {
        forbiddenRetryed = true;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return httpsToHttpRetryUsed;
    }

    public void setHttpsToHttpRetryUsed(boolean used) {
        httpsToHttpRetryUsed = used;
    }

    /**
     * An https url may be tried once more over plain http when the task asks for it.
     */
    public boolean canReplaceHttpForRetry() {
        return needHttpsToHttpRetry && !httpsToHttpRetryUsed && url != null && url.startsWith("https");
    }

    // ---- status ----

    public int getStatus() {
        return status;
    }

    public int getRealStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusAtDbInit() {
        return statusAtDbInit;
    }

    public boolean statusInPause() {
        return status == -2;
    }

    public boolean isDownloadOverStatus() {
        return DownloadStatus.isDownloadOver(status);
    }

    /**
     * Finished with the whole file in place.
     */
    public boolean isDownloaded() {
        if (status != -3) {
            return false;
        }
        String path = getTargetFilePath();
        return path != null && new File(path).exists();
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException failedException) {
        this.failedException = failedException;
    }

    public boolean canSkipStatusHandler() {
        return skipStatusHandler;
    }

    /**
     * The status handler is skipped once, for the run that follows a restart from the handling
     * after the write.
     */
    public void changeSkipStatus() {
        skipStatusHandler = false;
    }

    public AsyncHandleStatus getAsyncHandleStatus() {
        return asyncHandleStatus;
    }

    public void setAsyncHandleStatus(AsyncHandleStatus asyncHandleStatus) {
        this.asyncHandleStatus = asyncHandleStatus;
        if (asyncHandleStatus == AsyncHandleStatus.RESTART) {
            skipStatusHandler = true;
        }
    }

    public boolean canReStartAsyncTask() {
        return asyncHandleStatus == AsyncHandleStatus.WAITING || asyncHandleStatus == AsyncHandleStatus.RUNNING;
    }

    public RetryDelayStatus getRetryDelayStatus() {
        return retryDelayStatus;
    }

    public void setRetryDelayStatus(RetryDelayStatus retryDelayStatus) {
        this.retryDelayStatus = retryDelayStatus;
    }

    public boolean canStartRetryDelayTask() {
        return retryDelayStatus == RetryDelayStatus.DELAYING && status == 7;
    }

    public ByteInvalidRetryStatus getByteInvalidRetryStatus() {
        return byteInvalidRetryStatus;
    }

    public void setByteInvalidRetryStatus(ByteInvalidRetryStatus byteInvalidRetryStatus) {
        this.byteInvalidRetryStatus = byteInvalidRetryStatus;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    // ---- bytes ----

    public long getCurBytes() {
        return curBytes.get();
    }

    public void setCurBytes(long bytes) {
        curBytes.set(bytes);
    }

    public void increaseCurBytes(long delta) {
        curBytes.addAndGet(delta);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public boolean isChunked() {
        return chunkCount > 1;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getCacheControl() {
        return cacheControl;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void setCacheExpiredTime(long cacheExpiredTime) {
        this.cacheExpiredTime = cacheExpiredTime;
    }

    public long getCacheExpiredTime() {
        return cacheExpiredTime;
    }

    public boolean isSupportPartial() {
        return supportPartial;
    }

    public void setSupportPartial(boolean supportPartial) {
        this.supportPartial = supportPartial;
    }

    /**
     * A new task has nothing downloaded yet.
     */
    public boolean isNewTask() {
        return curBytes.get() <= 0;
    }

    /**
     * Resuming is possible when bytes were written and the unfinished file still holds them.
     */
    public boolean isBreakpointAvailable() {
        if (curBytes.get() <= 0 || TextUtils.isEmpty(getTempName())) {
            return false;
        }
        File tempFile = new File(getTempPath(), getTempName());
        return tempFile.exists() && tempFile.length() >= curBytes.get();
    }

    /**
     * Forgets the progress of a run, keeping what the download is.
     */
    public void reset() {
        curBytes.set(0);
        totalBytes = 0;
        chunkCount = 1;
        eTag = null;
        lastModified = null;
        firstDownload = true;
        supportPartial = false;
        curRetryTime = 0;
        byteInvalidRetryStatus = ByteInvalidRetryStatus.NONE;
    }

    /**
     * The server's file changed: the progress is dropped and the new eTag kept.
     */
    public void resetDataForEtagEndure(String newETag) {
        reset();
        eTag = newETag;
    }

    /**
     * Clears the progress and deletes the unfinished file, as a restart from zero needs.
     */
    public void erase() {
        String tempName = getTempName();
        if (!TextUtils.isEmpty(tempName) && !TextUtils.isEmpty(getTempPath())) {
            File temp = new File(getTempPath(), tempName);
            if (temp.exists()) {
                temp.delete();
            }
        }
        reset();
        status = 0;
    }

    /**
     * Takes over what the stored copy knows about the progress. With all set, the options stored
     * with it come along too.
     */
    public void copyFromCacheData(DownloadInfo cache, boolean all) {
        if (cache == null) {
            return;
        }
        curBytes.set(cache.getCurBytes());
        totalBytes = cache.totalBytes;
        chunkCount = cache.chunkCount;
        eTag = cache.eTag;
        lastModified = cache.lastModified;
        cacheControl = cache.cacheControl;
        cacheExpiredTime = cache.cacheExpiredTime;
        firstDownload = cache.firstDownload;
        supportPartial = cache.supportPartial;
        status = cache.status;
        if (all) {
            curRetryTime = cache.curRetryTime;
            curRetryTimeInTotal = cache.curRetryTimeInTotal;
            curBackUpUrlIndex = cache.curBackUpUrlIndex;
            backUpUrlUsed = cache.backUpUrlUsed;
            httpsToHttpRetryUsed = cache.httpsToHttpRetryUsed;
            chunkDowngradeRetryUsed = cache.chunkDowngradeRetryUsed;
            downloadTime = cache.downloadTime;
            realDownloadTime = cache.realDownloadTime;
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = cache.mimeType;
            }
        }
    }

    public String getErrorBytesLog() {
        return errorBytesLog;
    }

    public void setErrorBytesLog(String errorBytesLog) {
        this.errorBytesLog = errorBytesLog;
    }

    public boolean isIgnoreDataVerify() {
        return ignoreDataVerify;
    }

    public boolean isDeleteCacheIfCheckFailed() {
        return deleteCacheIfCheckFailed;
    }

    public int getTTMd5CheckStatus() {
        return ttMd5CheckStatus;
    }

    /**
     * Compares the finished file with the expected md5: 0 matches, 1 differs, 2 no md5 or no
     * file to check.
     */
    public int checkMd5Status() {
        String path = getTargetFilePath();
        if (TextUtils.isEmpty(md5) || path == null || !new File(path).exists()) {
            ttMd5CheckStatus = 2;
        } else {
            ttMd5CheckStatus = md5.equalsIgnoreCase(DownloadUtils.fileMd5Hex(new File(path))) ? 0 : 1;
        }
        return ttMd5CheckStatus;
    }

    // ---- retries ----

    public int getRetryCount() {
        return retryCount;
    }

    public int getCurRetryTime() {
        return curRetryTime;
    }

    public void updateCurRetryTime(int curRetryTime) {
        this.curRetryTime = curRetryTime;
        curRetryTimeInTotal++;
        totalRetryCount++;
    }

    public int getCurRetryTimeInTotal() {
        return curRetryTimeInTotal;
    }

    public int getTotalRetryCount() {
        return totalRetryCount;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }

    public int getRetryScheduleCount() {
        return retryScheduleCount;
    }

    public void setRetryScheduleCount(int retryScheduleCount) {
        this.retryScheduleCount = retryScheduleCount;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return needChunkDowngradeRetry;
    }

    public boolean isChunkDowngradeRetryUsed() {
        return chunkDowngradeRetryUsed;
    }

    public void setChunkDowngradeRetryUsed(boolean used) {
        chunkDowngradeRetryUsed = used;
    }

    public boolean isExpiredRedownload() {
        return expiredRedownload;
    }

    public void setExpiredRedownload(boolean expiredRedownload) {
        this.expiredRedownload = expiredRedownload;
    }

    // ---- options ----

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isDownloadWithWifiValid() {
        return !onlyWifi || DownloadUtils.isWifiConnected();
    }

    public boolean isPauseReserveOnWifi() {
        return pauseReserveOnWifi;
    }

    public boolean hasPauseReservedOnWifi() {
        return pauseReserveOnWifi;
    }

    public void startPauseReserveOnWifi() {
        pauseReserveOnWifi = true;
    }

    public void stopPauseReserveOnWifi() {
        pauseReserveOnWifi = false;
    }

    public boolean isPauseReserveWithWifiValid() {
        return !pauseReserveOnWifi || DownloadUtils.isWifiConnected();
    }

    public boolean isDownloadFromReserveWifi() {
        return downloadFromReserveWifi;
    }

    public void setDownloadFromReserveWifi(boolean downloadFromReserveWifi) {
        this.downloadFromReserveWifi = downloadFromReserveWifi;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    /**
     * An auto-resumed download shows its notification only when it asked for that.
     */
    public boolean canShowNotification() {
        return showNotification && (!autoResumed || showNotificationForAutoResumed);
    }

    public boolean isShowNotificationForNetworkResumed() {
        return showNotificationForNetworkResumed;
    }

    public void setShowNotificationForNetworkResumed(boolean show) {
        showNotificationForNetworkResumed = show;
    }

    public int getNotificationVisibility() {
        return notificationVisibility;
    }

    public void setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public boolean isAutoResumed() {
        return autoResumed;
    }

    public void setAutoResumed(boolean autoResumed) {
        this.autoResumed = autoResumed;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isAutoInstallWithoutNotification() {
        return autoInstall && !showNotification;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public boolean isNeedReuseChunkRunnable() {
        return needReuseChunkRunnable;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public boolean isNeedSDKMonitor() {
        return needSDKMonitor;
    }

    public boolean isAddListenerToSameTask() {
        return addListenerToSameTask;
    }

    public void setAddListenerToSameTask(boolean addListenerToSameTask) {
        this.addListenerToSameTask = addListenerToSameTask;
    }

    public boolean isNeedPostProgress() {
        return needPostProgress;
    }

    public boolean isSavePathRedirected() {
        return savePathRedirected;
    }

    public void setSavePathRedirected(boolean savePathRedirected) {
        this.savePathRedirected = savePathRedirected;
    }

    public void setForceIgnoreRecommendSize(boolean forceIgnoreRecommendSize) {
        this.forceIgnoreRecommendSize = forceIgnoreRecommendSize;
    }

    public boolean isForceIgnoreRecommendSize() {
        return forceIgnoreRecommendSize;
    }

    public void setAntiHijackErrorCode(int antiHijackErrorCode) {
        this.antiHijackErrorCode = antiHijackErrorCode;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    /**
     * Progress goes to the main thread at most maxProgressCount times over the whole file.
     */
    public long getMinByteIntervalForPostToMainThread(long totalBytes) {
        if (maxProgressCount <= 0 || totalBytes <= 0) {
            return -1;
        }
        return totalBytes / maxProgressCount;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public long getThrottleNetSpeed() {
        return throttleNetSpeed;
    }

    public void setThrottleNetSpeed(long throttleNetSpeed) {
        this.throttleNetSpeed = throttleNetSpeed;
    }

    public boolean getOpenLimitSpeed() {
        return openLimitSpeed || throttleNetSpeed > 0;
    }

    public boolean isRwConcurrent() {
        return rwConcurrent;
    }

    public void setIsRwConcurrent(boolean rwConcurrent) {
        this.rwConcurrent = rwConcurrent;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public int getPreconnectLevel() {
        return preconnectLevel;
    }

    public void setPreconnectLevel(int preconnectLevel) {
        this.preconnectLevel = preconnectLevel;
    }

    public boolean isFirstDownload() {
        return firstDownload;
    }

    public boolean getIsFirstDownload() {
        return firstDownload;
    }

    public void setFirstDownload(boolean firstDownload) {
        this.firstDownload = firstDownload;
    }

    public void setFirstSuccess(boolean firstSuccess) {
        this.firstSuccess = firstSuccess;
    }

    public boolean isFirstSuccess() {
        return firstSuccess;
    }

    public void setSuccessByCache(boolean successByCache) {
        this.successByCache = successByCache;
    }

    public boolean isSuccessByCache() {
        return successByCache;
    }

    // ---- results and times ----

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setHttpStatusMessage(String httpStatusMessage) {
        this.httpStatusMessage = httpStatusMessage;
    }

    public String getHttpStatusMessage() {
        return httpStatusMessage;
    }

    public BaseException getHeadConnectionException() {
        return headConnectionException;
    }

    public void setHeadConnectionException(BaseException headConnectionException) {
        this.headConnectionException = headConnectionException;
    }

    public String getNetworkQuality() {
        return networkQuality;
    }

    public void setNetworkQuality(String networkQuality) {
        this.networkQuality = networkQuality;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    /**
     * Stores the real download time as the time of the task, in milliseconds.
     */
    public void updateDownloadTime() {
        downloadTime = realDownloadTime;
    }

    public long getRealDownloadTime() {
        return realDownloadTime;
    }

    public void updateStartDownloadTime() {
        startDownloadTime = SystemClock.uptimeMillis();
    }

    public void updateRealStartDownloadTime() {
        if (realStartDownloadTime == 0) {
            realStartDownloadTime = SystemClock.uptimeMillis();
        }
    }

    public void resetRealStartDownloadTime() {
        realStartDownloadTime = 0;
    }

    /**
     * Adds the time since the real start to the real download time. With restart set, the clock
     * keeps running from now; otherwise it stops until the next real start.
     */
    public void updateRealDownloadTime(boolean restart) {
        if (realStartDownloadTime > 0) {
            long now = SystemClock.uptimeMillis();
            realDownloadTime += now - realStartDownloadTime;
            realStartDownloadTime = restart ? now : 0;
        }
    }

    public long getDownloadPrepareTime() {
        return downloadPrepareTime;
    }

    public void increaseDownloadPrepareTime(long time) {
        if (time > 0) {
            downloadPrepareTime += time;
        }
    }

    public long getAllConnectTime() {
        return allConnectTime;
    }

    public void increaseAllConnectTime(long time) {
        if (time > 0) {
            allConnectTime += time;
        }
    }

    public long getFirstSpeedTime() {
        return firstSpeedTime;
    }

    public void setFirstSpeedTime(long firstSpeedTime) {
        this.firstSpeedTime = firstSpeedTime;
    }

    /**
     * Average speed of the download so far, in bytes per second.
     */
    public double getDownloadSpeed() {
        long time = realDownloadTime;
        if (realStartDownloadTime > 0) {
            time += SystemClock.uptimeMillis() - realStartDownloadTime;
        }
        return time <= 0 ? 0 : curBytes.get() * 1000.0 / time;
    }

    public long getStartDownloadTime() {
        return startDownloadTime;
    }

    /**
     * The notification shows progress no more than twice a second.
     */
    public boolean canNotifyProgress() {
        return SystemClock.uptimeMillis() - lastNotifyProgressTime >= 500;
    }

    public void setLastNotifyProgressTime() {
        lastNotifyProgressTime = SystemClock.uptimeMillis();
    }

    // ---- extra data ----

    public ConcurrentHashMap<String, Object> getTempCacheData() {
        return tempCacheData;
    }

    public String getDBJsonString(String key) {
        return dbJsonData == null ? null : dbJsonData.optString(key, null);
    }

    /**
     * Keeps a value with the stored download; a failing put leaves the data as it was.
     */
    public void safePutToDBJsonData(String key, Object value) {
        synchronized (this) {
            try {
                if (dbJsonData == null) {
                    dbJsonData = new JSONObject();
                }
                dbJsonData.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counters kept for this download in the app's shared preferences, read once and written by
     * updateSpData.
     */
    private JSONObject spData() {
        if (spData == null) {
            spData = new JSONObject();
            Context context = DownloaderManager.getAppContext();
            if (context != null) {
                String stored = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(Integer.toString(id), null);
                if (stored != null) {
                    try {
                        spData = new JSONObject(stored);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return spData;
    }

    public int getSpIntVal(String key) {
        return spData().optInt(key);
    }

    public void setSpValue(String key, String value) {
        try {
            spData().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateSpData();
    }

    public void updateSpData() {
        Context context = DownloaderManager.getAppContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            sp.edit().putString(Integer.toString(id), spData().toString()).apply();
        }
    }

    private long spLong(String key) {
        return spData().optLong(key);
    }

    private void putSp(String key, long value) {
        try {
            spData().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getFailedResumeCount() {
        return spData().optInt("failed_resume_count");
    }

    public void setFailedResumeCount(int count) {
        putSp("failed_resume_count", count);
    }

    public void setUninstallResumeCount(int count) {
        putSp("uninstall_resume_count", count);
    }

    public int getPausedResumeCount() {
        return spData().optInt("paused_resume_count");
    }

    public void setPausedResumeCount(int count) {
        putSp("paused_resume_count", count);
    }

    public int getUninstallResumeCount() {
        return spData().optInt("uninstall_resume_count");
    }

    public long getLastDownloadTime() {
        return spLong("last_download_time");
    }

    public long getLastFailedResumeTime() {
        return spLong("last_failed_resume_time");
    }

    public void setLastFailedResumeTime(long time) {
        putSp("last_failed_resume_time", time);
    }

    public long getLastUninstallResumeTime() {
        return spLong("last_uninstall_resume_time");
    }

    public void setLastUninstallResumeTime(long time) {
        putSp("last_uninstall_resume_time", time);
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", name='" + name + "', url='" + url + "', savePath='" + savePath
                + "', status=" + status + ", curBytes=" + curBytes.get() + ", totalBytes=" + totalBytes + '}';
    }

    /**
     * Collects the options of a new download; build gives the info with its id.
     */
    public static class Builder {
        private String url;
        private String name;
        private String title;
        private String savePath;
        private String tempPath;
        private String mimeType;
        private String packageName;
        private String md5;
        private String extra;
        private String iconUrl;
        private String taskKey;
        private String monitorScene;
        private String retryDelayTimeArray;
        private JSONObject downloadSetting;
        private List<String> backUpUrls;
        private List<HttpHeader> extraHeaders;
        private int[] extraMonitorStatus;
        private long expectFileLength;
        private int retryCount = 5;
        private int backUpUrlRetryCount;
        private boolean onlyWifi;
        private boolean showNotification;
        private boolean showNotificationForAutoResumed;
        private boolean autoResumed;
        private boolean force;
        private boolean needHttpsToHttpRetry;
        private boolean needRetryDelay;
        private boolean needDefaultHttpServiceBackUp;
        private boolean needReuseFirstConnection;
        private boolean needReuseChunkRunnable;
        private boolean needIndependentProcess;
        private boolean needChunkDowngradeRetry;
        private boolean headConnectionAvailable = true;
        private boolean needSDKMonitor;
        private boolean distinctDirectory;
        private boolean autoInstall = true;
        private boolean addListenerToSameTask;
        private boolean ignoreDataVerify;
        private boolean deleteCacheIfCheckFailed;
        private boolean needPostProgress = true;
        private int minProgressTimeMsInterval;
        private int maxProgressCount;
        private int executorGroup;
        private long throttleNetSpeed;
        private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;

        public Builder() {
        }

        public Builder(String url) {
            this.url = url;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder tempPath(String tempPath) {
            this.tempPath = tempPath;
            return this;
        }

        public Builder mimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder taskKey(String taskKey) {
            this.taskKey = taskKey;
            return this;
        }

        public Builder monitorScene(String monitorScene) {
            this.monitorScene = monitorScene;
            return this;
        }

        public Builder retryDelayTimeArray(String retryDelayTimeArray) {
            this.retryDelayTimeArray = retryDelayTimeArray;
            return this;
        }

        public Builder downloadSetting(JSONObject downloadSetting) {
            this.downloadSetting = downloadSetting;
            return this;
        }

        public Builder backUpUrls(List<String> backUpUrls) {
            this.backUpUrls = backUpUrls;
            return this;
        }

        public Builder extraHeaders(List<HttpHeader> extraHeaders) {
            this.extraHeaders = extraHeaders;
            return this;
        }

        public Builder extraMonitorStatus(int[] extraMonitorStatus) {
            this.extraMonitorStatus = extraMonitorStatus;
            return this;
        }

        public Builder expectFileLength(long expectFileLength) {
            this.expectFileLength = expectFileLength;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder backUpUrlRetryCount(int backUpUrlRetryCount) {
            this.backUpUrlRetryCount = backUpUrlRetryCount;
            return this;
        }

        public Builder onlyWifi(boolean onlyWifi) {
            this.onlyWifi = onlyWifi;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder showNotificationForAutoResumed(boolean show) {
            this.showNotificationForAutoResumed = show;
            return this;
        }

        public Builder autoResumed(boolean autoResumed) {
            this.autoResumed = autoResumed;
            return this;
        }

        public Builder force(boolean force) {
            this.force = force;
            return this;
        }

        public Builder needHttpsToHttpRetry(boolean need) {
            this.needHttpsToHttpRetry = need;
            return this;
        }

        public Builder needRetryDelay(boolean need) {
            this.needRetryDelay = need;
            return this;
        }

        public Builder needDefaultHttpServiceBackUp(boolean need) {
            this.needDefaultHttpServiceBackUp = need;
            return this;
        }

        public Builder needReuseFirstConnection(boolean need) {
            this.needReuseFirstConnection = need;
            return this;
        }

        public Builder needReuseChunkRunnable(boolean need) {
            this.needReuseChunkRunnable = need;
            return this;
        }

        public Builder needIndependentProcess(boolean need) {
            this.needIndependentProcess = need;
            return this;
        }

        public Builder needChunkDowngradeRetry(boolean need) {
            this.needChunkDowngradeRetry = need;
            return this;
        }

        public Builder headConnectionAvailable(boolean available) {
            this.headConnectionAvailable = available;
            return this;
        }

        public Builder needSDKMonitor(boolean need) {
            this.needSDKMonitor = need;
            return this;
        }

        public Builder distinctDirectory(boolean distinct) {
            this.distinctDirectory = distinct;
            return this;
        }

        public Builder autoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder addListenerToSameTask(boolean add) {
            this.addListenerToSameTask = add;
            return this;
        }

        public Builder ignoreDataVerify(boolean ignore) {
            this.ignoreDataVerify = ignore;
            return this;
        }

        public Builder deleteCacheIfCheckFailed(boolean delete) {
            this.deleteCacheIfCheckFailed = delete;
            return this;
        }

        public Builder needPostProgress(boolean need) {
            this.needPostProgress = need;
            return this;
        }

        public Builder minProgressTimeMsInterval(int interval) {
            this.minProgressTimeMsInterval = interval;
            return this;
        }

        public Builder maxProgressCount(int count) {
            this.maxProgressCount = count;
            return this;
        }

        public Builder executorGroup(int executorGroup) {
            this.executorGroup = executorGroup;
            return this;
        }

        public Builder throttleNetSpeed(long speed) {
            this.throttleNetSpeed = speed;
            return this;
        }

        public Builder enqueueType(EnqueueType enqueueType) {
            this.enqueueType = enqueueType;
            return this;
        }

        public DownloadInfo build() {
            return new DownloadInfo(this);
        }
    }
}
