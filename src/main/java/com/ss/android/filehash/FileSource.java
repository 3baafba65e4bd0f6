/*
 * Adapts a local file to ReadableSource through a RandomAccessFile, whose open mode comes from a
 * decrypted string. seekTo jumps to its first argument and ignores the second, and reads then
 * continue sequentially from that point.
 */
package com.ss.android.filehash;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Readable source backed by a local {@link File}.
 */
public class FileSource implements ReadableSource {

    private final RandomAccessFile file;

    /**
     * Throws FileNotFoundException when the file cannot be opened; the caller must close the
     * source.
     */
    public FileSource(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{17318,212}));
    }

    @Override
    public long getLength() throws IOException {
        return file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return file.read(buffer, offset, length);
    }

    @Override
    public void seekTo(long start, long position) throws IOException {
        file.seek(start);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
