package com.ss.android.socialbase.downloader.chunk;

/**
 * The pool of empty buffers: readers take one, the writer gives it back once written.
 */
interface BufferLifecycle {

    BufferNode takeOrAllocate() throws StreamClosedException, InterruptedException;

    void putPending(BufferNode node);
}
