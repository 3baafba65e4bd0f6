/*
 * Stand-in for the JNI side of the SDK's native crash library, which no registry serves. The
 * library is not loaded here: there is no native signal handler and no native crash is ever
 * recorded. The file helpers the Java side uses in low-memory paths, the marker locks and the
 * thread dump are done in Java.
 */
package com.ralnevan.insight.nativecrash;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

public final class NativeImpl {
    private static final Map<Integer, FileOutputStream> files = new HashMap<>();
    private static final Map<Integer, FileLock> markers = new HashMap<>();
    private static int nextHandle = 1;
    private static volatile boolean dumpEnabled = true;
    private static volatile boolean uploadFinished;

    private NativeImpl() {
    }

    /** The native library is not present. */
    public static boolean isLoaded() {
        return false;
    }

    /** Whether the native crash handler is installed. */
    public static boolean d() {
        return isLoaded();
    }

    /** Whether the native handler caught a crash in this process. */
    public static boolean hasNativeCrash() {
        return false;
    }

    public static int getNativeState() {
        return isLoaded() ? 1 : 0;
    }

    /** 1 once the uploader said it finished, else 0. */
    public static int queryState() {
        return uploadFinished ? 1 : 0;
    }

    public static void onUploadFinished() {
        uploadFinished = true;
    }

    public static void setDumpEnabled(boolean enabled) {
        dumpEnabled = enabled;
    }

    /**
     * Locks a marker file for as long as this process lives. Returns a positive handle when the
     * lock was taken, -1 when another holder (this or another process) has it, 0 on error.
     */
    public static synchronized int c(String markerPath) {
        try {
            FileLock lock = new RandomAccessFile(markerPath, "rw").getChannel().tryLock();
            if (lock == null) {
                return -1;
            }
            int handle = nextHandle++;
            markers.put(handle, lock);
            return handle;
        } catch (OverlappingFileLockException e) {
            return -1;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Releases a marker lock taken by c. */
    public static synchronized void a(int handle) {
        FileLock lock = markers.remove(handle);
        if (lock != null) {
            try {
                lock.release();
                lock.channel().close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Writes the stacks of all Java threads, the part of a trace the Java side can see. */
    public static void dumpTrace(String path) {
        if (!dumpEnabled) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileOutputStream(path, true))) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                out.println("\"" + thread.getName() + "\" prio=" + thread.getPriority() + " tid=" + thread.getId()
                        + " " + thread.getState());
                for (StackTraceElement element : entry.getValue()) {
                    out.println("  at " + element);
                }
                out.println();
            }
        } catch (IOException ignored) {
        }
    }

    /** Creates the file empty. */
    public static void prepareFile(String path) {
        try {
            new FileOutputStream(path).close();
        } catch (IOException ignored) {
        }
    }

    /** Opens the file for appending; the handle is positive, -1 on failure. */
    public static synchronized int openFile(String path) {
        try {
            int handle = nextHandle++;
            files.put(handle, new FileOutputStream(path, true));
            return handle;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void writeString(int handle, String text) {
        FileOutputStream out;
        synchronized (NativeImpl.class) {
            out = files.get(handle);
        }
        if (out == null || text == null) {
            return;
        }
        try {
            out.write(text.getBytes());
        } catch (IOException ignored) {
        }
    }

    public static synchronized void closeFile(int handle) {
        FileOutputStream out = files.remove(handle);
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
