/*
 * Writes pooled buffers to the download's temp file and reports each written size to a ByteRange
 * progress tracker. The constructor opens the file writer at the tracker's current progress, then
 * builds a PooledBufferSource from the pool and this writer. Write, flush, sync and closeResources
 * all delegate to the one BufferedFileWriter.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.IOException;

class DownloadWriter implements BufferSink {

    private final BufferedFileWriter fileWriter;
    private final ByteRange progressListener;
    private final BufferSink chunkStream;

    public DownloadWriter(DownloadInfo info, BufferPool pool, ByteRange progressListener) throws BaseException {
        this.progressListener = progressListener;
        this.fileWriter = createFileWriter(info, progressListener);
        this.chunkStream = new PooledBufferSource(pool, this);
    }

    public BufferSink getChunkStream() {
        return chunkStream;
    }

    @Override
    public void write(BufferNode buffer) throws IOException {
        // Progress is added only after the write call returns, so a failed write leaves the
        // tracker unchanged; bytes counted here may still sit in the writer's buffer until flush.
        fileWriter.write(buffer.data, 0, buffer.size);
        progressListener.addProgress(buffer.size);
    }

    public void flush() throws IOException {
        fileWriter.flush();
    }

    public void sync() throws IOException {
        fileWriter.sync();
    }

    public void closeResources() {
        DownloadUtils.closeQuietly(fileWriter);
    }

    public ByteRange getProgressListener() {
        return progressListener;
    }

    private BufferedFileWriter createFileWriter(DownloadInfo info, ByteRange progressListener) throws BaseException {
        // The per-download integer setting falls back to -1 when unset and is handed over together
        // with the temp path and name.
        BufferedFileWriter writer = DownloadUtils.createFileWriter(info, info.getTempPath(), info.getTempName(),
                DownloadSettings.getSettings(info.getId()).getInt(decrypt_string.decrypt(new int[]{53845, 51, 57, 32, 38, 61, 10, 55, 32, 51, 51, 48, 39, 10, 38, 60, 47, 48, 10, 55, 44, 33, 48}), -1));
        try {
            // Continue writing where the previous progress ended.
            writer.seek(progressListener.getProgress());
            return writer;
        } catch (IOException e) {
            // The freshly opened writer is closed before rethrowing, so a failed seek does not
            // leave the file open; the IOException is wrapped as error code 1054.
            DownloadUtils.closeQuietly(writer);
            throw new BaseException(1054,
                    e);
        }
    }

}
