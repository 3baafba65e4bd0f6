/*
 * Copies a bounded number of bytes from an input stream into the output file, reusing
 * StreamSaver's write flow and overriding only the copy loop. After each chunk the file's current
 * length goes to the progress listener. The loop stops early when the stream ends or the task is
 * cancelled. A shortfall sets an error message and returns a nonzero status code.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class RangedDownloadTask extends StreamSaver {
    /**
     * Exact number of bytes this task must copy; zero or a negative value makes write return 0
     * without copying anything.
     */
    private final long rangeLength;
    public RangedDownloadTask(InputStream inputStream, long rangeLength, File outputFile, ProgressListener progressListener) {
        super(inputStream, outputFile, progressListener);
        this.rangeLength = rangeLength;
    }
    @Override
    public int write() {
        // Returns success before super.write runs, so an empty range never reaches copyTo.
        if (rangeLength <= 0) {
            return 0;
        }
        return super.write();
    }
    @Override
    protected int copyTo(FileOutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long remaining = rangeLength;
        // Reports the file's existing length first, so bytes kept from an earlier partial run
        // count toward progress before any new read.
        listener.onBytes(this.outputFile.length());
        while (remaining > 0 && !cancelled.get()) {
            // Each read is capped by what is left of the range, so the task never consumes past
            // its range; with 10000 bytes left, the first read asks for 8192 and the second for
            // 1808.
            int toRead = (int)Math.min(remaining, (long)buffer.length);
            int actuallyRead;
            try {
                actuallyRead = inputStream.read(buffer, 0, toRead);
            }
            catch (IOException exception) {
                throw new WriteStreamException(exception);
            }
            // A read of 0 or -1 ends the loop, and so does a cancel seen right after a read; in
            // that case the chunk just read is not written.
            if (actuallyRead <= 0 || cancelled.get()) break;
            try {
                output.write(buffer, 0, actuallyRead);
            }
            catch (IOException exception) {
                throw new ReadStreamException(exception);
            }
            listener.onBytes(outputFile.length());
            remaining -= (long)actuallyRead;
        }
        // Stream ended or was cancelled before the whole range was written
        if (remaining != 0L) {
            errorMessage = decrypt_string.decrypt(new int[]{11643, 53, 30, 15, 12, 20, 9, 16, 62, 9, 9, 50, 21, 11, 14, 15, 40, 15, 9, 30, 26, 22, 63, 20, 30, 8, 53, 20, 15, 40, 14, 11, 11, 20, 9, 15, 62, 21, 20, 14, 28, 19, 57, 2, 15, 30, 8, 58, 8, 62, 3, 11, 30, 24, 15, 30, 31, 91});
            // This value is the same flag that ResumableConnection.connect sets for a general
            // IOException, so a caller that ORs flags together sees both as the same kind of
            // failure.
            return 4194304;
        }
        // Zero means every byte of the range was written.
        return 0;
    }
}
