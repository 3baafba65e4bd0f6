/*
 * Copies a named native library into a target file and returns null on success or a message on
 * failure. extractLibrary tries the base APK first, then each split APK, and finally the native
 * library directories that the app's BaseDexClassLoader holds, found through reflection.
 * extractFromApk opens an APK as a zip and looks up the library under the device's CPU ABI,
 * retrying with the ABI cut at its first hyphen.
 */
package com.ralnevan.insight.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.IoUtils;
import com.common.decrypt_string;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {
    private static List<String> libNames = new ArrayList<String>();

    public static String extractLibrary(Context context, final String libName, File target) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Success from the base APK returns at once; the other sources are consulted only after it
        // fails.
        String info = extractFromApk(applicationInfo.sourceDir, libName, target);
        if (info == null)
            return null;

        // Before Lollipop, splits and the class-loader fallback are never tried; the non-null
        // decrypted message signals failure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String key = decrypt_string.decrypt(new int[] { 30092, 224, 227, 251 });
            return key;
        }

        // Null when the app has no splits. The first split that succeeds returns null; if all
        // fail, info keeps the message from the last one.
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs != null) {
            for (String apkPath : splitSourceDirs) {
                info = extractFromApk(apkPath, libName, target);
                if (info == null)
                    return null;
            }
        }

        // Fall back to the native library directories of the class loader.
        ClassLoader loader = null;
        String key;

        try {
            loader = NativeLibExtractor.class.getClassLoader();

            // Walks up the parent chain until it finds a BaseDexClassLoader or reaches the root;
            // any throwable, such as a null loader, returns its message.
            while (!(loader instanceof BaseDexClassLoader) && loader.getParent() != null) {
                loader = loader.getParent();
            }
        } catch (Throwable t) {
            key = t.getMessage();
            return key;
        }

        // With no BaseDexClassLoader in the chain, the last extraction message is returned.
        if (!(loader instanceof BaseDexClassLoader)) {
            return info;
        }

        String fieldName = decrypt_string.decrypt(new int[] { 45641, 57, 40, 61, 33, 5, 32, 58, 61 });
        String className = null;
        Object pathList = null;

        try {
            // Reads a private field of BaseDexClassLoader through reflection, then reads a String
            // array field of that object's class; both field names are decrypted at runtime.
            Field field = BaseDexClassLoader.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            pathList = field.get(loader);

            Class pathClass = pathList.getClass();
            className = decrypt_string.decrypt(new int[] { 22303, 113, 126, 107, 118, 105, 122, 83, 118, 125, 109, 126, 109, 102, 91, 118, 109, 122, 124, 107, 112, 109, 118, 122, 108 });
            field = pathClass.getDeclaredField(className);
            field.setAccessible(true);
            String[] fileNames = (String[]) field.get(pathList);

            int ac = fileNames.length;
            for (int i = 0; i < ac; i++) {
                String f = fileNames[i];

                try {
                    // Each entry is treated as a directory that holds the platform file name of
                    // the library, for example "libfoo.so" for "foo".
                    File file = new File(f, System.mapLibraryName(libName));
                    if (file.exists()) {
                        FileUtils2.copyFile(file, target);
                        // 493 is the decimal form of octal mode 0755.
                        IoUtils.reportPermission(target.getAbsolutePath(), 493);
                        return null;
                    }
                } catch (Throwable t) {
                    // An error in any directory stops the search rather than moving on to the next
                    // entry.
                    info = t.getMessage();
                    return info;
                }
            }
        } catch (Throwable t) {
            return t.getMessage();
        }

        // No directory held the library, so a fixed decrypted message is returned.
        key = decrypt_string.decrypt(new int[] { 40264, 38, 39, 60, 23, 46, 39, 61, 38, 44 });
        return key;
    }

    public static String extractFromApk(final String apkPath, final String libName, final File target) {
        String split = decrypt_string.decrypt(new int[] { 21909, 186 });
        String libDir = decrypt_string.decrypt(new int[] { 8453, 105, 108, 103, 42 });
        ZipFile zipFile = null;
        InputStream i = null;
        FileOutputStream o = null;
        String info = null;
        try {
            zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            // Entry name is the library directory, the full CPU ABI, a separator and the mapped
            // file name.
            ZipEntry entry = zipFile.getEntry(libDir + Build.CPU_ABI + split + System.mapLibraryName(libName));
            if (entry == null) {
                // For example, "arm64-v8a" becomes "arm64"; with no hyphen, or one at index 0, the
                // whole ABI is used again.
                int interuterIndex = Build.CPU_ABI.indexOf('-');
                String targetCPU = Build.CPU_ABI.substring(0, interuterIndex > 0 ? interuterIndex : Build.CPU_ABI.length());
                String fileEntryName = libDir + targetCPU + split + System.mapLibraryName(libName);
                entry = zipFile.getEntry(fileEntryName);
                if (entry == null) {
                    // The returned message ends with the entry name that was tried last.
                    return decrypt_string.decrypt(new int[] { 39882, 134, 163, 168, 184, 171, 184, 179, 234, 175, 164, 190, 184, 179, 234, 164, 165, 190, 234, 172, 165, 191, 164, 174, 240 }) + fileEntryName;
                }
            }

            target.createNewFile();
            i = zipFile.getInputStream(entry);
            // Opening the stream truncates any existing file, so content from an earlier copy is
            // replaced.
            o = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int k;
            // Copies in 4096-byte chunks until read reports no more bytes.
            while ((k = i.read(buffer)) > 0) {
                o.write(buffer, 0, k);
            }

            IoUtils.reportPermission(target.getAbsolutePath(), 493);

            return null;
        } catch (Throwable t) {
            info = t.getMessage();
        } finally {
            IoUtils.closeQuietly(o);
            IoUtils.closeQuietly(i);
            IoUtils.closeQuietly(zipFile);
        }

        return info;
    }
}
