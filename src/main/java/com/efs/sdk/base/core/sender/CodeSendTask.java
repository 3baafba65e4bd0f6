package com.efs.sdk.base.core.sender;

import com.efs.sdk.base.core.model.LogDto;

/**
 * Like SendTask, for a code log; the outcome goes to the code-log round.
 */
final class CodeSendTask extends SendTask {
    CodeSendTask(LogDto logDto, LogSender sender, String id) {
        super(logDto, sender, id);
    }

    @Override
    public void run() {
        LogSender2.getInstance().postCodeLogFinished(id, upload() ? 0 : 1);
    }
}
