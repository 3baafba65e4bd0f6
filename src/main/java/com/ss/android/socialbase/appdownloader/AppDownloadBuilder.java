package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import com.ss.android.socialbase.appdownloader.depend.EventListener;
import com.ss.android.socialbase.appdownloader.notify.DownloadNotification;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkCalculator;
import com.ss.android.socialbase.downloader.downloader.RetryDelayTimeCalculator;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Everything DownloadController2.startDownload needs to start one app download: the url and
 * context it is made with, then the values its callers set. What is not set keeps its default.
 */
public class AppDownloadBuilder {
    private final Context context;
    private final String url;
    private Activity activity;
    private IDownloadListener listener;
    private DownloadNotification notificationConfig;
    private DownloadDepend taskObserverConfig;
    private EventListener taskObserver;
    private ChunkCalculator downloadQueue;
    private ChunkAdjustCalculator downloader;
    private AuthSession eventCallback;
    private IMonitorDepend monitorDepend;
    private RetryDelayTimeCalculator taskManager;
    private int[] statusCodes;
    private boolean supportsResume;
    private long timestamp;
    private boolean retryOnFailure;
    private boolean skipIfExists;
    private final List<IDownloadCompleteHandler> listeners = new ArrayList<>();
    private String fileName;
    private String mimeType;
    private String targetUrl;
    private boolean showNotification;
    private boolean autoOpen;
    private boolean hideNotification;
    private String title;
    private String apkName;
    private List<HttpHeader> downloadItems;
    private boolean overwrite;
    private int threadCount;
    private int notificationId;
    private List<String> urlList;
    private int maxConnections;
    private int notificationType;
    private boolean installAfterDownload;
    private boolean resumable;
    private String targetDirectory;
    private String sourceUrl;
    private long totalBytes;
    private boolean multiThread;
    private boolean wifiOnly;
    private boolean allowMobileData;
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    private boolean autoInstall;
    private boolean notifyOnComplete;
    private boolean continueOnError;
    private String userAgent;
    private JSONObject extras;
    private String referer;
    private int priority;
    private boolean allowRedirect;
    private String description;
    private IDownloadListener downloadListener;
    private IDownloadFileUriProvider uriProvider;
    private boolean retryable;
    private boolean silentInstall;
    private boolean forceRedownload;
    private String cookie;
    private int retryCount;
    private DiskSpaceHandler interceptor;

