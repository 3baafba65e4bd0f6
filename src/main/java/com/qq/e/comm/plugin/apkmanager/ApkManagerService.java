/*
 * Runs inside a host Android service as the download and install manager for APK tasks. Start
 * commands either reschedule a scan, open the manager screen, restore stored tasks or start one
 * download. Each download runs on a DownloadWorker under a per-package lock. Workers that finish
 * with status 11 leave their intent in a pending map. That map is replayed when the
 * DownloadReceiver reports availability, which also schedules a one-time scan that resumes the
 * newest recent stored task. Bound clients get a binder whose calls are answered by the
 * ApkTaskManager store or by ApkPackageRegistry.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.pi.SVSD;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkPackageRegistry;
import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;
import com.qq.ads.comm.plugin.util.FileSizeFormatter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Receives service lifecycle calls from the hosting Service it wraps, and availability callbacks
 * from the DownloadReceiver it registers on itself.
 */
public class ApkManagerService implements SVSD, DownloadReceiver.ReceiverCallback {

    /**
     * The plugin setting is read in hours with a default of 24, so the default window is 24 * 60 *
     * 60 * 1000 = 86,400,000 ms. It is read once when the class loads, not on each scan.
     */
    private static long maxAgeMillis =
            PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{8346, 232, 254, 255, 238}), 24) * 60 * 60 * 1000L;
    /**
     * Package names of downloads started in this process. restoreTasks and dispatchPendingTask
     * skip tasks whose package is listed here, so a running download is not reset or started a
     * second time.
     */
    private static final List<String> runningKeys = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Static, so every instance shares one lock per package name. Every access is made inside
     * synchronized (taskLocks), because a plain HashMap is not thread-safe.
     */
    private static final HashMap<String, ReentrantLock> taskLocks = new HashMap<>();
    private final Context context;
    /**
     * Intents keyed by click URL, written from worker completion callbacks and drained on the
     * common pool, hence the concurrent map.
     */
    private final ConcurrentHashMap<String, Intent> pendingIntents = new ConcurrentHashMap<>();
    private final Service service;
    private final ApkTaskManager taskStore;
    private DownloadReceiver receiver;
    /**
     * Plain flags set on first use. scheduled can be reset by dispatchPendingTask; recovered is
     * never reset, so restoreTasks runs at most once per instance.
     */
    private boolean scheduled;
    private boolean recovered;
    /**
     * Captured at construction. dispatchPendingTask only resumes tasks stamped before this moment,
     * so work created during this service's life is left alone.
     */
    private long startTimeMillis = System.currentTimeMillis();

    public ApkManagerService(Service service) {
        this.service = service;
        this.context = service.getApplicationContext();
        this.taskStore = new ApkTaskManager(this.context);
    }

    /**
     * Every call is passed straight to the task store or the package registry; the binder keeps no
     * state of its own. A new instance is made for each onBind.
     */
    private class TaskBinder extends IApkDownloadManager.ApkDownloadManagerStub {
        @Override
        public int insertTask(ApkDownloadTask task) throws RemoteException {
            return taskStore.indexOf(task);
        }

        @Override
        public int queryStateByUrl(String packageName) throws RemoteException {
            // Package queries need a Context, so this instance's application context is passed on.
            return ApkPackageRegistry.getInstance().queryStatus(context, packageName);
        }

        @Override
        public boolean updateTaskProgress(int taskId, int state, long progress) throws RemoteException {
            return taskStore.updateTaskProgress(taskId, state, progress);
        }

        @Override
        public boolean setTaskState(ApkDownloadTask task, boolean forceRemove) throws RemoteException {
            return taskStore.cancelTask(task, forceRemove);
        }

        @Override
        public boolean checkTask(String key, int state) throws RemoteException {
            return taskStore.pauseTaskByUrl(key, state);
        }

        @Override
        public int getTaskStatus(String key, int progress) throws RemoteException {
            return taskStore.findTaskIndex(key, progress);
        }

        @Override
        public List<ApkDownloadTask> getPendingTasks() throws RemoteException {
            return taskStore.getAllTasks();
        }

        @Override
        public boolean removeTask(ApkDownloadTask task) throws RemoteException {
            return taskStore.installTask(task);
        }

        @Override
        public boolean deleteTaskByUrl(String key) throws RemoteException {
            return taskStore.installTaskByUrl(key);
        }

        @Override
        public ApkDownloadTask getTaskByUrl(String key) throws RemoteException {
            return taskStore.getTaskByUrl(key);
        }

        @Override
        public List<ApkDownloadTask> getFinishedTasks() throws RemoteException {
            return taskStore.getValidTasks();
        }

        @Override
        public boolean cancelTask(ApkDownloadTask task) throws RemoteException {
            return taskStore.pauseTask(task, 1);
        }

        @Override
        public int updateTask(ApkDownloadTask task) throws RemoteException {
            return taskStore.storeTask(task);
        }

        @Override
        public int getTaskProgressByUrl(String packageName) throws RemoteException {
            return ApkPackageRegistry.getInstance().getInstallState(context, packageName);
        }

        @Override
        public List<ApkDownloadTask> getDownloadingTasks() throws RemoteException {
            return taskStore.getStoredTasks();
        }

        @Override
        public boolean hasTaskId(int taskId) throws RemoteException {
            return taskStore.installTaskById(taskId);
        }

        @Override
        public boolean isTaskPaused(int taskId) throws RemoteException {
            return taskStore.pauseTaskById(taskId, 1);
        }

        @Override
        public ApkDownloadTask getTaskById(int taskId) throws RemoteException {
            return taskStore.getTaskById(taskId);
        }
    }

    // Returns the lock registered for the key, creating one if absent.
    private ReentrantLock lockFor(String key) {
        // The check and the insert must happen under one monitor, otherwise two threads could each
        // create a different lock for the same key.
        synchronized (taskLocks) {
            if (taskLocks.containsKey(key)) {
                return taskLocks.get(key);
            } else {
                ReentrantLock lock = new ReentrantLock();
                taskLocks.put(key, lock);
                return lock;
            }
        }
    }

    private void dispatchTask(ApkDownloadTask task) {
        // Tasks resumed by dispatchPendingTask have source type 1, so they always report here;
        // tasks with source type 0 skip the report.
        if (task.getSourceType() != 0) {
            ApkStatsStore.reportCountedEventWithExtra(4001005, task, 3, 202);
        }
        // Builds a fresh intent from the task, because a resumed task has no start command of its
        // own to reuse.
        startDownload(task, IntentHelper.createTaskIntent(this.context, task));
    }

    private void startDownload(final ApkDownloadTask task, final Intent intent) {
        // lockFor never returns null, so only isLocked decides. A download starts only when no
        // thread holds the package's lock.
        ReentrantLock taskLock = lockFor(task.getPackageName());
        if (taskLock == null || !taskLock.isLocked()) {
            // The package is recorded as running before the worker starts, so scans that run
            // concurrently already see it.
            runningKeys.add(task.getPackageName());
            // The same lock goes to the task runner, which ties the lock's state to this download.
            DownloadWorker worker = new DownloadWorker(new ApkDownloadTaskRunner(this.context, task, intent,
                    taskLock), new ApkDownloader(this.context, task), task) {

                @Override
                public void onComplete(int callbackStatus, String errorMessage) {
                    // Only status 11 keeps the intent. sendPendingIntents later starts it again
                    // with the same click URL as key, and a later entry for that URL replaces an
                    // earlier one.
                    if (callbackStatus == 11) {
                        pendingIntents.put(task.getClickUrl(), intent);
                    }
                    // The map entry is dropped on completion, so the next request for the package
                    // gets a new, unlocked lock.
                    synchronized (taskLocks) {
                        taskLocks.remove(task.getPackageName());
                    }
                }
            };
            worker.start();
            return;
        }
        // Reached when the package lock is already held. The request is reported with value 5 and
        // dropped, not queued.
        ApkReporter.reportTaskEventWithValue(1100914, Integer.valueOf(5), task);
        Object[] args = new Object[0];
        Logger2.log(decrypt_string.decrypt(new int[]{2683, 15, 19, 30, 9, 30, 91, 18, 8, 91, 26, 23, 9, 30, 26, 31, 2, 91,
                26, 91, 31, 20, 12, 21, 23, 20, 26, 31, 91, 12, 20, 9, 16, 30, 9, 91, 9, 14, 21, 21, 18, 21, 28}), args);
    }

    private void confirmAndDownload(final ApkDownloadTask task) {
        String message;
        String sizeText;
        long remoteFileSize = task.getLongExtra(decrypt_string.decrypt(new int[]{44152, 12, 23, 12, 25, 20, 43, 17, 2, 29}));
        // A size of zero or less, or a missing value, falls back to a fixed text instead of a
        // formatted size.
        if (remoteFileSize > 0) {
            sizeText = String.format(decrypt_string.decrypt(new int[]{12613, 118349, 87234, 98227, 92258, 93514, 96, 54,
                            118348}),
                    FileSizeFormatter.formatMegabytes(remoteFileSize));
        } else {
            sizeText = decrypt_string.decrypt(new int[]{51475});
        }
        message = String.format(decrypt_string.decrypt(new int[]{12632, 86512, 93354, 98131, 114213, 83932, 69956,
                125, 43, 69957, 87666, 98131, 114213, 92884, 86856, 125, 43, 118356, 112857, 85951, 85941, 98131,
                114213, 91471}), task.getAppName(), sizeText);
        // The task is only dispatched on confirm. Cancel hands it to cancelTask with forceRemove
        // false, and each path reports its own event.
        ConfirmDialog.ConfirmDialogListener listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                taskStore.cancelTask(task, false);
                StatReporter.report(1130034, null);
            }

            @Override
            public void onConfirm() {
                dispatchTask(task);
                StatReporter.report(1130033, null);
            }
        };
        ConfirmDialog.show(message, decrypt_string.decrypt(new int[]{42536, 122438, 77196}),
                decrypt_string.decrypt(new int[]{36694, 121984, 123614}), listener
        );
        // Reported as soon as the dialog is requested, before the user picks either button.
        StatReporter.report(1130032, null);
    }

    private void openManager() {
        Intent intent = new Intent();
        intent.setClassName(this.context, ActivityNameProvider.getAdActivityName());
        intent.putExtra(decrypt_string.decrypt(new int[]{23908, 3, 0, 16, 59, 5, 7, 16, 13, 18, 13, 16, 29, 59, 0, 1, 8,
                        1, 3, 5, 16, 1, 59, 10, 5, 9, 1}),
                decrypt_string.decrypt(new int[]{6739, 55, 60, 36, 61, 63, 60, 50, 55, 30, 50, 61, 50, 52, 54}));
        String pluginVersion = PluginManager.getInstance().getPluginInfo().getVersion();
        intent.putExtra(decrypt_string.decrypt(new int[]{44108, 45, 60, 60, 37, 40}), pluginVersion);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from a
        // non-activity context such as this one.
        intent.addFlags(268435456);
        this.context.startActivity(intent);
    }

    private void sendPendingIntents() {
        // Nothing is done when the map is empty, so repeated availability callbacks cost nothing.
        if (!pendingIntents.isEmpty()) {
            try {
                List<Intent> sent = new ArrayList<>();
                Iterator<Intent> iterator = pendingIntents.values().iterator();
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    if (hasNext) {
                        Intent intent = iterator.next();
                        // The stored intent is changed in place before it is resent, so the entry
                        // that stays in the map after a failure keeps that change.
                        IntentHelper.putFlag(intent, false);
                        this.service.startService(intent);
                        sent.add(intent);
                    } else {
                        // The started intents are removed only after every intent was started.
                        // After a failure all entries stay, including ones already started in this
                        // pass, and the reported count covers them all.
                        pendingIntents.values().removeAll(sent);
                        return;
                    }
                }
            } catch (Throwable e) {
                String errorMessage = e.toString();
                Logger2.log(errorMessage);
                ReportParams2 params = new ReportParams2();
                params.put(decrypt_string.decrypt(new int[]{64556, 65, 95, 75}),
                        errorMessage);
                StatReporter.reportWithParams(100252, null, Integer.valueOf(pendingIntents.size()), params);
            }
        }
    }

    private void restoreTasks() {
        // Runs once per instance. Later restore commands return at once, even if new tasks were
        // stored since.
        if (!recovered) {
            List<ApkDownloadTask> finishedTasks = taskStore.getFinishedTasks();
            Iterator<ApkDownloadTask> iterator = finishedTasks.iterator();
            while (true) {
                boolean hasNext = iterator.hasNext();
                if (hasNext) {
                    ApkDownloadTask task = iterator.next();
                    // Tasks whose package this process already started are skipped. Every other
                    // stored task returned by getFinishedTasks is passed to pauseTaskById with
                    // state 0.
                    if (!runningKeys.contains(task.getPackageName())) {
                        taskStore.pauseTaskById(task.getId(), 0);
                    }
                } else {
                    recovered = true;
                    return;
                }
            }
        }
    }

    private void scheduleScan() {
        // The scan is scheduled once per instance, and again only after a scan found the device
        // category unknown; only when the level is not one. The delay setting is in seconds and
        // defaults to 60.
        if (!scheduled) {
            scheduled = true;
            if (ApkConfig.isLevelNotOne()) {
                long delaySeconds = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{57649, 67, 85, 85, 69}), 60);
                // The task runs once on the scheduled pool after the delay. A result of UNKNOWN
                // clears scheduled, so a later scheduleScan call can schedule it again.
                ThreadPools.scheduledPool.schedule(new Runnable() {
                    @Override
                    public void run() {
                        dispatchPendingTask();
                    }
                }, delaySeconds, TimeUnit.SECONDS);
            }
        }
    }

    // Resumes the newest stored task created before this service started and within the max age.
    private void dispatchPendingTask() {
        List<ApkDownloadTask> allTasks = taskStore.getStoredTasks();
        // A null or empty list ends the scan with scheduled still set, so this instance does not
        // scan again.
        if (allTasks != null && !allTasks.isEmpty()) {
            // The device category is checked only when tasks exist. While it is UNKNOWN, no task
            // is picked.
            if (PluginManager.getInstance().getPluginDirectory().getDeviceCategory() != ConfigType.UNKNOWN) {
                long currentTime = System.currentTimeMillis();
                long maxAge = maxAgeMillis;
                ApkDownloadTask latestTask = null;
                Iterator<ApkDownloadTask> iterator = allTasks.iterator();
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    if (hasNext) {
                        ApkDownloadTask task = iterator.next();
                        // Example: startTimeMillis 100,000,000, now 100,050,000 and a maxAge of
                        // 86,400,000 give the open window 13,650,000 to 100,000,000. A task at
                        // 90,000,000 wins over one at 50,000,000, and a task at 100,010,000 is
                        // skipped.
                        if (task != null && task.getTimestamp() < startTimeMillis && task.getTimestamp() > currentTime - maxAge) {
                            boolean isRunning = runningKeys.contains(task.getPackageName());
                            // The strict comparison means that, among equal timestamps, the first
                            // one in list order is kept.
                            if (!isRunning && (latestTask == null || latestTask.getTimestamp() < task.getTimestamp())) {
                                latestTask = task;
                            }
                        }
                    } else {
                        if (latestTask == null) {
                            return;
                        }
                        int state = 1;
                        // Source type 1 marks a task resumed by the scan, which makes dispatchTask
                        // send its report.
                        latestTask.setSourceType(state);
                        // At level two the user must confirm in a dialog first; at any other level
                        // the download starts at once.
                        if (ApkConfig.isLevelTwo()) {
                            confirmAndDownload(latestTask);
                        } else {
                            dispatchTask(latestTask);
                        }
                        return;
                    }
                }
            } else {
                // Clearing the flag lets the next availability callback schedule a new scan.
                // Registering the receiver makes sure that callback can arrive.
                scheduled = false;
                ThreadUtil.execute(new Runnable() {

                    @Override
                    public void run() {
                        registerReceiver();
                    }
                });
            }
        }
    }

    private void registerReceiver() {
        // Calls while a receiver is set do nothing, so registration happens at most once until
        // unregisterReceiver clears the field.
        if (receiver == null) {
            receiver = new DownloadReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(decrypt_string.decrypt(new int[]{6459, 90, 85, 95, 73, 84, 82, 95, 21, 85, 94, 79, 21, 88,
                    84, 85, 85, 21, 120, 116, 117, 117, 126, 120, 111, 114, 109, 114, 111, 98, 100, 120, 115, 122, 117,
                    124, 126}));
            try {
                this.context.registerReceiver(this.receiver, filter);
            } catch (Exception e) {
                // After a failed registration the field is cleared, so a later call tries again.
                // The log line below still runs.
                receiver = null;
            }
            Object[] args = new Object[0];
            Logger2.log(decrypt_string.decrypt(new int[]{26140, 68340, 79760, 72013, 71872, 70826, 67101, 79971, 66225, 67001,
                    66346, 77940}), args);
        }
    }

    private void unregisterReceiver() {
        // Without a registered receiver this does nothing, so onDestroy is safe after a
        // registration that failed.
        if (receiver != null) {
            this.context.unregisterReceiver(receiver);
            receiver = null;
            Object[] args = new Object[0];
            Logger2.log(decrypt_string.decrypt(new int[]{60825, 114255, 98321, 103112, 103237, 106287, 101784, 111590, 100660,
                    101948, 100527, 113649}), args);
        }
    }

    @Override
    public void onUnavailable() {
    }

    @Override
    public void onAvailable() {
        // Replaying pending intents starts services, so it runs on the common pool and not on the
        // callback's thread.
        ThreadPools.commonPool.submit(new Runnable() {
            @Override
            public void run() {
                flushPendingIntents();
            }
        });
        // Runs in addition to the replay, but it schedules at most once until a scan resets the
        // flag.
        scheduleScan();
    }

    private void flushPendingIntents() {
        sendPendingIntents();
    }

    @Override
    public void onCreate() {
        // Sent on creation, before any start command is handled.
        ProgressReceiver.sendCancel(this.context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one for which getFlagF is true, is ignored; the method still returns
        // 2.
        if (intent != null && !IntentHelper.getFlagF(intent)) {
            // This path only arranges the scan; it starts no download and does not look at the
            // action.
            if (IntentHelper.getFlagC(intent)) {
                scheduleScan();
                // 2 is START_NOT_STICKY, so Android does not recreate the service with a null
                // intent after it is killed.
                return 2;
            }
            String action = intent.getAction();
            // The action is compared against a fixed constant; a null action does not match, so
            // the equals call cannot throw.
            boolean isOpenManager = decrypt_string.decrypt(new int[]{2680, 27, 23, 21, 86, 9, 9, 86, 29, 86, 27, 23, 21, 21, 86, 57, 59, 44,
                    49, 55, 54, 39, 60, 55, 47, 54, 52, 55, 57, 60, 39, 52, 49, 43, 44}).equals(action);
            if (isOpenManager) {
                openManager();
            } else {
                boolean isTaskRecovery = IntentHelper.getFlagG(intent);
                if (isTaskRecovery) {
                    restoreTasks();
                } else {
                    boolean reportEvent = IntentHelper.getFlagD(intent);
                    // The task is rebuilt from the intent's bundle and may be null. Event 1100913
                    // is reported before that check, so it also fires for a null task.
                    ApkDownloadTask task = ApkDownloadTask.fromBundle(IntentHelper.getBundleExtra(intent));
                    if (reportEvent) {
                        ApkReporter.reportTaskEvent(1100913, task);
                    }
                    // A null task is only reported, with value 3, and only when reportEvent is
                    // set.
                    if (task == null) {
                        if (reportEvent) {
                            ApkReporter.reportTaskEventWithValue(1100914, Integer.valueOf(3), task);
                        }
                    } else {
                        String mainChannel = PluginManager.getInstance().getPluginInfo().getChannel();
                        String manageApkIntentChannel = IntentHelper.getStringExtra(intent);
                        // A channel mismatch is only reported; the download goes ahead either way,
                        // and an empty channel on either side skips the check.
                        if (!TextUtils.isEmpty(mainChannel) && !TextUtils.isEmpty(manageApkIntentChannel) && !mainChannel.equals(manageApkIntentChannel)) {
                            ApkReporter.reportEventWithMessage(2, mainChannel + decrypt_string.decrypt(new int[]{14990, 173}) + manageApkIntentChannel
                            );
                        }
                        ApkPackageRegistry registry = ApkPackageRegistry.getInstance();
                        String packageName = task.getPackageName();
                        int installState = registry.getInstallState(this.context, packageName);
                        // An installed package is reported with value 4 and not downloaded.
                        boolean isAlreadyInstalled = ApkInstallChecker.isInstalled(installState);
                        if (isAlreadyInstalled) {
                            ApkReporter.reportTaskEventWithValue(1100914, Integer.valueOf(4), task);
                        } else {
                            // Registered before the download starts, so availability callbacks can
                            // later replay intents left by failed workers.
                            registerReceiver();
                            // When getFlagE is true, the pending entry stored under this task's
                            // click URL is dropped. The same download is then not started again by
                            // the next replay.
                            boolean clearPending = IntentHelper.getFlagE(intent);
                            if (clearPending) {
                                boolean removed = pendingIntents.isEmpty();
                                if (!removed) {
                                    pendingIntents.remove(task.getClickUrl());
                                }
                            }
                            // The incoming intent itself is kept by the worker and may be stored
                            // again if the run ends with status 11.
                            startDownload(task, intent);
                        }
                    }
                }
            }
        }
        return 2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Object[] args = new Object[0];
        Logger2.log(decrypt_string.decrypt(new int[]{57999, 192, 225, 205, 230, 225, 235, 175}), args);
        // Each bind gets a new binder, but every binder uses this service's shared task store.
        return new TaskBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes Android call onRebind, which does nothing here, when clients bind
        // again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onTaskRemoved(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onDestroy() {
        // Clears locks for all instances because the map is static. Workers still running keep
        // their own lock objects, and their onComplete removes by key.
        synchronized (taskLocks) {
            taskLocks.clear();
        }
        unregisterReceiver();
    }
}
