/*
 * Extracts a ZIP stream into a directory, creating missing parent directories as it goes, and
 * removes directory trees either directly or on a background task. unzip writes each entry under
 * the target path, preparing locations through makeDirs and createFile. It reports the outcome as
 * a boolean instead of throwing. deleteAsync holds the ZipUtils class lock while it deletes, so
 * two asynchronous deletes never run at the same time; unzip does not take that lock.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utilities for operating ZIP format
 *
 */
public class ZipUtils {

    public static boolean unzip(String path, InputStream is) {
        ZipInputStream in = null;
        OutputStream out = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                makeDirs(dir);
            }
            // This suffix is joined directly to each entry name, so every output path begins with
            // the absolute target path.
            String basePath = dir.getAbsolutePath() + decrypt_string.decrypt(new int[] { 12623, 96 });
            // Before API level N, ZipInputStream has no constructor that takes a charset, so the
            // default decoding of entry names is used there; from N on, a named charset is passed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                in = new ZipInputStream(is);
            } else {
                Charset charset = Charset.forName(decrypt_string.decrypt(new int[] { 4218, 29, 24, 17 }));
                in = new ZipInputStream(is, charset);
            }
            ZipEntry ze;
            byte[] buffer = new byte[4096 * 5];
            int count;
            entries:
            while ((ze = in.getNextEntry()) != null) {
                String name = basePath + ze.getName();
                File file = new File(name);
                // An entry whose name contains this marker stops extraction and returns false, and
                // entries already written stay on disk.
                if (ze.getName().contains(decrypt_string.decrypt(new int[] { 33295, 33, 33 }))) {
                    return false;
                }
                if (ze.isDirectory()) {
                    makeDirs(file);
                } else {
                    try {
                        // An existing file is removed first so that createFile produces a fresh
                        // empty file; a failed delete is ignored.
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ignored) {}
                    createFile(file);
                    out = new FileOutputStream(file);
                    while (true) {
                        // Each read asks for at most 4096 bytes, although the buffer holds 20480.
                        count = in.read(buffer, 0, 4096);
                        // A zero-length read is retried once; if the retry also returns zero, the
                        // loop ends at the check below.
                        if(count == 0){
                            count = in.read(buffer, 0, 4096);
                        }
                        // A negative count means the current entry is exhausted, so the output is
                        // closed and the labelled outer loop moves to the next entry.
                        if (count < 0) {
                            // Entry fully written, move on to the next one
                            closeQuietly(out);
                            continue entries;
                        }
                        if (count == 0) {
                            closeQuietly(out);
                            break;
                        }

                        out.write(buffer, 0, count);
                    }
                    // This is reached only after two zero-length reads in a row; the catch below
                    // handles it, so unzip returns false.
                    throw new IOException(decrypt_string.decrypt(new int[] { 65465, 218, 216, 215, 158, 205, 153, 203, 220, 216, 221, 153, 206, 209, 220, 215, 153, 204, 215, 195, 208, 201, 153, 208, 215, 201, 204, 205, 202, 205, 203, 220, 216, 212 }));
                }
            }
            return true;
        } catch (Exception ex) {
            VADLog.e(decrypt_string.decrypt(new int[] { 22771, 133, 154, 133, 156, 178, 151, 172, 181, 154, 159, 150, 166, 135, 154, 159, 128 }), ex.getMessage());
        } finally {
            // out refers to the stream of the last entry opened; a flush error is ignored before
            // the stream is closed.
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception ignored) {
                }
                closeQuietly(out);
            }
            if (in != null) {
                closeQuietly(in);
            }
        }
        return false;
    }

    /**
     * Children are deleted depth-first so that each directory is empty when its own delete runs;
     * delete results are not checked, so files may remain without any signal.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteRecursively(f);
                }
            }
        }
        file.delete();
    }

    /**
     * Missing ancestors are pushed from the deepest upward, then popped so mkdir runs from the
     * outermost down. For example, for a/b/c where only a exists, b is created before c. After the
     * first failed mkdir, the remaining directories are skipped and false is returned.
     */
    private static boolean makeDirs(File dir) {
        try {
            Stack<File> temp = new Stack<>();
            while (dir != null && !dir.exists()){
                temp.push(dir);
                dir = dir.getParentFile();
            }
            boolean ret = true;
            while (temp.size() > 0) {
                File file = temp.pop();
                if (ret) {
                    ret = file.mkdir();
                }
            }
            return ret;
        } catch (Exception e) {
            return false;
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                // do nothing
            }
        }
    }

    public static void deleteAsync(final String path) {
        TaskExecutor.submit(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // The class lock stops overlapping deleteAsync calls from walking the same
                        // tree at once.
                        synchronized (ZipUtils.class) {
                            deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    VADLog.e(decrypt_string.decrypt(new int[] { 58989, 62, 12, 11, 8, 63, 24, 3, 3, 12, 15, 1, 8 }), e.getMessage());
                }
            }
        });
    }

    /**
     * Makes sure the parent directories exist, then creates the file; createNewFile returns false
     * if the file already exists, and unzip ignores the result.
     */
    private static boolean createFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                ZipUtils.makeDirs(parentFile);
            }
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
