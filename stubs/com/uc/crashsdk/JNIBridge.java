/*
 * Stand-in for the JNI bridge of the crash SDK's native library, which no registry serves. It keeps
 * the settings the Java side sends in memory, does the file work (state file, locks) in Java and
 * logs through android.util.Log; there is no native signal handler, so no native crash is ever
 * recorded.
 */
package com.uc.crashsdk;

import android.util.Log;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

public final class JNIBridge {
    private static final Map<Integer, Object> settings = new HashMap<>();
    private static final Map<Integer, RandomAccessFile> openFiles = new HashMap<>();
    private static final Map<Integer, FileLock> locks = new HashMap<>();
    private static int nextFd = 3;
    private static boolean foreground;

    private JNIBridge() {
    }

    public static synchronized void set(int key, boolean value) {
        settings.put(key, value);
    }

    public static synchronized void set(int key, long value) {
        settings.put(key, value);
    }

    public static synchronized void set(int key, String value) {
        settings.put(key, value);
    }

    /**
     * Command 15 asks whether a native crash flag is set, which only a native handler could set,
     * so it is 1 only after one was recorded under key 15; 16 clears it. Other commands
     * return 0.
     */
    public static synchronized long cmd(int command) {
        if (command == 15) {
            return Boolean.TRUE.equals(settings.get(15)) ? 1 : 0;
        }
        if (command == 16) {
            settings.remove(15);
            return 0;
        }
        return 0;
    }

    public static synchronized long nativeSet(int key, long value, String text, String extra) {
        settings.put(key, new Object[]{value, text, extra});
        return 0;
    }

    public static synchronized long nativeCmd(int command, long value, String text, String extra) {
        settings.put(-command, new Object[]{value, text, extra});
        return 0;
    }

    public static synchronized void nativeSetForeground(boolean isForeground) {
        foreground = isForeground;
    }

    /**
     * Opens the file for reading and writing; the handle is positive, -1 on failure.
     */
    public static synchronized int nativeOpenFile(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            int fd = nextFd++;
            openFiles.put(fd, file);
            return fd;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean nativeLockFile(int fd, boolean lock) {
        RandomAccessFile file;
        synchronized (JNIBridge.class) {
            file = openFiles.get(fd);
        }
        if (file == null) {
            return false;
        }
        try {
            if (lock) {
                FileLock held = file.getChannel().lock();
                synchronized (JNIBridge.class) {
                    locks.put(fd, held);
                }
                return true;
            }
            FileLock held;
            synchronized (JNIBridge.class) {
                held = locks.remove(fd);
            }
            if (held != null) {
                held.release();
            }
            return held != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized void nativeCloseFile(int fd) {
        RandomAccessFile file = openFiles.remove(fd);
        locks.remove(fd);
        if (file != null) {
            try {
                file.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes the state at the start of the file.
     */
    public static boolean nativeChangeState(String path, String state, boolean reopen) {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.seek(0);
            file.write(state.getBytes());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void nativeLog(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
