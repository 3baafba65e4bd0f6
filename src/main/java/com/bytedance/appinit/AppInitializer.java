/*
 * Serves as the one-time startup entry point for the crash monitoring components. All three init
 * overloads reach the six-argument version. Under the class lock, that version checks its
 * arguments and resolves the application context. It then sets up AppDispatcher and
 * ReporterManager, and sets the CrashHandler callback if asked. The rest of the startup work is
 * posted to the shared BackgroundThread handler, so it runs after init returns. addListener and
 * addParams forward to AppDispatcher.getInstance(), and postEvent hands uploads to the same
 * background thread.
 */
package com.bytedance.appinit;

import android.app.Application;
import android.content.Context;

import com.bytedance.anr.monitor.LogFileSync;
import com.bytedance.crash.handler.CrashHandler;
import com.bytedance.crash.appinit.handler.LogCrashCallback;
import com.bytedance.appinit.infra.BackgroundThread;
import com.bytedance.u.f.report.monitor.ReporterManager;
import com.bytedance.crash.appinit.send.ReportSender;
import com.bytedance.crash.appinit.startup.StartupTracker;
import com.bytedance.appinit.util.DeviceInfo;
import com.bytedance.crash.callback.MonitorCallback;
import com.bytedance.crash.upload.CrashUploader;
import com.common.decrypt_string;

import java.util.Map;

public final class AppInitializer {

    /**
     * Holds the warmUp argument of the init call that completed, written only while the class lock
     * is held.
     */
    private static boolean debugMode;

    /**
     * Set once the synchronous part of init finishes, after which every init call returns at once
     * and its arguments are ignored.
     */
    private static boolean initialized;
    private static boolean listenerRegistered;
    /**
     * Holds the startReport argument, despite its name.
     */
    private static boolean warmupEnabled;

    public static synchronized void init(final Context appContext, AppConfig config, boolean eventEnabled, boolean startReport) {
        // Defaults warmUp to false.
        init(appContext, config, eventEnabled, false, startReport);
    }

    public static synchronized void init(final Context appContext, AppConfig config, boolean eventEnabled, boolean warmUp, boolean startReport) {
        // Passes eventEnabled again as listenerEnabled, so with this overload listener
        // registration follows the event flag.
        init(appContext, config, eventEnabled, eventEnabled, warmUp, startReport);
    }

    /**
     * This overload is not declared synchronized, but it locks AppInitializer.class, the same
     * monitor the synchronized static overloads hold, so their nested calls re-enter the lock.
     */
    public static void init(final Context appContext, AppConfig config, boolean eventEnabled, boolean listenerEnabled, boolean warmUp, boolean startReport) {
        synchronized (AppInitializer.class) {
            if (initialized) {
                return;
            }
            // The null checks come after the initialized check, so a null context passed after a
            // successful init is ignored rather than thrown.
            if (appContext == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{29606, 197, 201, 200, 210, 195, 222, 210, 134, 203, 211, 213, 210, 134, 196, 195, 134, 200, 201, 210, 134, 200, 211, 202, 202, 136}));
            if (config == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{58609, 129, 144, 131, 144, 156, 130, 209, 156, 132, 130, 133, 209, 147, 148, 209, 159, 158, 133, 209, 159, 132, 157, 157, 223}));
            // An Application is kept as it is, otherwise its application context is used, so the
            // context captured by the background task is the application-wide one.
            final Context context = appContext instanceof Application ? appContext
                    : appContext.getApplicationContext();
            // Returning here leaves initialized false, so a later init call runs every step again.
            if (DeviceInfo.isBlocked(context)) {
                return;
            }
            AppDispatcher.init(context, config);
            ReporterManager.initialize(context);
            // The CrashHandler instance is fetched when either flag is set, but the
            // LogCrashCallback is attached only when eventEnabled is true.
            if (eventEnabled || listenerEnabled) {
                CrashHandler profiler = CrashHandler.getInstance();
                if (eventEnabled) {
                    profiler.setCallback(new LogCrashCallback(context));
                }
                listenerRegistered = true;
            }
            debugMode = warmUp;
            initialized = true;
            warmupEnabled = startReport;
            // The posted task runs on the background thread after the lock is released: it tracks
            // startup, then initialises ReportSender, then starts LogFileSync only when
            // startReport is true.
            BackgroundThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    StartupTracker.getInstance().track(context);
                    ReportSender.init(context);
                    if (startReport) {
                        new LogFileSync(context).start();
                    }
                }
            });
        }
    }

    public static void addListener(CrashInterceptor listener) {
        AppDispatcher.getInstance().addListener(listener);
    }

    public static void addParams(Map<? extends String, ? extends String> params) {
        // Null or empty maps stop here, so AppDispatcher is only given maps with entries.
        if (params == null || params.isEmpty()) {
            return;
        }
        AppDispatcher.getInstance().addParams(params);
    }

    public static void postEvent(final MonitorCallback event) {
        // The upload runs later on the shared background thread, with the event captured as
        // passed.
        BackgroundThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                CrashUploader.upload(event);
            }
        });
    }

}
