package com.bytedance.appinit;

import android.content.Context;

import com.bytedance.appinit.infra.AppInfoProvider;
import com.bytedance.appinit.infra.PrefsStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide state of the crash component: the app context and config given to init, the
 * interceptor, the listeners and the extra parameters added by the host.
 */
public final class AppDispatcher {
    private static volatile AppDispatcher instance;
    private static Context context;
    private static AppConfig config;
    private static AppInfoProvider infoProvider;
    private static PrefsStore uploadConfig;

    private volatile CrashInterceptor interceptor;
    private final List<CrashListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> params = new ConcurrentHashMap<>();

    private AppDispatcher() {
    }

    public static AppDispatcher getInstance() {
        if (instance == null) {
            synchronized (AppDispatcher.class) {
                if (instance == null) {
                    instance = new AppDispatcher();
                }
            }
        }
        return instance;
    }

    public static synchronized void init(Context appContext, AppConfig appConfig) {
        context = appContext;
        config = appConfig;
        infoProvider = new AppInfoProvider(appContext, appConfig);
        uploadConfig = new PrefsStore(appContext);
    }

    public static Context getContext() {
        return context;
    }

    public static AppConfig getConfig() {
        return config;
    }

    public static AppInfoProvider getInfoProvider() {
        return infoProvider;
    }

    /**
     * Where the device id is kept once the host has one.
     */
    public static PrefsStore getUploadConfig() {
        return uploadConfig;
    }

    /**
     * The host has one interceptor; a later one replaces the earlier.
     */
    public void addListener(CrashInterceptor listener) {
        interceptor = listener;
    }

    public CrashInterceptor getInterceptor() {
        return interceptor;
    }

    public List<CrashListener> getListeners() {
        return listeners;
    }

    public void addParams(Map<? extends String, ? extends String> extra) {
        params.putAll(extra);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
