package com.ss.android.socialbase.downloader.chunk;

/**
 * The output a segment reader writes to: each buffer is marked for its segment's file and
 * queued to the writer thread.
 */
class PooledBufferSource implements BufferSink {
    private final BufferSink queue;
    private final BufferSink file;

    PooledBufferSource(BufferSink queue, BufferSink file) {
        this.queue = queue;
        this.file = file;
    }

    @Override
    public void write(BufferNode node) throws java.io.IOException {
        node.owner = file;
        queue.write(node);
    }
}
