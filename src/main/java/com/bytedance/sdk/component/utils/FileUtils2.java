package com.bytedance.sdk.component.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the ad network.
 */
public class FileUtils2 {

    /**
     * Deletes a file, or a folder with everything in it; a missing path is left alone.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Marks the file as used now, making it first if it is not there. */
    public static void touch(File file) throws IOException {
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        if (!file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("cannot touch " + file);
        }
    }

    /** The files directly in a folder; empty for a missing folder. */
    public static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    files.add(child);
                }
            }
        }
        return files;
    }
}
