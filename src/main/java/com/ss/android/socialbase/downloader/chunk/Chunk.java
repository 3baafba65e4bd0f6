package com.ss.android.socialbase.downloader.chunk;

/**
 * One buffer of bytes read from a response: the bytes, how many are valid (-1 at the end of the
 * stream), and the next buffer when chained in a list.
 */
public class Chunk {
    public final byte[] buffer;
    public int length;
    public Chunk next;

    public Chunk(int size) {
        buffer = new byte[size];
    }
}
