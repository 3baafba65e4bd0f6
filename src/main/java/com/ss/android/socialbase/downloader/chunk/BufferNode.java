package com.ss.android.socialbase.downloader.chunk;

/**
 * One buffer of a segment download: the bytes, how many are valid (-1 once its segment ended),
 * the output that writes them, and the next node in a queue.
 */
class BufferNode {
    final byte[] data;
    int size;
    BufferSink owner;
    BufferNode next;

    BufferNode(int capacity) {
        data = new byte[capacity];
    }
}
