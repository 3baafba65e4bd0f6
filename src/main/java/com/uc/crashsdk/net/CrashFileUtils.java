package com.uc.crashsdk.net;

import android.app.Application;
import android.content.Context;

import com.uc.crashsdk.CrashHandler;
import com.uc.crashsdk.CrashStateManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * File, text and error helpers of the crash SDK. The SDK finds the app context itself, from the
 * running application.
 */
public final class CrashFileUtils {
    private static final String TAG = "crashsdk";
    private static volatile Context context;

    private CrashFileUtils() {
    }

    /**
     * The running application, looked up once through the framework's current-application call.
     */
    public static Context getContext() {
        if (context == null) {
            try {
                Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                Application app = (Application) method.invoke(null);
                if (app != null) {
                    context = app;
                }
            } catch (Throwable t) {
                handleException(t);
            }
        }
        return context;
    }

    /**
     * The app's private data directory, the root of every SDK path.
     */
    public static String getBaseDir() {
        return getContext().getApplicationInfo().dataDir;
    }

    public static String getApkPath() {
        return getContext().getApplicationInfo().sourceDir;
    }

    /**
     * Errors inside the SDK are logged, never rethrown.
     */
    public static void handleException(Throwable t) {
        CrashLog.error(TAG, "crashsdk error", t);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            handleException(t);
        }
    }

    /**
     * 0 for text that is not a number.
     */
    public static long parseLong(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * At most maxChars characters of the file, trimmed when asked; null when it cannot be read.
     */
    public static String readFile(File file, int maxChars, boolean trim) {
        if (!file.isFile()) {
            return null;
        }
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            char[] buffer = new char[maxChars];
            int total = 0;
            int n;
            while (total < maxChars && (n = reader.read(buffer, total, maxChars - total)) > 0) {
                total += n;
            }
            String text = new String(buffer, 0, total);
            return trim ? text.trim() : text;
        } catch (Throwable t) {
            handleException(t);
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    public static String readFileContent(File file) {
        byte[] bytes = readFileBytes(file);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8).trim();
    }

    public static byte[] readFileBytes(File file) {
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int n;
            while (offset < data.length && (n = in.read(data, offset, data.length - offset)) > 0) {
                offset += n;
            }
            return data;
        } catch (Throwable t) {
            handleException(t);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeFileBytes(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (Throwable t) {
            handleException(t);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeFile(File file, String text) {
        return writeFileBytes(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Deletes a file or a whole directory.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * The first line of the encoded cache file, or the given default when there is none.
     */
    public static String fetchCached(String cachePath, String defaultValue, boolean firstLineOnly) {
        String cached = FileCodec.readXorFile(cachePath);
        if (isEmpty(cached)) {
            return defaultValue;
        }
        if (firstLineOnly) {
            int end = cached.indexOf('\n');
            cached = end < 0 ? cached : cached.substring(0, end);
        }
        cached = cached.trim();
        return isEmpty(cached) ? defaultValue : cached;
    }

    /**
     * Native setup is complete: the Java side now takes over uncaught Java exceptions, and the
     * maintenance pass (uploads, counters) runs in the background.
     */
    public static void onNativeSetupDone() {
        CrashStateManager.bridgeReady = true;
        CrashHandler.install();
        MessageDispatcher.post(0, new TaskRunnable(303));
    }

    /**
     * Task 800 writes the pending crash counts out.
     */
    public static void handleTask(int code) {
        if (code == 800) {
            CrashHandler.flush();
        } else {
            CrashLog.nativeError(TAG, "unknown file task " + code);
        }
    }
}
