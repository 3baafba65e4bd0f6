package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.JsonConfigProvider;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitorListener;
import com.ss.android.socialbase.downloader.network.DownloadDns;
import com.ss.android.socialbase.downloader.network.IDownloadHeadHttpService;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The options the engine starts with. Whatever is left unset keeps the engine's default.
 */
public class DownloaderBuilder {
    private Context context;
    private DownloadDatabase downloadCache;
    private DownloadIdGenerator idGenerator;
    private ChunkCalculator chunkCntCalculator;
    private AuthSession notificationClickCallback;
    private int maxDownloadPoolSize;
    private IDownloadHttpService httpService;
    private IDownloadHeadHttpService headHttpService;
    private DownloadInfoHandler downloadLaunchHandler;
    private ExecutorService cpuThreadExecutor;
    private ExecutorService ioThreadExecutor;
    private ExecutorService mixDefaultDownloadExecutor;
    private ExecutorService mixFrequentDownloadExecutor;
    private ExecutorService mixApkDownloadExecutor;
    private ExecutorService dbThreadExecutor;
    private ExecutorService chunkThreadExecutor;
    private ExecutorService okHttpDispatcherExecutor;
    private MonitorConfig monitorConfig;
    private int writeBufferSize;
    private ChunkAdjustCalculator chunkAdjustCalculator;
    private boolean downloadInMultiProcess;
    private int downloadExpSwitch;
    private JsonConfigProvider downloadSetting;
    private DownloadDns downloadDns;
    private TTNetHandler ttNetHandler;
    private boolean needAutoRefreshUnSuccessTask = true;
    private DownloadMonitorListener downloadMonitorListener;
    private final List<IDownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();

    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public DownloadDatabase getDownloadCache() {
        return downloadCache;
    }

    public DownloaderBuilder downloadCache(DownloadDatabase downloadCache) {
        this.downloadCache = downloadCache;
        return this;
    }

    public DownloadIdGenerator getIdGenerator() {
        return idGenerator;
    }

    public DownloaderBuilder idGenerator(DownloadIdGenerator idGenerator) {
        this.idGenerator = idGenerator;
        return this;
    }

    public ChunkCalculator getChunkCntCalculator() {
        return chunkCntCalculator;
    }

    public DownloaderBuilder chunkCntCalculator(ChunkCalculator chunkCntCalculator) {
        this.chunkCntCalculator = chunkCntCalculator;
        return this;
    }

    public AuthSession getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public DownloaderBuilder notificationClickCallback(AuthSession notificationClickCallback) {
        this.notificationClickCallback = notificationClickCallback;
        return this;
    }

    public int getMaxDownloadPoolSize() {
        return maxDownloadPoolSize;
    }

    public DownloaderBuilder maxDownloadPoolSize(int maxDownloadPoolSize) {
        this.maxDownloadPoolSize = maxDownloadPoolSize;
        return this;
    }

    public IDownloadHttpService getHttpService() {
        return httpService;
    }

