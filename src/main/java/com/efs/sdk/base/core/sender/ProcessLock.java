/*
 * Lets at most one process hold an exclusive lock on a file in the storage cache directory, and
 * reports whether the calling process holds it. Creating the singleton starts the first attempt.
 * acquireLock sets state 1 and blocks a background thread on FileChannel.lock until it holds the
 * lock, then sets state 2, or resets state to 0 on an exception. isLocked returns true only in
 * state 2 and starts a new attempt only from state 0.
 */
package com.efs.sdk.base.core.sender;

import android.content.Context;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.ProcessUtil;
import com.efs.sdk.base.core.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

/**
 * 进程锁
 * <p>
 * 保证进程唯一
 * 目前efs-sdk sender使用
 */
public final class ProcessLock {

    /**
     * 单例
     */
    public static final class ProcessLockHolder {
        /**
         * 实例
         */
        private static final ProcessLock instance = new ProcessLock();

        /**
         * 获取进程锁实例
         *
         * @return 进程锁实例
         */
        public static ProcessLock getInstance() {
            return instance;
        }
    }

    /**
     * 文件锁
     */
    static FileLock processLock;

    /**
     * 进程锁状态
     * state：0 未加锁，1 加锁中，2 已加锁
     */
    volatile int state = 0;

    /**
     * 构造函数
     */
    private ProcessLock() {
        // Needs ControllerCenter's global env struct to hold an app context when the singleton is
        // first used.
        acquireLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
    }

    /**
     * 判断该进程是否被锁住
     *
     * @return 是否上锁
     */
    public final boolean isLocked() {
        if (state == 2) {
            return true;
        }
        // In state 1 an earlier attempt is still waiting for the lock, so no new one starts. A
        // process that never gets the lock stays in state 1 and keeps returning false.
        if (state == 0) {
            acquireLock(ControllerCenter.getGlobalEnvStruct().mAppContext);
        }
        return false;
    }

    /**
     * 加锁
     * synchronized 加锁
     *
     * @param context 上下文
     */
    private void acquireLock(final Context context) {
        synchronized (this) {
            Log.w(decrypt_string.decrypt(new int[]{41744, 117, 118, 99, 62, 99, 117, 126, 116, 79, 124, 127, 119}), decrypt_string.decrypt(new int[]{52447, 171, 173, 166, 153, 182, 179, 186, 147, 176, 188, 180, 255, 172, 171, 190, 173, 171, 254, 255}));
            // State is set before the thread starts, so isLocked does not launch a second attempt
            // while this one runs.
            state = 1;
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    String tag = decrypt_string.decrypt(new int[]{23387, 62, 61, 40, 117, 40, 62, 53, 63, 4, 55, 52, 60});
                    try {
                        File cacheDir = StorageUtil.getCacheDir(context);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        File file = new File(cacheDir.getPath() + File.separator + decrypt_string.decrypt(new int[]{3027, 160, 182, 189, 183, 191, 188, 176, 184}));
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // 阻塞直到获得有效的文件锁，流保持打开以持有锁
                        while (true) {
                            // lock() blocks while another process holds a lock on the file. The
                            // stream is never closed, because closing its channel would release
                            // the lock. The lock is kept in the static field for the life of the
                            // process.
                            processLock = new FileOutputStream(file).getChannel().lock();
                            if (processLock.isValid()) {
                                break;
                            }
                        }
                        Log.w(tag, decrypt_string.decrypt(new int[]{51534, 58, 60, 55, 8, 39, 34, 43, 2, 33, 45, 37, 110, 61, 43, 32, 42, 34, 33, 45, 37, 110, 61, 59, 45, 43, 61, 61, 111, 110, 62, 60, 33, 45, 43, 61, 61, 32, 47, 35, 43, 116, 110}) + ProcessUtil.getCurrentProcessName());
                        state = 2;
                    } catch (Exception e) {
                        Log.w(tag, decrypt_string.decrypt(new int[]{6498, 22, 16, 27, 36, 11, 14, 7, 46, 13, 1, 9, 66, 4, 3, 11, 14, 67, 66}) + e.getMessage());
                        // Going back to state 0 lets the next isLocked call retry.
                        state = 0;
                    }
                }
            }).start();
        }
    }
}
