/*
 * Process-wide singleton that wires the download stack together on first use and forwards caller
 * requests to it. Construction initialises DownloadConfig2, the downloader, the ad info cache and
 * DownloadController2 with dialog, event and result handlers, then registers task, Wi-Fi status
 * and event listeners. Most task operations are posted to the main thread and delegate to
 * DownloadTaskManager, so they return without waiting for the work. getApi returns the single
 * DownloadApiImpl, while getApiForKey prefers an API from a registered ApiProvider.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.DownloadApi;
import com.ss.android.download.api.config.ApiProvider;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadad.api.AdCheckHandler;
import com.ss.android.downloadad.api.AdDownloadApi;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.DownloadStatusListener;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.depend.AppDownloadDepend;
import com.ss.android.downloadlib.errorreport.MainThreadExecutor;
import com.ss.android.downloadlib.handler.DialogFactory;
import com.ss.android.downloadlib.handler.DownloadEventListener;
import com.ss.android.downloadlib.handler.DownloadEventReporter;
import com.ss.android.downloadlib.handler.DownloadTaskListener;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DownloadManagerHolder {


    /**
     * Declared volatile so a thread that reads a non-null reference also sees the fully
     * constructed holder.
     */
    private volatile static DownloadManagerHolder instance;

    private final DownloadTaskManager controller;
    private final DownloadApi apiImpl;
    private long createTime;
    private final AdCheckHandler adApi;
    private AdDownloadApi adManager;


    public static DownloadManagerHolder getInstance(Context context) {
        // Once the instance exists, callers skip the main-thread hop and the lock entirely.
        if (instance == null) {
            // Construction runs on the main thread, which takes the class lock there, so no caller
            // holds the lock while it waits for the main thread.
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again under the class lock so that two queued runs still create only
                    // one instance.
                    synchronized (DownloadManagerHolder.class) {
                        if (instance == null) {
                            instance = new DownloadManagerHolder(context);
                        }
                    }
                }
            });
        }
        return instance;
    }


    /**
     * createTime records construction time and can later be overwritten by resetCreateTime; adApi
     * is fetched only after init has set up DownloadConfig2.
     */
    private DownloadManagerHolder(Context context) {
        controller = DownloadTaskManager.getInstance();
        apiImpl = new DownloadApiImpl();
        createTime = System.currentTimeMillis();
        init(context);
        adApi = DownloadAdHandler.getInstance();
    }

    private void init(Context context) {
        //初始化配置
        DownloadConfig2.init(context);
        //初始化内部的下载模块
        Downloader.getInstance(DownloadConfig2.getContext());
        //加载广告下载缓存
        DownloadModelCache.getInstance().loadAdInfos();
        // Uses the context stored by DownloadConfig2.init above, a fixed identifier string, and
        // the dialog, event-listener and result handlers built here.
        DownloadController2.getInstance().init(DownloadConfig2.getContext(), decrypt_string.decrypt(new int[]{19255,
                90, 94, 68, 84, 104, 84, 88, 89, 81, 94, 80}), new DialogFactory(), new DownloadEventListener(context),
                new DownloadResultHandler());
        // A single DownloadTaskListener serves both as the controller's listener provider and as
        // the downloader's cache sync listener, so both paths reach the same object.
        DownloadTaskListener downloadTaskListener = new DownloadTaskListener();
        DownloadController2.getInstance().setListenerProvider(downloadTaskListener);
        Downloader.getInstance(context).registerDownloadCacheSyncListener(downloadTaskListener);
        DownloadController2.getInstance().setReserveWifiStatusListener2(new DownloadStatusListener());
        DownloaderManager.setDefaultListener(new DownloadEventReporter());
        DownloadController2.getInstance().setAppSettings(AppDownloadDepend.getInstance());
    }

    /**
     * @return 下载能力的api接口
     */
    public DownloadApi getApi() {
        return this.apiImpl;
    }

    /**
     * @param downloadUwKey (上层业务线可以随便定义)不同业务线分别获取
     *                      单独的Api提供不同的下载能力
     */
    public DownloadApi getApiForKey(String downloadUwKey) {
        // Falls back to the shared apiImpl when no provider is registered or the provider reports
        // no API for this key.
        ApiProvider provider = ApiRegistry.getInstance().getProvider();
        if (provider != null && provider.hasApi(downloadUwKey)) {
            return provider.getApi(downloadUwKey);
        } else {
            return apiImpl;
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public void resetCreateTime() {
        createTime = System.currentTimeMillis();
    }

    public AdCheckHandler getAdApi() {
        return adApi;
    }

    public AdDownloadApi getAdManager() {
        // Fetched from AdDownloadHelper on the first call and cached in the field for later calls.
        if (adManager == null) {
            adManager = AdDownloadHelper.getInstance();
        }
        return adManager;
    }

    private DownloadTaskManager getController() {
        return controller;
    }


    /**
     * Like the track and property methods below, posts the work to the main thread so the
     * DownloadTaskManager call runs there; type and the other arguments pass through unchanged.
     */
    public void onDownloadStatus(final Context context, final int type, final DownloadStatusChangeListener listener,
                                 final DownloadModel downloadModel) {
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getController().download(context, type, listener, downloadModel);
            }
        });
    }

    /**
     * The three track methods differ only in the listeners they forward: this one passes both item
     * and button listeners, trackDownloadEvent passes none, and the WithListener variant passes
     * only the button listener.
     */
    public void trackDownloadEventFull(final String key, final long id, final int ifOldNew, final DownloadEventConfig config,
                                       final DownloadController controller, final OnItemClickListener listener,
                                       final IDownloadButtonClickListener downloadButtonClickListener) {
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getController().updateTaskConfigWithListeners(key, id, ifOldNew, config, controller, listener, downloadButtonClickListener);
            }
        });
    }


    public void trackDownloadEvent(final String key, final long id, final int ifOldNew,
                                   final DownloadEventConfig config, final DownloadController controller) {
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getController().updateTaskConfig(key, id, ifOldNew, config, controller);
            }
        });
    }

    public void trackDownloadEventWithListener(final String key, final long id, final int ifOldNew,
                                               final DownloadEventConfig config, final DownloadController controller,
                                               final IDownloadButtonClickListener downloadButtonClickListener) {
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getController().updateTaskConfigWithButton(key, id, ifOldNew, config, controller, downloadButtonClickListener);
            }
        });
    }

    /**
     * Forwards key and flag to recycleTask on the main thread.
     */
    public void setPropertyInt(final String key, final int flag) {
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getController().recycleTask(key, flag);
            }
        });
    }

    /**
     * Forwards key and flag to setTaskFlag on the main thread.
     */
    public void setPropertyBool(final String key, final boolean flag) {
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getController().setTaskFlag(key, flag);
            }
        });
    }

    /**
     * Unlike the methods above, adds the listener on the calling thread.
     */
    public void bindListener(com.ss.android.download.api.download.listener.DownloadEventListener listener) {
        getController().addListener(listener);
    }

    public String getDownloadPath() {
        return DownloadConfig2.getTag();
    }

    public void clearCache() {
        AppExecutors.getInstance().clearCachedData();
    }

    public DownloadInfo getDownloadInfo2(String s1) {
        // A null or empty name returns null without querying the controller.
        if (TextUtils.isEmpty(s1)) {
            return null;
        }
        return DownloadController2.getInstance().findDownloadInfo(DownloadConfig2.getContext(), s1);
    }

    public DownloadInfo queryDownloadInfo(String url, String key, boolean isPicker) {
        // With no key and isPicker set, the url is looked up through getDownloadInfo2; otherwise a
        // download id is computed from url and key and the downloader's record for it is returned.
        if (TextUtils.isEmpty(key) && isPicker) return getDownloadInfo2(url);
        Downloader downloader = Downloader.getInstance(DownloadConfig2.getContext());
        return downloader.getDownloadInfo(downloader.getDownloadId(url, key));
    }
}
