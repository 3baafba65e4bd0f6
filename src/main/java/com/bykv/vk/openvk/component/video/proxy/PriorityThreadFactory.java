/*
 * Creates the pool threads for PreloadManager. Each thread wraps the runnable in a NamedRunnable,
 * drops to Android background priority when it starts, and gets a name made of a fixed prefix and
 * its thread id. Each is a daemon, so it does not keep the VM from exiting.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.util.Log;

import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = new NamedRunnable(runnable, decrypt_string.decrypt(new int[]{24162, 50, 16, 7, 14, 13, 3, 6, 7, 16, 70, 86, 70, 83})) {
            @Override
            public void run() {
                try {
                    // Process.setThreadPriority changes the calling thread, so it must run inside
                    // run() on the new thread. If it fails, the error is printed and the task
                    // still runs.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                super.run();
            }
        };
        // Replaces the name passed to the constructor; appending getId() gives each thread a
        // distinct name.
        t.setName(decrypt_string.decrypt(new int[]{27928, 123, 107, 114, 71, 110, 113, 124, 125, 119, 71, 104, 106, 125, 116, 119, 121, 124, 71}) + t.getId());
        t.setDaemon(true);
        if (ProxyManager.DEBUG) {
            Log.i(decrypt_string.decrypt(new int[]{57724, 40, 61, 59, 35, 44, 46, 51, 36, 37, 35, 44, 14, 25, 16, 19, 29, 24, 25, 14}),
                    decrypt_string.decrypt(new int[]{27771, 21, 30, 12, 91, 11, 9, 30, 23, 20, 26, 31, 91, 15, 19, 30, 26, 31, 65, 91}) + t.getName());
        }
        return t;
    }
}