    public AppDownloadBuilder(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The url the download is made with.
     */
    public String getPackageName() {
        return url;
    }

    public Activity getActivity() {
        return activity;
    }

    public IDownloadListener getListener() {
        return listener;
    }

    public DownloadNotification getNotificationConfig() {
        return notificationConfig;
    }

    public DownloadDepend getTaskObserverConfig() {
        return taskObserverConfig;
    }

    public EventListener getTaskObserver() {
        return taskObserver;
    }

    public ChunkCalculator getDownloadQueue() {
        return downloadQueue;
    }

    public ChunkAdjustCalculator getDownloader() {
        return downloader;
    }

    public AuthSession getEventCallback() {
        return eventCallback;
    }

    public IMonitorDepend getMonitorDepend() {
        return monitorDepend;
    }

    public RetryDelayTimeCalculator getTaskManager() {
        return taskManager;
    }

    public int[] getStatusCodes() {
        return statusCodes;
    }

    public boolean getSupportsResume() {
        return supportsResume;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean getRetryOnFailure() {
        return retryOnFailure;
    }

    public boolean getSkipIfExists() {
        return skipIfExists;
    }

    public List<IDownloadCompleteHandler> getListeners() {
        return listeners;
    }

    public AppDownloadBuilder addListener(IDownloadCompleteHandler handler) {
        if (handler != null && !listeners.contains(handler)) {
            listeners.add(handler);
        }
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public AppDownloadBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public AppDownloadBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public AppDownloadBuilder setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public boolean getShowNotification() {
        return showNotification;
    }

    public AppDownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public boolean getAutoOpen() {
        return autoOpen;
    }

    public AppDownloadBuilder setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }

    public boolean getHideNotification() {
        return hideNotification;
    }

    public AppDownloadBuilder setHideNotification(boolean hideNotification) {
        this.hideNotification = hideNotification;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AppDownloadBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getApkName() {
        return apkName;
    }

    public AppDownloadBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public List<HttpHeader> getDownloadItems() {
        return downloadItems;
    }

    public AppDownloadBuilder setDownloadItems(List<HttpHeader> downloadItems) {
        this.downloadItems = downloadItems;
        return this;
    }

    public boolean getOverwrite() {
        return overwrite;
    }

    public AppDownloadBuilder setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public AppDownloadBuilder setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public AppDownloadBuilder setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public AppDownloadBuilder setUrlList(List<String> urlList) {
        this.urlList = urlList;
        return this;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public AppDownloadBuilder setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
        return this;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public AppDownloadBuilder setNotificationType(int notificationType) {
        this.notificationType = notificationType;
        return this;
    }

    public boolean getInstallAfterDownload() {
        return installAfterDownload;
    }

    public AppDownloadBuilder setInstallAfterDownload(boolean installAfterDownload) {
        this.installAfterDownload = installAfterDownload;
        return this;
    }

    public boolean getResumable() {
        return resumable;
    }

    public AppDownloadBuilder setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public String getTargetDirectory() {
        return targetDirectory;
    }

    public AppDownloadBuilder setTargetDirectory(String targetDirectory) {
        this.targetDirectory = targetDirectory;
        return this;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public AppDownloadBuilder setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        return this;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public AppDownloadBuilder setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public boolean getMultiThread() {
        return multiThread;
    }

    public AppDownloadBuilder setMultiThread(boolean multiThread) {
        this.multiThread = multiThread;
        return this;
    }

    public boolean getWifiOnly() {
        return wifiOnly;
    }

    public AppDownloadBuilder setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public boolean getAllowMobileData() {
        return allowMobileData;
    }

    public AppDownloadBuilder setAllowMobileData(boolean allowMobileData) {
        this.allowMobileData = allowMobileData;
        return this;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    public AppDownloadBuilder setEnqueueType(EnqueueType enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public boolean getForce() {
        return autoInstall;
    }

    public AppDownloadBuilder setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public boolean getNotifyOnComplete() {
        return notifyOnComplete;
    }

    public AppDownloadBuilder setNotifyOnComplete(boolean notifyOnComplete) {
        this.notifyOnComplete = notifyOnComplete;
        return this;
    }

    public boolean getContinueOnError() {
        return continueOnError;
    }

    public AppDownloadBuilder setContinueOnError(boolean continueOnError) {
        this.continueOnError = continueOnError;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public AppDownloadBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public AppDownloadBuilder setExtras(JSONObject extras) {
        this.extras = extras;
        return this;
    }

    public String getReferer() {
        return referer;
    }

    public AppDownloadBuilder setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public AppDownloadBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public boolean getAllowRedirect() {
        return allowRedirect;
    }

    public AppDownloadBuilder setAllowRedirect(boolean allowRedirect) {
        this.allowRedirect = allowRedirect;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public AppDownloadBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public AppDownloadBuilder setDownloadListener(IDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public IDownloadFileUriProvider getUriProvider() {
        return uriProvider;
    }

    public AppDownloadBuilder setUriProvider(IDownloadFileUriProvider uriProvider) {
        this.uriProvider = uriProvider;
        return this;
    }

    public boolean getRetryable() {
        return retryable;
    }

    public AppDownloadBuilder setRetryable(boolean retryable) {
        this.retryable = retryable;
        return this;
    }

    public boolean getSilentInstall() {
        return silentInstall;
    }

    public AppDownloadBuilder setSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public boolean getForceRedownload() {
        return forceRedownload;
    }

    public AppDownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public String getCookie() {
        return cookie;
    }

    public AppDownloadBuilder setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public AppDownloadBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public DiskSpaceHandler getInterceptor() {
        return interceptor;
    }

    public AppDownloadBuilder setInterceptor(DiskSpaceHandler interceptor) {
        this.interceptor = interceptor;
        return this;
    }
}
