/*
 * Builds the File locations the library uses under the app's private files directory: fixed
 * subdirectories, per-session directories keyed by an id, and named files inside them.
 * getFilesDirPath is the root of almost every path and caches its first result, so later paths
 * stay anchored to that directory whatever Context is passed. Per-session paths come from
 * getNamedDir; several File-taking helpers use only the given directory's last name as the session
 * id. No method here calls mkdirs or creates files; they only compose File objects.
 */
package com.ralnevan.insight.fileutil;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.AppContext;
import com.common.decrypt_string;

import java.io.File;

public class InsightPaths {

    private static File sharedDir;
    /**
     * Built lazily by getFallbackDirOf and reused afterwards; the first call decides its value.
     */
    private static File fallbackDir;
    /**
     * Set once by getTempDirOf; later calls return it even when a different Context is passed.
     */
    private static File tempDir;
    /**
     * Filled on first use by getFilesDirPath and never cleared here, so it lasts for the life of
     * the process.
     */
    private static String cachedFilesPath;

    /**
     * Returns a fixed prefix followed by suffix. A null suffix is appended as the text "null".
     */
    public static String getPrefixedName(
            String suffix
    ) {
        // The nested builders produce the same text as a single concatenation.
        return new StringBuilder(new StringBuilder(
                decrypt_string.decrypt(new int[]{0x2b1b, 0x7f, 0x7a, 0x69, 0x6f, 0x44})
        ).append(suffix).toString()).toString();
    }

    public static String getFilesDirPath(Context context) {
        // The lookup runs again only while the cached path is null or empty.
        if (TextUtils.isEmpty(cachedFilesPath)) {
            try {
                // A null context or a failing getFilesDir throws here and is handled by the catch
                // below.
                cachedFilesPath = context.getFilesDir().getAbsolutePath();
            } catch (Exception e2) {
                // On failure a fixed path constant is cached instead, so later calls do not retry
                // getFilesDir.
                cachedFilesPath = decrypt_string.decrypt(new int[]{0x1308, 0x27, 0x7b, 0x6c, 0x6b, 0x69, 0x7a, 0x6c, 0x27});
                e2.printStackTrace();
            }
        }
        return cachedFilesPath;
    }

    /**
     * A fixed prefix followed by AppContext.getVersion() as text; a null version appears as
     * "null".
     */
    public static String getVersionTag() {
        return new StringBuilder(
                decrypt_string.decrypt(new int[]{0x568b, 0xea, 0xe5, 0xf9, 0xd4})
        ).append(AppContext.getVersion()).toString();
    }

    public static String getFormattedTag() {
        Object[] formatArgs = new Object[1];
        formatArgs[0] = AppContext.getVersion();

        // String.format without a Locale uses the default format locale; the version is its only
        // argument.
        return String.format(
                decrypt_string.decrypt(new int[]{0xe7c3, 0xa6, 0xad, 0xb0, 0xb6, 0xb1, 0xa6, 0x9c, 0xe6, 0xb0}),
                formatArgs
        );
    }

    public static File getFallbackDirOf(Context context) {
        if (fallbackDir == null) {
            // A null context is replaced by the application context. If getFilesDirPath already
            // holds a cached path, the context is not used at all.
            if (context == null) {
                context = AppContext.getApplicationContext();
            }

            fallbackDir = new File(
                    getFilesDirPath(context),
                    decrypt_string.decrypt(new int[]{0xe591, 0xf0, 0xe1, 0xfc, 0xf8, 0xff, 0xe2, 0xf8, 0xf6, 0xf9, 0xe5, 0xbe, 0xd2, 0xe3, 0xf0, 0xe2, 0xf9, 0xdd, 0xfe, 0xf6, 0xdf, 0xf0, 0xe5, 0xf8, 0xe7, 0xf4})
            );
        }

        return fallbackDir;
    }

    public static File getTempDirOf(Context context) {
        if (tempDir == null) {
            // Path layout is the files path, "/", a fixed directory name, "/", then
            // AppContext.getSubDirName(). The context is not null-checked here; it matters only
            // while the files path is uncached, and getFilesDirPath catches that failure.
            tempDir = new File(
                    new StringBuilder(
                            new StringBuilder(
                                    getFilesDirPath(context)
                            ).append("/").append(decrypt_string.decrypt(new int[]{0x897b, 0x1a, 0xb, 0x16, 0x12, 0x15, 0x8, 0x12, 0x1c, 0x13, 0xf, 0x54, 0x38, 0x9, 0x1a, 0x8, 0x13, 0x38, 0x14, 0x16, 0x16, 0x14, 0x15, 0x37, 0x14, 0x1c})).toString()
                    ).append("/").append(AppContext.getSubDirName()).toString()
            );
        }

        return tempDir;
    }

