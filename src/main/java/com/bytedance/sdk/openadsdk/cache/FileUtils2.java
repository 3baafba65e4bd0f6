/*
 * File helpers that log IO errors and swallow them instead of throwing. zipDirectory streams each
 * child of a directory into a sibling archive through copyFileToStream, and both rely on
 * closeQuietly to release their streams in finally blocks.
 */
package com.bytedance.sdk.openadsdk.cache;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils2 {
    public static void closeQuietly(Closeable c) {
        // Null is ignored, and a failure to close is only logged.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                String msg = decrypt_string.decrypt(new int[]{28391,161,142,139,130,178,147,142,139,148});
                Logger2.logArgs(msg, new Object[]{e});
            }
        }
    }

    public static File zipDirectory(File sourceDir, String destName) {
        ZipOutputStream zos = null;
        File zipFile = null;
        try {
            // The archive sits beside the source with the given name, e.g. /data/logs with
            // "logs.zip" gives /data/logs.zip. It is returned even when the source is missing or
            // zipping fails, so callers must check it themselves.
            zipFile = new File(sourceDir.getParentFile(), destName);
            if (!sourceDir.exists() || !sourceDir.isDirectory()) return zipFile;

            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            File[] children = sourceDir.listFiles();
            // Only top-level children are added, each named by its plain file name. A subdirectory
            // becomes an empty entry, because opening it as a file fails inside copyFileToStream
            // and is only logged.
            for (File f : children) {
                ZipEntry entry = new ZipEntry(f.getName());
                zos.putNextEntry(entry);
                copyFileToStream(zos, f);
                zos.closeEntry();
            }
            zos.flush();
        } catch (IOException e) {
            String msg = decrypt_string.decrypt(new int[]{9531,125,82,87,94,110,79,82,87,72});
            Logger2.logError(msg, e);
        } finally {
            // Closing the ZipOutputStream also writes the archive's central directory, so it must
            // happen even after an error.
            closeQuietly(zos);
        }
        return zipFile;
    }

    public static void writeString(String content, File destFile) {
        String msg = decrypt_string.decrypt(new int[]{9786,124,83,86,95,111,78,83,86,73});
        BufferedWriter writer = null;
        try {
            // FileWriter replaces any existing content rather than appending.
            writer = new BufferedWriter(new FileWriter(destFile));
            writer.write(content);
        } catch (FileNotFoundException e) {
            Logger2.logError(msg, e);
        } catch (IOException e) {
            Logger2.logError(msg, e);
        } finally {
            closeQuietly(writer);
        }
    }

    public static void copyFileToStream(OutputStream os, File srcFile) {
        String msg = decrypt_string.decrypt(new int[]{31128,222,241,244,253,205,236,241,244,235});
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcFile);
            // Each call allocates a 1 MB buffer, and only the bytes actually read are written. The
            // input is closed but os stays open, which zipDirectory needs in order to keep adding
            // entries.
            byte[] buffer = new byte[1024 * 1024];
            int read;
            while ((read = fis.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            Logger2.logError(msg, e);
        } catch (IOException e) {
            Logger2.logError(msg, e);
        } finally {
            closeQuietly(fis);
        }
    }

    public static void deleteRecursively(File target) {
        // For a directory only its contents are removed, and the directory itself is kept. E.g.
        // cache holding a.txt and sub/b.txt loses a.txt, b.txt and sub, but cache remains.
        if (target.isDirectory()) {
            deleteChildren(target);
        } else {
            target.delete();
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
                // A subdirectory is deleted only after its own children are gone, because
                // File.delete fails on a non-empty directory.
                if (c.isDirectory()) c.delete();
            }
        }
    }
}
