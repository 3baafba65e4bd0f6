package com.ss.android.socialbase.downloader.chunk;

/**
 * Where the writer takes filled buffers from; waits while none is ready.
 */
interface BufferSource {

    BufferNode take() throws StreamClosedException, InterruptedException;
}
