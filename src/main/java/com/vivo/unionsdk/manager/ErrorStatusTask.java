/*
 * A SafetyTask that logs the failed TaskInfo, lets SdkManager handle the shortcut data error for
 * the set's manager and context, and then reports status -6 to the set's callback when one is
 * present.
 */
package com.vivo.unionsdk.manager;

import com.common.decrypt_string;
import com.vivo.unionsdk.media.TaskInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class ErrorStatusTask extends SafetyTask {
    final ShortcutTaskSet taskSet;
    /**
     * Used only for the log line, but its toString is called, so a null value makes doTask throw
     * before any handling.
     */
    final TaskInfo taskInfo;

    ErrorStatusTask(ShortcutTaskSet shortcutTaskSet, TaskInfo taskInfo) {
        super();
        this.taskSet = shortcutTaskSet;
        this.taskInfo = taskInfo;
    }

    @Override
    public void doTask() {
        LOG.e(decrypt_string.decrypt(new int[]{ 23912, 61, 6, 1, 7, 6, 37, 9, 6, 9, 15, 13, 26 }), decrypt_string.decrypt(new int[]{ 48787, 244, 246, 231, 215, 234, 253, 242, 254, 250, 240, 192, 251, 252, 225, 231, 240, 230, 231, 224, 215, 242, 231, 242, 179, 225, 246, 226, 230, 246, 224, 231, 215, 242, 231, 242, 224, 179, 246, 225, 225, 252, 225, 179, 169 }) + this.taskInfo.toString());
        // The error handling runs before the callback is told, so the listener hears -6 only after
        // SdkManager has reacted.
        SdkManager.onShortcutsDataError(this.taskSet.sdkManager, this.taskSet.context);
        if (this.taskSet.callback != null) {
            this.taskSet.callback.onDynamicShortcutsStatus(-6);
        }
    }
}
