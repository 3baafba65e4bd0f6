/*
 * Opens a fixed page through the unionsdk AccountManager on the activity held in wrapper.entry,
 * with flag 0, then sends a stats event tied to that same activity. It runs on whichever thread
 * executes the SafetyTask.
 */
package com.vivo.unionsdk.client.base;

import com.common.decrypt_string;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.SafetyTask;

class LoginTask extends SafetyTask {

    /**
     * Only its entry's activity is read, both for opening the page and for the stats report.
     */
    final LoginWrapper wrapper;

    LoginTask(LoginWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().openUrlPage(wrapper.entry.activity, decrypt_string.decrypt(new int[]{10137, 241, 237, 237, 233, 234, 163, 182, 182, 243, 246, 240, 247, 237, 183, 239, 240, 239, 246, 183, 250, 246, 244, 183, 250, 247, 182, 254, 248, 244, 252, 180, 234, 236, 251, 248, 250, 250, 246, 236, 247, 237, 180, 245, 246, 254, 240, 247}), 0);
        // report statistics
        String[] params = {decrypt_string.decrypt(new int[]{51449, 200})};
        StatsReporter.reportEvent(wrapper.entry.activity, decrypt_string.decrypt(new int[]{16435, 2, 10, 5}), params);
    }

}
