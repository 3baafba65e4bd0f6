/*
 * Copies the native shared libraries for one ABI out of an APK's zip into a destination directory.
 * extract creates the directory and asks listSupportedLibAbis for an ordered ABI list. extractLibs
 * then tries each ABI through extractEntry and stops at the first one that reports success.
 * listSupportedLibAbis reads the host app's own installed APK, not the source APK, to collect ABI
 * names and orders them by the device's preference. Failures, including checked zip I/O errors,
 * leave each method unchanged through rethrow.
 */
package com.vivo.unionsdk.module.client.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class NativeLibExtractor {

    /**
     * 解压so库
     *
     * @param context          上下文
     * @param srcApkPath       原始路径
     * @param dstLibPathString 目标路径
     */
    public static void extract(Context context, String srcApkPath, String dstLibPathString) {
        File dstLibPath = new File(dstLibPathString);
        // mkdirs also creates missing parents; its result is not checked, so an existing directory
        // simply goes on to extraction.
        dstLibPath.mkdirs();
        // The ABI list is built from the host app's APK, while the files themselves are copied
        // from srcApkPath.
        extractLibs(srcApkPath, dstLibPath, listSupportedLibAbis(context));
    }

    /**
     * 提取apk中的so库
     *
     * @param srcApkPath     原始路径
     * @param dstLibPath     目标路径
     * @param supportedAbis: 适配机型的cpu架构
     */
    private static void extractLibs(String srcApkPath, File dstLibPath, ArrayList<String> supportedAbis) {
        try {
            // The zip is closed on both the normal path and the failure path below.
            ZipFile apk=new ZipFile(srcApkPath);
            try {
                Iterator<String> iterator = supportedAbis.iterator();
                while (iterator.hasNext()) {
                    String supportedAbi = iterator.next();
                    // A false result means this ABI yielded nothing usable, so the next, less
                    // preferred ABI is tried.
                    if (!extractEntry(apk, supportedAbi, dstLibPath)) {
                        continue;
                    }

                    LOG.d(decrypt_string.decrypt(new int[]{19494, 104, 71, 82, 79, 80, 67, 106, 79, 68, 85, 111, 72, 85, 82, 71, 74, 74, 67, 84}), decrypt_string.decrypt(new int[]{28324, 209, 215, 193, 132, 197, 198, 205, 153}) + supportedAbi);
                    // Stopping at the first successful ABI keeps libraries from different ABIs
                    // from being mixed in one directory.
                    break;
                }
            } catch (Throwable e) {
                // Closing here before rethrowing attaches any close error as suppressed, so the
                // original failure is the one that propagates.
                try {
                    apk.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            apk.close();
        } catch (Throwable thrown) {
            // The throwable is thrown unchanged, including checked exceptions that this method
            // does not declare.
            throw rethrow(thrown);
        }
    }

    /**
     * 列举apk中与当前cpu匹配的abi
     *
     * @param context 上下文
     * @return abi列表
     */
    private static ArrayList<String> listSupportedLibAbis(Context context) {
        try {
            ArrayList<String> supportedAbis = new ArrayList<String>();
            // Opens the host app's installed APK, found through its ApplicationInfo sourceDir.
            ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
            // Holds the exception raised during the scan, so the finally block knows whether a
            // close error should be suppressed or thrown.
            Throwable failure = null;

            String archAbi;
            try {
                Enumeration entries = apk.entries();

                while (true) {
                    if (!entries.hasMoreElements()) {
                        break;
                    }

                    archAbi = ((ZipEntry)entries.nextElement()).getName();
                    String prefix = decrypt_string.decrypt(new int[]{56504, 212, 209, 218, 151});
                    String suffix = decrypt_string.decrypt(new int[]{87, 121, 36, 56});
                    if (archAbi.startsWith(prefix) && archAbi.endsWith(suffix)) {
                        String separator = decrypt_string.decrypt(new int[]{44513, 206});
                        // Only names that split into exactly three parts count, and the middle
                        // part is taken as the ABI.
                        String[] splits = archAbi.split(separator);
                        // Many entries share one ABI, so the contains check keeps each ABI once,
                        // in first-seen order.
                        if (splits.length == 3 && !supportedAbis.contains(splits[1])) {
                            supportedAbis.add(splits[1]);
                        }
                    }
                }
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                // On failure a close error is added to the original exception; on success a close
                // error propagates by itself.
                if (failure != null) {
                    try {
                        apk.close();
                    } catch (Throwable closeError) {
                        failure.addSuppressed(closeError);
                    }
                } else {
                    apk.close();
                }

            }

            LOG.d(decrypt_string.decrypt(new int[]{47469, 35, 12, 25, 4, 27, 8, 33, 4, 15, 30, 36, 3, 30, 25, 12, 1, 1, 8, 31}), decrypt_string.decrypt(new int[]{65300, 117, 100, 100, 52, 117, 118, 125, 41}) + supportedAbis);
            ArrayList<String> preferredAbis = new ArrayList<>();
            // From API 21, SUPPORTED_ABIS lists the device ABIs in order of preference; older
            // devices only offer CPU_ABI and an optional CPU_ABI2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                preferredAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
            } else {
                preferredAbis.add(Build.CPU_ABI);
                if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                    preferredAbis.add(Build.CPU_ABI2);
                }
            }

            LOG.d(decrypt_string.decrypt(new int[]{47469, 35, 12, 25, 4, 27, 8, 33, 4, 15, 30, 36, 3, 30, 25, 12, 1, 1, 8, 31}), decrypt_string.decrypt(new int[]{24465, 245, 244, 231, 248, 242, 244, 177, 240, 243, 248, 172}) + preferredAbis);
            ArrayList<String> result = new ArrayList<String>();

            // Keeps the device's order, filtered by what the APK holds: with device ABIs [X, Y, Z]
            // and APK ABIs {Z, X}, the result is [X, Z].
            for (String archAbi2 : preferredAbis) {
                if (supportedAbis.contains(archAbi2)) {
                    result.add(archAbi2);
                }
            }

            // With no overlap, one fixed default ABI is returned, so extraction still tries one
            // entry instead of none.
            if (result.isEmpty()) {
                result.add(decrypt_string.decrypt(new int[]{61650, 179, 160, 191, 183, 179, 176, 187}));
            }

            LOG.d(decrypt_string.decrypt(new int[]{47469, 35, 12, 25, 4, 27, 8, 33, 4, 15, 30, 36, 3, 30, 25, 12, 1, 1, 8, 31}), decrypt_string.decrypt(new int[]{24437, 20, 3, 20, 28, 25, 20, 23, 25, 16, 85, 20, 23, 28, 72}) + result);
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * 将指定abi的so库从apk复制到目标目录
     */
    private static boolean extractEntry(ZipFile apk, String abi, File dstLibPath) {
        // Returns true when at least one matching library was copied, or when no entry passed the
        // library-directory filter at all. Returns false when library entries exist but none
        // belong to this ABI.
        try {
            String logPrefix = decrypt_string.decrypt(new int[]{21396, 192, 230, 237, 180, 224, 251, 180, 247, 251, 228, 237, 180, 228, 248, 225, 243, 253, 250, 179, 231, 180, 247, 225, 228, 180, 245, 230, 247, 252, 174, 180});
            String message = logPrefix + abi;
            LOG.d(decrypt_string.decrypt(new int[]{3405, 3, 44, 57, 36, 59, 40, 1, 36, 47, 62, 4, 35, 62, 57, 44, 33, 33, 40, 63}), message);
            String libDirPrefix = decrypt_string.decrypt(new int[]{53923, 207, 202, 193, 140});
            // Entries must start with this ABI-specific directory prefix to be copied.
            String abiDirPrefix = libDirPrefix + abi + decrypt_string.decrypt(new int[]{38435, 12});
            Enumeration<? extends ZipEntry> entries = apk.entries();
            // A null tmpBuf marks that no matching entry has been seen yet; on the first match it
            // is allocated and copied becomes true.
            byte[] tmpBuf = null;
            // Becomes true once any entry passes the filter below; after that, later entries
            // starting with 'l' are no longer checked against libDirPrefix.
            boolean lib_dir_found = false;
            boolean copied = false;

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Entries may come in any order. Names starting below or above 'l' are
                // skipped, and the scan goes on over all entries.
                if (entryName.charAt(0) < 'l') {
                    continue;
                } else if (entryName.charAt(0) > 'l') {
                    continue;
                } else if (!lib_dir_found && !entryName.startsWith(libDirPrefix)) {
                    continue;
                }
                String libSuffix = decrypt_string.decrypt(new int[]{10549, 27, 70, 90});
                // Requires both the library suffix and this ABI's directory, so entries for other
                // ABIs are passed over.
                if (entryName.endsWith(libSuffix) && entryName.startsWith(abiDirPrefix)) {
                    if (tmpBuf == null) {
                        LOG.d(decrypt_string.decrypt(new int[]{3405, 3, 44, 57, 36, 59, 40, 1, 36, 47, 62, 4, 35, 62, 57, 44, 33, 33, 40, 63}), decrypt_string.decrypt(new int[]{4107, 77, 100, 126, 101, 111, 43, 123, 103, 126, 108, 98, 101, 44, 120, 43, 104, 126, 123, 43, 106, 121, 104, 99, 43, 111, 98, 121, 49, 43}) + abi);
                        tmpBuf = new byte[8192];
                        copied = true;
                    }

                    // Only the part after the last '/' (char 47) is kept, so nested entries land
                    // directly in dstLibPath, and two entries with the same last segment map to
                    // the same file.
                    File dstFile = new File(dstLibPath, entryName.substring(entryName.lastIndexOf(47) + 1));
                    LOG.d(decrypt_string.decrypt(new int[]{3405, 3, 44, 57, 36, 59, 40, 1, 36, 47, 62, 4, 35, 62, 57, 44, 33, 33, 40, 63}), decrypt_string.decrypt(new int[]{40813, 14, 2, 29, 20, 77, 30, 2, 77}) + entry.getName() + decrypt_string.decrypt(new int[]{64294, 6, 73, 64, 6}) + abi);
                    FileUtils.copyToFile(apk.getInputStream(entry),dstFile, true);
                }
                // Reached by every entry that passed the filter, whether or not it matched this
                // ABI.
                lib_dir_found = true;
            }

            // With no library entries at all, success is reported so that extractLibs stops
            // instead of trying other ABIs.
            if (!lib_dir_found) {
                LOG.d(decrypt_string.decrypt(new int[]{3405, 3, 44, 57, 36, 59, 40, 1, 36, 47, 62, 4, 35, 62, 57, 44, 33, 33, 40, 63}), decrypt_string.decrypt(new int[]{19758, 104, 79, 93, 90, 14, 93, 69, 71, 94, 14, 79, 66, 66, 15}));
                return true;
            }

            return copied;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * At call sites T is inferred as RuntimeException, so the compiler accepts throwing any
     * Throwable here. The cast is unchecked and erased, so x is thrown as it is. The method never
     * returns; the return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T)x;
    }
}
