/*
 * A SafetyTask that logs an error and then, only when the shared ShortcutTaskSet holds a callback,
 * reports status -7 through onDynamicShortcutsStatus.
 */
package com.vivo.unionsdk.manager;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class DisabledStatusTask extends SafetyTask {
    /**
     * The callback field of this set is read when doTask runs, not when the task is built, so a
     * callback set later still gets the status.
     */
    final ShortcutTaskSet taskSet;


    DisabledStatusTask(ShortcutTaskSet shortcutTaskSet) {
        super();
        this.taskSet = shortcutTaskSet;
    }


    @Override
    public void doTask() {
        LOG.e(decrypt_string.decrypt(new int[]{ 46516, 225, 218, 221, 219, 218, 249, 213, 218, 213, 211, 209, 198 }), decrypt_string.decrypt(new int[]{ 18250, 45, 47, 62, 14, 51, 36, 43, 39, 35, 41, 25, 34, 37, 56, 62, 41, 63, 62, 57, 14, 43, 62, 43, 106, 56, 47, 59, 63, 47, 57, 62, 14, 43, 62, 43, 57, 106, 47, 39, 58, 62, 51 }));
        // With no callback the task only logs.
        if (this.taskSet.callback != null) {
            this.taskSet.callback.onDynamicShortcutsStatus(-7);
        }
    }
}
