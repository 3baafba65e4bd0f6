/*
 * Writes bytes to a file through a BufferedOutputStream that shares the file descriptor of a
 * RandomAccessFile. Because of that, seek and truncate on the random-access handle move the same
 * file position the buffered stream writes at. Bytes still in the buffer land wherever the
 * position is when they are flushed, so flush before seeking or truncating to keep them at the
 * intended place.
 */
package com.ss.android.socialbase.downloader.model;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedFileWriter implements Closeable {

    private BufferedOutputStream bufferedStream;
    private FileDescriptor fileDescriptor;
    private RandomAccessFile randomFile;

    public BufferedFileWriter(File file, int preAllocSize) throws BaseException {
        String writeMode = decrypt_string.decrypt(new int[]{43692, 222, 219});
        try {
            randomFile = new RandomAccessFile(file, writeMode);
            fileDescriptor = randomFile.getFD();

            // A non-positive size keeps BufferedOutputStream's default buffer; otherwise, for
            // example, 4096 becomes 8192 and 200000 becomes 131072.
            if (preAllocSize > 0) {
                // Clamp the buffer size to the range 8 KiB .. 128 KiB.
                if (preAllocSize < 8192) {
                    preAllocSize = 8192;
                } else if (preAllocSize > 131072) {
                    preAllocSize = 131072;
                }
                bufferedStream = new BufferedOutputStream(new FileOutputStream(randomFile.getFD()), preAllocSize);
            } else {
                bufferedStream = new BufferedOutputStream(new FileOutputStream(randomFile.getFD()));
            }
        } catch (IOException e) {
            // Any failure opening the file or fetching its descriptor is reported as error code
            // 1039, with the IOException as cause.
            throw new BaseException(1039,
                    e);
        }
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        bufferedStream.write(buffer, offset, length);
    }

    public void flushAndSync() throws IOException {
        // Flush must come before sync: syncing first would force to storage only what the OS
        // already holds and leave buffered bytes out.
        if (bufferedStream != null) {
            bufferedStream.flush();
        }
        if (fileDescriptor != null) {
            fileDescriptor.sync();
        }
    }

    public void flush() throws IOException {
        if (bufferedStream != null) {
            bufferedStream.flush();
        }
    }

    public void sync() throws IOException {
        if (fileDescriptor != null) {
            fileDescriptor.sync();
        }
    }

    @Override
    public void close() throws IOException {
        DownloadUtils.closeQuietly(bufferedStream, randomFile);
    }

    public void seek(long position) throws IOException {
        randomFile.seek(position);
    }

    public void truncate(long size) throws IOException {
        // setLength can shrink or extend the file; when shrinking, a file pointer beyond the new
        // length is moved back to it.
        randomFile.setLength(size);
    }

}