    /**
     * This and the other Context-taking directory getters below build a new File on every call
     * without caching; only the shared files path is cached.
     */
    public static File getLogDir(Context context) {
        return new File(
                getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{0xe6ab, 0xca, 0xdb, 0xc6, 0xc2, 0xc5, 0xd8, 0xc2, 0xcc, 0xc3, 0xdf, 0x84, 0xe8, 0xd9, 0xca, 0xd8, 0xc3, 0xe7, 0xc4, 0xcc, 0xe1, 0xca, 0xdd, 0xca})
        );
    }

    /**
     * The file sits directly inside the given directory, as with getRecordFile, getDumpFile,
     * getBackupFile, getSettingsFile, getAnrFile and getStackFile.
     */
    public static File getTempFile(File dir) {
        return new File(
                dir,
                decrypt_string.decrypt(new int[]{0x889d, 0xfb, 0xf1, 0xf2, 0xfa, 0xb3, 0xe9, 0xe5, 0xe9})
        );
    }

    public static File getRecordFile(File dir) {
        return new File(
                dir,
                decrypt_string.decrypt(new int[]{0x7756, 0x35, 0x37, 0x3a, 0x3a, 0x34, 0x37, 0x35, 0x3d, 0x78, 0x3c, 0x25, 0x39, 0x38})
        );
    }

    /**
     * The child's name is the parent's own name plus suffix. For example, parent "abc" with suffix "x"
     * gives "abc/abcx".
     */
    public static File getNamedChild(File dir, String suffix) {
        return new File(
                dir,
                new StringBuilder(
                        dir.getName()
                ).append(suffix).toString()
        );
    }

    /**
     * Example: session id "s1" yields "<files path>/<fixed dir>/s1". Nothing is cached, so each
     * call builds the File again.
     */
    public static File getNamedDir(Context context, String sessionId) {
        return new File(
                new StringBuilder(
                        new StringBuilder(
                                getFilesDirPath(context)
                        ).append("/").append(decrypt_string.decrypt(new int[]{0xa592, 0xf3, 0xe2, 0xff, 0xfb, 0xfc, 0xe1, 0xfb, 0xf5, 0xfa, 0xe6, 0xbd, 0xd1, 0xe0, 0xf3, 0xe1, 0xfa, 0xd1, 0xfd, 0xff, 0xff, 0xfd, 0xfc, 0xde, 0xfd, 0xf5})).toString()
                ).append("/").append(sessionId).toString()
        );
    }

    /**
     * Per-session getters resolve through the application context, ignoring any Context the caller
     * holds; the cached files path makes this usually irrelevant.
     */
    public static File getSessionDir(String sessionId) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), sessionId),
                decrypt_string.decrypt(new int[]{0xf7a1, 0xc7, 0xc5, 0xd2, 0x8f, 0xd5, 0xd9, 0xd5})
        );
    }

    public static File getDumpDir(Context context) {
        return new File(
                getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{0x3f92, 0xf3, 0xe2, 0xff, 0xfb, 0xfc, 0xe1, 0xfb, 0xf5, 0xfa, 0xe6, 0xbd, 0xc0, 0xe7, 0xfc, 0xe6, 0xfb, 0xff, 0xf7, 0xd1, 0xfd, 0xfc, 0xe6, 0xf7, 0xea, 0xe6})
        );
    }

    public static File getDumpFile(File dir) {
        return new File(
                dir,
                decrypt_string.decrypt(new int[]{0x902e, 0x46, 0x4b, 0x4f, 0x4a, 0x4b, 0x5c, 0x00, 0x4c, 0x47, 0x40})
        );
    }

    public static File getUploadDir(String sessionId) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), sessionId),
                decrypt_string.decrypt(new int[]{0x1f1a, 0x6e, 0x72, 0x68, 0x7f, 0x7b, 0x7e, 0x69, 0x34, 0x6e, 0x62, 0x6e})
        );
    }

    public static File getBackupDir(Context context) {
        return new File(
                getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{0xbd11, 0x70, 0x61, 0x7c, 0x78, 0x7f, 0x62, 0x78, 0x76, 0x79, 0x65, 0x3e, 0x52, 0x63, 0x70, 0x62, 0x79, 0x5d, 0x7e, 0x76, 0x42, 0x78, 0x7c, 0x61, 0x7d, 0x74})
        );
    }

    public static File getBackupFile(File dir) {
        return new File(
                dir,
                decrypt_string.decrypt(new int[]{0xbec7, 0xb3, 0xa8, 0xaa, 0xa5, 0xb4, 0xb3, 0xa8, 0xa9, 0xa2, 0xe9, 0xb3, 0xbf, 0xb3})
        );
    }

    public static File getJavaCrashDir(String sessionId) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), sessionId),
                decrypt_string.decrypt(new int[]{0xc0b9, 0xd5, 0xdc, 0xd8, 0xd2, 0xdd, 0xe6, 0xcd, 0xd1, 0xcb, 0xdc, 0xd8, 0xdd, 0xca, 0x97, 0xcd, 0xc1, 0xcd})
        );
    }

    /**
     * Two fixed names under the files path, joined with "/"; unlike getNamedDir, the path has no
     * session segment.
     */
    public static File getNativeDir(Context context) {
        return new File(new StringBuilder(
                new StringBuilder(
                        new StringBuilder(
                                getFilesDirPath(context)
                        ).append("/").append(decrypt_string.decrypt(new int[]{0xf804, 0x65, 0x74, 0x69, 0x6d, 0x6a, 0x77, 0x6d, 0x63, 0x6c, 0x70, 0x2b, 0x6d, 0x77, 0x77, 0x71, 0x61, 0x47, 0x76, 0x65, 0x77, 0x6c, 0x50, 0x6d, 0x69, 0x61, 0x77})).toString()
                ).append("/").append(decrypt_string.decrypt(new int[]{0xd8d6, 0xb5, 0xa3, 0xa4, 0xa4, 0xb3, 0xb8, 0xa2, 0xf8, 0xa2, 0xbf, 0xbb, 0xb3, 0xa5})).toString()).toString());

    }

    /**
     * Only dir.getName() is used, as the session id. The result sits under getNamedDir for that
     * name, not inside dir itself.
     */
    public static File getNativeFile(File dir) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), dir.getName()),
                decrypt_string.decrypt(new int[]{0x99d7, 0xbb, 0xb8, 0xb0, 0xb4, 0xb6, 0xa3, 0xf9, 0xa3, 0xaf, 0xa3})
        );
    }

    public static File getCrashDir(Context context) {
        return new File(
                getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{0xab29, 0x48, 0x59, 0x44, 0x40, 0x47, 0x5a, 0x40, 0x4e, 0x41, 0x5d, 0x06, 0x6a, 0x5b, 0x48, 0x5a, 0x41, 0x6a, 0x46, 0x44, 0x44, 0x46, 0x47, 0x65, 0x46, 0x4e})
        );
    }

    public static File getLaunchDir(Context context) {
        return new File(
                getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{0x013b, 0x5a, 0x4b, 0x56, 0x52, 0x55, 0x48, 0x52, 0x5c, 0x53, 0x4f, 0x14, 0x5a, 0x57, 0x54, 0x5c, 0x78, 0x49, 0x5a, 0x48, 0x53})
        );
    }

    public static File getSettingsFile(File dir) {
        return new File(
                dir,
                decrypt_string.decrypt(new int[]{0x541b, 0x7a, 0x79, 0x74, 0x69, 0x6f, 0x76, 0x68, 0x7c, 0x35, 0x6f, 0x63, 0x6f})
        );
    }

    public static File getMetaDir(String sessionId) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), sessionId),
                decrypt_string.decrypt(new int[]{0x99ac, 0xde, 0xc3, 0xd9, 0xc2, 0xd8, 0xc5, 0xc2, 0xc9, 0xdf, 0x82, 0xd8, 0xd4, 0xd8})
        );
    }

    public static File getAnrDir(Context context) {
        return new File(
                getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{0xb3b8, 0xd9, 0xc8, 0xd5, 0xd1, 0xd6, 0xcb, 0xd1, 0xdf, 0xd0, 0xcc, 0x97, 0xd1, 0xcb, 0xcb, 0xcd, 0xdd, 0xfb, 0xca, 0xd9, 0xcb, 0xd0, 0xec, 0xd1, 0xd5, 0xdd, 0xcb})
        );
    }

    public static File getAnrFile(File dir) {
        return new File(
                dir,
                decrypt_string.decrypt(new int[]{0x4cba, 0xd0, 0xdb, 0xcc, 0xdb, 0xc9, 0xce, 0xdb, 0xd9, 0xd1, 0x94, 0xce, 0xc2, 0xce})
        );
    }

    /**
     * As in getNativeFile, only the last segment of dir's path is used.
     */
    public static File getLaunchFile(File dir) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), dir.getName()),
                decrypt_string.decrypt(new int[]{0xdfe0, 0x86, 0x84, 0x93, 0xce, 0x94, 0x98, 0x94})
        );
    }

    /**
     * Example: dir "/any/parent/s1" gives a file inside getNamedDir(application context, "s1");
     * the "/any/parent" part is ignored.
     */
    public static File getTrackFile(File dir) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), dir.getName()),
                decrypt_string.decrypt(new int[]{0x8147, 0x37, 0x33, 0x2f, 0x35, 0x22, 0x26, 0x23, 0x34, 0x69, 0x33, 0x3f, 0x33})
        );
    }

    /**
     * Same dir.getName() rule as getTrackFile; the snapshot, data, custom and config file getters
     * below follow it as well.
     */
    public static File getMemoryFile(File dir) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), dir.getName()),
                decrypt_string.decrypt(new int[]{0x8eb8, 0xd4, 0xdd, 0xd9, 0xd3, 0xdc, 0xe7, 0xcc, 0xd0, 0xca, 0xdd, 0xd9, 0xdc, 0xcb, 0x96, 0xcc, 0xc0, 0xcc})
        );
    }

    /**
     * Takes the session id directly, like getSessionDir, getUploadDir, getJavaCrashDir, getMetaDir
     * and getIndexFile.
     */
    public static File getSnapshotDir(String sessionId) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), sessionId),
                decrypt_string.decrypt(new int[]{0x7c03, 0x6e, 0x66, 0x6e, 0x6a, 0x6d, 0x65, 0x6c, 0x2d, 0x77, 0x7b, 0x77})
        );
    }

    public static File getSnapshotFile(File dir) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), dir.getName()),
                decrypt_string.decrypt(new int[]{0x171f, 0x72, 0x7e, 0x6f, 0x6c, 0x31, 0x6b, 0x67, 0x6b})
        );
    }

    public static File getDataFile(File dir) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), dir.getName()),
                decrypt_string.decrypt(new int[]{0xec90, 0xe4, 0xf8, 0xe2, 0xf5, 0xf1, 0xf4, 0xe3, 0xbe, 0xe4, 0xe8, 0xe4})
        );
    }

    public static File getCustomFile(File dir) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), dir.getName()),
                decrypt_string.decrypt(new int[]{0x5283, 0xee, 0xe6, 0xee, 0xea, 0xed, 0xe5, 0xec, 0xad, 0xf7, 0xfb, 0xf7})
        );
    }

    public static File getConfigFile(File dir) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), dir.getName()),
                decrypt_string.decrypt(new int[]{0x13c1, 0xb3, 0xae, 0xb4, 0xaf, 0xb5, 0xa8, 0xaf, 0xa4, 0xb2, 0xef, 0xb5, 0xb9, 0xb5})
        );
    }

    public static File getRootDir() {
        // Returns the cached fallback directory, building it with the application context on first
        // use; after that it is the same File that getFallbackDirOf returns.
        return fallbackDir == null ? getFallbackDirOf(AppContext.getApplicationContext()) : fallbackDir;
    }

    public static File getIndexFile(String sessionId) {
        return new File(
                getNamedDir(AppContext.getApplicationContext(), sessionId),
                decrypt_string.decrypt(new int[]{0x3a8b, 0xfb, 0xff, 0xe3, 0xf9, 0xee, 0xea, 0xef, 0xf8, 0xa5, 0xff, 0xf3, 0xff})
        );
    }

    /**
     * This file is placed directly inside dir, not under getNamedDir.
     */
    public static File getStackFile(File dir) {
        return new File(
                dir,
                decrypt_string.decrypt(new int[]{0x37e9, 0x9c, 0x99, 0x85, 0x86, 0x88, 0x8d, 0xc7, 0x83, 0x9a, 0x86, 0x87})
        );
    }
}
