/*
 * Keeps a copy of a native library under the app's files directory and records each successful
 * copy in a per-library state file. scheduleCopy posts a task that loads the static cache from
 * those state files once and skips the work when isReady confirms both the recorded state and the
 * library file. Otherwise the task deletes the old copy, extracts the library again through
 * NativeLibExtractor and retries once after three seconds, and on success it stores the state both
 * in the cache and on disk. loadCache must run before isReady, which dereferences the cache.
 */
package com.ralnevan.insight.library;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.ralnevan.insight.runtime.RuntimeLogger;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;

public class SoLibraryManager {
    /**
     * Maps a name to its recorded state string; null until the first loadCache call.
     */
    private static HashMap<String, String> cache;

    /**
     * Builds the path of the copied library from the files directory, decrypted directory and
     * prefix strings, the name and a decrypted suffix.
     */
    public static String getLibPath(String libName) {
        return AppContext.getContext().getFilesDir() + decrypt_string.decrypt(new int[] { 27478, 121, 55, 38, 59, 63, 56, 37, 63, 49, 62, 34, 121, 37, 51, 58, 48, 58, 63, 52, 121 }) + decrypt_string.decrypt(new int[] { 46268, 208, 213, 222 }) + libName + decrypt_string.decrypt(new int[] { 15305, 231, 186, 166 });
    }

    public static void scheduleCopy(final String libName) {
        TaskExecutor.getInstance().post(new Runnable() {
            // Kept per Runnable instance; because the same instance is reposted, the copy is
            // retried at most once.
            boolean retried= false;

            @Override
            public void run() {
                loadCache();
                if (isReady(libName))
                    return;

                String key2 = decrypt_string.decrypt(new int[] { 33436, 233, 236, 248, 253, 232, 249, 207, 243 });
                RuntimeLogger.log(key2, libName);

                File libFile = new File(SoLibraryManager.getLibPath(libName));
                // Any old copy is deleted so that extraction writes a fresh file.
                libFile.getParentFile().mkdirs();
                if (libFile.exists()) {
                    libFile.delete();
                }

                String key = decrypt_string.decrypt(new int[] { 35214, 234, 225, 219, 224, 254, 239, 237, 229, 194, 231, 236, 252, 239, 252, 247, 180, 174 });
                InsightLogger.logWarn(key + libName);

                String error = null;
                try {
                    error = NativeLibExtractor.extractLibrary(AppContext.getContext(), libName, libFile);
                } catch (Throwable t) {
                    key2 = decrypt_string.decrypt(new int[] { 56202, 255, 250, 238, 235, 254, 239, 217, 229, 207, 248, 248, 229, 248 });
                    RuntimeLogger.log(key2, libName);
                    ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[] { 37543, 233, 247, 243, 239, 248, 228, 230, 243, 228, 239 }), t);
                }

                if (error != null) {
                    // Retry the copy once after a delay before giving up.
                    if (!retried) {
                        retried = true;
                        key2 = decrypt_string.decrypt(new int[] { 23211, 222, 219, 207, 202, 223, 206, 248, 196, 251, 196, 216, 223, 249, 206, 223, 217, 210 });
                        RuntimeLogger.log(key2, libName);
                        // Reposts this same task after 3000 ms, so the whole run, including the
                        // readiness check, repeats once.
                        TaskExecutor.getInstance().postDelayed(this, 3000L);
                        return;
                    }

                    key2 = decrypt_string.decrypt(new int[] { 19162, 175, 170, 190, 187, 174, 191, 137, 181, 156, 187, 179, 182, 191, 190 });
                } else {
                    String state = decrypt_string.decrypt(new int[] { 22666, 187, 164, 185, 164, 178, 164, 228, 229, 255, 248, 230, 167, 235, 230, 250, 226, 235, 164, 187, 179 });
                    // The state is written to a file as well so that loadCache can restore it in a
                    // later process.
                    SoLibraryManager.cache.put(libFile.getName(), state);
                    try {
                        File tmpFile = new File(getTempPath(libName));
                        FileUtils2.writeText(tmpFile, state, false);
                    } catch (Throwable ignored) {}

                    key2 = decrypt_string.decrypt(new int[] { 39364, 177, 180, 160, 165, 176, 161, 151, 171, 151, 177, 167, 167, 161, 183, 183 });
                }

                // The outcome is logged with the decrypted key chosen in whichever branch ran.
                RuntimeLogger.log(key2, libName);
            }
        });
    }

    private static void loadCache() {
        // The cache is built only once; later calls keep the existing map.
        if (cache != null) {
            return;
        }

        cache = new HashMap<String, String>();
        File tmpDir = new File(AppContext.getContext().getFilesDir(), decrypt_string.decrypt(new int[] { 51019, 100, 42, 59, 38, 34, 37, 56, 34, 44, 35, 63, 100, 56, 46, 39, 45, 39, 34, 41, 100 }));
        // list() returns null when the directory is missing, which leaves the cache empty.
        String[] names = tmpDir.list();

        if (names == null) {
            return;
        }

        for (String name : names) {

            int length;
            String key;

            if (name.endsWith(decrypt_string.decrypt(new int[] { 45768, 230, 190, 173, 186 }))) {
                try {
                    length = name.length();
                    // Drops the last four characters of the name to form the cache key, and the
                    // file's text becomes the stored state.
                    key = name.substring(0, length - 4);
                    cache.put(key,FileUtils2.readText(tmpDir.getAbsolutePath() + decrypt_string.decrypt(new int[]{17075, 156}) + name));
                    continue;
                } catch (Throwable t) {
                    key = decrypt_string.decrypt(new int[] { 52413, 243, 237, 233, 245, 226, 254, 252, 233, 254, 245 });
                    // An unreadable state file is logged and skipped, so one bad entry does not
                    // stop the scan.
                    ApmLogger.getInstance().logError(key, t);
                    continue;
                }
            }
            // Names matching neither decrypted suffix are deleted recursively, which clears
            // leftover entries from the directory.
            if (!name.endsWith(decrypt_string.decrypt(new int[] { 7921, 223, 130, 158 }))) {
                FileUtils2.deleteRecursively(new File(tmpDir, name));
            }
        }
    }

    private static String getTempPath(final String libName) {
        return AppContext.getContext().getFilesDir() + decrypt_string.decrypt(new int[] { 21519, 32, 110, 127, 98, 102, 97, 124, 102, 104, 103, 123, 32, 124, 106, 99, 105, 99, 102, 109, 32 }) + libName + decrypt_string.decrypt(new int[] { 49112, 246, 174, 189, 170 });
    }

    /**
     * Ready only when the recorded state equals the decrypted ready value and the library file
     * still exists.
     */
    private static boolean isReady(final String libName) {
        String res = cache.get(libName);
        String key = decrypt_string.decrypt(new int[] { 24498, 131, 156, 129, 156, 138, 156, 220, 221, 199, 192, 222, 159, 211, 222, 194, 218, 211, 156, 131, 139 });

        if (!key.equals(res))
            return false;

        File file = new File(getLibPath(libName));

        if (!file.exists())
            return false;

        return true;
    }

    public static String getBaseDir() {
        return AppContext.getContext().getFilesDir() + decrypt_string.decrypt(new int[] { 35171, 76, 2, 19, 14, 10, 13, 16, 10, 4, 11, 23, 76, 16, 6, 15, 5, 15, 10, 1, 76 });
    }
}
