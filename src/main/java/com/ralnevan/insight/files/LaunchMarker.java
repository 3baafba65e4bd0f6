/*
 * Marks an app launch by creating an empty, timestamp-named file in a fixed directory under the
 * app's files directory, at most once per process.
 */
package com.ralnevan.insight.files;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.common.decrypt_string;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchMarker {

    /**
     * Once set to true it is never reset, so only the first acquire in a process can create a
     * marker, even if that creation failed.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    public static boolean acquire() {
        // The check and set happen under one lock, so two concurrent callers cannot both see
        // false. The second caller gets false without touching the disk.
        synchronized (running) {
            if (running.get()) {
                return false;
            } else {
                running.set(true);
            }
        }
        return createMarkerFile();
    }

    /**
     * 在记录目录下创建一个带当前时间戳的记录文件
     *
     * @return true 创建成功或已存在
     */
    public static boolean createMarkerFile() {
        // When ExceptionRecorder is disabled, no directory or file is created and false is
        // returned.
        if (!ExceptionRecorder.isEnabled()) {
            return false;
        }
        try {
            File parent = AppContext.getApplicationContext().getFilesDir();
            File launchMarkerDir = new File(parent, decrypt_string.decrypt(new int[]{58682, 91, 74, 87, 83, 84, 73, 83, 93, 82, 78, 21, 89, 72, 91, 73, 82, 121, 85, 87, 87, 91, 84, 94}));
            launchMarkerDir.mkdirs();
            // The name is a fixed prefix followed by the current milliseconds. The result of
            // createNewFile is ignored, so an already existing file still yields true.
            File launch = new File(launchMarkerDir, decrypt_string.decrypt(new int[]{61505, 113, 30}) + System.currentTimeMillis());
            launch.createNewFile();
            return true;
        } catch (Throwable e) {
        }
        return false;
    }
}
