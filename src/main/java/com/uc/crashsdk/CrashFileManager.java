/*
 * Keeps per-key integer counters in text files and moves them between files through tasks tagged
 * with message codes. Entry points such as addCount, processStoredFiles and deleteCachedFiles only
 * check their input and post a TaskRunnable with a code from 751 to 756 through postMessage.
 * dispatch maps each code to a private worker that reads the whole file into a StringBuffer, edits
 * counters with parseCount and setCount, and writes the buffer back. keyNames is filled lazily and
 * maps numeric keys to the names stored in the files. initialize posts the startup counters once,
 * guarded by initLock and initialized.
 */
package com.uc.crashsdk;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.uc.crashsdk.net.CrashFileUtils;
import com.uc.crashsdk.net.CrashLog;
import com.uc.crashsdk.net.MessageDispatcher;
import com.uc.crashsdk.net.ReportController;
import com.uc.crashsdk.net.TaskRunnable;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashFileManager {
    /**
     * Set to true in the static block, so the null checks guarded by it in processFileWithStats
     * and dispatch never throw.
     */
    private static final boolean assertionsOff;
    /**
     * Monitor passed with every posted task to CrashStateManager.runWithFileLock; postMessage is
     * its only user.
     */
    private static final Object fileLock;
    /**
     * Maps each key number to the counter name stored in the files. It is empty until initKeyNames
     * fills it, and it serves as its own lock in the three methods that touch it.
     */
    private static final SparseArray<String> keyNames;
    /**
     * Guards the check-then-set of initialized in initialize.
     */
    private static final Object initLock;
    /**
     * Read once without the lock as a fast exit, then read again under initLock. It becomes true
     * only after the startup counter updates have been posted.
     */
    private static boolean initialized;

    // Increment the value of a key.
    static void increment(int key) {
        // Shorthand for a delta of one; the file itself is updated later by addCountSync.
        CrashFileManager.addCount(key, 1);
    }

    // Add a delta to the counter of a key.
    // A delta of 0 is rejected.
    static void addCount(int key, int value) {
        // A zero delta would leave the file unchanged, so it is only logged as a warning naming
        // the key, and no task is posted.
        if (value == 0) {
            StringBuilder builder = new StringBuilder();
            CrashLog.warn(builder.append(decrypt_string.decrypt(new int[]{53371, 58, 31, 31, 91, 8, 15, 26, 15, 91, 29, 20, 9, 91, 15, 2, 11, 30, 91})).append(key)
                    .append(decrypt_string.decrypt(new int[]{5168, 16, 71, 89, 68, 88, 16, 83, 95, 69, 94, 68, 16, 0, 17}))
                    .toString());
            return;
        }
        // Code 751 is routed by dispatch to addCountSync, with the key and the delta unboxed in
        // that order. The log file path is the file name given to the lock helper. Negative deltas
        // are not rejected here.
        CrashFileManager.postMessage(CrashStateManager.getLogFilePath(), new TaskRunnable(751, new Object[] { Integer.valueOf(key), Integer.valueOf(value) }));
    }

    /**
     * Worker for code 751: a read-modify-write of one counter in the log file. Unknown keys are
     * logged and return false, and any other failure is passed to handleException and returns
     * false. Example: a stored 4 with a delta of 1 writes 5. The sum is not range-checked, but a
     * negative value read back later is clamped to 0 by parseCount.
     */
    private static boolean addCountSync(int key, int delta) {
        try {
            // A failure to prepare the base directory is logged but does not stop the update; the
            // file creation below may then fail as well.
            CrashStateManager.ensureBaseDir();
        }
        catch (Throwable ex) {
            CrashFileUtils.handleException(ex);
        }

        try {
            // Make the key name.
            String keyName = CrashFileManager.getKeyName(key);
            // Only keys in the table built by initKeyNames can be stored, because the file holds
            // names, not numbers.
            if (keyName == null) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append(decrypt_string.decrypt(new int[] { 44756, 135, 160, 181, 160, 244, 160, 173, 164, 177, 244, 186, 187, 160, 244, 177, 172, 189, 167, 160, 167, 238, 244 }))
                        .append(key);
                CrashLog.error(decrypt_string.decrypt(new int[]{ 998, 133, 148, 135, 149, 142, 149, 130, 141 }), errMsg.toString(), null);
                return false;
            }

            // Open the file.
            String filePath = CrashStateManager.getLogFilePath();
            File file = new File(filePath);
            try {
                // Errors from createNewFile are swallowed; readFile then returns null for a file
                // that still does not exist.
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            catch (Throwable ex) {
                CrashFileUtils.handleException(ex);
            }

            // Read the file.
            StringBuffer buffer = CrashFileManager.readFile(file);
            // A null or empty buffer gets a header holding CrashHandler.getHandler() between two
            // fixed strings before any counter is written.
            if (CrashFileUtils.isEmpty(buffer)) {
                buffer = buffer != null ? buffer : new StringBuffer();
                buffer.append(decrypt_string.decrypt(new int[] { 36622, 85 })).append(CrashHandler.getHandler());
                buffer.append(decrypt_string.decrypt(new int[] { 43205, 152, 207 }));
            }
            // Set counter value.
            int oldValue = CrashFileManager.parseCount(buffer, keyName);
            int newValue = oldValue + delta;
            CrashFileManager.setCount(buffer, keyName, newValue);

            // Write to the file.
            return CrashFileManager.writeFile(file, buffer);
        }
        catch (Throwable ex) {
            CrashFileUtils.handleException(ex);
            return false;
        }
    }

    /**
     * Reads the file into a new StringBuffer with a single read call, so at most one char buffer's
     * worth (1024 or 512 characters) is taken. Returns null for a missing file or when no buffer
     * can be allocated. A read error is logged and leaves whatever was appended, which may be an
     * empty buffer.
     */
    private static StringBuffer readFile(File file) {
        if (!file.exists()) {
            return null;
        }

        char[] cBuffer = allocBuffer();
        if (cBuffer == null) {
            CrashLog.error(decrypt_string.decrypt(new int[]{ 11640, 27, 10, 25, 11, 16, 11, 28, 19 }),
                    decrypt_string.decrypt(new int[]{ 63652, 214, 193, 197, 192, 231, 214, 197, 215, 204, 247, 208, 197, 208, 224, 197, 208, 197, 132, 197, 200, 200, 203, 199, 132, 198, 209, 194, 194, 193, 214, 132, 194, 197, 205, 200, 193, 192, 133 }), null);
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            int count = reader.read(cBuffer);
            // read returns -1 at end of file, so only a positive count is appended.
            if (count > 0) {
                buffer.append(cBuffer, 0, count);
            }
        }
        catch (Exception ex) {
            CrashFileUtils.handleException(ex);
        }
        finally {
            // Closed in finally so the reader is released on both the success path and the error
            // path.
            CrashFileUtils.closeQuietly(reader);
        }
        return buffer;
    }

    /**
     * Returns the text between the first start marker and the next end marker after it. It returns
     * null, with an error log, when either marker is missing or nothing lies between them.
     * processFile and processFileWithStats use the result as the label for the counters they
     * report.
     */
    private static String extractPath(StringBuffer buffer) {
        if (buffer == null) {
            return null;
        }

        int pathStart = buffer.indexOf(decrypt_string.decrypt(new int[]{ 51945, 178 }));
        String errTitle = decrypt_string.decrypt(new int[]{ 3343, 108, 125, 110, 124, 103, 124, 107, 100 });
        if (pathStart < 0) {
            CrashLog.error(errTitle, decrypt_string.decrypt(new int[]{ 20415, 216, 218, 203, 239, 205, 208, 220, 218, 204, 204, 241, 222, 210, 218, 133, 159, 252, 222, 209, 159, 209, 208, 203, 159, 217, 208, 202, 209, 219, 159, 207, 205, 208, 220, 218, 204, 204, 159, 209, 222, 210, 218, 159, 204, 203, 222, 205, 203, 158 }), null);
            return null;
        }

        // Searching from pathStart + 1 stops the start marker itself from being found as the end.
        int pathEnd = buffer.indexOf(decrypt_string.decrypt(new int[]{ 7119, 146 }), pathStart + 1);
        if (pathEnd < 0) {
            CrashLog.error(errTitle, decrypt_string.decrypt(new int[]{ 3147, 44, 46, 63, 27, 57, 36, 40, 46, 56, 56, 5, 42, 38, 46, 113, 107, 8, 42, 37, 107, 37, 36, 63, 107, 45, 36, 62, 37, 47, 107, 59, 57, 36, 40, 46, 56, 56, 107, 37, 42, 38, 46, 107, 46, 37, 47, 106 }), null);
            return null;
        }

        // The slice begins one character after the start index and stops just before the end
        // marker.
        String path = buffer.substring(pathStart + 1, pathEnd);
        if (path.length() <= 0) {
            CrashLog.error(errTitle, decrypt_string.decrypt(new int[]{ 41099, 236, 238, 255, 219, 249, 228, 232, 238, 248, 248, 197, 234, 230, 238, 177, 171, 251, 249, 228, 232, 238, 248, 248, 171, 229, 234, 230, 238, 171, 226, 248, 171, 238, 230, 251, 255, 242 }), null);
            return null;
        }

        return path;
    }

    /**
     * Finds the first occurrence of keyName, then the value separator after it, then the
     * terminator after the separator, and parses the text in between as an int. A missing key
     * gives 0 silently, a missing separator gives 0 with a warning, and a missing terminator lets
     * the value run to the end of the buffer. Non-numeric text gives 0 and negatives are clamped
     * to 0, so "7" gives 7 while "-3" or "x" give 0.
     */
    private static int parseCount(StringBuffer buffer, String keyName) {
        int keyStart = buffer.indexOf(keyName);
        if (keyStart < 0) {
            return 0;
        }

        int valueStart = keyStart + keyName.length();
        int valueEnd = buffer.indexOf(decrypt_string.decrypt(new int[]{ 33971, 142 }), valueStart);
        if (valueEnd < 0) {
            CrashLog.warn(keyName + decrypt_string.decrypt(new int[]{ 48742, 70, 10, 15, 8, 3, 70, 8, 9, 18, 70, 5, 9, 8, 18, 7, 15, 8, 70, 65, 91, 65, 71 }));
            return 0;
        }

        // Searching from valueEnd + 1 keeps the separator from being matched as the terminator.
        int newLineStart = buffer.indexOf(decrypt_string.decrypt(new int[]{ 44876, 70 }), valueEnd + 1);
        if (newLineStart < 0) {
            newLineStart = buffer.length();
        }

        String value = buffer.substring(valueEnd + 1, newLineStart);
        int count = 0;
        try {
            count = Integer.parseInt(value);
        }
        catch (NumberFormatException ex) {
            CrashFileUtils.handleException(ex);
            count = 0;
        }
        if (count < 0) {
            count = 0;
        }
        return count;
    }

    /**
     * Writes newValue for keyName into the buffer. An absent key is appended with separator, value
     * and terminator only when newValue is positive, so zeroing an absent counter changes nothing.
     * For a present key, the text from the key's first character up to the next terminator is
     * replaced; the terminator itself is kept. With no terminator, the rest of the buffer is
     * replaced.
     */
    private static void setCount(StringBuffer buffer, String keyName, int newValue) {
        int keyStart = buffer.indexOf(keyName);
        if (keyStart < 0) {
            // Not found
            // If the new value > 0, add it.
            // Else, ignore it.
            if (newValue > 0) {
                buffer.append(keyName)
                        .append(decrypt_string.decrypt(new int[] { 32033, 28 }))
                        .append(newValue)
                        .append(decrypt_string.decrypt(new int[] { 53519, 5 }));
            }
        } else {
            // The search starts at keyStart, so the replaced range covers the key, its separator
            // and the old value.
            int keyEnd = buffer.indexOf(decrypt_string.decrypt(new int[] { 53519, 5 }), keyStart);
            if (keyEnd < 0) {
                keyEnd = buffer.length();
            }

            buffer.replace(keyStart, keyEnd, keyName + decrypt_string.decrypt(new int[] { 32033, 28 }) + String.valueOf(newValue));
        }
    }

    /**
     * Overwrites the file with the buffer rather than appending. Returns true only when the write
     * completed; errors are logged, and the writer is closed either way.
     */
    private static boolean writeFile(File file, StringBuffer buffer) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            String content = buffer.toString();
            writer.write(content, 0, content.length());
            return true;
        }
        catch (Exception ex) {
            CrashFileUtils.handleException(ex);
        }
        finally {
            CrashFileUtils.closeQuietly(writer);
        }
        return false;
    }

    /**
     * Worker for code 752: harvests every positive counter of one file. Each one goes with the
     * extracted label to CrashDispatcher.recordCount, is copied into values and is reset to 0 in
     * the buffer. Returns false for an empty file or a missing label, and true otherwise, even
     * when no counter was positive.
     */
    private static boolean processFile(String filePath) {
        File file = new File(filePath);
        StringBuffer buffer = CrashFileManager.readFile(file);
        if (CrashFileUtils.isEmpty(buffer)) {
            return false;
        }

        String path = CrashFileManager.extractPath(buffer);
        if (path == null || path.length() <= 0) {
            CrashLog.error(decrypt_string.decrypt(new int[]{ 44475, 216, 201, 218, 200, 211, 200, 223, 208 }),
                    decrypt_string.decrypt(new int[]{ 4124, 110, 121, 108, 115, 110, 104, 95, 110, 125, 111, 116, 79, 104, 125, 104, 85, 113, 108, 112, 38, 60, 108, 110, 115, 127, 121, 111, 111, 60, 114, 125, 113, 121, 60, 117, 111, 60, 117, 114, 106, 125, 112, 117, 120 }), null);
            return false;
        }

        // Iterates a copy so that the table lock is not held during parsing and recording.
        SparseArray<String> keyCopy = copyKeyNames();
        HashMap<String, Integer> values = new HashMap();
        boolean shouldReport = false;

        // The debug text is built only when CrashSdkConfig.isDebug() is true; otherwise debugMsg
        // stays null and is never touched.
        boolean isDebugging = CrashSdkConfig.isDebug();
        String suffix = decrypt_string.decrypt(new int[] { 28038, 140 });
        StringBuffer debugMsg = null;
        if (isDebugging) {
            debugMsg = new StringBuffer();
            debugMsg.append(decrypt_string.decrypt(new int[]{ 47552, 178, 165, 176, 175, 178, 180, 131, 178, 161, 179, 168, 147, 180, 161, 180, 137, 173, 176, 172, 250, 224, 176, 178, 175, 163, 165, 179, 179, 142, 161, 173, 165, 250, 224 }));
            debugMsg.append(path + suffix);
        }

        try {
            // For each key.
            for (int i = 0; i < keyCopy.size(); ++i) {
                // Parse count.
                int key = keyCopy.keyAt(i);
                String keyName = keyCopy.get(key);
                int count = CrashFileManager.parseCount(buffer, keyName);

                // Report the hit.
                if (count > 0) {
                    if (isDebugging) {
                        debugMsg.append(decrypt_string.decrypt(new int[]{ 31004, 114, 125, 113, 121, 38, 60 })).append(keyName);
                        debugMsg.append(decrypt_string.decrypt(new int[]{ 27568, 156, 144, 219, 213, 201, 138, 144 })).append(key);
                        debugMsg.append(decrypt_string.decrypt(new int[]{ 62326, 90, 86, 21, 25, 3, 24, 2, 76, 86 })).append(count);
                        debugMsg.append(suffix);
                    }

                    // A counter is recorded only when its count is positive, so zero and missing
                    // keys produce no call.
                    CrashDispatcher.recordCount(path, key, count);
                    values.put(keyName, count);

                    // Zeroing rather than removing keeps the key in the file; setCount rewrites
                    // its value as 0.
                    CrashFileManager.setCount(buffer, keyName, 0);
                    shouldReport = true;
                }
            }

            if (isDebugging) {
                CrashLog.debug(debugMsg.toString());
            }
        } finally {
            // Runs in finally, so counters already handed to recordCount are cleared in the file
            // and forwarded even if a later key throws. The exception still propagates afterwards.
            if (shouldReport) {
                // Write back the cleared counters.
                CrashFileManager.writeFile(file, buffer);

                // Save the counters.
                if (values.size() > 0) {
                    // The harvested counts go through reportPending and code 754 to the file at
                    // filePath with its suffix removed by CrashStateManager.stripSuffix.
                    CrashFileManager.reportPending(path, values, CrashStateManager.stripSuffix(filePath));
                }
            }
        }

        return true;
    }

    /**
     * Posts a code 754 task so that saveCounts adds values into newFilePath later through the lock
     * helper. Nothing is posted for an empty map, an empty label or an empty target path, and the
     * two empty-path cases are logged as errors.
     */
    private static void reportPending(String path, HashMap<String, Integer> values, String newFilePath) {
        if (values.size() <= 0) {
            return;
        }

        boolean isPathEmpty = CrashFileUtils.isEmpty(path);
        String errTitle = decrypt_string.decrypt(new int[]{ 42074, 57, 40, 59, 41, 50, 41, 62, 49 });
        if (isPathEmpty) {
            CrashLog.error(errTitle, decrypt_string.decrypt(new int[]{ 26996, 23, 21, 23, 28, 17, 38, 17, 4, 27, 6, 0, 17, 16, 39, 0, 21, 0, 7, 50, 27, 6, 55, 21, 24, 24, 22, 21, 23, 31, 78, 84, 4, 6, 27, 23, 17, 7, 7, 58, 21, 25, 17, 84, 29, 7, 84, 26, 1, 24, 24 }), null);
            return;
        }

        boolean isNewPathEmpty = CrashFileUtils.isEmpty(newFilePath);
        if (isNewPathEmpty) {
            CrashLog.error(errTitle, decrypt_string.decrypt(new int[]{ 17422, 109, 111, 109, 102, 107, 92, 107, 126, 97, 124, 122, 107, 106, 93, 122, 111, 122, 125, 72, 97, 124, 77, 111, 98, 98, 108, 111, 109, 101, 52, 46, 109, 111, 98, 98, 108, 111, 109, 101, 77, 111, 109, 102, 107, 72, 103, 98, 107, 94, 111, 122, 102, 64, 111, 99, 107, 46, 103, 125, 46, 96, 123, 98, 98 }), null);
            return;
        }

        CrashFileManager.postMessage(newFilePath, new TaskRunnable(754,
                new Object[] { path, values, newFilePath }));
    }

    /**
     * Worker for code 754: adds each positive value onto the counter of the same name in
     * newFilePath. An empty file is first given a header that holds path. Example: a stored 2 plus
     * an incoming 3 writes 5. Entries of 0 or less are skipped, and the file is rewritten only
     * when at least one entry was applied. Errors are logged, not thrown.
     */
    private static void saveCounts(String path, HashMap<String, Integer> values, String newFilePath) {
        try {
            CrashStateManager.ensureBaseDir();
        }
        catch (Throwable ex) {
            CrashFileUtils.handleException(ex);
        }

        try {
            File file = new File(newFilePath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            catch (Throwable ex) {
                CrashFileUtils.handleException(ex);
            }

            StringBuffer buffer = CrashFileManager.readFile(file);
            if (CrashFileUtils.isEmpty(buffer)) {
                // Same seeding as in addCountSync, except that the header carries the label taken
                // from the source file.
                buffer = buffer != null ? buffer : new StringBuffer();
                buffer.append(decrypt_string.decrypt(new int[] { 32933, 254 })).append(path);
                buffer.append(decrypt_string.decrypt(new int[] { 17455, 114, 37 }));
            }

            // Save or accumulate the count of each key.
            boolean shouldUpdateFile = false;
            for (Map.Entry<String, Integer> item : values.entrySet()) {
                // Check the value.
                int deltaValue = item.getValue().intValue();
                if (deltaValue <= 0) {
                    continue;
                }

                // Get the old value and add them.
                String keyName = item.getKey();
                int oldValue = CrashFileManager.parseCount(buffer, keyName);
                int newValue = oldValue + deltaValue;

                // Set value.
                CrashFileManager.setCount(buffer, keyName, newValue);

                shouldUpdateFile = true;
            }
            if (shouldUpdateFile) {
                CrashFileManager.writeFile(file, buffer);
            }
        }
        catch (Throwable ex) {
            CrashFileUtils.handleException(ex);
        }
    }

    // Process the counters of the dump files.
    static int processStoredFiles(boolean sync) {
        int handledFiles = 0;
        if (sync) {
            boolean result = CrashFileManager.processPath(CrashStateManager.getDumpFilePath());
            if (result) {
                ++handledFiles;
            }
        }
        else {
            // Scan all dump files.
            File[] files = CrashStateManager.listDumpFiles();
            if (files != null) {
                for (File file : files) {
                    boolean result = CrashFileManager.processPath(file.getAbsolutePath());
                    if (result) {
                        ++handledFiles;
                    }
                }
            }
        }

        return handledFiles;
    }

    /**
     * Skips empty paths and files that do not exist at posting time, then posts code 755 for
     * processFileWithStats.
     */
    private static boolean processPath(String path) {
        if (CrashFileUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        return CrashFileManager.postMessage(path, new TaskRunnable(755, new Object[] { path }));
    }

    /**
     * Worker for code 755: like processFile, but each positive counter goes to
     * CrashCallbacks.notifyCrashStats and nothing is forwarded to another file. When at least one
     * counter was reported, one more call with key 1000000 and count 0 follows the loop. Returns
     * true only when something was reported, and only then is the zeroed buffer written back.
     */
    private static boolean processFileWithStats(String path) {
        if (!assertionsOff && path == null) {
            throw new AssertionError();
        }
        File file = new File(path);
        StringBuffer buffer = CrashFileManager.readFile(file);
        if (CrashFileUtils.isEmpty(buffer)) {
            return false;
        }

        String pkgName = CrashFileManager.extractPath(buffer);
        if (pkgName == null || pkgName.length() <= 0) {
            CrashLog.error(decrypt_string.decrypt(new int[]{ 55272, 139, 154, 137, 155, 128, 155, 140, 131 }),
                    decrypt_string.decrypt(new int[]{ 10266, 116, 117, 110, 115, 124, 99, 73, 110, 123, 110, 105, 94, 127, 110, 123, 115, 118, 83, 119, 106, 118, 32, 58, 106, 104, 117, 121, 127, 105, 105, 58, 116, 123, 119, 127, 58, 115, 105, 58, 115, 116, 108, 123, 118, 115, 126 }), null);
            return false;
        }

        SparseArray<String> keyCopy = copyKeyNames();
        boolean shouldSendStats = false;

        boolean isDebugging = CrashSdkConfig.isDebug();
        String suffix = decrypt_string.decrypt(new int[] { 40036, 110 });
        StringBuffer debugMsg = null;
        if (isDebugging) {
            debugMsg = new StringBuffer();
            debugMsg.append(decrypt_string.decrypt(new int[]{ 39902, 176, 177, 170, 183, 184, 167, 141, 170, 191, 170, 173, 154, 187, 170, 191, 183, 178, 151, 179, 174, 178, 228, 254, 174, 172, 177, 189, 187, 173, 173, 144, 191, 179, 187, 228, 254 }));
            debugMsg.append(pkgName + suffix);
        }

        try {
            for (int i = 0; i < keyCopy.size(); ++i) {
                int key = keyCopy.keyAt(i);
                String keyName = keyCopy.get(key);

                int count = CrashFileManager.parseCount(buffer, keyName);
                if (count > 0) {
                    if (isDebugging) {
                        debugMsg.append(decrypt_string.decrypt(new int[]{ 63156, 218, 213, 217, 209, 142, 148 })).append(keyName);
                        debugMsg.append(decrypt_string.decrypt(new int[]{ 27762, 94, 82, 25, 23, 11, 72, 82 })).append(key);
                        debugMsg.append(decrypt_string.decrypt(new int[]{ 8216, 52, 56, 123, 119, 109, 118, 108, 34, 56 })).append(count);
                        debugMsg.append(suffix);
                    }

                    CrashCallbacks.notifyCrashStats(pkgName, key, count);

                    CrashFileManager.setCount(buffer, keyName, 0);
                    shouldSendStats = true;
                }
            }

            if (isDebugging) {
                CrashLog.debug(debugMsg.toString());
            }
            if (shouldSendStats) {
                CrashCallbacks.notifyCrashStats(pkgName, 1000000, 0);
            }
        } finally {
            // Written in finally so that counters already sent are cleared in the file even if a
            // callback throws.
            if (shouldSendStats) {
                CrashFileManager.writeFile(file, buffer);
            }
        }

        return shouldSendStats;
    }

    // Delete the dump files.
    static int processLegacyFiles(boolean sync) {
        int handledFiles = 0;
        if (sync) {
            boolean result = CrashFileManager.processLegacyPath(CrashStateManager.getDumpFilePath());
            if (result) {
                ++handledFiles;
            }
        }
        else {
            File[] files = CrashStateManager.listDumpFiles();
            if (files != null) {
                for (File file : files) {
                    boolean result = CrashFileManager.processLegacyPath(file.getAbsolutePath());
                    if (result) {
                        ++handledFiles;
                    }
                }
            }
        }

        return handledFiles;
    }

    /**
     * Existence is checked again in dispatch, because the file may be gone by the time the task
     * runs.
     */
    private static boolean processLegacyPath(String path) {
        if (CrashFileUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        return CrashFileManager.postMessage(path, new TaskRunnable(756, new Object[] { path }));
    }

    /**
     * Tries 1024 characters and, if that allocation throws, 512. The loop then stops because the
     * next halving, 256, is below 512. Returns null only when both attempts fail.
     */
    private static char[] allocBuffer() {
        char[] buffer = null;

        for (int size = 1024; size > 0 && buffer == null; size /= 2) {
            try {
                buffer = new char[size];
            } catch (Throwable ex) {
                // Give up once the next size would drop below 512.
                if (size / 2 < 512) {
                    break;
                }
            }
        }

        return buffer;
    }

    /**
     * Every task passes through this one helper, so all the file work shares fileLock; the boolean
     * comes from runWithFileLock.
     */
    private static boolean postMessage(String fileName, TaskRunnable callback) {
        return CrashStateManager.runWithFileLock(fileLock, fileName, callback);
    }

    /**
     * Posts code 752 (processFile) for the given file unless CrashDispatcher.checkSkip says to
     * skip in this sync mode; in that case it returns false without posting.
     */
    static boolean processFileIfEnabled(String filePath, boolean sync) {
        if (CrashDispatcher.checkSkip(sync, decrypt_string.decrypt(new int[]{ 33397, 22, 7, 20, 6, 29, 85, 17, 16, 1, 20, 28, 25, 85, 7, 16, 5, 26, 7, 1 }))) {
            return false;
        }

        return CrashFileManager.postMessage(filePath, new TaskRunnable(752, new Object[]{filePath}));
    }

    /**
     * Fills the table on first use, then reads one name under the table's monitor; unknown keys
     * give null.
     */
    private static String getKeyName(int key) {
        CrashFileManager.initKeyNames();

        SparseArray<String> names = keyNames;
        synchronized (names) {
            return names.get(key);
        }
    }

    /**
     * Returns a clone taken under the monitor, so callers can loop over it without holding the
     * lock and without seeing later changes.
     */
    private static SparseArray<String> copyKeyNames() {
        CrashFileManager.initKeyNames();

        SparseArray<String> names = keyNames;
        synchronized (names) {
            return names.clone();
        }
    }

    /**
     * Fills the table only when it is empty, so calls after the first do nothing. The size check
     * and all the puts run under the table's monitor, so concurrent callers cannot fill it twice.
     * The 39 keys put here are the only ones addCountSync accepts.
     */
    private static void initKeyNames() {
        SparseArray<String> names = keyNames;
        synchronized (names) {
            if (names.size() == 0) {
                names.put(100, decrypt_string.decrypt(new int[]{ 12063, 108, 107, 126, 109, 107, 64, 111, 105 }));
                names.put(102, decrypt_string.decrypt(new int[]{ 17379, 144, 151, 130, 145, 151, 188, 139, 147, 149 }));
                names.put(1, decrypt_string.decrypt(new int[]{ 28817, 240, 253, 253, 206, 240, 253, 253 }));
                names.put(2, decrypt_string.decrypt(new int[]{ 22560, 65, 76, 76, 127, 70, 71 }));
                names.put(101, decrypt_string.decrypt(new int[]{ 40082, 243, 254, 254, 205, 240, 245 }));
                names.put(3, decrypt_string.decrypt(new int[]{ 53105, 27, 16, 7, 16, 46, 23, 22 }));
                names.put(4, decrypt_string.decrypt(new int[]{ 24655, 37, 46, 57, 46, 16, 45, 40 }));
                names.put(7, decrypt_string.decrypt(new int[]{ 29951, 145, 158, 139, 150, 137, 154, 160, 153, 152 }));
                names.put(8, decrypt_string.decrypt(new int[]{ 45636, 42, 37, 48, 45, 50, 33, 27, 38, 35 }));
                names.put(27, decrypt_string.decrypt(new int[]{ 17657, 151, 152, 141, 144, 143, 156, 166, 152, 151, 139, 166, 159, 158 }));
                names.put(28, decrypt_string.decrypt(new int[]{ 42455, 185, 182, 163, 190, 161, 178, 136, 182, 185, 165, 136, 181, 176 }));
                names.put(9, decrypt_string.decrypt(new int[]{ 31212, 130, 141, 152, 133, 154, 137, 179, 131, 135 }));
                names.put(10, decrypt_string.decrypt(new int[]{ 50247, 50, 41, 34, 63, 55, 24, 38, 41, 53 }));
                names.put(29, decrypt_string.decrypt(new int[]{ 62522, 79, 84, 95, 66, 74, 101, 86, 85, 77, 87, 95, 87 }));
                names.put(30, decrypt_string.decrypt(new int[]{ 26913, 84, 79, 68, 89, 81, 126, 74, 72, 77, 77, 68, 69 }));
                names.put(31, decrypt_string.decrypt(new int[]{ 63665, 196, 223, 212, 201, 193, 238, 212, 201, 216, 197 }));
                names.put(32, decrypt_string.decrypt(new int[]{ 39974, 83, 72, 67, 94, 86, 121, 84, 67, 85, 82, 71, 84, 82 }));
                names.put(11, decrypt_string.decrypt(new int[]{ 12031, 138, 145, 154, 135, 143, 160, 153, 152 }));
                names.put(12, decrypt_string.decrypt(new int[]{ 20164, 177, 170, 161, 188, 180, 155, 166, 163 }));
                names.put(40, decrypt_string.decrypt(new int[]{ 15025, 208, 223, 195, 238, 215, 214 }));
                names.put(41, decrypt_string.decrypt(new int[]{ 54715, 218, 213, 201, 228, 217, 220 }));
                names.put(42, decrypt_string.decrypt(new int[]{ 59284, 245, 250, 230, 203, 247, 230, 203, 242, 243 }));
                names.put(43, decrypt_string.decrypt(new int[]{ 50498, 35, 44, 48, 29, 33, 48, 29, 32, 37 }));
                names.put(13, decrypt_string.decrypt(new int[]{ 16003, 239, 236, 228, 220, 246, 243, 220, 240, 246, 224, 224 }));
                names.put(14, decrypt_string.decrypt(new int[]{ 10314, 38, 37, 45, 21, 63, 58, 21, 44, 43, 35, 38 }));
                names.put(15, decrypt_string.decrypt(new int[]{ 9901, 193, 194, 202, 242, 200, 192, 221, 217, 212 }));
                names.put(200, decrypt_string.decrypt(new int[]{ 46474, 230, 229, 237, 213, 254, 231, 250 }));
                names.put(16, decrypt_string.decrypt(new int[]{ 12432, 252, 255, 247, 207, 241, 242, 244, 207, 241, 252, 252 }));
                names.put(22, decrypt_string.decrypt(new int[]{ 64547, 79, 76, 68, 124, 66, 65, 71, 124, 65, 86, 74, 79, 87, 74, 77 }));
                names.put(23, decrypt_string.decrypt(new int[]{ 47675, 87, 84, 92, 100, 90, 89, 95, 100, 88, 78, 72, 79, 84, 86 }));
                names.put(17, decrypt_string.decrypt(new int[]{ 61172, 152, 155, 147, 171, 152, 149, 134, 147, 145 }));
                names.put(18, decrypt_string.decrypt(new int[]{ 21124, 232, 235, 227, 219, 241, 244, 219, 229, 232, 232 }));
                names.put(19, decrypt_string.decrypt(new int[]{ 48198, 42, 41, 33, 25, 51, 54, 25, 36, 63, 50, 35, 53 }));
                names.put(20, decrypt_string.decrypt(new int[]{ 14356, 120, 123, 115, 75, 97, 100, 75, 119, 102, 117, 103, 124 }));
                names.put(21, decrypt_string.decrypt(new int[]{ 8977, 125, 126, 118, 78, 100, 97, 78, 114, 100, 98, 101, 126, 124 }));
                names.put(24, decrypt_string.decrypt(new int[]{ 28998, 42, 41, 33, 25, 60, 47, 54, 54, 35, 34 }));
                names.put(201, decrypt_string.decrypt(new int[]{ 11385, 21, 22, 30, 38, 28, 23, 26, 28, 29 }));
                names.put(25, decrypt_string.decrypt(new int[]{ 23528, 132, 135, 143, 183, 154, 141, 134, 137, 133, 141, 140 }));
                names.put(26, decrypt_string.decrypt(new int[]{ 8713, 101, 102, 110, 86, 122, 104, 111, 108, 86, 122, 98, 96, 121 }));
            }
        }
    }

    /**
     * Runs one maintenance pass and returns early when reporting is disabled or in the system
     * process. The handler is flushed first. CrashDispatcher.processPending then runs unless
     * hasPending returns true. Only in the main process are the startup counters posted, the log
     * file queued for harvesting and CrashDispatcher.finishProcessing called.
     */
    static void runMaintenance(boolean sync) {
        if (!ReportController.isEnabled()) {
            return;
        }
        if (CrashStateManager.isSystemProcess()) {
            return;
        }

        CrashHandler.flush();

        if (!CrashDispatcher.hasPending()) {
            CrashDispatcher.processPending(sync);
        }
        if (CrashStateManager.isMainProcess()) {
            // initialize comes first, so its counter updates are posted before the harvest task
            // for the same log file.
            CrashFileManager.initialize(sync);

            CrashFileManager.processFileIfEnabled(CrashStateManager.getLogFilePath(), sync);

            CrashDispatcher.finishProcessing(sync);
        }
    }

    /**
     * Queues processFile (code 752) for every file from listCrashFiles, always in non-sync mode,
     * and counts the successful postings; checkSkip may reject each one.
     */
    static int processCachedFiles() {
        File[] files = CrashStateManager.listCrashFiles();
        int handledFiles = 0;
        if (files != null) {
            for (File file : files) {
                boolean result = processFileIfEnabled(file.getAbsolutePath(), false);
                if (result) {
                    ++handledFiles;
                }
            }
        }

        return handledFiles;
    }

    /**
     * Queues code 753, which deletes the file in dispatch if it still exists; the result only
     * tells whether posting succeeded.
     */
    static boolean deleteFile(String path) {
        return CrashFileManager.postMessage(path, new TaskRunnable(753, new Object[] { path }));
    }

    /**
     * Lists files the same way as processCachedFiles but queues each one for deletion; returns the
     * number of successful postings.
     */
    static int deleteCachedFiles() {
        File[] files = CrashStateManager.listCrashFiles();
        int handledFiles = 0;
        if (files != null) {
            for (File file : files) {
                boolean result = CrashFileManager.deleteFile(file.getAbsolutePath());
                if (result) {
                    ++handledFiles;
                }
            }
        }

        return handledFiles;
    }

    /**
     * Posts the startup counters at most once. Key 100 is added on every first run. Key 2 or key
     * 101 is added depending on which marker matches, with 42 or 43 as well when checkNativeFlag
     * is true. Key 1 is added when either marker matched. If checkSkip says to skip, initialized
     * stays false so a later call tries again.
     */
    static void initialize(boolean sync) {
        if (initialized) {
            return;
        }

        synchronized (initLock) {
            if (initialized) {
                return;
            }

            if (CrashDispatcher.checkSkip(sync, decrypt_string.decrypt(new int[]{ 46468, 231, 246, 229, 247, 236, 164, 224, 225, 240, 229, 237, 232 }))) {
                return;
            }

            boolean hasFirstStartupFlag = false;
            // Markers are checked in order, so when both match only the first branch counts.
            if (CrashStateManager.isMarkerOneMatched()) {
                hasFirstStartupFlag = true;
                CrashFileManager.addCount(2, 1);
                if (CrashStateManager.checkNativeFlag()) {
                    CrashFileManager.addCount(42, 1);
                }
            } else if (CrashStateManager.isMarkerTwoMatched()) {
                hasFirstStartupFlag = true;
                CrashFileManager.addCount(101, 1);
                if (CrashStateManager.checkNativeFlag()) {
                    CrashFileManager.addCount(43, 1);
                }
            }
            if (hasFirstStartupFlag) {
                CrashFileManager.addCount(1, 1);
            }
            CrashFileManager.addCount(100, 1);

            initialized = true;
        }
    }

    /**
     * Posts message 700 through MessageDispatcher with a 3000 ms delay; handleMessage answers 700
     * by calling initialize(false).
     */
    static void scheduleInitDelayed() {
        // Initialize after 3s.
        MessageDispatcher.postDelayed(1, new TaskRunnable(700), 3000);
    }

    /**
     * Only code 700 is handled; any other code is ignored.
     */
    public static void handleMessage(int what) {
        if (what == 700) {
            // Delayed-run message to initialize after process starting.
            CrashFileManager.initialize(false);
        }
    }

    /**
     * Maps each task code posted by this class to its worker and returns the worker's result;
     * unknown codes return false. The casts assume the argument layout built where each task is
     * posted: two Integers for 751, one path for 752, 753, 755 and 756, and label, map and path
     * for 754.
     */
    public static boolean dispatch(int msgType, Object[] args) {
        switch (msgType) {
            case 751: {
                if (!assertionsOff && args == null) {
                    throw new AssertionError();
                }
                return CrashFileManager.addCountSync(((Integer) args[0]).intValue(), ((Integer) args[1]).intValue());
            }
            case 752: {
                if (!assertionsOff && args == null) {
                    throw new AssertionError();
                }
                return CrashFileManager.processFile((String) args[0]);
            }
            case 753: {
                if (!assertionsOff && args == null) {
                    throw new AssertionError();
                }
                String filePath = (String) args[0];
                File file = new File(filePath);
                if (file.exists()) {
                    // The result of delete is not checked, so true only means the file existed.
                    file.delete();
                    return true;
                }
                return false;
            }
            case 754: {
                if (!assertionsOff && args == null) {
                    throw new AssertionError();
                }
                // Always returns true, since saveCounts logs its own errors instead of returning a
                // status.
                CrashFileManager.saveCounts((String) args[0], (HashMap<String, Integer>) args[1], (String) args[2]);
                return true;
            }
            case 755: {
                if (!assertionsOff && args == null) {
                    throw new AssertionError();
                }
                return CrashFileManager.processFileWithStats((String) args[0]);
            }
            case 756: {
                if (!assertionsOff && args == null) {
                    throw new AssertionError();
                }
                String filePath = (String) args[0];
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                    return true;
                }
                return false;
            }
            default : {
                return false;
            }
        }
    }

    static {
        assertionsOff = true;
        fileLock = new Object();

        // Created empty; initKeyNames fills it on the first lookup.
        keyNames = new SparseArray<String>();

        initLock = new Object();
        initialized = false;
    }
}
