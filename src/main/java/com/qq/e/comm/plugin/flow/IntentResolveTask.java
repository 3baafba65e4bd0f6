package com.qq.e.comm.plugin.flow;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;

import yaq.gdtadv;

/**
 * A BaseIntentTask whose three checks and resolveIntent each return what gdtadv reports for a
 * fixed index and this task: 134, 133 and 132 for the checks, 131 for resolveIntent. ResultInfo
 * extends ReportParams to carry this task's report values.
 */
public class IntentResolveTask extends BaseIntentTask {
    private Intent intent;
    private ResultInfo info;
    private boolean started = false;
    private ResolveInfo resolveInfo;

    @Override
    protected boolean hasResolver() {
        return gdtadv.getZresult(134, 0, this);
    }

    @Override
    protected boolean isSupported() {
        return gdtadv.getZresult(133, 0, this);
    }

    @Override
    protected boolean canOpen() {
        return gdtadv.getZresult(132, 0, this);
    }

    private void resolveIntent() {
        gdtadv.getVresult(131, 0, this);
    }

    static class ResultInfo extends ReportParams {

        /**
         * Copies the given params and always adds one fixed key with value 1. setTimestamp stores
         * the timestamp under a second key.
         */
        ResultInfo(ReportParams params) {
            super(params);
            put(decrypt_string.decrypt(new int[]{4277, 209, 208, 208, 197, 217, 220, 219, 222, 234, 198, 214, 208, 219, 208}), 1);
        }

        public void setTimestamp(long timestamp) {
            put(decrypt_string.decrypt(new int[]{15119, 108, 96, 124, 123, 80, 123, 102, 98, 106}), timestamp);
        }
    }
}
