package com.bykv.vk.openvk.component.video.proxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random access to a cache file; every failure is reported as a FileException.
 */
class TempFileWriter {
    private final RandomAccessFile file;

    TempFileWriter(File file, String mode) throws FileException {
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (IOException e) {
            throw new FileException(e);
        }
    }

    void seek(long position) throws FileException {
        try {
            file.seek(position);
        } catch (IOException e) {
            throw new FileException(e);
        }
    }

    int read(byte[] buffer) throws FileException {
        try {
            return file.read(buffer);
        } catch (IOException e) {
            throw new FileException(e);
        }
    }

    void write(byte[] buffer, int offset, int length) throws FileException {
        try {
            file.write(buffer, offset, length);
        } catch (IOException e) {
            throw new FileException(e);
        }
    }

    void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    static class FileException extends Exception {
        FileException(Throwable cause) {
            super(cause);
        }
    }
}
