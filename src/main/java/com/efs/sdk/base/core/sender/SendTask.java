package com.efs.sdk.base.core.sender;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Uploads one log on a worker thread and reports the outcome to the sending loop under its id:
 * 0 for success, 1 for failure.
 */
class SendTask implements Runnable {
    final LogDto logDto;
    final LogSender sender;
    final String id;

    SendTask(LogDto logDto, LogSender sender, String id) {
        this.logDto = logDto;
        this.sender = sender;
        this.id = id;
    }

    boolean upload() {
        try {
            HttpResponse response = sender.send(logDto, true);
            return response != null && response.succ;
        } catch (Throwable t) {
            Log.e("efs.send", "upload failed", t);
            return false;
        }
    }

    @Override
    public void run() {
        LogSender2.getInstance().postLogFinished(id, upload() ? 0 : 1);
    }
}
