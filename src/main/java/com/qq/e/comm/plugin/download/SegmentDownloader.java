/*
 * Downloads one segment of a remote file into a local file and resumes from whatever the file
 * already holds. download works out the next offset and the remaining length from the file's size,
 * then opens a ranged GET through the factory. It passes a range response to a FileDownloadTask
 * and refuses any other response. Failures are ORed into statusFlags and come with a message.
 * pause may run on another thread; it sets a flag that download checks around connection creation,
 * and it tears down the active task and connection.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.download.connection.HttpConnectionFactory;
import com.qq.e.comm.plugin.download.connection.ResumableConnection;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

class SegmentDownloader implements DownloadSegment {
    private final HttpConnectionFactory connectionFactory;
    private final long startOffset;
    private final long endOffset;
    private final File file;
    private final String url;
    /**
     * Bit flags accumulated with OR; zero means no failure has been recorded.
     */
    private int statusFlags;
    private String responseMessage;
    /**
     * This field and connection are volatile because pause reads them from another thread while
     * download assigns them.
     */
    private volatile FileDownloadTask resumeTask;
    private AtomicBoolean paused = new AtomicBoolean(false);
    private volatile ResumableConnection connection;

    public SegmentDownloader(String url, File file, long startOffset, long endOffset, HttpConnectionFactory connectionFactory) {
        this.url = url;
        this.file = file;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.connectionFactory = connectionFactory;
    }

    @Override
    public int download(ProgressListener progressListener) {
        // endOffset works as the segment's byte count here: with startOffset 1000, endOffset 500
        // and 300 bytes already on disk, the request covers 200 bytes starting at 1300.
        long start = this.startOffset + this.file.length();
        long length = this.endOffset - this.file.length();
        // The segment is already complete, so the full size is reported and the method succeeds
        // without any network call.
        if (length == 0) {
            progressListener.onBytes(this.file.length());
            return 0;
        }

        try {
            if (this.paused.get()) {
                return 0;
            }
            this.connection = this.connectionFactory.createConnection(this.url, start, length, false);
            // Checked again after createConnection, so a pause that arrives while the connection
            // is being built stops before connect; finally still closes that connection.
            if (this.paused.get()) {
                return 0;
            }
            if (!this.connection.connect()) {
                this.statusFlags |= this.connection.getErrorFlags();
                this.responseMessage = this.connection.getStatusMessage();
                Logger2.log(decrypt_string.decrypt(new int[]{20630, 229, 227, 244, 182, 240, 247, 255, 250, 186, 182, 205, 179, 242, 182, 187, 182, 179, 242, 203, 186, 182, 245, 249, 242, 243, 182, 171, 182, 179, 242, 186, 182, 251, 229, 241, 182, 171, 182, 179, 229}), start, length, this.statusFlags, this.responseMessage);
            } else if (this.connection.isRangeResponse()) {
                // The task is bounded by endOffset, the same value used to compute the remaining
                // length.
                this.resumeTask = new FileDownloadTask(this.connection, this.file, this.endOffset);
                this.statusFlags |= this.resumeTask.download(progressListener);
                this.responseMessage = this.resumeTask.getResponseMessage();
            } else {
                // A response that isRangeResponse does not accept is refused rather than written,
                // because it need not begin at the requested offset.
                this.statusFlags |= 33554432;
                this.responseMessage = decrypt_string.decrypt(new int[]{18816, 210, 225, 238, 231, 229, 206, 239, 244, 211, 245, 240, 240, 239, 242, 244, 198, 239, 242, 213, 210, 204, 173}) + this.url;
            }
        } catch (Throwable t) {
            // Any Throwable, including one from the factory, sets bit 1 and returns at once; the
            // finally block still disconnects.
            this.statusFlags |= 1;
            this.responseMessage = decrypt_string.decrypt(new int[]{9584, 37, 30, 27, 30, 31, 7, 30, 53, 8, 19, 21, 0, 4, 25, 31, 30, 39, 24, 25, 28, 21, 35, 5, 18, 0, 17, 2, 4, 25, 4, 25, 31, 30, 52, 31, 39, 31, 2, 27}) + t.getMessage();
            Logger2.log(decrypt_string.decrypt(new int[]{47481, 10, 12, 27, 89, 28, 1, 26, 28, 9, 13, 16, 22, 23, 67, 89, 92, 10}), new Object[]{t.toString()});
            return statusFlags;
        } finally {
            // Runs on every path, including the early paused returns, so no connection is left
            // open.
            if (this.connection != null) {
                this.connection.disconnect();
            }
        }
        return statusFlags;
    }

    @Override
    public String getResponseMessage() {
        return this.responseMessage;
    }

    @Override
    public int getStatusFlags() {
        return this.statusFlags;
    }

    @Override
    public void pause() {
        // compareAndSet makes repeated pauses harmless, and nothing here clears the flag, so later
        // download calls stop at the paused checks.
        this.paused.compareAndSet(false, true);
        if (this.resumeTask != null) {
            this.resumeTask.pause();
        }
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }
}
