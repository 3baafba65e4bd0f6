/*
 * A Runnable that logs its thread's name and calls JsonUtil.flushLogs, setting JsonUtil's running
 * flag to true just before the flush and back to false after it.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

final class LogThreadTask implements Runnable
{
    @Override
    public void run()
    {
        final String threadName = Thread.currentThread().getName();
        Logger2.log(decrypt_string.decrypt(new int[] { 41329, 4, 1, 21, 16, 5, 20, 81, 37, 4, 3, 24, 31, 22, 56, 53, 81, 24, 31, 81, 84, 2, 75, 81 }), new Object[] { threadName });
        JsonUtil.setRunning(true);
        JsonUtil.flushLogs();
        JsonUtil.setRunning(false);
    }
}
