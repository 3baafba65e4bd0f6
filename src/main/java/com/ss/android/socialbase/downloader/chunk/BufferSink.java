package com.ss.android.socialbase.downloader.chunk;

import java.io.IOException;

/**
 * Where a filled buffer goes: the queue to the writer, or the file of its segment.
 */
interface BufferSink {

    void write(BufferNode node) throws IOException;
}
