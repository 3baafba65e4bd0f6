/*
 * Chooses at most one downloaded APK to bring back to the user and shows a confirmation dialog for
 * it. promptInstall reads a prompt limit, resets flags through filterTasks and sorts tasks newest
 * first. It then tests each task with canOpen and canInstall, in an order set by a strategy
 * setting. The chosen task is flagged auto-install, so later calls skip it. Confirming either
 * installs the file or restarts the download; both buttons are passed on to the
 * GDTAppDialogClickListener and reported.
 */
package com.qq.e.comm.plugin.apkinstall;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.e.comm.plugin.flow.ApkIntentHelper;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.GDTLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ApkPromptManager {

    private ApkPromptManager() {

    }

    /**
     * Used as a bit mask. Bit 1 enables canOpen (prompt type 1) and bit 2 enables canInstall (type
     * 2). The default 3 enables both, 2 enables only canInstall, and any value of zero or less
     * stops promptInstall.
     */
    private int getPromptLimit() {
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{52021, 86,
                91, 92, 86}), 3);
    }

    /**
     * Builds the dialog text for the given type from formatted strings. When the task's file path
     * is empty, a fixed string is inserted in its place.
     */
    private void showPrompt(final ApkDownloadTask task, final int type, final GDTAppDialogClickListener listener) {
        final String fileName = task.getFilePath();
        String url = decrypt_string.decrypt(new int[]{51261, 104105, 113941});
        String message;
        String title;
        // promptInstall passes only 1 or 2; the final else branch gives a fixed message and title.
        if (type == 1) {
            message = String.format(decrypt_string.decrypt(new int[]{612, 90828, 90006, 85103, 101657, 70, 65, 23, 70,
                    94676, 87372, 101349, 88557, 101025, 87667, 130427}), TextUtils.isEmpty(fileName) ? url : fileName);
            title = decrypt_string.decrypt(new int[]{2791, 86382, 98850});
        } else if (type == 2) {
            message = String.format(decrypt_string.decrypt(new int[]{5032, 94976, 85594, 84001, 105325, 138, 141, 219,
                    138, 90136, 83072, 105001, 94715, 85160, 83903, 126135}), TextUtils.isEmpty(fileName) ? url : fileName);
            title = decrypt_string.decrypt(new int[]{54384, 112163, 101232});
        } else {
            message = decrypt_string.decrypt(new int[]{39503});
            title = decrypt_string.decrypt(new int[]{48810, 116420, 124208});
        }
        // The show event, the confirm event and the cancel event are each reported with the prompt
        // type as value.
        StatReporter.report(1130029, new ReportParams().setPackageName(task.getPackageName()), type);
        ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Type 2 sets the status code and calls installApk directly. Type 1 sets the
                // action type and restarts the download through ApkTaskUtil.startDownload.
                if (type == 2) {
                    ApkStatsStore.getStatParams(task.getClickUrl()).statusCode = 4;
                    ApkIntentHelper.installApk(task);
                } else {
                    ApkStatsStore.getStatParams(task.getClickUrl()).actionType = 4;
                    ApkTaskUtil.startDownload(task);
                }
                // Button codes passed to the caller's listener: 1 for confirm, 2 for cancel.
                listener.onButtonClick(1);
                StatReporter.report(1130030, new ReportParams().setPackageName(task.getPackageName()), type);
            }

            @Override
            public void onCancel() {
                listener.onButtonClick(2);
                StatReporter.report(1130031, new ReportParams().setPackageName(task.getPackageName()), type);
            }
        };

        ConfirmDialog.show(message, title, decrypt_string.decrypt(new int[]{20584, 66494, 81376}), dialogListener);
    }

    // Clears the auto-install flag of all tasks when no promptable task is left without it
    private void filterTasks(List<ApkDownloadTask> list, int limit) {
        // Only tasks that pass canInstall or canOpen can clear the flag, and expired ones never
        // do. An empty list, or one where every passing task is flagged or expired, leads to the
        // reset. The reset then clears every task in the list, including those that pass neither
        // check.
        boolean allAutoInstall = true;
        Iterator<ApkDownloadTask> iterator = list.iterator();

        while (iterator.hasNext()) {
            ApkDownloadTask task = iterator.next();
            if (canInstall(task, limit) || canOpen(task, limit)) {
                if (!task.isAutoInstall() && !ApkTaskUtil.isExpired(task)) {
                    allAutoInstall = false;
                }
            }
        }

        if (allAutoInstall) {
            Iterator<ApkDownloadTask> iterator2 = list.iterator();

            while (iterator2.hasNext()) {
                ApkDownloadTask task = iterator2.next();
                task.setAutoInstall(false);
                ApkManagerProxy.getInstance().getTaskProgress(task);
            }
        }
    }

    private static boolean canOpen(final ApkDownloadTask task, int limit) {
        int state = task.getState();
        // Needs bit 1 of the limit, state 8, an existing download file, a package that is not
        // installed and a file that passes isApkValid.
        return (limit & 1) != 0 && state == 8
                && ApkFiles.isDownloadFileExisting(task)
                && !ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), task.getClickUrl())
                && ApkFiles.isApkValid(ApkTaskUtil.getApkFile(task), task.getClickUrl(), PluginManager.getInstance().getAppContext());
    }

    public static ApkPromptManager getInstance() {
        // The holder class is initialized on the first call, so the single instance is created
        // only then, under the JVM's class-initialization locking.
        return InstanceHolder.INSTANCE;
    }

    private static boolean canInstall(final ApkDownloadTask task, final int limit) {
        int state = task.getState();
        // Needs bit 2 of the limit, state 1 or 8, a package that isApkValid does not check but
        // isPackageInstalled reports as installed, and isStaleApkFile false for the click URL.
        return (limit & 2) != 0 && (state == 1 || state == 8)
                && ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), task.getClickUrl())
                && !ApkIntentHelper.isStaleApkFile(task.getClickUrl());
    }

    private int getStrategy() {
        // The strategy setting defaults to 2, which means the install-first order.
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{20983, 158,
                152, 152, 150, 152}), 2);
    }

    /**
     * Returns 0 when nothing is prompted, otherwise the prompt type shown: 1 for canOpen, 2 for
     * canInstall.
     */
    public int promptInstall(GDTAppDialogClickListener listener) {
        StatReporter.report(1130028, new ReportParams());
        if (listener == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{13548, 159, 132, 131, 155, 163, 156, 137, 130, 163, 158, 165,
                    130, 159, 152, 141, 128, 128, 173, 156, 156, 168, 133, 141, 128, 131, 139, 97228, 91529, 82536, 128,
                    133, 159, 152, 137, 130, 137, 158, 91950, 86428, 96982, 130, 153, 128, 128}));
            return 0;
        }
        int limit = getPromptLimit();
        // A limit of zero or less turns prompting off before any task is read.
        if (limit <= 0) {
            return 0;
        }
        List<ApkDownloadTask> tasks = ApkManagerProxy.getInstance().getTasks();
        if (ApkTaskUtil.isEmpty(tasks)) {
            return 0;
        }
        // Runs before the sort and the selection, so a list where all promptable tasks were
        // flagged becomes selectable again.
        this.filterTasks(tasks, limit);

        // Newest tasks first
        Collections.sort(tasks, new Comparator<ApkDownloadTask>() {
            @Override
            public int compare(ApkDownloadTask lhs, ApkDownloadTask rhs) {
                long leftTimestamp = lhs.getTimestamp();
                long rightTimestamp = rhs.getTimestamp();
                // Compares instead of subtracting, so large timestamp gaps cannot overflow the int
                // result; equal timestamps keep their relative order.
                return leftTimestamp > rightTimestamp ? -1 : (leftTimestamp < rightTimestamp ? 1 : 0);
            }
        });
        int promptType = 0;
        ApkDownloadTask selectedTask = null;
        Iterator<ApkDownloadTask> iterator2 = tasks.iterator();

        while (iterator2.hasNext()) {
            ApkDownloadTask task = iterator2.next();
            Logger2.log(decrypt_string.decrypt(new int[]{64924, 238, 249, 232, 253, 245, 242, 188, 244, 245, 242, 232,
                    188, 232, 253, 239, 247, 166}) + task.toString(), new Object[0]);
            // Expired tasks are never prompted, and flagged tasks were already offered.
            if (ApkTaskUtil.isExpired(task)
                    || task.isAutoInstall()) {
                continue;
            }

            // Strategy 1 checks canOpen first, any other value checks canInstall first
            int strategy = getStrategy();
            if (strategy == 1) {
                if (canOpen(task, limit)) {
                    promptType = 1;
                    selectedTask = task;
                    break;
                } else if (canInstall(task, limit)) {
                    promptType = 2;
                    selectedTask = task;
                    break;
                } else {
                    continue;
                }
            }

            if (canInstall(task, limit)) {
                promptType = 2;
                selectedTask = task;
                break;
            } else if (canOpen(task, limit)) {
                promptType = 1;
                selectedTask = task;
                break;
            }

        }

        if (selectedTask == null) {
            return 0;
        } else {
            // Flagging before showing means a second call to promptInstall skips this task even if
            // the dialog is still open.
            selectedTask.setAutoInstall(true);
            ApkManagerProxy.getInstance().getTaskProgress(selectedTask);
            this.showPrompt(selectedTask, promptType, listener);
            return promptType;
        }
    }

    private static class InstanceHolder {
        private static final ApkPromptManager INSTANCE = new ApkPromptManager();
    }
}
