/*
 * Provides file and stream helpers for the cache package: a shared charset that LineReader
 * requires its callers to pass, recursive emptying of a directory, and closing a resource while
 * ignoring checked failures.
 */
package com.vivo.mobilead.cache2;

import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

final class IoUtils {

    /**
     * LineReader's constructor rejects any charset not equal to this one, so every reader must be
     * built with this exact value.
     */
    static final Charset defaultCharset = Charset.forName(decrypt_string.decrypt(new int[] { 41952, 181, 179, 205, 161, 179, 163, 169, 169 }));

    static {
        // The charset looked up here is not kept; the lookup runs once, when the class is first
        // loaded.
        Charset.forName(decrypt_string.decrypt(new int[] { 40322, 215, 214, 196, 175, 186 }));
    }

    /**
     * Deletes the contents of {@code dir}. Throws an IOException if any file
     * could not be deleted, or if {@code dir} is not a readable directory.
     */
    static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, and that case
        // becomes an IOException naming dir.
        if (files == null) {
            throw new IOException(decrypt_string.decrypt(new int[] { 43911, 233, 232, 243, 167, 230, 167, 245, 226, 230, 227, 230, 229, 235, 226, 167, 227, 238, 245, 226, 228, 243, 232, 245, 254, 189, 167 }) + dir);
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // The first file that cannot be deleted stops the walk, and deletions already made
            // stay done; dir itself is never removed.
            if (!file.delete()) {
                throw new IOException(decrypt_string.decrypt(new int[] { 21697, 167, 160, 168, 173, 164, 165, 225, 181, 174, 225, 165, 164, 173, 164, 181, 164, 225, 167, 168, 173, 164, 251, 225 }) + file);
            }
        }
    }

    static void closeQuietly(Closeable in) {
        if (in != null) {
            try {
                in.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

}
