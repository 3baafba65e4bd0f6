/*
 * A SafetyTask that logs an error and, only when the shared ShortcutTaskSet has a callback,
 * reports status -8 through onDynamicShortcutsStatus.
 */
package com.vivo.unionsdk.manager;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class TimeoutStatusTask extends SafetyTask {
    /**
     * The set's callback is read when doTask runs, so it reflects whatever the set holds at that
     * moment.
     */
    final ShortcutTaskSet taskSet;


    TimeoutStatusTask(ShortcutTaskSet shortcutTaskSet) {
        super();
        this.taskSet = shortcutTaskSet;
    }

    @Override
    public void doTask() {
        LOG.e(decrypt_string.decrypt(new int[]{ 27206, 19, 40, 47, 41, 40, 11, 39, 40, 39, 33, 35, 52 }), decrypt_string.decrypt(new int[]{ 34561, 102, 100, 117, 69, 120, 111, 96, 108, 104, 98, 82, 105, 110, 115, 117, 98, 116, 117, 114, 69, 96, 117, 96, 33, 115, 100, 112, 116, 100, 114, 117, 69, 96, 117, 96, 114, 33, 100, 108, 113, 117, 120, 59, 33, 104, 111, 119, 96, 109, 104, 101 }));
        // Without a callback nothing is reported; the task only logs.
        if (this.taskSet.callback != null) {
            this.taskSet.callback.onDynamicShortcutsStatus(-8);
        }
    }
}
