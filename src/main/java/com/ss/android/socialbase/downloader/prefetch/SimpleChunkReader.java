package com.ss.android.socialbase.downloader.prefetch;

import com.ss.android.socialbase.downloader.chunk.Chunk;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the response on the calling thread into one buffer that is used again for every read.
 */
public class SimpleChunkReader implements ChunkReader {
    private final InputStream inputStream;
    private final Chunk chunk;

    public SimpleChunkReader(InputStream inputStream, int bufferSize) {
        this.inputStream = inputStream;
        this.chunk = new Chunk(bufferSize);
    }

    @Override
    public Chunk acquire() throws BaseException {
        try {
            chunk.length = inputStream.read(chunk.buffer);
        } catch (IOException e) {
            DownloadUtils.parseException(e, "read");
        }
        return chunk;
    }

    @Override
    public void release(Chunk chunk) {
        // The single buffer is read into again by the next acquire.
    }

    @Override
    public void cancel() {
        DownloadUtils.closeQuietly(inputStream);
    }
}
