/*
 * A repeating task that waits for the info provider's update version to become available and then
 * saves it in the upload config.
 */
package com.bytedance.anr.task;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.appinit.AppDispatcher;
import com.bytedance.appinit.util.Logger2;
import com.common.decrypt_string;

public class AnrReportTask extends TimedTask {
    AnrReportTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    public void run() {
        String lastUploadDir = AppDispatcher.getInfoProvider().getUpdateVersion();
        // An empty value, or one equal to a fixed sentinel string, counts as not ready. In that
        // case the task reschedules itself after getInterval() instead of saving, and it keeps
        // retrying until a real value arrives.
        if (!TextUtils.isEmpty(lastUploadDir) && !decrypt_string.decrypt(new int[]{15709,109}).equals(lastUploadDir)) {
            AppDispatcher.getUploadConfig().saveValue(lastUploadDir);
            Logger2.log(decrypt_string.decrypt(new int[]{26815,228,251,218,201,214,220,218,246,219,235,222,204,212,226,159,219,214,219,159,214,204,159}) + lastUploadDir);
        } else {
            // Value not available yet: run again after the interval.
            schedule(getInterval());
            Logger2.log(decrypt_string.decrypt(new int[]{30368,251,228,197,214,201,195,197,233,196,244,193,211,203,253,128,196,201,196,128,201,211,128,206,213,204,204,140,128,195,207,206,212,201,206,213,197,128,195,200,197,195,203,142}));
        }
    }
}
