/*
 * Supplies the charsets used by the disk cache's line reading, and empties a directory
 * depth-first, failing with an IOException at the first entry that cannot be listed or deleted.
 */
package com.bytedance.sdk.component.cache.lru.disk;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

final class IoUtils {
    /**
     * LineReader accepts only this charset.
     */
    static final Charset READER_CHARSET = Charset.forName(decrypt_string.decrypt(new int[]{60358,147,149,235,135,149,133,143,143}));
    static final Charset SECONDARY_CHARSET = Charset.forName(decrypt_string.decrypt(new int[]{26630,83,82,64,43,62}));


    static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{23122,60,61,38,114,51,114,32,55,51,54,51,48,62,55,114,54,59,32,55,49,38,61,32,43,104,114}) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory must be emptied before it can be deleted. The top directory passed
                // in is itself kept.
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(decrypt_string.decrypt(new int[]{36734,24,31,23,18,27,26,94,10,17,94,26,27,18,27,10,27,94,24,23,18,27,68,94}) + file);
            }
        }
    }
}
