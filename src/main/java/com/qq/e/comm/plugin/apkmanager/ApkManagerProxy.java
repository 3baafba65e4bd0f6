/*
 * Routes APK download-task operations either to a separate service process reached over Binder or
 * to in-process managers, choosing the route once when the singleton is built from
 * MultiProcessFlag. In multi-process mode it starts the service, binds to it after a delay, and
 * keeps status listeners locally in an ApkStatusDispatcher fed by a ProgressReceiver. Each query
 * reads the volatile remoteService once and calls it; if the call throws RemoteException or there
 * is no binding yet, it logs and returns 0, false or null. getFileState is the exception: it falls
 * through to ApkPackageRegistry. startTask, startDownloadService and startCleanupService send
 * Intents in both modes.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkPackageRegistry;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusDispatcher;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.List;

public class ApkManagerProxy {

    /**
     * Built in the static initializer, so the mode choice and the capture of the app context
     * happen once, when the class is first used.
     */
    private static final ApkManagerProxy instance;
    /**
     * Always constructed, even in multi-process mode, but consulted only when remoteEnabled is
     * false.
     */
    private final ApkTaskManager localManager;

    private final Context context;

    /**
     * Set to true only by initialize, which only the constructor calls, so the backend each method
     * uses never changes after construction.
     */
    private boolean remoteEnabled = false;

    /**
     * Written by the ServiceConnection callbacks and read from caller threads, hence volatile.
     * Each method copies it into a local so the null check and the call see the same reference
     * even if a disconnect happens in between.
     */
    private volatile IApkDownloadManager remoteService;

    /**
     * Created only in multi-process mode and stays null otherwise. bindRemoteService must not run
     * before initialize has set it.
     */
    private ServiceConnection serviceConnection;

    /**
     * Holds status listeners in multi-process mode and is null otherwise. That is why the listener
     * methods fall back to ApkPackageRegistry when remoteEnabled is false.
     */
    private ApkStatusDispatcher localTaskManager;

    static {
        instance = new ApkManagerProxy();
    }

    private ApkManagerProxy() {
        this.context = PluginManager.getInstance().getAppContext();
        // initialize runs before localManager is assigned; this is fine because initialize only
        // starts, schedules and registers things and never reads localManager.
        if (MultiProcessFlag.isMultiProcess()) {
            initialize();
            // Reported only in multi-process mode, with event code 1 and the plugin version as the
            // message.
            ApkReporter.reportEventWithMessage(1,
                PluginManager.getInstance().getPluginInfo().getVersion());
        }
        localManager = new ApkTaskManager(this.context);
    }

    public static ApkManagerProxy getInstance() {
        return instance;
    }

    /**
     * The order matters: the service is started first so it is already running, and the bind is
     * scheduled later. Until that bind completes, remoteService is null and every remote query
     * returns its default.
     */
    private void initialize() {
        remoteEnabled = true;
        serviceConnection = new RemoteConnection();
        startRemoteService();
        // The bind is delayed by 10000 ms, i.e. 10 seconds after construction, so calls made in
        // that window log and return 0, false or null.
        ThreadUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                bindRemoteService();
            }
        }, 10000L);
        localTaskManager = new ApkStatusDispatcher();
        // The receiver pushes progress broadcasts into the dispatcher, which is how listeners in
        // this process hear about tasks running in the service process.
        new ProgressReceiver(localTaskManager).register(context);
    }

    /**
     * Any Throwable from building or starting the Intent is swallowed. The delayed bind is still
     * attempted, and BIND_AUTO_CREATE can create the service then.
     */
    private void startRemoteService() {
        try {
            Intent intent = IntentHelper.createIntent(context);
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * In remote mode a failure gives 0 rather than a registry lookup, so a caller cannot tell "no
     * binding" apart from a real status of 0.
     */
    public int queryStatus(String clickUrl) {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.queryStateByUrl(clickUrl);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{52533, 112, 77, 86, 80, 69, 65, 92,
                            90, 91, 21, 66, 93, 92, 89, 80, 21, 92, 91, 67, 90, 94, 80, 21, 82, 80, 65,
                            102, 65, 84, 65, 64, 70, 21, 92, 91, 21, 84, 91, 90, 65, 93, 80, 71, 21, 69,
                            71, 90, 86, 80, 70, 70}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{2293, 184, 128, 153, 129, 156, 165, 135,
                        154, 150, 144, 134, 134, 213, 167, 144, 132, 128, 156, 135, 144, 145, 217, 183,
                        128, 129, 213, 167, 144, 152, 154, 129, 144, 166, 144, 135, 131, 156, 150, 144,
                        213, 156, 134, 213, 187, 160, 185, 185}));
            }
            return 0;
        } else {
            return ApkPackageRegistry.getInstance().queryStatus(context, clickUrl);
        }
    }

    /**
     * In remote mode this is answered by getTaskStatus; in local mode, by
     * ApkTaskManager.findTaskIndex with the same url and flag. On failure it returns 0.
     */
    public int getTaskValue(String url, int flag) {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.getTaskStatus(url, flag);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{31622, 195, 254, 229, 227, 246, 242, 239, 233,
                            232, 166, 241, 238, 239, 234, 227, 166, 239, 232, 240, 233, 237, 227, 166, 243, 246,
                            226, 231, 242, 227, 210, 231, 245, 237, 213, 242, 231, 242, 243, 245, 166, 239, 232,
                            166, 231, 232, 233, 242, 238, 227, 244, 166, 246, 244, 233, 229, 227, 245, 245}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{49519, 34, 26, 3, 27, 6, 63, 29, 0, 12, 10, 28,
                        28, 79, 61, 10, 30, 26, 6, 29, 10, 11, 67, 45, 26, 27, 79, 61, 10, 2, 0, 27, 10, 60, 10,
                        29, 25, 6, 12, 10, 79, 6, 28, 79, 33, 58, 35, 35}));
            }
            return 0;
        } else {
            return localManager.findTaskIndex(url, flag);
        }
    }

    /**
     * ret starts as null and is only replaced by a successful remote or local lookup, so an
     * unbound service, a RemoteException or a missing task all return null.
     */
    public ApkDownloadTask getTask(int id) {
        ApkDownloadTask ret = null;
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    ret = service.getTaskById(id);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{26812, 249, 196, 223, 217, 204, 200, 213, 211, 210, 156,
                            203, 212, 213, 208, 217, 156, 213, 210, 202, 211, 215, 217, 156, 219, 217, 200, 232, 221,
                            207, 215, 156, 213, 210, 156, 221, 210, 211, 200, 212, 217, 206, 156, 204, 206, 211, 223,
                            217, 207, 207}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{33681, 220, 228, 253, 229, 248, 193, 227, 254, 242, 244,
                        226, 226, 177, 195, 244, 224, 228, 248, 227, 244, 245, 189, 211, 228, 229, 177, 195, 244, 252,
                        254, 229, 244, 194, 244, 227, 231, 248, 242, 244, 177, 248, 226, 177, 223, 196, 221, 221}));
            }
        } else {
            ret = localManager.getTaskById(id);
        }

        return ret;
    }

    /**
     * The early return stops a second binding while connected. Failures from bindService are
     * swallowed, which leaves remoteService null until a later bind succeeds.
     */
    void bindRemoteService() {
        if (remoteService != null) {
            return;
        }
        try {
            Intent intent = IntentHelper.createBaseIntent(context);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
        }
    }

    /**
     * Listeners always live in this process and no Binder call is made, so registering works even
     * before the service is bound.
     */
    public void registerListener(ApkStatusListener listener) {
        if (remoteEnabled) {
            localTaskManager.addListener(listener);
        } else {
            ApkPackageRegistry.getInstance().addListener(listener);
        }
    }

    /**
     * URL-scoped variant. The listener is attached to one click URL in whichever holder the mode
     * selects.
     */
    public void registerListener(String clickUrl, ApkStatusListener listener) {
        if (remoteEnabled) {
            localTaskManager.addListener(clickUrl, listener);
        } else {
            ApkPackageRegistry.getInstance().addListener(clickUrl, listener);
        }

    }

    /**
     * Forwards task id, status and percent unchanged. It returns false both on failure and when
     * the backend reports false.
     */
    public boolean updateProgress(int taskId, int appStatus, long taskPercent) {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.updateTaskProgress(taskId, appStatus, taskPercent);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{32520, 77, 112, 107, 109, 120, 124, 97, 103, 102, 40,
                            127, 96, 97, 100, 109, 40, 97, 102, 126, 103, 99, 109, 40, 125, 120, 108, 105, 124, 109,
                            88, 122, 103, 111, 122, 109, 123, 123, 40, 97, 102, 40, 105, 102, 103, 124, 96, 109, 122,
                            40, 120, 122, 103, 107, 109, 123, 123}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{26737, 60, 4, 29, 5, 24, 33, 3, 30, 18,
                        20, 2, 2, 81, 35, 20, 0, 4, 24, 3, 20, 21, 93, 51, 4, 5, 81, 35, 20, 28, 30, 5, 20,
                        34, 20, 3, 7, 24, 18, 20, 81, 24, 2, 81, 63, 36, 61, 61}));
            }
            return false;
        } else {
            return localManager.updateTaskProgress(taskId, appStatus, taskPercent);
        }
    }

    /**
     * The remote path calls the service's cancelTask. The local path calls
     * ApkTaskManager.pauseTask with a fixed second argument of 1. On failure it returns false.
     */
    public boolean enqueueTask(ApkDownloadTask appState) {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.cancelTask(appState);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{17577, 236, 209, 202, 204, 217, 221, 192, 198,
                            199, 137, 222, 193, 192, 197, 204, 137, 192, 199, 223, 198, 194, 204, 137, 217, 200,
                            220, 218, 204, 253, 200, 218, 194, 137, 192, 199, 137, 200, 199, 198, 221, 193, 204,
                            219, 137, 217, 219, 198, 202, 204, 218, 218}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{3919, 2, 58, 35, 59, 38, 31, 61, 32, 44, 42, 60,
                        60, 111, 29, 42, 62, 58, 38, 61, 42, 43, 99, 13, 58, 59, 111, 29, 42, 34, 32, 59, 42, 28,
                        42, 61, 57, 38, 44, 42, 111, 38, 60, 111, 1, 26, 3, 3}));
            }
            return false;
        } else {
            return localManager.pauseTask(appState, 1);
        }
    }

    /**
     * The remote path calls setTaskState with the isWifi flag; the local path passes the same flag
     * to ApkTaskManager.cancelTask.
     */
    public boolean enqueueTask(ApkDownloadTask appState, boolean isWifi) {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.setTaskState(appState, isWifi);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{14851, 70, 123, 96, 102, 115, 119, 106, 108, 109,
                            35, 116, 107, 106, 111, 102, 35, 106, 109, 117, 108, 104, 102, 35, 113, 110, 87, 98, 112,
                            104, 35, 106, 109, 35, 98, 109, 108, 119, 107, 102, 113, 35, 115, 113, 108, 96, 102, 112,
                            112}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{12819, 94, 102, 127, 103, 122, 67, 97, 124, 112,
                        118, 96, 96, 51, 65, 118, 98, 102, 122, 97, 118, 119, 63, 81, 102, 103, 51, 65, 118, 126,
                        124, 103, 118, 64, 118, 97, 101, 122, 112, 118, 51, 122, 96, 51, 93, 70, 95, 95}));
            }
            return false;
        } else {
            return localManager.cancelTask(appState, isWifi);
        }
    }

    /**
     * This is the only query whose remote failure does not end in a default value: control leaves
     * the if-block and reaches the registry lookup below. In local mode it goes straight to
     * ApkPackageRegistry, not ApkTaskManager.
     */
    public int getFileState(String appPkgName) {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    // A successful remote call returns here directly, so the registry is consulted
                    // only after a RemoteException or while unbound.
                    return service.getTaskProgressByUrl(appPkgName);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{6907, 190, 131, 152, 158, 139, 143, 146, 148,
                            149, 219, 140, 147, 146, 151, 158, 219, 146, 149, 141, 148, 144, 158, 219, 156, 158,
                            143, 168, 143, 154, 143, 142, 136, 219, 146, 149, 219, 154, 149, 148, 143, 147, 158,
                            137, 219, 139, 137, 148, 152, 158, 136, 136}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{17004, 33, 25, 0, 24, 5, 60, 30, 3, 15, 9, 31,
                        31, 76, 62, 9, 29, 25, 5, 30, 9, 8, 64, 46, 25, 24, 76, 62, 9, 1, 3, 24, 9, 63, 9, 30,
                        26, 5, 15, 9, 76, 5, 31, 76, 34, 57, 32, 32}));
            }
        }
        // Falls back to the local registry when the remote service is unavailable
        return ApkPackageRegistry.getInstance().getFileState(context, appPkgName);
    }

    /**
     * Remote mode returns the service's pending tasks, and null on failure; local mode returns
     * ApkTaskManager.getAllTasks. Callers must handle null.
     */
    public List<ApkDownloadTask> getTasks() {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.getPendingTasks();
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{8033, 36, 25, 2, 4, 17, 21, 8, 14, 15, 65, 22, 9, 8,
                            13, 4, 65, 8, 15, 23, 14, 10, 4, 65, 6, 4, 21, 37, 14, 22, 15, 13, 14, 0, 5, 4, 5, 46,
                            19, 40, 15, 18, 21, 0, 13, 13, 4, 5, 53, 0, 18, 10, 18, 65, 8, 15, 65, 0, 15, 14, 21, 9,
                            4, 19, 65, 17, 19, 14, 2, 4, 18, 18}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{5803, 230, 222, 199, 223, 194, 251, 217, 196, 200,
                        206, 216, 216, 139, 249, 206, 218, 222, 194, 217, 206, 207, 135, 233, 222, 223, 139, 249,
                        206, 198, 196, 223, 206, 248, 206, 217, 221, 194, 200, 206, 139, 194, 216, 139, 229, 254,
                        231, 231}));
            }
            return null;
        } else {
            return localManager.getAllTasks();
        }

    }

    /**
     * Removal uses the same holder that registration used, because remoteEnabled is fixed after
     * construction.
     */
    public void unregisterListener(ApkStatusListener listener) {
        if (remoteEnabled) {
            localTaskManager.removeListener(listener);
        } else {
            ApkPackageRegistry.getInstance().removeListener(listener);
        }
    }

    /**
     * URL-scoped removal, mirroring the two-argument registerListener and going to the same
     * holder.
     */
    public void unregisterListener(String clickUrl, ApkStatusListener listener) {
        if (remoteEnabled) {
            localTaskManager.removeListener(clickUrl, listener);
        } else {
            ApkPackageRegistry.getInstance().removeListener(clickUrl, listener);
        }

    }

    /**
     * The remote path calls removeTask and the local path calls ApkTaskManager.installTask. It
     * returns false while unbound or after a RemoteException.
     */
    public boolean pauseTask(ApkDownloadTask task) {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.removeTask(task);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{14930, 23, 42, 49, 55, 34, 38, 59, 61, 60, 114, 37,
                            58, 59, 62, 55, 114, 59, 60, 36, 61, 57, 55, 114, 32, 55, 33, 39, 63, 55, 6, 51, 33, 57,
                            114, 59, 60, 114, 51, 60, 61, 38, 58, 55, 32, 114, 34, 32, 61, 49, 55, 33, 33}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{53654, 219, 227, 250, 226, 255, 198, 228, 249, 245,
                        243, 229, 229, 182, 196, 243, 231, 227, 255, 228, 243, 242, 186, 212, 227, 226, 182, 196,
                        243, 251, 249, 226, 243, 197, 243, 228, 224, 255, 245, 243, 182, 255, 229, 182, 216, 195,
                        218, 218}));
            }
            return false;
        } else {
            return localManager.installTask(task);
        }

    }

    /**
     * Looks a task up by click URL. ret stays null on an unbound service, a RemoteException or no
     * match.
     */
    public ApkDownloadTask getTaskByPath(String clickUrl) {
        ApkDownloadTask ret = null;
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    ret = service.getTaskByUrl(clickUrl);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{45992, 237, 208, 203, 205, 216, 220, 193, 199, 198,
                            136, 223, 192, 193, 196, 205, 136, 193, 198, 222, 199, 195, 205, 136, 207, 205, 220, 252,
                            201, 219, 195, 136, 193, 198, 136, 201, 198, 199, 220, 192, 205, 218, 136, 216, 218, 199,
                            203, 205, 219, 219}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{29501, 112, 72, 81, 73, 84, 109, 79, 82, 94, 88, 78,
                        78, 29, 111, 88, 76, 72, 84, 79, 88, 89, 17, 127, 72, 73, 29, 111, 88, 80, 82, 73, 88, 110,
                        88, 79, 75, 84, 94, 88, 29, 84, 78, 29, 115, 104, 113, 113}));
            }
        } else {
            ret = localManager.getTaskByUrl(clickUrl);
        }

        return ret;
    }

    /**
     * Remote mode returns the service's finished tasks, local mode ApkTaskManager.getValidTasks,
     * and null on remote failure.
     */
    public List<ApkDownloadTask> getActiveTasks() {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.getFinishedTasks();
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{30758, 99, 94, 69, 67, 86, 82, 79, 73, 72, 6, 81,
                            78, 79, 74, 67, 6, 79, 72, 80, 73, 77, 67, 6, 65, 67, 82, 98, 73, 81, 72, 74, 73, 71, 66,
                            67, 66, 114, 71, 85, 77, 6, 79, 72, 6, 71, 72, 73, 82, 78, 67, 84, 6, 86, 84, 73, 69, 67,
                            85, 85}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{14107, 86, 110, 119, 111, 114, 75, 105, 116, 120,
                        126, 104, 104, 59, 73, 126, 106, 110, 114, 105, 126, 127, 55, 89, 110, 111, 59, 73, 126,
                        118, 116, 111, 126, 72, 126, 105, 109, 114, 120, 126, 59, 114, 104, 59, 85, 78, 87, 87}));
            }
            return null;
        } else {
            return localManager.getValidTasks();
        }

    }

    /**
     * Works the same in both modes: the task is handed to the service through an Intent, not
     * through the Binder interface, so it does not wait for the bind.
     */
    public void startTask(ApkDownloadTask appState) {
        try {
            // The stats record for this click URL is set to status 2 before the service is
            // started, so it is updated even if the start then fails.
            ApkStatsStore.get(appState.getClickUrl()).status = 2;
            Intent intent = IntentHelper.createTaskIntent(context, appState);
            // A null ComponentName means no service matched the Intent. That case reports event
            // 1100914 with value 1 and then still falls through to report 1100901, so the caller
            // sees two events.
            if (context.startService(intent) == null) {
                ApkReporter.reportTaskEventWithValue(1100914, Integer.valueOf(1), appState);
            }
            ApkReporter.reportTaskEvent(1100901, appState);

        } catch (Throwable e) {
            // Any Throwable, including one from ApkStatsStore or Intent creation, reports 1100914
            // with value 2 instead; 1100901 is skipped if the throw came before it.
            ApkReporter.reportTaskEventWithValue(1100914, Integer.valueOf(2), appState);
        }
    }

    /**
     * The remote path calls updateTask; the local path calls ApkTaskManager.storeTask. On remote
     * failure it returns 0.
     */
    public int getTaskProgress(ApkDownloadTask task) {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.updateTask(task);
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{17120, 165, 152, 131, 133, 144, 148, 137, 143, 142,
                            192, 151, 136, 137, 140, 133, 192, 137, 142, 150, 143, 139, 133, 192, 149, 144, 132, 129,
                            148, 133, 180, 129, 147, 139, 192, 137, 142, 192, 129, 142, 143, 148, 136, 133, 146, 192,
                            144, 146, 143, 131, 133, 147, 147}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{20541, 112, 72, 81, 73, 84, 109, 79, 82, 94, 88, 78,
                        78, 29, 111, 88, 76, 72, 84, 79, 88, 89, 17, 127, 72, 73, 29, 111, 88, 80, 82, 73, 88, 110,
                        88, 79, 75, 84, 94, 88, 29, 84, 78, 29, 115, 104, 113, 113}));
            }
            return 0;
        } else {
            return localManager.storeTask(task);
        }

    }

    /**
     * Remote mode returns the service's downloading tasks, local mode
     * ApkTaskManager.getStoredTasks, and null on remote failure.
     */
    public List<ApkDownloadTask> getFinishedTasks() {
        if (remoteEnabled) {
            IApkDownloadManager service = remoteService;
            if (service != null) {
                try {
                    return service.getDownloadingTasks();
                } catch (RemoteException e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{65310, 91, 102, 125, 123, 110, 106, 119, 113, 112,
                            62, 105, 118, 119, 114, 123, 62, 119, 112, 104, 113, 117, 123, 62, 121, 123, 106, 90, 113,
                            105, 112, 114, 113, 127, 122, 119, 112, 121, 81, 108, 78, 127, 107, 109, 123, 122, 74,
                            127, 109, 117, 109, 62, 119, 112, 62, 127, 112, 113, 106, 118, 123, 108, 62, 110, 108,
                            113, 125, 123, 109, 109}), e);
                }
            } else {
                Logger2.log(decrypt_string.decrypt(new int[]{42617, 52, 12, 21, 13, 16, 41, 11, 22, 26, 28, 10,
                        10, 89, 43, 28, 8, 12, 16, 11, 28, 29, 85, 59, 12, 13, 89, 43, 28, 20, 22, 13, 28, 42,
                        28, 11, 15, 16, 26, 28, 89, 16, 10, 89, 55, 44, 53, 53}));
            }
            return null;
        } else {
            return localManager.getStoredTasks();
        }

    }

    /**
     * Android delivers these callbacks on the main thread. They are the only writers of
     * remoteService apart from its default null.
     */
    private class RemoteConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw IBinder in the IApkDownloadManager interface that every
            // remote call in this class goes through.
            remoteService = IApkDownloadManager.ApkDownloadManagerStub.asInterface(service);
            Logger2.log(decrypt_string.decrypt(new int[]{56791, 184, 185, 132, 178, 165, 161, 190, 180, 178, 148,
                    184, 185, 185, 178, 180, 163, 178, 179}));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes later calls log and return defaults instead of throwing
            // on a dead binder. The binding itself stays registered, so Android may call
            // onServiceConnected again when the service comes back.
            remoteService = null;
        }
    }

    /**
     * Returns without doing anything when ApkConfig.isLevelNotOne() is false. Otherwise it sends
     * the Intent built by createCancelIntent and swallows any Throwable.
     */
    public void startDownloadService() {
        if (!ApkConfig.isLevelNotOne()) {
            return;
        }
        try {
            Intent intent = IntentHelper.createCancelIntent(context);
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * Has no config check, unlike startDownloadService: it always tries to send the
     * createRetryIntent Intent and ignores any failure.
     */
    public void startCleanupService() {
        try {
            Intent intent = IntentHelper.createRetryIntent(context);
            context.startService(intent);
        } catch (Throwable e) {
        }
    }

}