    public DownloaderBuilder httpService(IDownloadHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public IDownloadHeadHttpService getHeadHttpService() {
        return headHttpService;
    }

    public DownloaderBuilder headHttpService(IDownloadHeadHttpService headHttpService) {
        this.headHttpService = headHttpService;
        return this;
    }

    public DownloadInfoHandler getDownloadLaunchHandler() {
        return downloadLaunchHandler;
    }

    public DownloaderBuilder downloadLaunchHandler(DownloadInfoHandler downloadLaunchHandler) {
        this.downloadLaunchHandler = downloadLaunchHandler;
        return this;
    }

    public ExecutorService getCPUThreadExecutor() {
        return cpuThreadExecutor;
    }

    public DownloaderBuilder cpuThreadExecutor(ExecutorService cpuThreadExecutor) {
        this.cpuThreadExecutor = cpuThreadExecutor;
        return this;
    }

    public ExecutorService getIOThreadExecutor() {
        return ioThreadExecutor;
    }

    public DownloaderBuilder ioThreadExecutor(ExecutorService ioThreadExecutor) {
        this.ioThreadExecutor = ioThreadExecutor;
        return this;
    }

    public ExecutorService getMixDefaultDownloadExecutor() {
        return mixDefaultDownloadExecutor;
    }

    public DownloaderBuilder mixDefaultDownloadExecutor(ExecutorService mixDefaultDownloadExecutor) {
        this.mixDefaultDownloadExecutor = mixDefaultDownloadExecutor;
        return this;
    }

    public ExecutorService getMixFrequentDownloadExecutor() {
        return mixFrequentDownloadExecutor;
    }

    public DownloaderBuilder mixFrequentDownloadExecutor(ExecutorService mixFrequentDownloadExecutor) {
        this.mixFrequentDownloadExecutor = mixFrequentDownloadExecutor;
        return this;
    }

    public ExecutorService getMixApkDownloadExecutor() {
        return mixApkDownloadExecutor;
    }

    public DownloaderBuilder mixApkDownloadExecutor(ExecutorService mixApkDownloadExecutor) {
        this.mixApkDownloadExecutor = mixApkDownloadExecutor;
        return this;
    }

    public ExecutorService getDBThreadExecutor() {
        return dbThreadExecutor;
    }

    public DownloaderBuilder dbThreadExecutor(ExecutorService dbThreadExecutor) {
        this.dbThreadExecutor = dbThreadExecutor;
        return this;
    }

    public ExecutorService getChunkThreadExecutor() {
        return chunkThreadExecutor;
    }

    public DownloaderBuilder chunkThreadExecutor(ExecutorService chunkThreadExecutor) {
        this.chunkThreadExecutor = chunkThreadExecutor;
        return this;
    }

    public ExecutorService getOkHttpDispatcherExecutor() {
        return okHttpDispatcherExecutor;
    }

    public DownloaderBuilder okHttpDispatcherExecutor(ExecutorService okHttpDispatcherExecutor) {
        this.okHttpDispatcherExecutor = okHttpDispatcherExecutor;
        return this;
    }

    public MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public DownloaderBuilder monitorConfig(MonitorConfig monitorConfig) {
        this.monitorConfig = monitorConfig;
        return this;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public DownloaderBuilder writeBufferSize(int writeBufferSize) {
        this.writeBufferSize = writeBufferSize;
        return this;
    }

    public ChunkAdjustCalculator getChunkAdjustCalculator() {
        return chunkAdjustCalculator;
    }

    public DownloaderBuilder chunkAdjustCalculator(ChunkAdjustCalculator chunkAdjustCalculator) {
        this.chunkAdjustCalculator = chunkAdjustCalculator;
        return this;
    }

    public boolean isDownloadInMultiProcess() {
        return downloadInMultiProcess;
    }

    public DownloaderBuilder downloadInMultiProcess(boolean downloadInMultiProcess) {
        this.downloadInMultiProcess = downloadInMultiProcess;
        return this;
    }

    public int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }

    public DownloaderBuilder downloadExpSwitch(int downloadExpSwitch) {
        this.downloadExpSwitch = downloadExpSwitch;
        return this;
    }

    public JsonConfigProvider getDownloadSetting() {
        return downloadSetting;
    }

    public DownloaderBuilder downloadSetting(JsonConfigProvider downloadSetting) {
        this.downloadSetting = downloadSetting;
        return this;
    }

    public DownloadDns getDownloadDns() {
        return downloadDns;
    }

    public DownloaderBuilder downloadDns(DownloadDns downloadDns) {
        this.downloadDns = downloadDns;
        return this;
    }

    public TTNetHandler getTTNetHandler() {
        return ttNetHandler;
    }

    public DownloaderBuilder ttNetHandler(TTNetHandler ttNetHandler) {
        this.ttNetHandler = ttNetHandler;
        return this;
    }

    public boolean needAutoRefreshUnSuccessTask() {
        return needAutoRefreshUnSuccessTask;
    }

    public DownloaderBuilder needAutoRefreshUnSuccessTask(boolean needAutoRefreshUnSuccessTask) {
        this.needAutoRefreshUnSuccessTask = needAutoRefreshUnSuccessTask;
        return this;
    }

    public DownloadMonitorListener getDownloadMonitorListener() {
        return downloadMonitorListener;
    }

    public DownloaderBuilder downloadMonitorListener(DownloadMonitorListener downloadMonitorListener) {
        this.downloadMonitorListener = downloadMonitorListener;
        return this;
    }

    public List<IDownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public DownloaderBuilder addDownloadCompleteHandler(IDownloadCompleteHandler handler) {
        if (handler != null) {
            downloadCompleteHandlers.add(handler);
        }
        return this;
    }
}
