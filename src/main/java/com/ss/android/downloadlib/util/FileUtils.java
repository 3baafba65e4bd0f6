package com.ss.android.downloadlib.util;

import java.io.File;

/**
 * File facts the download checks compare with install times.
 */
public class FileUtils {

    /**
     * When the file was last changed, in milliseconds; 0 when it does not exist.
     */
    public static long getFileTime(File file) {
        return file == null ? 0L : file.lastModified();
    }
}
