/*
 * Works out which CPU ABI name the app's native code should use, resolves it once when the class
 * loads, and caches the result for getCpuAbi. resolveAbi first asks the installed application
 * info, through ReflectFieldUtil, for its primary ABI. It accepts that ABI only if its bit width
 * in the table agrees with the running process. If that step yields null, it scans the installed
 * package for per-ABI entries and picks the first device-supported ABI the package contains,
 * falling back to the device's preferred ABI. A JSON object is passed through both steps and
 * records each step's outcome under fixed keys, and both steps read the shared static width table.
 */
package com.bytedance.sdk.openadsdk.core.nf.abi;

import android.content.Context;
import android.os.Build;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AbiResolver {

    /**
     * Maps each known ABI name to its bit width, 64 or 32. It is both the list of directory names
     * accepted when scanning the package and the source of the width compared against the process
     * bitness, and the static block fills it with seven entries.
     */
    private static Map<String, Integer> abiBitWidths = new HashMap();
    /**
     * The device's first-listed ABI, taken from the ordered list where the platform provides one
     * and from the single legacy value otherwise; set once at class load.
     */
    private static String primaryAbi;
    /**
     * Result of resolveAbi, computed at class load and returned by getCpuAbi without further work
     * while it is non-null.
     */
    private static String cachedAbi;

    static {
        if (DeviceCompat.supportsAbiList()) {
            primaryAbi = Build.SUPPORTED_ABIS[0];
        } else {
            primaryAbi = Build.CPU_ABI;
        }
        abiBitWidths.put(decrypt_string.decrypt(new int[]{16479, 62, 45, 50, 105, 107, 114, 41, 103, 62}), Integer.valueOf(64));
        abiBitWidths.put(decrypt_string.decrypt(new int[]{28587, 202, 217, 198, 206, 202, 201, 194, 134, 221, 156, 202}), Integer.valueOf(32));
        abiBitWidths.put(decrypt_string.decrypt(new int[]{48937, 72, 91, 68, 76, 72, 75, 64}), Integer.valueOf(32));
        abiBitWidths.put(decrypt_string.decrypt(new int[]{11849, 49, 113, 127, 22, 127, 125}), Integer.valueOf(64));
        abiBitWidths.put(decrypt_string.decrypt(new int[]{27366, 158, 222, 208}), Integer.valueOf(32));
        abiBitWidths.put(decrypt_string.decrypt(new int[]{26811, 214, 210, 203, 200, 141, 143}), Integer.valueOf(64));
        abiBitWidths.put(decrypt_string.decrypt(new int[]{62797, 32, 36, 61, 62}), Integer.valueOf(32));
        // Resolution must run after the table above is filled, because both the bit-width check
        // and the package scan look names up in it. An empty table would make the width check
        // throw and the scan find no ABI directories.
        cachedAbi = resolveAbi();
    }

    /**
     * Scans every non-directory entry of the archive whose full name matches a fixed pattern and
     * groups the entries by their parent directory name, keeping only names present in the width
     * table. For an entry a/X/f the split gives three segments, and the second-to-last, X, becomes
     * the key. When nothing matches, the returned map is empty.
     */
    private static Map<String, List<ZipEntry>> groupEntriesByAbi(ZipFile zipFile) {
        Map<String, List<ZipEntry>> result = new HashMap<>();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        Pattern fileNamePattern = Pattern.compile(decrypt_string.decrypt(new int[]{52257, 127, 77, 72, 67, 14, 122, 127, 14, 124, 10, 14, 77, 72, 67, 122, 127, 14, 124, 10, 15, 82, 78, 5}));
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (!entry.isDirectory() && fileNamePattern.matcher(entry.getName()).matches()) {
                String[] pathSegs = entry.getName().split(File.separator);
                if (pathSegs != null && pathSegs.length >= 2) {
                    // the parent directory of a matching entry names its ABI
                    String parentName = pathSegs[pathSegs.length - 2];
                    if (abiBitWidths.containsKey(parentName)) {
                        // Lists are created lazily on the first entry for an ABI, so every key
                        // present maps to a non-empty list.
                        if (result.get(parentName) == null) {
                            result.put(parentName, new LinkedList<>());
                        }
                        result.get(parentName).add(entry);
                    }
                }
            }
        }
        // Logged at error level together with the archive path and the full grouping.
        Logger2.error(decrypt_string.decrypt(new int[]{41916, 242, 221, 200, 213, 202, 217, 240, 213, 222, 244, 217, 208, 204, 217, 206}), decrypt_string.decrypt(new int[]{50216, 102, 73, 92, 65, 94, 77, 100, 65, 74, 96, 77, 68, 88, 77, 90, 8, 79, 77, 92, 105, 68, 68, 123, 71, 114, 65, 88, 109, 70, 92, 90, 65, 77, 91, 4, 8, 82, 65, 88, 110, 65, 68, 77, 21}) + zipFile.getName() + decrypt_string.decrypt(new int[]{33206, 154, 150, 197, 217, 243, 216, 194, 196, 223, 211, 197, 139}) + result.toString());
        return result;
    }

    /**
     * Returns the cached ABI, and only if it is null runs resolution again and caches the new
     * result. The check and the store are not synchronized.
     */
    public static String getCpuAbi() {
        String abi = cachedAbi;
        if (abi != null) {
            return abi;
        }
        cachedAbi = resolveAbi();
        return cachedAbi;
    }

    /**
     * A fresh trace JSON is created on each call and is only filled in by the two steps. The file
     * scan runs only when the reflection step returns null.
     */
    private static String resolveAbi() {
        JSONObject traceJson = newProbeJson();
        String abi = resolveAbiFromReflection(traceJson);
        if (abi == null) {
            abi = resolveAbiFromFiles(traceJson);
        }
        return abi;
    }

    /**
     * Returns the application's primary ABI when it can be confirmed and null otherwise: on
     * devices without an ABI list, when the reflected field is null, when a known process bitness
     * differs from the table width, or on any exception. The width stays 0 when the OS lacks
     * 64-bit support or the bitness check throws, and then the primary ABI is accepted unchecked.
     */
    private static String resolveAbiFromReflection(JSONObject traceJson) {
        int bitWidth;
        String primaryFieldName = decrypt_string.decrypt(new int[]{11791, 127, 125, 102, 98, 110, 125, 118, 76, 127, 122, 78, 109, 102});
        String tag = decrypt_string.decrypt(new int[]{6064, 254, 209, 196, 217, 198, 213, 252, 217, 210, 248, 213, 220, 192, 213, 194});
        if (!DeviceCompat.supportsAbiList()) {
            return null;
        }
        try {
            // Reads a field of the ApplicationInfo by name through reflection, searching
            // superclasses too; a field that is not found gives null rather than an exception.
            String primary_abi = (String) ReflectFieldUtil.getFieldValue(AppContext.getContext().getApplicationInfo(), primaryFieldName);
            Logger2.info(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{49143, 185, 150, 131, 158, 129, 146, 187, 158, 149, 191, 146, 155, 135, 146, 133, 215, 158, 153, 145, 146, 133, 191, 152, 132, 131, 182, 149, 158, 182, 130, 131, 152, 219, 215, 135, 133, 158, 154, 150, 133, 142, 180, 135, 130, 182, 149, 158, 202})).append(primary_abi).toString());
            putSafely(traceJson, primaryFieldName, primary_abi);
            if (primary_abi == null) {
                return null;
            }
            // Set before the bitness check so that a throwing check leaves 0, which later means
            // the width is unknown.
            bitWidth = 0;
            if (DeviceCompat.hasSixtyFourBitOs()) {
                try {
                    if (android.os.Process.is64Bit()) {
                        bitWidth = 64;
                    } else {
                        bitWidth = 32;
                    }
                    Logger2.info(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{16311, 249, 214, 195, 222, 193, 210, 251, 222, 213, 255, 210, 219, 199, 210, 197, 151, 222, 217, 209, 210, 197, 255, 216, 196, 195, 246, 213, 222, 246, 194, 195, 216, 155, 151, 199, 197, 216, 212, 210, 196, 196, 250, 216, 211, 210, 138})).append(bitWidth).toString());
                } catch (Exception e2) {
                    // the process bitness could not be determined; report what is known so far
                    Logger2.info(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{45411, 45, 2, 23, 10, 21, 6, 47, 10, 1, 43, 6, 15, 19, 6, 17, 67, 10, 13, 5, 6, 17, 43, 12, 16, 23, 34, 1, 10, 34, 22, 23, 12, 79, 67, 19, 17, 12, 0, 6, 16, 16, 46, 12, 7, 6, 67, 6, 27, 0, 6, 19, 23, 10, 12, 13, 67, 7, 6, 5, 2, 22, 15, 23, 94})).append(bitWidth).toString());
                }
            } else {
                Logger2.info(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{1743, 129, 174, 187, 166, 185, 170, 131, 166, 173, 135, 170, 163, 191, 170, 189, 239, 166, 161, 169, 170, 189, 135, 160, 188, 187, 142, 173, 166, 142, 186, 187, 160, 227, 239, 191, 189, 160, 172, 170, 188, 188, 130, 160, 171, 170, 239, 171, 170, 169, 174, 186, 163, 187, 242})).append(0).toString());
            }
            // Records the width in the trace as a string, appended to a fixed prefix.
            putSafely(traceJson, decrypt_string.decrypt(new int[]{24956, 12, 14, 19, 31, 25, 15, 15, 49, 19, 24, 25}), new StringBuilder().append(decrypt_string.decrypt(new int[]{5491})).append(bitWidth).toString());
            if (bitWidth != 0) {
                // the primary ABI is only trusted when its bit width matches the process
                if (abiBitWidths.get(primary_abi).intValue() == bitWidth) {
                    Logger2.info(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{16206, 0, 47, 58, 39, 56, 43, 2, 39, 44, 6, 43, 34, 62, 43, 60, 110, 39, 32, 40, 43, 60, 6, 33, 61, 58, 15, 44, 39, 15, 59, 58, 33, 124, 98, 110, 61, 6, 33, 61, 58, 15, 44, 39, 115})).append(primary_abi).toString());
                    return primary_abi;
                }
                return null;
            }
            Logger2.info(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{14881, 111, 64, 85, 72, 87, 68, 109, 72, 67, 105, 68, 77, 81, 68, 83, 1, 72, 79, 71, 68, 83, 105, 78, 82, 85, 96, 67, 72, 96, 84, 85, 78, 16, 13, 1, 82, 105, 78, 82, 85, 96, 67, 72, 28})).append(primary_abi).toString());
            // Reached only with width 0, where no comparison is possible.
            return primary_abi;
        } catch (Exception e) {
            Logger2.error(tag, decrypt_string.decrypt(new int[]{11792, 94, 113, 100, 121, 102, 117, 92, 121, 114, 88, 117, 124, 96, 117, 98, 48, 121, 126, 118, 117, 98, 88, 127, 99, 100, 81, 114, 121, 81, 101, 100, 127, 48, 118, 113, 121, 124, 117, 116, 49}), e);
            // Marks the failure in the trace before the caller moves on to the file scan.
            putSafely(traceJson, decrypt_string.decrypt(new int[]{60000, 1, 21, 20, 15, 37, 18, 18, 15, 18}), decrypt_string.decrypt(new int[]{29213, 44}));
            return null;
        }
    }

    /**
     * Picks the ABI from the native-library directories present in the installed package. With
     * device ABIs [X, Y] in preference order and a package holding only Y, the loop returns Y.
     * With a package holding neither, it falls through to the device's first ABI, and with no ABI
     * directories at all it returns supportAbis[0] directly. Any Throwable, such as a failure to
     * open the archive, also ends in the device fallback.
     */
    private static String resolveAbiFromFiles(JSONObject traceJson) {
        String tag = decrypt_string.decrypt(new int[]{34905, 23, 56, 45, 48, 47, 60, 21, 48, 59, 17, 60, 53, 41, 60, 43});
        try {
            Context context = AppContext.getContext();
            // The installed package's path on disk, which is opened as a zip archive.
            String filepath = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
            ZipFile zip_file = new ZipFile(new File(filepath));
            Map<String, List<ZipEntry>> entries = groupEntriesByAbi(zip_file);
            // Copies the key set so the archive can be closed before the names are used; from here
            // on only which directories exist matters.
            Set<String> abis = new HashSet<>(entries.keySet());
            try {
                // A close failure is only logged, since the names have already been collected.
                zip_file.close();
            } catch (IOException e) {
                Logger2.info(tag, decrypt_string.decrypt(new int[]{37908, 90, 117, 96, 125, 98, 113, 88, 125, 118, 92, 113, 120, 100, 113, 102, 52, 125, 122, 114, 113, 102, 92, 123, 103, 96, 85, 118, 125, 89, 117, 122, 97, 117, 120, 56, 52, 119, 120, 123, 103, 113, 52, 103, 123, 97, 102, 119, 113, 85, 100, 127, 78, 125, 100, 82, 125, 120, 113, 52, 113, 102, 102, 123, 102, 53}));
            }
            boolean abiSetEmpty = abis.isEmpty();
            // Uses the ordered ABI list where supported and otherwise the legacy primary and
            // secondary pair, so the loop still tries two candidates in order.
            String[] supportAbis = DeviceCompat.supportsAbiList() ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            if (!abiSetEmpty) {
                // The order of the device list decides the winner, so the most preferred ABI that
                // the package ships is chosen.
                for (String supportAbi : supportAbis) {
                    if (abis.contains(supportAbi)) {
                        Logger2.info(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{33807, 65, 110, 123, 102, 121, 106, 67, 102, 109, 71, 106, 99, 127, 106, 125, 47, 102, 97, 105, 106, 125, 71, 96, 124, 123, 78, 109, 102, 66, 110, 97, 122, 110, 99, 35, 47, 98, 110, 123, 108, 103, 47, 108, 127, 122, 78, 109, 102, 50})).append(supportAbi).toString());
                        putSafely(traceJson, decrypt_string.decrypt(new int[]{35130, 87, 91, 78, 89, 82, 121, 74, 79, 123, 88, 83}), supportAbi);
                        return supportAbi;
                    }
                }
            } else {
                Logger2.info(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{40254, 112, 95, 74, 87, 72, 91, 114, 87, 92, 118, 91, 82, 78, 91, 76, 30, 87, 80, 88, 91, 76, 118, 81, 77, 74, 127, 92, 87, 115, 95, 80, 75, 95, 82, 18, 30, 86, 81, 77, 74, 30, 77, 81, 75, 76, 93, 91, 30, 95, 78, 85, 30, 16, 77, 81, 30, 87, 77, 30, 91, 83, 78, 74, 71, 18, 30, 75, 77, 91, 30, 77, 75, 78, 78, 81, 76, 74, 91, 90, 127, 124, 119, 77, 101, 14, 99, 3})).append(supportAbis[0]).toString());
                putSafely(traceJson, decrypt_string.decrypt(new int[]{52424, 187, 189, 184, 184, 167, 186, 188, 173, 172, 137, 138, 129, 248}), supportAbis[0]);
                // With nothing packaged for any ABI, the device's first entry is returned; on
                // older devices that is the legacy primary value.
                return supportAbis[0];
            }
        } catch (Throwable e) {
            Logger2.error(tag, decrypt_string.decrypt(new int[]{8726, 88, 119, 98, 127, 96, 115, 90, 127, 116, 94, 115, 122, 102, 115, 100, 54, 127, 120, 112, 115, 100, 94, 121, 101, 98, 87, 116, 127, 91, 119, 120, 99, 119, 122, 54, 112, 119, 127, 122, 115, 114, 55}), e);
            putSafely(traceJson, decrypt_string.decrypt(new int[]{49543, 234, 230, 233, 242, 230, 235, 194, 245, 245, 232, 245}), decrypt_string.decrypt(new int[]{40482, 19}));
        }
        // no packaged ABI matched the device, or the package could not be read
        if (DeviceCompat.supportsAbiList()) {
            String result = Build.SUPPORTED_ABIS[0];
            putSafely(traceJson, decrypt_string.decrypt(new int[]{45372, 88, 89, 90, 93, 73, 80, 72, 125, 126, 117, 12}), result);
            return Build.SUPPORTED_ABIS[0];
        }
        String result2 = Build.CPU_ABI;
        putSafely(traceJson, decrypt_string.decrypt(new int[]{641, 229, 228, 231, 224, 244, 237, 245, 192, 195, 200}), result2);
        return Build.CPU_ABI;
    }

    /**
     * Stores one trace value; a JSONException only prints its stack trace, so recording never
     * interrupts resolution.
     */
    private static void putSafely(JSONObject json, String name, String value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the trace object with eight fixed keys that all start with the same default value;
     * later putSafely calls store the step results in this same object.
     */
    private static JSONObject newProbeJson() {
        String result = decrypt_string.decrypt(new int[]{12449, 145});
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{1285, 117, 119, 108, 104, 100, 119, 124, 70, 117, 112, 68, 103, 108}), result);
            json.put(decrypt_string.decrypt(new int[]{12735, 207, 205, 208, 220, 218, 204, 204, 242, 208, 219, 218}), result);
            json.put(decrypt_string.decrypt(new int[]{13912, 43, 45, 40, 40, 55, 42, 44, 61, 60, 25, 26, 17, 104}), result);
            json.put(decrypt_string.decrypt(new int[]{56897, 44, 32, 53, 34, 41, 2, 49, 52, 0, 35, 40}), result);
            json.put(decrypt_string.decrypt(new int[]{12084, 80, 81, 82, 85, 65, 88, 64, 117, 118, 125, 4}), result);
            json.put(decrypt_string.decrypt(new int[]{18160, 148, 149, 150, 145, 133, 156, 132, 177, 178, 185}), result);
            json.put(decrypt_string.decrypt(new int[]{19831, 22, 2, 3, 24, 50, 5, 5, 24, 5}), result);
            json.put(decrypt_string.decrypt(new int[]{37806, 195, 207, 192, 219, 207, 194, 235, 220, 220, 193, 220}), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
