package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tz.yjh.vivo.R;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.model.AdSwitchConfig;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.net.ModelFetchTask;
import com.vivo.mobilead.net.ModelCallback;
import com.vivo.mobilead.oaid.OaidHelper;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.check.CheckManager;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The ad SDK's entry: initialization from the app's Application and the state every part of the
 * SDK reads afterwards (context, app id, whether init succeeded).
 */
public class VivoAdHelper {

    private static final String TAG = "VivoAdHelper";
    /** Code given to the init callback when the config has no media id. */
    public static final int ERROR_NO_MEDIA_ID = 402101;

    private static final VivoAdHelper INSTANCE = new VivoAdHelper();

    private volatile Context context;
    private volatile String appId;
    private volatile boolean init;
    private volatile int adTiming;
    private final AtomicInteger sessionCounter = new AtomicInteger();
    private final String processSession = UUID.randomUUID().toString().replace("-", "");

    private VivoAdHelper() {
    }

    public static VivoAdHelper from() {
        return INSTANCE;
    }

    /**
     * Starts the SDK: stores the application and the media id, points the request urls at the ad
     * server, opens the disk caches and the records database, opens the anti-fraud id stores,
     * starts activity and network tracking, checks the manifest, reads the device ids and fetches
     * the ad switch config. The callback hears suceess on the
     * main thread; a config without a media id fails at once.
     */
    public void applicationInit(Application application, VAdConfig config, final VInitCallback callback) {
        if (application == null || config == null || TextUtils.isEmpty(config.getMediaId())) {
            notifyFailed(callback, new VivoAdError("media id is empty", ERROR_NO_MEDIA_ID));
            return;
        }
        Context appContext = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        this.context = appContext;
        this.appId = config.getMediaId();
        VADLog.setDebug(config.isDebug());
        RequestUrls.setBaseUrl(TextUtils.isEmpty(config.getServerUrl())
                ? appContext.getString(R.string.vivo_ad_server) : config.getServerUrl());

        DiskCacheManager.getInstance().init(appContext);
        DatabaseManager.getInstance().initialize(appContext);
        // The anti-fraud ids are kept per app; the media id serves as both its id and its key.
        VivoAntiFraud.init(appContext, new VivoAntiFraud.VivoOption(appId, appId, null));
        ActivityTracker.getInstance().register(application);
        NetUtils.register(appContext);
        try {
            CheckManager.getInstance().checkAll(appContext);
        } catch (IllegalStateException e) {
            // A manifest the SDK cannot fully use is the developer's to fix; ads still try to load.
            VADLog.e(TAG, "manifest check: " + e.getMessage());
        }
        OaidHelper.getInstance().setContext(appContext);
        init = true;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OaidHelper.getInstance().getOaid();
                try {
                    new ModelFetchTask(appId, new ModelCallback() {
                        @Override
                        public void onSuccess(AdSwitchConfig switchConfig) {
                            SdkManager.getInstance().setAdSwitchConfig(switchConfig);
                        }

                        @Override
                        public void onError(int code, String message) {
                            VADLog.w(TAG, "switch config failed: " + code + " " + message);
                        }
                    }).call();
                } catch (Exception e) {
                    VADLog.print(TAG, e);
                }
            }
        });
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.suceess();
            }
        });
    }

    private static void notifyFailed(final VInitCallback callback, final VivoAdError error) {
        VADLog.e(TAG, "init failed: " + error);
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.failed(error);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isInit() {
        return init;
    }

    /** When the current ad load was started (1 at the app's start, 2 later on demand). */
    public void setAdTiming(int adTiming) {
        this.adTiming = adTiming;
    }

    public int getAdTiming() {
        return adTiming;
    }

    /** A session id unique to this process and request: the process's id and a counter. */
    public String createMySessionId() {
        return processSession + "_" + sessionCounter.incrementAndGet();
    }
}
