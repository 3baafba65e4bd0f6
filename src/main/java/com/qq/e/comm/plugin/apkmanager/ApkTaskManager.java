/*
 * Coordinates APK download tasks across a persistent task store, a shared package status registry,
 * the notification manager and an install service. Lookups by id or URL go straight to the store,
 * while pause, cancel and install first write the new status code to the registry, keyed by the
 * task's click URL, and then to the task record. Pause and install also report an event. These
 * three operations catch every exception and return false instead of throwing.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkPackageRegistry;
import com.qq.e.comm.plugin.notification.NotificationUtil;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.Iterator;
import java.util.List;

class ApkTaskManager {
    private final Context context;
    private final ApkDownloadTaskDbHelper taskStore;

    ApkTaskManager(Context context) {
        this.context = context;
        this.taskStore = ApkDownloadTaskDbHelper.getInstance(context);
    }

    /**
     * Puts the given value into the task's int extras, then sets the state and saves through
     * applyTaskStatus, so both changes are persisted by one save.
     */
    private void updateTaskStatus(ApkDownloadTask task, int status, int progress) {
        task.putIntExtra(decrypt_string.decrypt(new int[]{40102, 203, 199, 200, 211, 199, 202, 246, 199, 211, 213, 195}), progress);
        applyTaskStatus(task, status);
    }

    /**
     * Stores the downloaded count and the state as extras and saves through the passed helper; the
     * task's own state field is left unchanged.
     */
    private void saveTaskProgress(ApkDownloadTask task, ApkDownloadTaskDbHelper helper, int state, long downloaded) {
        task.putLongExtra(decrypt_string.decrypt(new int[]{58502, 242, 233, 242, 231, 234, 213, 239, 252, 227}), downloaded);
        task.putIntExtra(decrypt_string.decrypt(new int[]{56331, 123, 121, 100, 108, 121, 110, 120, 120}), state);
        helper.saveTask(task);
    }

    /**
     * Sets the state and saves the whole record; every status change this class persists passes
     * through here or through saveTaskProgress.
     */
    private void applyTaskStatus(ApkDownloadTask task, int status) {
        task.setState(status);
        taskStore.saveTask(task);
    }

    int indexOf(ApkDownloadTask task) {
        return this.taskStore.insertTask(task);
    }

    public ApkDownloadTask getTaskById(int id) {
        return this.taskStore.getTaskByCode(id);
    }

    public ApkDownloadTask getTaskByUrl(String url) {
        return this.taskStore.getTaskByKey(url);
    }

    public List<ApkDownloadTask> getAllTasks() {
        return this.taskStore.getAllTasks();
    }

    boolean pauseTaskById(int id, int state) {
        return pauseTask(this.taskStore.getTaskById(id), state);
    }

    /**
     * Returns false both when no task matches the id and when the lookup or save throws; the
     * exception is logged, not rethrown.
     */
    boolean updateTaskProgress(int id, int state, long downloaded) {
        try {
            ApkDownloadTask task = this.taskStore.getTaskByCode(id);
            if (task != null) {
                saveTaskProgress(task, this.taskStore, state, downloaded);
                return true;
            }
            return false;
        } catch (Throwable ex) {
            Logger2.log(decrypt_string.decrypt(new int[]{54208, 181, 176, 164, 161, 180, 165, 144, 178, 175, 167, 178, 165,
                    179, 179, 224, 165, 178, 178}), ex);
            return false;
        }
    }

    /**
     * A null task returns false without touching the registry. Otherwise the registry gets status
     * 32 with the caller's value, the task stores the same pair, and event 1100908 is reported. A
     * throw at any step is logged and yields false, with the earlier steps left applied.
     */
    public boolean pauseTask(ApkDownloadTask task, int state) {
        if (task == null) {
            return false;
        }
        try {
            ApkPackageRegistry.getInstance().updateStatus(task.getClickUrl(), 32, state);
            updateTaskStatus(task, 32, state);
            ApkReporter.reportTaskEvent(1100908, task);
            return true;
        } catch (Throwable ex) {
            Logger2.log(decrypt_string.decrypt(new int[]{34162, 2, 19, 7, 1, 23, 38, 19, 1, 25, 82, 23, 0, 0}), ex);
            return false;
        }
    }

    /**
     * Sets status 64 in the registry and the store, then cancels the notification whose tag and id
     * were kept in the task's extras, but only if a manager is available. Files are deleted only
     * when deleteFiles is true. Any exception is swallowed and gives false, possibly after some
     * changes were made.
     */
    boolean cancelTask(ApkDownloadTask task, boolean deleteFiles) {
        if (task != null) {
            try {
                ApkPackageRegistry.getInstance().setStatus(task.getClickUrl(), 64);
                applyTaskStatus(task, 64);
                String tagKey = decrypt_string.decrypt(new int[]{54859, 37, 36, 63, 34, 45, 50, 31, 42, 44});
                String notificationTag = task.getStringExtra(tagKey);
                String idKey = decrypt_string.decrypt(new int[]{37675, 69, 68, 95, 66, 77, 82, 98, 79});
                int notificationId = task.getIntExtra(idKey);
                NotificationManager manager = NotificationUtil.getNotificationManager(this.context);
                if (manager != null) {
                    manager.cancel(notificationTag, notificationId);
                }
                if (deleteFiles) {
                    ApkFiles.deleteTaskFiles(task);
                }
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    boolean pauseTaskByUrl(String url, int state) {
        return pauseTask(this.taskStore.getTaskByKey(url), state);
    }

    int findTaskIndex(String url, int state) {
        return this.taskStore.updateIntColumn(url, state);
    }

    /**
     * Removes in place every unfinished task whose downloaded file is missing. A null or empty
     * list is returned as it came.
     */
    List<ApkDownloadTask> getValidTasks() {
        List<ApkDownloadTask> list = this.taskStore.getUnfinishedTasks();
        if (list != null && list.size() > 0) {
            Iterator<ApkDownloadTask> it = list.iterator();
            while (it.hasNext()) {
                ApkDownloadTask task = it.next();
                if (!ApkFiles.hasDownloadedFile(task)) {
                    it.remove();
                }
            }
        }
        return list;
    }

    boolean installTaskById(int id) {
        return installTask(this.taskStore.getTaskByIndex(id));
    }

    /**
     * Tasks already in state 8 are skipped. If the registry status counts as installed, the task
     * moves to 8 and is saved. Otherwise the registry and the task object get 128, without a store
     * save here, an intent is built and started as a service when it is non-null, and event
     * 1100909 is reported. Both branches return true.
     */
    boolean installTask(ApkDownloadTask task) {
        if (task != null && task.getState() != 8) {
            try {
                int status = ApkPackageRegistry.getInstance().getStatus(this.context, task.getClickUrl());
                if (ApkInstallChecker.isInstalled(status)) {
                    applyTaskStatus(task, 8);
                } else {
                    ApkPackageRegistry.getInstance().setStatus(task.getClickUrl(), 128);
                    task.setState(128);
                    Intent intent = IntentHelper.createTaskIntent(this.context, task);
                    if (intent != null) {
                        context.startService(intent);
                    }
                    ApkReporter.reportTaskEvent(1100909, task);
                }
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    boolean installTaskByUrl(String url) {
        return installTask(this.taskStore.getTaskByKey(url));
    }

    int storeTask(ApkDownloadTask task) {
        return this.taskStore.saveTask(task);
    }

    List<ApkDownloadTask> getStoredTasks() {
        return this.taskStore.getRunningTasks();
    }

    List<ApkDownloadTask> getFinishedTasks() {
        return this.taskStore.getPausedTasks();
    }
}
